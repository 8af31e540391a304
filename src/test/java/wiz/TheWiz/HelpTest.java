/*
 * Opens the wizard, moves to the task page and sends a click to the banner's Help label. It then
 * checks that the JavaHelp broker is showing the config_task topic and its page.
 */
package wiz.TheWiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.help.HelpBroker;
import javax.swing.JLabel;

import org.junit.Test;

/** A click on the banner's Help shows the topic of the page on screen. Needs a display (xvfb-run). */
public class HelpTest {

    @Test
    public void helpShowsTheCurrentPagesTopic() throws Exception {
        WizDriver d = new WizDriver();
        d.press("next");                     // the task page: help id config_task
        JLabel help = WizDriver.field(d.wiz().banner, "helpMenu");
        // A single MOUSE_CLICKED event at (5, 5) is dispatched on the event thread, where the
        // label's listener receives real clicks.
        WizDriver.onEdt(() -> help.dispatchEvent(
            new MouseEvent(help, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        HelpBroker hb = d.wiz().banner.help.hb;
        WizDriver.onEdt(() -> {
            assertTrue(hb.isDisplayed());
            assertEquals("config_task", hb.getCurrentID().id);
            assertTrue(hb.getCurrentURL().toString(), hb.getCurrentURL().toString().endsWith("help/topics/config_task.html"));
        });
    }
}
