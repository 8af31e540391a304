/*
 * Walks the array pages with -mgmt and gives each check a bad value before a good one. The checks
 * cover out-of-range and unreachable controller addresses, an empty name, mismatched passwords,
 * out-of-range and duplicate port addresses, and a short and a mismatched CHAP secret. refused
 * presses Next and asserts that the page did not change, so each assertion pairs a message with a
 * stay. A final direct read of the label shows that reaching the summary applied nothing.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import devmgr.versioned.symbol.SYMbolAPIClientV1;
import devmgr.versioned.symbol.UnicodeTranslator;

import java.net.InetAddress;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// The array pages refuse bad input with the message each shows; Next stays on the page.
public class ArrayPageChecksTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StorageArray array;

    @After
    public void stop()
    {
        array.stop();
    }

    // presses Next and returns the dialog text, checking the wizard stayed on its page
    private static String refused(WizDriver d) throws Exception
    {
        // The page is read before Next so a refusal can be told from a move; the dialog text alone
        // would not show that Next was blocked.
        int page = d.here();
        String dialog = d.press("next");
        assertEquals(page, d.here());
        return dialog;
    }

    private static void typeAddress(WizDriver d, String address) throws Exception
    {
        WizDriver.type(WizDriver.field(d.wiz().portConfigurePanel, "ipv4addr"), address);
    }

    @Test
    public void badAndDuplicateAddressesShortChapDifferentPasswordsEmptyName() throws Exception
    {
        array = StorageArray.start("stubs/array.properties", tmp.getRoot().getPath(), "127.0.7.1", "127.0.7.2", "127.0.7.3");
        // With -mgmt the first Next goes straight to discovery, with no task page before it.
        WizDriver d = new WizDriver("-mgmt");
        d.press("next");                                      // discovery
        AskDiscovery ask = d.wiz().askDiscoveryPanel;
        WizDriver.click(WizDriver.<AbstractButton>field(ask, "manual"));
        IpV4Edit[] controller = WizDriver.field(ask, "ipctlr");
        // 300 lies outside 0 to 255. Controller 1 gets a valid address, so only controller 0's
        // message can appear.
        WizDriver.type(controller[0], "127.0.7.300");
        WizDriver.type(controller[1], "127.0.7.3");
        assertEquals("illegal controller 0 ip address", refused(d));
        // A well-formed address that nothing listens on passes the format check and fails on the
        // connection instead.
        WizDriver.type(controller[0], "127.0.7.9");           // nothing answers there
        assertEquals("Unable to communicate with the storage array.", refused(d));
        WizDriver.type(controller[0], "127.0.7.2");
        d.press("next");                                      // the array list
        d.press("next");                                      // name and password

        GetConfigure conf = d.wiz().getConfigurePanel;
        JTextField name = WizDriver.field(conf, "saNameText");
        WizDriver.setText(name, "");
        assertEquals("Enter a name for the storage array.", refused(d));
        WizDriver.setText(name, "Renamed_7");
        WizDriver.newPassword("secret12", "secret13");
        assertEquals("The new password and the confirmation do not match.", refused(d));
        // the confirmation typed again, mended on the keyboard: its first character selected and
        // typed over, a doubled character deleted from the middle
        JTextField confirmation = WizDriver.field(conf, "confirm");
        // Worked through: "Secrett12" is typed, and replacing the selected index 0 with "s" gives
        // "secrett12". The caret at 6 then sits between the two t's, and backspace removes the one
        // at index 5. That leaves "secret12", which now matches.
        WizDriver.keys(confirmation, "Secrett12");
        WizDriver.onEdt(() -> confirmation.select(0, 1));
        WizDriver.keys(confirmation, "s");
        WizDriver.onEdt(() -> confirmation.setCaretPosition(6));
        WizDriver.keys(confirmation, "\b");
        d.press("next");                                      // management port protocol
        // Page 6 shows that the mended confirmation was accepted.
        assertEquals(6, d.here());
        d.press("next");                                      // controller 0 management port

        // 256 is one past the largest octet.
        typeAddress(d, "127.0.7.256");
        assertEquals("illegal ip address", refused(d));
        typeAddress(d, "127.0.7.12");
        d.press("next");                                      // controller 1 management port
        typeAddress(d, "127.0.7.12");
        assertEquals("The two controllers' management ports cannot use the same IPv4 address.", refused(d));
        typeAddress(d, "127.0.7.13");
        d.press("next");                                      // iSCSI port protocol
        d.press("next");                                      // controller 0 port IN 0
        typeAddress(d, "127.0.7.13");
        // The message names the port being edited first, then the port already holding the
        // address. Here the clash is with controller 1's management address set two pages back.
        assertEquals("This IPv4 address is already used by another port:\n\n\n"
            + "Controller 0 iSCSI port IN 0\nController 1 management port", refused(d));
        typeAddress(d, "127.0.9.1");
        d.press("next");                                      // controller 0 port IN 1
        typeAddress(d, "127.0.9.1");
        assertEquals("This IPv4 address is already used by another port:\n\n\n"
            + "Controller 0 iSCSI port IN 1\nController 0 iSCSI port IN 0", refused(d));
        typeAddress(d, "127.0.9.2");
        while (d.here() != 20)                                // ... target CHAP
            d.press("next");

        GetChap chap = d.wiz().getChapPanel;
        // "chapsecret" has 10 characters, two short of the 12 needed. The matching confirmation
        // shows that length alone causes the refusal.
        WizDriver.targetChap("chapsecret", "chapsecret");
        JTextField secret = WizDriver.field(chap, "tchapText"), confirm = WizDriver.field(chap, "tconfText");
        assertEquals("The CHAP secret must be at least 12 characters long.", refused(d));
        WizDriver.setText(secret, "chapsecret123");
        WizDriver.setText(confirm, "chapsecret124");
        assertEquals("The CHAP secret and its confirmation do not match.", refused(d));
        WizDriver.setText(confirm, "chapsecret123");
        d.press("next");
        assertEquals(21, d.here());                           // the summary; nothing was applied

        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.7.2"), 2463, true);
        // The label is still Lab_Array_1, the name before the edit, because changes wait for Apply
        // after the summary.
        assertEquals("Lab_Array_1", UnicodeTranslator.getString(client.getSAData().getStorageArrayLabel().getValue()));
        client.close();
    }
}
