/*
 * Calls Wiz.main with no arguments and waits for the event thread to run what main queued. It then
 * checks that the frame and its welcome page are showing and that the frame's accessible name is
 * the welcome title string followed by one space.
 */
package wiz.TheWiz;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;
import org.junit.Test;

// The wizard starts as its users start it and shows the welcome page.
public class WizStartTest
{
    @Test
    public void mainShowsWelcomePage() throws Exception
    {
        Wiz.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

        assertTrue(Wiz.instance.isShowing());
        assertNotNull(Wiz.instance.setWelcomePanel);
        assertTrue(Wiz.instance.setWelcomePanel.isShowing());
        assertEquals(Wiz.strings.get("welcome title") + " ", Wiz.instance.getAccessibleContext().getAccessibleName());
    }
}
