package wiz.TheWiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.help.HelpBroker;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Help opened on a page shows that page's topic. Needs a display (xvfb-run). */
public class HelpTest {

    @Test
    public void helpShowsTheCurrentPagesTopic() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Wiz.simulator = true;            // the task page then probes nothing on this system
            Wiz.instance = new Wiz();
            Wiz.instance.banner = new WizBanner();
            Wiz.instance.getCurrent();
            Wiz.instance.getSelection();     // the task page: help id config_task
            Wiz.instance.banner.getHelp();   // what a click on Help does
        });
        HelpBroker hb = Wiz.instance.banner.help.hb;
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(hb.isDisplayed());
            assertEquals("config_task", hb.getCurrentID().id);
            assertTrue(hb.getCurrentURL().toString(), hb.getCurrentURL().toString().endsWith("help/topics/config_task.html"));
        });
    }
}
