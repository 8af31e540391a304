/*
 * Runs the wizard with a host file path and configures an array found by broadcast without
 * changing any page. It then answers no to another array and yes to configuring this host, and
 * walks the login pages to Apply. The check is on the host's iSCSI sessions, read with iscsiadm
 * after the array has stopped.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// On a host, after an array is configured and no other is wanted, "Configure This Host?" leads to
// the logins to that array.
public class ArrayThenHostTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configuresTheHostAfterTheArray() throws Exception
    {
        String dir = WizDriver.standinDir();
        StorageArray array = StorageArray.start("stubs/array.properties", dir, "127.0.13.1", "127.0.13.2", "127.0.13.3");
        System.setProperty("wiz.broadcast", "127.0.13.1");
        WizDriver d = new WizDriver(new File(tmp.getRoot(), "host.xml").getPath());
        d.press("next");                          // the task page
        WizDriver.click(WizDriver.<AbstractButton>field(d.wiz().getSelectionPanel, "management"));
        d.press("next");                          // discovery: automatic
        d.press("next");                          // the array list
        // Every array page is passed with the values it loaded.
        while (d.here() != 21)                    // the array's pages, as they are, to the summary
            d.press("next");
        d.press("next");                          // Apply
        assertEquals(25, d.here());
        // The second radio button declines another array. The wizard stays on page 25, now asking
        // about this host, and the next Next accepts.
        WizDriver.click(WizDriver.findAll(d.wiz().setFinishPanel, JRadioButton.class).get(1));
        d.press("next");                          // no other array: configure this host? (yes)
        assertEquals(25, d.here());
        d.press("next");                          // the array list, the array chosen
        d.press("next");                          // login page, controller 0
        d.press("next");                          // login page, controller 1
        d.press("next");                          // Apply
        assertEquals(25, d.here());
        assertEquals("[]", d.dialogs.toString());
        array.stop();
        String sessions = WizDriver.run("iscsiadm", "-m", "session", "-P", "1");
        assertTrue(sessions, sessions.contains("Current Portal: 127.0.1.1:3260,1\n"));
    }
}
