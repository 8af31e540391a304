/*
 * Runs the wizard with -d and -mgmt, types the controller addresses by hand, sets a name, a
 * password and a target CHAP secret, and applies. Afterwards a direct client confirms the new
 * name. A write made with the empty password then proves the password is unchanged, and the target
 * file shows CHAP still off.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import devmgr.versioned.symbol.SYMbolAPIClientV1;
import devmgr.versioned.symbol.UserAssignedLabel;
import devmgr.versioned.symbol.UnicodeTranslator;
import wiz.Common.Utility;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// -d: Apply changes everything but the array password and the target CHAP secret.
public class DemoModeTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void applyLeavesPasswordAndChapAsTheyWere() throws Exception
    {
        StorageArray array = StorageArray.start("stubs/array.properties", tmp.getRoot().getPath(), "127.0.10.1", "127.0.10.2", "127.0.10.3");
        WizDriver d = new WizDriver("-d", "-mgmt");
        d.press("next");                                      // discovery: typed addresses
        AskDiscovery ask = d.wiz().askDiscoveryPanel;
        WizDriver.click(WizDriver.<AbstractButton>field(ask, "manual"));
        IpV4Edit[] ip = WizDriver.field(ask, "ipctlr");
        WizDriver.type(ip[0], "127.0.10.2");
        WizDriver.type(ip[1], "127.0.10.3");
        d.press("next");                                      // the array list
        d.press("next");                                      // name and password
        GetConfigure conf = d.wiz().getConfigurePanel;
        WizDriver.setText(WizDriver.<JTextField>field(conf, "saNameText"), "Demo_1");
        // A matching password is typed, so an empty password afterwards comes from demo mode and
        // not from a refused entry.
        WizDriver.newPassword("secret12", "secret12");
        while (d.here() != 20)                                // ... target CHAP
            d.press("next");
        WizDriver.targetChap("chapsecret123", "chapsecret123");
        d.press("next");                                      // summary
        d.press("next");                                      // Apply
        assertEquals(25, d.here());
        assertEquals("[]", d.dialogs.toString());

        // the name changed; the password is still empty and target CHAP still off
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.10.2"), 2463, true);
        assertEquals("Demo_1", UnicodeTranslator.getString(client.getSAData().getStorageArrayLabel().getValue()));
        // The empty password is set on the client before the label write, so the write's result
        // depends on the array's password still being empty.
        Utility.setClientPassword("", client);
        UserAssignedLabel label = new UserAssignedLabel();
        label.setValue(UnicodeTranslator.getBytes("Demo_2"));
        // Expecting 1 from the label write is what ties this check to the password; the new label
        // itself is never read back.
        assertEquals(1, client.setSAUserLabel(label).getValue());
        client.close();
        array.stop();
        String target = new String(Files.readAllBytes(new File(tmp.getRoot(), "target").toPath()));
        // An empty value after chap= is how the file shows CHAP off.
        assertTrue(target, target.contains("chap=\n"));
    }
}
