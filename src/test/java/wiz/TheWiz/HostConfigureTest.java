/*
 * Runs the -host flow twice against an array whose properties demand the secret hostsecret12.
 * configureHost writes the host addresses to a file and passes it with -hostips. It fills every
 * CHAP field, records which host address controller 0's two port lists offer first, and applies.
 * Between the runs a second session is made by hand through iface9. The assertions follow how the
 * second run ranks the ports and which sessions remain.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StorageArray;

// -host: this host logs in to the stand-in array with target CHAP; a second run ranks the array
// ports by the sessions of the first (stubs/bin first on PATH and WIZ_STANDIN_DIR come from the
// surefire configuration).
public class HostConfigureTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // one -host run with these host addresses (-hostips), through the login pages to the end;
    // returns the host address each port of controller 0 is offered first: [port 0, port 1]
    private String[] configureHost(String hostIps) throws Exception
    {
        File file = tmp.newFile();
        // One host address per line.
        Files.writeString(file.toPath(), hostIps);
        WizDriver d = new WizDriver("-host", "-hostips", file.getPath());
        d.press("next");                          // find the array: new (discovery)
        d.press("next");                          // automatic discovery
        d.press("next");                          // the array found
        d.press("next");                          // target CHAP secret
        assertEquals(20, d.here());
        // The same secret goes into every password field on the page, so the secret and its
        // confirmation match each other and the array's.
        for (PwdField f : WizDriver.findAll(d.wiz().hostChapPanel, PwdField.class))
            WizDriver.onEdt(() -> f.setText("hostsecret12"));
        d.press("next");                          // login page, controller 0
        // portBoxList4 is indexed by controller, then port; only controller 0's two lists are
        // read.
        WizPortList[][] offered = WizDriver.field(d.wiz().getiScsiLoginPanel, "portBoxList4");
        String[] first = {(String) offered[0][0].getSelectedItem(), (String) offered[0][1].getSelectedItem()};
        d.press("next");                          // login page, controller 1
        d.press("next");                          // Apply
        assertEquals(25, d.here());
        d.press("next");                          // Finished (storage agent restarted)
        assertEquals(26, d.here());
        assertEquals("[]", d.dialogs.toString());
        return first;
    }

    @Test
    public void logsInRankingPortsBySessionsAndDropsTheStaleSession() throws Exception
    {
        String dir = WizDriver.standinDir();
        File data = tmp.newFile();
        // The copied properties differ only in the chap line, so the array requires hostsecret12.
        // If the file had no line exactly "chap=", the replace would change nothing.
        Files.writeString(data.toPath(), Files.readString(new File("stubs/array.properties").toPath())
            .replace("\nchap=\n", "\nchap=hostsecret12\n"));
        StorageArray array = StorageArray.start(data.getPath(), dir, "127.0.8.1", "127.0.8.2", "127.0.8.3");
        System.setProperty("wiz.broadcast", "127.0.8.1");

        // no session yet: the host address goes to port 0 of each controller
        String[] offered = configureHost("127.0.8.4\n127.0.8.5\n");
        assertArrayEquals(new String[] {"127.0.8.5", Wiz.strings.get("iscsi option Do Not Connect")}, offered);
        String sessions = WizDriver.run("iscsiadm", "-m", "session", "-P", "1");
        assertTrue(sessions, sessions.contains("Current Portal: 127.0.1.1:3260,1\n"));
        assertFalse(sessions, sessions.contains("127.0.1.2:3260"));

        // an older login through another iface, which the wizard logs out; a wrong secret fails
        WizDriver.run("iscsiadm", "-m", "iface", "--op=new", "-I", "iface9");
        // Only the end of the script's output is checked: "Connection complete" follows the right
        // secret and not the wrong one.
        assertFalse(WizDriver.run("./openiscsiwiz.sh", "127.0.1.1", "-s", "iface9", "-h", "old", "-t", "wrongsecret1")
            .endsWith("Connection complete\n"));
        assertTrue(WizDriver.run("./openiscsiwiz.sh", "127.0.1.1", "-s", "iface9", "-h", "old", "-t", "hostsecret12")
            .endsWith("Connection complete\n"));

        // port 0 has sessions (two on controller 0), port 1 none: port 1 comes first and gets the
        // first host address
        assertArrayEquals(new String[] {"127.0.8.6", "127.0.8.5"}, configureHost("127.0.8.4\n127.0.8.5\n127.0.8.6\n"));
        array.stop();

        // load balanced: both host addresses reach every port, so every port is logged in
        sessions = WizDriver.run("iscsiadm", "-m", "session", "-P", "1");
        for (String portal : new String[] {"127.0.1.1:3260,1", "127.0.1.2:3260,1", "127.0.2.1:3260,2", "127.0.2.2:3260,2"})
            assertTrue(sessions, sessions.contains("Current Portal: " + portal + "\n"));
        // No session line mentions iface9 any more, so the second run logged out the hand-made
        // session.
        assertFalse(sessions, sessions.contains("iface9"));
    }
}
