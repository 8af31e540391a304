/*
 * Starts the wizard through its main method inside the test's JVM and then acts as its user. press
 * clicks a button by its action command and keeps polling until no worker thread of Wiz is alive
 * and no option dialog is showing. It answers each dialog with its first option and records the
 * dialog's text in dialogs. The static helpers walk the component tree, read private fields and
 * the page index by reflection, and change fields, buttons and key events on the event thread
 * through onEdt. wiz() and the helpers all read the static Wiz.instance, so they act on the most
 * recently started wizard.
 */
package wiz.TheWiz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

// Test helper: drives the wizard as a user does, pressing its buttons and answering its dialogs.
class WizDriver
{
    // texts of the dialogs answered so far, oldest first
    final List<String> dialogs = new ArrayList<String>();

    /**
     * The empty onEdt call returns only after everything main queued on the event thread so far
     * has run, so the first page exists before the test looks at it.
     */
    WizDriver(String... args) throws Exception
    {
        Wiz.main(args);
        onEdt(new Runnable() { public void run() { } });
    }

    Wiz wiz()
    {
        return Wiz.instance;
    }

    // the page on screen (Wiz.here)
    int here() throws Exception
    {
        // setAccessible lets the page index be read from Wiz.instance even though the field is not
        // visible to this class.
        java.lang.reflect.Field f = Wiz.class.getDeclaredField("here");
        f.setAccessible(true);
        return f.getInt(Wiz.instance);
    }

    // Clicks the wizard's visible button with that action command ("next", "back", "cancel", ...)
    // and waits until the step it starts is done; the dialogs shown meanwhile are answered with
    // OK / Yes. Returns their texts. A hidden or disabled button fails the test.
    String press(final String command) throws Exception
    {
        // Marks where this press's dialogs begin, so the return value holds only the texts added
        // by this press.
        int seen = dialogs.size();
        AbstractButton button = null;
        // Several buttons may share a command. The first match is always taken, but any later
        // showing match replaces it, so the last showing button wins. A hidden button is kept only
        // when none is showing, and then the isShowing check fails with its text.
        for (AbstractButton b : findAll(Wiz.instance.getLayeredPane(), AbstractButton.class))
            if (command.equals(b.getActionCommand()) && (button == null || b.isShowing()))
                button = b;
        assertNotNull("no button " + command, button);
        assertTrue(button.getText() + " is hidden", button.isShowing());
        assertTrue(button.getText() + " is disabled", button.isEnabled());
        // The click goes through invokeLater instead of invokeAndWait because it may open a modal
        // dialog. invokeAndWait would then block until the dialog closed, but this thread has to
        // stay free to answer it.
        SwingUtilities.invokeLater(button::doClick);
        // Waits until the queued click has been handled before polling starts.
        onEdt(new Runnable() { public void run() { } });
        // Each step gets at most three minutes (180000 ms). After that, press returns the dialogs
        // it has seen without failing.
        long end = System.currentTimeMillis() + 180000;
        while (System.currentTimeMillis() < end)
        {
            // Quiet means that no dialog was answered and no worker is alive. It must hold on two
            // checks 100 ms apart, because a worker may open a dialog or start another worker just
            // after the first check.
            if (!answerDialogs() && !stepRunning())
            {
                Thread.sleep(100);
                if (!answerDialogs() && !stepRunning())
                    break;
            }
            Thread.sleep(50);
        }
        return String.join("\n", dialogs.subList(seen, dialogs.size()));
    }

    // the stand-ins' state folder (WIZ_STANDIN_DIR, set by surefire), with no iSCSI login yet
    static String standinDir() throws Exception
    {
        String dir = System.getenv("WIZ_STANDIN_DIR");
        // Fails at once when the variable is missing, instead of running rm on a path built from
        // null.
        assertNotNull("WIZ_STANDIN_DIR, set by surefire", dir);
        run("rm", "-rf", dir + "/iscsi");
        return dir;
    }

