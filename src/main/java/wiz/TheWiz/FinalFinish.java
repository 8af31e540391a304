/*
 * Builds the wizard's closing page: three wrapped, read-only paragraphs stacked in a centered
 * panel sized from the wizard's content dimensions. The page also has an accessible name and
 * description, so screen readers announce the same text that is shown.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *<br>
 * The Finish panel.
 *
 */
public class FinalFinish extends JPanel
{

    /**
     * Create the Finish panel.
     */
    public FinalFinish()
    {
        setBackground(Color.white);
        JPanel      ffpanel         = new JPanel();
        JTextArea   text            = null;
        JTextArea   text1           = null;
        JTextArea   text2           = null;
        JPanel      morePanel       = null;

        // The outer panel takes the wizard content size, and its zero-gap centered flow layout
        // places the inner panel flush at the top.
        ffpanel.setPreferredSize(new Dimension(Wiz.contentPanelWidth, Wiz.contentPanelHeight));
        ffpanel.setBackground(Color.white);
        ffpanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

        this.getAccessibleContext().setAccessibleName(Wiz.strings.get("final title"));
        // The accessible description reads text, text2, text1, joined with single spaces, in the
        // order the paragraphs are shown.
        this.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("final text") + " " + Wiz.strings.get("final text2") + " " + Wiz.strings.get("final text1"));

        morePanel = new JPanel();
        // The 20-pixel vertical gap spaces the three paragraphs apart; the inner panel's narrower
        // text width makes them wrap.
        morePanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,20));
        morePanel.setPreferredSize(new Dimension(Wiz.textPanelWidth, Wiz.contentPanelHeight));
        morePanel.setBackground(Color.white);

        text = new JTextArea(Wiz.strings.get("final text"), 0, Wiz.contentPanelColumnWidth);
        text.setLineWrap(true);
        text.setEditable(false);
        text.setWrapStyleWord(true);
        // Fixes the first paragraph at 14-point plain, and the other two copy that font so all
        // three match.
        text.setFont(new Font(text.getFont().getName(), Font.PLAIN, 14));
        // Read-only and unfocusable, so the paragraphs stay out of the tab order; their text
        // reaches assistive technology through the panel's accessible description.
        text.setFocusable(false);
        text.setSize(Wiz.textPanelWidth, 50);

        text1 = new JTextArea(Wiz.strings.get("final text1"), 0, Wiz.contentPanelColumnWidth);
        text1.setLineWrap(true);
        text1.setEditable(false);
        text1.setWrapStyleWord(true);
        text1.setFont(text.getFont());
        text1.setFocusable(false);
        text1.setSize(Wiz.textPanelWidth, 50);

        text2 = new JTextArea(Wiz.strings.get("final text2"), 0, Wiz.contentPanelColumnWidth);
        text2.setLineWrap(true);
        text2.setEditable(false);
        text2.setWrapStyleWord(true);
        text2.setFont(text.getFont());
        text2.setFocusable(false);
        text2.setSize(Wiz.textPanelWidth, 50);

        // These are shown top to bottom as text, text2, text1, the order of the accessible
        // description.
        morePanel.add(text);
        // text2 is added before text1, so the displayed order is text, text2, then text1.
        morePanel.add(text2);
        morePanel.add(text1);
        ffpanel.add(morePanel);

        add(ffpanel);

    }
}
