package wiz.TheWiz;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;

import org.junit.Test;

// The discovery page keeps a manual entry manual, and a second controller can follow a single
// one; the last group of an IPv6 address keeps the focus.
public class DiscoveryPageTest
{
    @Test
    public void manualEntryStaysManualAndSecondControllerFollowsSingle() throws Exception
    {
        Wiz.instance = new Wiz();                             // texts
        MD3000i md = new MD3000i();
        md.controlIP = new String[][] {{"127.0.11.2"}, {"127.0.11.3"}};

        AskDiscovery page = new AskDiscovery(false, md);
        assertFalse(page.auto.isSelected());
        WizDriver.click(WizDriver.<AbstractButton>field(page, "single"));
        assertSame(md, page.getData());
        assertEquals(0, md.controlIP[1].length);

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
        java.lang.reflect.Field end = IpField.class.getDeclaredField("end");
        end.setAccessible(true);
        assertTrue(end.getBoolean(edit.ipFields[7]));
        assertFalse(end.getBoolean(edit.ipFields[6]));
    }
}
