/*
 * Drives the whole wizard through a WizDriver against an array on 127.0.7.x. It renames the array,
 * sets a password, new management and iSCSI addresses and a target CHAP secret, then saves the
 * summary and applies. It then configures the same array again at its new management addresses.
 * Direct SYMbol clients and the target file the array writes confirm that each Apply landed.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import devmgr.versioned.symbol.SYMbolAPIClientV1;
import devmgr.versioned.symbol.UnicodeTranslator;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// A new user configures an array page by page against the stand-in array (its own loopback addresses).
public class ArrayConfigureTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StorageArray array;

    @After
    public void stop()
    {
        array.stop();
    }

    // presses Next until the page is reached, typing controller c's management address 127.0.7.<mgmt[c]>
    // and each iSCSI port's address 127.0.9.<page> on their pages
    private static void nextUntil(WizDriver d, int page, String... mgmt) throws Exception
    {
        while (d.here() != page)
        {
            d.press("next");
            int here = d.here();
            if (here == 7 || here == 9)
                WizDriver.type(WizDriver.field(d.wiz().portConfigurePanel, "ipv4addr"), "127.0.7." + mgmt[(here - 7) / 2]);
            else if (here >= 12 && here <= 19)
                WizDriver.type(WizDriver.field(d.wiz().portConfigurePanel, "ipv4addr"), "127.0.9." + here);
        }
    }

    private static String label(String address) throws Exception
    {
        // Opens its own client, apart from the wizard's, so the label read is what the array holds
        // at that address now.
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName(address), 2463, true);
        String label = UnicodeTranslator.getString(client.getSAData().getStorageArrayLabel().getValue());
        client.close();
        return label;
    }

    @Test
    public void configuresNameAddressesAndChapThenAgainAtTheNewAddresses() throws Exception
    {
        array = StorageArray.start("stubs/array.properties", tmp.getRoot().getPath(), "127.0.7.1", "127.0.7.2", "127.0.7.3");
        System.setProperty("wiz.broadcast", "127.0.7.1");
        WizDriver d = new WizDriver();
        d.press("next");                                      // task selection
        WizDriver.click(WizDriver.<AbstractButton>field(d.wiz().getSelectionPanel, "management"));
        d.press("next");                                      // discovery: automatic
        d.press("next");                                      // the array list, after the broadcast
        // The blink button toggles: one click switches its text to the stop string, the second
        // switches it back to blink.
        AbstractButton blink = WizDriver.field(d.wiz().getDiscoveryPanel, "blinkButton");
        WizDriver.click(blink);
        assertEquals(Wiz.strings.get("select stop"), blink.getText());
        WizDriver.click(blink);
        assertEquals(Wiz.strings.get("select blink"), blink.getText());

        d.press("next");                                      // name and password
        GetConfigure conf = d.wiz().getConfigurePanel;
        WizDriver.setText(WizDriver.<JTextField>field(conf, "saNameText"), "Renamed_7");
        WizDriver.newPassword("secret12", "secret12");
        nextUntil(d, 20, "12", "13");                         // ... target CHAP
        WizDriver.targetChap("chapsecret123", "chapsecret123");
        nextUntil(d, 21);                                     // summary
        File txt = new File(tmp.getRoot(), "summary.txt");
        WizDriver.chooseFile(WizDriver.find(d.wiz().getSummaryPanel, SaveAs.class), txt);
        String summary = new String(Files.readAllBytes(txt.toPath()));
        assertTrue(summary, summary.contains("Renamed_7") && summary.contains("127.0.7.13") && summary.contains("127.0.9.18"));
        d.press("next");                                      // Apply
        assertEquals(25, d.here());
        assertEquals("Renamed_7", label("127.0.7.12"));

        // configure another: the same array again, reached at its new addresses
        WizDriver.click(WizDriver.find(d.wiz().setFinishPanel, JRadioButton.class));
        d.press("next");
        WizDriver.click(WizDriver.<JRadioButton[]>field(d.wiz().getDiscoveryPanel, "arrayButton")[0]);
        d.press("next");
        WizDriver.setText(WizDriver.<JTextField>field(d.wiz().getConfigurePanel, "saNameText"), "Renamed_8");
        // The second pass types .22 and .23 for management and the same 127.0.9.x iSCSI addresses
        // again, so the portal lines checked at the end still hold.
        nextUntil(d, 21, "22", "23");
        d.press("next");                                      // Apply
        assertEquals(25, d.here());
        WizDriver.click(WizDriver.find(d.wiz().setFinishPanel, JRadioButton.class));
        d.press("next");
        WizDriver.click(WizDriver.<JRadioButton[]>field(d.wiz().getDiscoveryPanel, "arrayButton")[0]);
        d.press("next");
        // Page 5 holds saNameText, the page that follows choosing the first listed array.
        assertEquals(5, d.here());                            // reloaded from 127.0.7.22 and .23
        d.press("cancel");
        d.press("next");                                      // no array selected: configure this host?
        assertEquals(25, d.here());
        // Here the second radio button declines configuring this host, which skips to page 26.
        WizDriver.click(WizDriver.findAll(d.wiz().setFinishPanel, JRadioButton.class).get(1));
        d.press("next");                                      // no: the final page
        assertEquals(26, d.here());
        assertEquals("[]", d.dialogs.toString());
        // a screen reader hears its paragraphs in the order they are shown
        assertEquals(Wiz.strings.get("final text") + " " + Wiz.strings.get("final text2") + " " + Wiz.strings.get("final text1"),
            d.wiz().finalFinishPanel.getAccessibleContext().getAccessibleDescription());

        assertEquals("Renamed_8", label("127.0.7.22"));
        assertEquals("Renamed_8", label("127.0.7.23"));
        String target = new String(Files.readAllBytes(new File(tmp.getRoot(), "target").toPath()));
        // The array writes this file into the temporary folder. The portal typed on page 12
        // appears with group 1 and the one typed on page 18 with group 2.
        assertTrue(target, target.contains("chap=chapsecret123\n") && target.contains("portal=127.0.9.12:3260,1\n")
            && target.contains("portal=127.0.9.18:3260,2\n"));
    }
}
