/*
 * Builds discovery-page widgets directly, outside the wizard's page flow: AskDiscovery over an
 * MD3000i's controller addresses, the IPv4 and IPv6 edit fields, and IpV6Addr parsing. The typing
 * test puts the edits in a real frame so keys go through each field's own checks.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Test;

// The discovery page keeps a manual entry manual, and a second controller can follow a single
// one; the last group of an IPv6 address keeps the focus. Its address fields take only what fits,
// and IPv6 addresses written with "::".
public class DiscoveryPageTest
{
    @Test
    public void manualEntryStaysManualAndSecondControllerFollowsSingle() throws Exception
    {
        Wiz.instance = new Wiz();                             // texts
        MD3000i md = new MD3000i();
        // Two controllers with one address each, so switching to single has an address to drop.
        md.controlIP = new String[][] {{"127.0.11.2"}, {"127.0.11.3"}};

        AskDiscovery page = new AskDiscovery(false, md);
        assertFalse(page.auto.isSelected());
        WizDriver.click(WizDriver.<AbstractButton>field(page, "single"));
        assertSame(md, page.getData());
        // Choosing single empties controller 1's address list, and getData returns the same
        // MD3000i it was given.
        assertEquals(0, md.controlIP[1].length);

        // A fresh page over the same md, whose controller 1 list is now empty, checks that dual
        // mode can add a second controller after a single one.
        page = new AskDiscovery(false, md);
        WizDriver.click(WizDriver.<AbstractButton>field(page, "dual"));
        WizDriver.type(WizDriver.<IpV4Edit[]>field(page, "ipctlr")[1], "127.0.11.4");
        assertSame(md, page.getData());
        assertEquals("127.0.11.4", md.controlIP[1][0]);
        assertFalse(md.simplex);
    }

    @Test
    public void lastIpv6GroupKeepsFocus() throws Exception
    {
        IpV6Edit edit = new IpV6Edit();
        assertEquals(8, edit.ipFields.length);
        // end is private, so it is read by reflection; only the eighth group, index 7, has it set.
        java.lang.reflect.Field end = IpField.class.getDeclaredField("end");
        end.setAccessible(true);
        assertTrue(end.getBoolean(edit.ipFields[7]));
        assertFalse(end.getBoolean(edit.ipFields[6]));
    }

    @Test
    public void typedDigitsAreJudgedWhereTheyGo() throws Exception
    {
        IpV4Edit v4 = new IpV4Edit();
        IpV6Edit v6 = new IpV6Edit();
        JFrame frame = new JFrame();                          // keys reach fields on screen
        WizDriver.onEdt(() -> {
            // A frame that cannot take focus keeps the fields from selecting their text, which
            // would let a typed key replace it.
            frame.setFocusableWindowState(false);             // no focus: nothing gets selected
            frame.add(v4, BorderLayout.NORTH);
            frame.add(v6, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        });
        try
        {
            WizDriver.setText(v4.ipFields[0], "12");
            // The caret at 0 puts each typed digit in front: 912 is over 255 and refused, while
            // 112 is kept.
            WizDriver.onEdt(() -> v4.ipFields[0].setCaretPosition(0));
            WizDriver.keys(v4.ipFields[0], "9");             // 912
            assertEquals("12", v4.ipFields[0].getText());
            WizDriver.keys(v4.ipFields[0], "1");             // 112
            assertEquals("112", v4.ipFields[0].getText());

            WizDriver.setText(v6.ipFields[0], "fd00");
            WizDriver.onEdt(() -> v6.ipFields[0].setCaretPosition(2));
            // "1" at index 2 would make "fd100", five hex digits, so the group keeps "fd00".
            WizDriver.keys(v6.ipFields[0], "1");
            assertEquals("fd00", v6.ipFields[0].getText());
        }
        finally
        {
            WizDriver.onEdt(frame::dispose);
        }
    }

    @Test
    public void ipv6AddressesWithDoubleColon() throws Exception
    {
        // "::" stands for as many zero groups as bring the address to eight, so fe80::1 gets six.
        assertEquals("fe80:0:0:0:0:0:0:1", new IpV6Addr("fe80::1").asString());
        assertEquals("fd00:0:0:0:0:0:0:0", new IpV6Addr("fd00::").asString());
        assertEquals("0:0:0:0:0:0:0:1", new IpV6Edit("::1").asString());
        IpV6Edit edit = new IpV6Edit("1:2:3:4:5:6:7:8:9");   // a ninth group is not read
        assertEquals("1:2:3:4:5:6:7:8", edit.asString());
    }
}
