package wiz.TheWiz;

import static org.junit.Assert.*;

import devmgr.versioned.symbol.SYMbolAPIClientV1;
import devmgr.versioned.symbol.UnicodeTranslator;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// WizSAconfig applies a configuration file to the stand-in array (its own loopback addresses).
public class WizSAconfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StorageArray array;

    @Before
    public void start() throws Exception
    {
        // Each test gets a fresh array whose files live in its own temporary folder, so a password
        // set here does not carry over to another test.
        array = StorageArray.start("stubs/array.properties", tmp.getRoot().getPath(), "127.0.5.1", "127.0.5.2", "127.0.5.3");
    }

    @After
    public void stop()
    {
        array.stop();
    }

    // example-array.xml at this test's addresses, renamed, port 0 of controller 0 moved, with passwords
    private String config(String controller0, String password, String newPassword) throws Exception
    {
        // The replacement for port 0 includes the closing quote so that it cannot match a longer
        // address beginning with the same digits. The password elements go in front of every
        // slot-0 controller element, and newPassword is left out when it is null.
        String xml = new String(Files.readAllBytes(new File("example-array.xml").toPath()))
            .replace("127.0.0.2", controller0).replace("127.0.0.3", "127.0.5.3")
            .replace("127.0.1.1\"", "127.0.1.11\"").replace("Lab_Array_1", "Renamed_1")
            .replace("<controller slot=\"0\">", "<password>" + new WizSecure(password).encode() + "</password>"
                + (newPassword == null ? "" : "<newPassword>" + new WizSecure(newPassword).encode() + "</newPassword>")
                + "<controller slot=\"0\">");
        File f = tmp.newFile();
        Files.write(f.toPath(), xml.getBytes());
        return f.getPath();
    }

    @Test
    public void configuresNamePortAndPassword() throws Exception
    {
        assertEquals(0, WizSAconfig.SAConfigure(config("127.0.5.2", "", "newpass1")));
        String target = new String(Files.readAllBytes(new File(tmp.getRoot(), "target").toPath()));
        assertTrue(target, target.contains("portal=127.0.1.11:3260,1\n"));

        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.5.2"), 2463, true);
        assertEquals("Renamed_1", UnicodeTranslator.getString(client.getSAData().getStorageArrayLabel().getValue()));
        client.close();

        // The next three runs depend on the first run's password change. The empty password now
        // fails, the new password succeeds, and an address where no array listens fails even with
        // the right password.
        assertEquals(1, WizSAconfig.SAConfigure(config("127.0.5.2", "", null)));       // old password
        assertEquals(0, WizSAconfig.SAConfigure(config("127.0.5.2", "newpass1", null)));
        assertEquals(1, WizSAconfig.SAConfigure(config("127.0.5.9", "newpass1", null))); // unreachable
    }
}
