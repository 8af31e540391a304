package wiz.TheWiz;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ./openiscsiwiz.sh logs in through iscsiadm (stubs/bin first on PATH) and checks target CHAP. */
public class HostLoginScriptTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    private List<String> run(String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
        pb.environment().put("WIZ_STANDIN_DIR", dir.getRoot().getPath());
        Process p = pb.start();
        List<String> out = new String(p.getInputStream().readAllBytes()).lines().toList();
        p.waitFor();
        return out;
    }

    private List<String> login(String secret) throws Exception {
        Files.writeString(dir.getRoot().toPath().resolve("target"),
                "iqn=iqn.2024-01.test:t0\nchap=chapsecret12\nportal=127.0.0.2:3260,1\n");
        return run("./openiscsiwiz.sh", "127.0.0.2", "-h", "iqn.2024-01.test:host", "-t", secret);
    }

    @Test
    public void loginIsRecorded() throws Exception {
        List<String> out = login("chapsecret12");
        assertEquals("Connection complete", out.get(out.size() - 1));
        List<String> sessions = run("stubs/bin/iscsiadm", "-m", "session", "-P", "1");
        assertTrue(sessions.contains("Target: iqn.2024-01.test:t0"));
        assertTrue(sessions.contains("\tCurrent Portal: 127.0.0.2:3260,1"));
    }

    @Test
    public void wrongChapSecretIsRefused() throws Exception {
        List<String> out = login("wrongsecret1");
        assertNotEquals("Connection complete", out.get(out.size() - 1));
        assertTrue(String.join("\n", out).contains("authorization failure"));
    }
}
