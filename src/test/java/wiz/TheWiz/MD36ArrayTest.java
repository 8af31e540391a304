/*
 * Runs -mgmt against an array loaded from md3600i.properties. On the management page it turns IPv6
 * on with automatic setup and IPv4 off. On the iSCSI pages it picks manual IPv6 and a port speed,
 * leaves two routable addresses unset, sets two others and checks that a repeated one is refused.
 * After Apply it checks the controllers through a direct client and the lines the array printed
 * for each port.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.SYMbolAPIClientV1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// An MD36 array: its management ports may drop IPv4 for IPv6; Next waits for the host port speed;
// an unset IPv6 routable address may stay on several ports while a repeated one is refused; Apply
// gives the array the speed and the addresses.
public class MD36ArrayTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void speedAndIpv6AddressesReachTheArray() throws Exception
    {
        StorageArray array = StorageArray.start("src/test/resources/md3600i.properties", tmp.getRoot().getPath(),
            "127.0.14.1", "127.0.14.2", "127.0.14.3");
        System.setProperty("wiz.broadcast", "127.0.14.1");
        WizDriver d = new WizDriver("-mgmt");
        while (d.here() != 6)                                 // discovery, the array, name
            d.press("next");
        GetMgmtConfigure mgmt = d.wiz().getMgmtConfigurePanel;   // management: IPv6 (auto) only
        // IPv6 and its automatic mode are chosen before IPv4 is clicked, so IPv4 is turned off
        // while another protocol is already on.
        WizDriver.click(mgmt.ipv6Button);
        WizDriver.click(WizDriver.<AbstractButton>field(mgmt, "autoButton"));
        WizDriver.click(mgmt.ipv4Button);
        assertFalse(mgmt.ipv4Button.isSelected());
        while (d.here() != 11)
            d.press("next");
        GetNetConfigure net = d.wiz().getNetConfigurePanel;
        WizDriver.click(WizDriver.<AbstractButton>field(net, "ipv6Button"));
        WizDriver.click(WizDriver.<AbstractButton>field(net, "ipv6Manual"));
        JComboBox<?> speed = WizDriver.field(net, "portSpeedComboBox");
        // The speed is chosen before Next, which waits for it on this page.
        WizDriver.onEdt(() -> speed.setSelectedItem(Wiz.strings.get("net portspeed 1gbps")));
        d.press("next");                                      // controller 0 port IN 0, IPv4
        d.press("next");                                      // its IPv6: the routable address left unset
        d.press("next");                                      // port IN 1, IPv4
        d.press("next");                                      // its IPv6
        // Controller 0 port IN 1 gets this address, so the same value on controller 1 port IN 0
        // must then be refused.
        WizDriver.type(WizDriver.field(d.wiz().portConfigurePanel, "ipv6public"), "fd00:0:0:0:0:0:0:12");
        d.press("next");                                      // controller 1 port IN 0, IPv4
        d.press("next");                                      // its IPv6: the same address is refused
        IpV6Edit routable = WizDriver.field(d.wiz().portConfigurePanel, "ipv6public");
        WizDriver.type(routable, "fd00:0:0:0:0:0:0:12");
        assertEquals("This IPv6 address is already used by another port:\n\n\n"
            + "Controller 1 iSCSI port IN 0\nController 0 iSCSI port IN 1", d.press("next"));
        WizDriver.type(routable, "fd00:0:0:0:0:0:0:21");
        while (d.here() != 21)                                // port IN 1 (unset), target CHAP, summary
            d.press("next");

        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The array reports each port setting on standard output, captured here and restored in
        // finally.
        System.setOut(new PrintStream(out, true));
        try
        {
            d.press("next");                                  // Apply
            SYMbolAPIClientV1 client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.14.2"), 2463, true);
            // Every controller's first network interface must now report IPv4 disabled.
            for (Controller c : client.getObjectGraph().getController())
                assertFalse(c.getNetInterfaces()[0].getEthernet().getIpv4Enabled());
            client.close();
        }
        finally
        {
            System.setOut(console);
            array.stop();
        }
        assertEquals(25, d.here());
        String said = out.toString();
        for (String port : new String[] {"127.0.3.1, IPv6 0000:0000:0000:0000:0000:0000:0000:0000",
                "127.0.3.2, IPv6 fd00:0000:0000:0000:0000:0000:0000:0012",
                "127.0.5.1, IPv6 fd00:0000:0000:0000:0000:0000:0000:0021",
                "127.0.5.2, IPv6 0000:0000:0000:0000:0000:0000:0000:0000"})
            assertTrue(said, said.contains("standin: iSCSI port set: " + port + ", speed 1 Gbps\n"));
    }
}
