/*
 * Shows the configuration summary built by DoSummary in a scroll pane under two intro texts, with
 * a SaveAs control that writes the summary to a file. The constructor records the viewport and a
 * maximum scroll offset; keyPressed then moves the view in fixed steps within that range, and
 * actionPerformed handles the save command.
 */
package wiz.TheWiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;

public class GetSummary extends JPanel implements
        ActionListener {

    private SaveAs saveAs;
    private DoSummary summary;
    private GridBagConstraints constraints;
    private JViewport view;
    /**
     * keyPressed keeps viewOffset between 0 and viewMax.
     */
    private int viewMax;
    private int viewOffset = 0;

    /**
     * Constructor.  Initialize Panel.
     */
    public GetSummary(MD3000i md3000i) {

        // Intro panel.
        setLayout(new BorderLayout());
        JPanel intro = new JPanel();
        intro.setBackground(Color.white);
        intro.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
        JPanel center = new JPanel();
        center.setBackground(Color.white);
        JPanel bottom = new JPanel();
        bottom.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 10));
        bottom.setPreferredSize(new Dimension(740, 50));
        bottom.setBackground(Color.white);

        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;

        // The 'saveas' command given here is the string actionPerformed tests for, so the two must
        // match.
        saveAs = new SaveAs(this, "saveas");

        // Display the current configuration.
        summary = new DoSummary(md3000i);
        JScrollPane sp = new JScrollPane(summary);
        view = sp.getViewport();
        // Content height is captured once at construction and not recomputed later.
        viewMax = (int)view.getViewSize().getHeight();

        sp.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        sp.setPreferredSize(new Dimension(740, 280));
        // Subtracts 230 (280 - 50) from the content height: content 600 pixels tall gives viewMax
        // 370. Content shorter than 230 pixels makes viewMax negative, so down presses never move
        // the view.
        viewMax = viewMax - (280 - 50);

        setBackground(Color.white);
        JTextArea display = new JTextArea(Wiz.strings.get("summary text"),0, 80);
        display.setLineWrap(true);
        display.setWrapStyleWord(true);
        display.setEditable(false);   // The user can't input into the area.
        display.setFocusable(false);  // The user can't track into the area.
        JTextArea display1 = new JTextArea(Wiz.strings.get("summary text1"),0, 80);
        display1.setLineWrap(true);
        display1.setWrapStyleWord(true);
        display1.setEditable(false);   // The user can't input into the area.
        display1.setFocusable(false);  // The user can't track into the area.
        intro.setPreferredSize(new Dimension(740 - 16, 100));
        intro.add(display);
        intro.add(display1);

        // Display file save widget.
        bottom.add(saveAs);
        intro.add(bottom);
        center.add(sp);

        add(intro, BorderLayout.PAGE_START);
        add(center, BorderLayout.CENTER);
    }


    /**
     * Action based on button panel.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = new String(e.getActionCommand());

        if (cmd.equals("saveas")) {
            // A null name is treated as no choice, and nothing is saved.
            String name = saveAs.choose();
            if (name != null)
                // Save to file name.
                summary.saveAs(name);
        }
    }

    /**
     * Scrolls 115 pixels per arrow press, clamped to 0..viewMax; with viewMax 370, down presses
     * give 115, 230, 345, then 370. The position is reapplied even when the offset did not change.
     */
    public void keyPressed(KeyEvent e) {

        if (e.getKeyCode() == KeyEvent.VK_DOWN ||
            e.getKeyCode() == KeyEvent.VK_KP_DOWN) {
            if (viewOffset < viewMax) {
                viewOffset += 115;
                if (viewOffset > viewMax)
                    viewOffset = viewMax;
            }
            view.setViewPosition(new Point(0, viewOffset));
        }
        if (e.getKeyCode() == KeyEvent.VK_UP ||
            e.getKeyCode() == KeyEvent.VK_KP_UP) {
            if (viewOffset > 0) {
                viewOffset -= 115;
                if (viewOffset < 0)
                    viewOffset = 0;
            }
            view.setViewPosition(new Point(0, viewOffset));
        }
    }
}