    // runs a command (stubs/bin first on PATH) and returns what it printed
    static String run(String... cmd) throws Exception
    {
        // stderr is merged into stdout and read fully before waitFor, so the child cannot block on
        // a full pipe. The exit code is ignored, so a failing command shows only in the returned
        // text.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    // runs r on the event thread and waits for it
    static void onEdt(Runnable r) throws Exception
    {
        // Must not be called on the event thread itself, because invokeAndWait throws an Error
        // there.
        SwingUtilities.invokeAndWait(r);
    }

    // a doStep worker (an anonymous thread of Wiz) is still running
    private static boolean stepRunning()
    {
        // Only threads whose class is nested in Wiz (named Wiz$...) count. A plain Thread running
        // a Runnable from Wiz is not detected.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && t.getClass().getName().startsWith(Wiz.class.getName() + "$"))
                return true;
        return false;
    }

    // answers each showing option dialog with its first choice; true if one was showing
    private boolean answerDialogs() throws Exception
    {
        boolean any = false;
        for (Window w : Window.getWindows())
        {
            // Only showing JDialogs are examined. A file chooser's dialog holds no JOptionPane, so
            // the next check skips it.
            if (!(w instanceof JDialog) || !w.isShowing())
                continue;
            final JOptionPane pane = find((Container) w, JOptionPane.class);
            if (pane == null)
                continue;
            any = true;
            StringBuilder text = new StringBuilder();
            collectText((Container) w, text);
            // The text is recorded before the dialog is answered; trim removes the newline that
            // collectText adds after each piece.
            dialogs.add(text.toString().trim());
            onEdt(new Runnable() { public void run() {
                Object[] options = pane.getOptions();
                // With custom options, the first option is chosen. Standard dialogs get OK_OPTION,
                // which has the same value as YES_OPTION, so confirm dialogs are answered Yes.
                pane.setValue(options != null ? options[0] : Integer.valueOf(JOptionPane.OK_OPTION));
            } });
            // Gives the answered dialog time to close, so the next scan does not record it a
            // second time.
            Thread.sleep(100);
        }
        return any;
    }

    /**
     * Searches depth-first in getComponents order and returns the first match, or null when there
     * is none. A matching container is returned without searching inside it.
     */
    static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    // every component of that type inside c, in layout order
    static <T> List<T> findAll(Container c, Class<T> type)
    {
        List<T> all = new ArrayList<T>();
        for (Component child : c.getComponents())
        {
            // Like find, this does not search inside a component that matches, so a match nested
            // in another match is not listed.
            if (type.isInstance(child))
                all.add(type.cast(child));
            else if (child instanceof Container)
                all.addAll(findAll((Container) child, type));
        }
        return all;
    }

    // a page's own (private) field, e.g. field(page, "saNameText")
    @SuppressWarnings("unchecked")
    static <T> T field(Object page, String name) throws Exception
    {
        // getDeclaredField sees only fields declared by the page's own class, not inherited ones,
        // and a wrong name throws NoSuchFieldException. The unchecked cast fails only where the
        // caller uses the result as the wrong type.
        java.lang.reflect.Field f = page.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(page);
    }

    // on the name page: ticks "change password" and types the new password and its confirmation
    static void newPassword(String password, String confirm) throws Exception
    {
        // Works on getConfigurePanel whichever page is on screen. The fields are reached by name,
        // so renaming them in GetConfigure breaks this helper.
        GetConfigure page = Wiz.instance.getConfigurePanel;
        // doClick toggles a check box, so calling this helper twice unticks it again.
        click(WizDriver.<AbstractButton>field(page, "changePassword"));
        setText(WizDriver.<JTextComponent>field(page, "newPassword"), password);
        setText(WizDriver.<JTextComponent>field(page, "confirm"), confirm);
    }

    // on the array's CHAP page: turns target CHAP on and types the secret and its confirmation
    static void targetChap(String secret, String confirm) throws Exception
    {
        GetChap page = Wiz.instance.getChapPanel;
        click(WizDriver.<AbstractButton>field(page, "yesButton"));
        click(WizDriver.<AbstractButton>field(page, "target"));
        setText(WizDriver.<JTextComponent>field(page, "tchapText"), secret);
        setText(WizDriver.<JTextComponent>field(page, "tconfText"), confirm);
    }

    static void click(final AbstractButton b) throws Exception
    {
        // Waits on the event thread, so b must not open a modal dialog; invokeAndWait would not
        // return until that dialog closed. press and chooseFile use invokeLater for that case.
        onEdt(new Runnable() { public void run() { b.doClick(); } });
    }

    static void setText(final JTextComponent c, final String text) throws Exception
    {
        onEdt(new Runnable() { public void run() { c.setText(text); } });
    }

    // types on the keyboard into a field, from its caret and selection: each character is
    // pressed, typed and released ('\b' is the backspace key)
    static void keys(final JTextComponent c, final String text) throws Exception
    {
        onEdt(new Runnable() { public void run() {
            for (char ch : text.toCharArray())
            {
                // '\b' is mapped to VK_BACK_SPACE explicitly; every other character takes its
                // extended key code.
                int code = ch == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.getExtendedKeyCodeForChar(ch);
                long now = System.currentTimeMillis();
                // Modifiers are 0, so Shift is never pressed, even for upper-case characters; the
                // typed character itself carries the case.
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, code, ch));
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, ch));
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, code, ch));
            }
        } });
    }

    // types an address into an address control, a part a field ("127.0.7.2", "0:0:0:0:0:0:0:1")
    static void type(final IpEdit e, String address) throws Exception
    {
        // Splits on dots and colons, and each part goes into the field with the same index. A
        // shortened IPv6 form with '::' yields empty parts and fewer fields, and the remaining
        // fields keep their text. More parts than ipFields throws inside onEdt.
        final String[] parts = address.split("[.:]");
        onEdt(new Runnable() { public void run() {
            for (int i = 0; i < parts.length; i++)
                e.ipFields[i].setText(parts[i]);
        } });
    }

    // clicks a button that opens a file chooser and chooses file in it
    static void chooseFile(final AbstractButton b, final java.io.File file) throws Exception
    {
        // Uses invokeLater because the chooser's dialog is modal and would block invokeAndWait
        // until it closed.
        SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
        // Polls for up to about ten seconds (100 rounds of 100 ms) for a showing dialog that holds
        // a JFileChooser.
        for (int i = 0; i < 100; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                final javax.swing.JFileChooser fc = w instanceof JDialog && w.isShowing()
                    ? find((Container) w, javax.swing.JFileChooser.class) : null;
                if (fc == null)
                    continue;
                // approveSelection accepts the file as the chooser's approve button does.
                onEdt(new Runnable() { public void run() { fc.setSelectedFile(file); fc.approveSelection(); } });
                // Waits for the dialog to close and then for one pass of the event queue, so the
                // button's handler has finished with the file before this method returns.
                while (w.isShowing())
                    Thread.sleep(50);
                onEdt(new Runnable() { public void run() { } });
                return;
            }
        }
        throw new AssertionError("no file chooser showed");
    }

    /**
     * Walks depth-first in component order and appends one line per text component or per JLabel
     * whose text is not null. Buttons add nothing, so option texts are not part of the recorded
     * dialog text.
     */
    private static void collectText(Container c, StringBuilder out)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JTextComponent)
                out.append(((JTextComponent) child).getText()).append('\n');
            else if (child instanceof javax.swing.JLabel && ((javax.swing.JLabel) child).getText() != null)
                out.append(((javax.swing.JLabel) child).getText()).append('\n');
            if (child instanceof Container)
                collectText((Container) child, out);
        }
    }
}
