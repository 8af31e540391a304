/*
 * Scans every Java source under src/main/java for strings.get and strings.getMnemonic calls with a
 * literal id, and adds the per-port ids that are built at run time. Each id is then checked
 * against the strings file, loaded the way the wizard loads it. An id that is absent is collected,
 * and so is an id asked for as a mnemonic whose mnemonic is not an upper-case letter or a digit.
 * The test expects that collection to be empty.
 */
package wiz.TheWiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/** Every string id the code asks for is in text/default/strings.xml, read as Wiz reads it. */
public class StringsTest {

    @Test
    public void everyIdTheCodeAsksForIsThere() throws Exception {
        StrReadXML strings = new StrReadXML(System.getProperty("user.dir"), System.getProperty("user.language"));
        assertEquals(null, strings.parse());

        // literal ids: strings.get("id") and strings.getMnemonic("id")
        List<String[]> asked = new ArrayList<>();
        // Only a single string literal argument matches; ids built from expressions are never
        // seen, which is why the port ids are added by hand below.
        Pattern call = Pattern.compile("strings\\.(get|getMnemonic)\\(\\s*\"([^\"]*)\"\\s*\\)");
        try (Stream<Path> files = Files.walk(Paths.get("src", "main", "java"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                // ISO-8859-1 maps every byte to one char, so a source file in any encoding decodes
                // without error and ASCII ids match as written.
                Matcher m = call.matcher(new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1));
                while (m.find()) asked.add(new String[] { m.group(1), m.group(2) });
            }
        }
        // built at run time: "iscsi port" + controller + port (GetiScsiLogin, PortConfigure)
        for (int c = 0; c < 2; c++)
            for (int k = 0; k < 4; k++)
                asked.add(new String[] { "getMnemonic", "iscsi port" + c + k });

        List<String> missing = new ArrayList<>();
        for (String[] a : asked) {
            if (strings.get(a[1]) == null) missing.add(a[1]);
            int mn = strings.getMnemonic(a[1]);
            // Ids found through get are only checked for presence; ids asked through getMnemonic
            // must also map to A–Z or 0–9.
            if (a[0].equals("getMnemonic") && !(mn >= 'A' && mn <= 'Z' || mn >= '0' && mn <= '9'))
                missing.add(a[1] + " (mnemonic)");
        }
        // This guards against a scan that matched nothing, for example when the test runs from
        // another working directory; that would leave missing empty and pass.
        assertTrue("the scan found the calls", asked.size() > 200);
        assertEquals("[]", missing.toString());
    }
}
