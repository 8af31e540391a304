/*
 * Picks host configuration on the task page, which must be enabled here. It walks discovery, an
 * empty target CHAP and both login pages. It then checks that the login page shows this host's
 * initiator name and that the host file written at the end names the array and that initiator.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// On a host (open-iscsi and the storage agent's init script installed), the task page offers host
// configuration; after the logins the host file holds the array and this host's initiator name.
public class HostTaskTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hostChosenOnTheTaskPageWritesTheHostFile() throws Exception
    {
        StorageArray array = StorageArray.start("stubs/array.properties", WizDriver.standinDir(),
            "127.0.12.1", "127.0.12.2", "127.0.12.3");
        System.setProperty("wiz.broadcast", "127.0.12.1");
        File hostFile = new File(tmp.getRoot(), "host.xml");
        WizDriver d = new WizDriver(hostFile.getPath());
        d.press("next");                          // the task page
        AbstractButton host = WizDriver.field(d.wiz().getSelectionPanel, "configHost");
        assertTrue(host.isEnabled());
        WizDriver.click(host);
        d.press("next");                          // find the array: new (discovery)
        d.press("next");                          // automatic discovery
        d.press("next");                          // the array found
        d.press("next");                          // target CHAP: none
        d.press("next");                          // login page, controller 0
        // (?s) lets .* cross line breaks, so the whole file collapses to what follows
        // InitiatorName= up to the next white space: "# note\nInitiatorName=abc\n" gives "abc".
        String name = Files.readString(new File("/etc/iscsi/initiatorname.iscsi").toPath())
            .replaceAll("(?s).*InitiatorName=(\\S+).*", "$1");
        assertEquals(name, WizDriver.<JLabel>field(d.wiz().getiScsiLoginPanel, "hostText").getText());
        d.press("next");                          // login page, controller 1
        d.press("next");                          // Apply
        d.press("next");                          // Finished
        assertEquals(26, d.here());
        // The host file is read after Finished, page 26, and after the array has stopped.
        array.stop();
        String xml = Files.readString(hostFile.toPath());
        // Both the array's label and the initiator name from /etc/iscsi must appear as XML
        // attributes.
        assertTrue(xml, xml.contains("name=\"Lab_Array_1\"") && xml.contains("<Host name=\"" + name + "\""));
    }
}
