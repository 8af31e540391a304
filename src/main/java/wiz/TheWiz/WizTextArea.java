/*
 * Draws one line of text over a JTextArea with one range of it in bold. paint lets the text area
 * paint itself first. It then draws the stored string at a fixed offset, using the component font
 * and a bold copy of it over the chosen range. setText only replaces that stored string and
 * repaints.
 */
package wiz.TheWiz;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JTextArea;

/**
 * The text area class. 
 * This class allows the ability to draw a portion of the text in bold font
 */
public class WizTextArea extends JTextArea
{
    /** The string to be displayed */
    private String local;

    /** The start position of the bolded text */
    private int position;

    /** The count of characters to bolded */
    private int count;

    /**
     * Creates a WizTextArea object with the passed in text.
     */
    public WizTextArea(String localtxt, int rows, int columns, int position, int count)
    {
        super(rows, columns);
        local = localtxt;
        this.position = position;
        this.count = count;
    }
   
    public void paint(Graphics g)
    {
        super.paint(g);
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Empty text draws nothing; the bold part is cut to the end of the text.
        if (local.length() == 0)
            return;
        AttributedString str = new AttributedString(local);
        Font oldfont = this.getFont();
        str.addAttribute(TextAttribute.FONT, oldfont);
        // The bold range is clipped to the text: for "Hello world" with position 6 and count 10,
        // end is 11 and "world" is bold; a position at or past the end bolds nothing.
        int end = Math.min(position + count, local.length());
        if (position < end)
            str.addAttribute(TextAttribute.FONT, new Font(oldfont.getName(), Font.BOLD, oldfont.getSize()), position, end);
        g2.drawString(str.getIterator(), 14, 17);
    }

    /**
     * Overrides JTextArea.setText without calling it, so the text area's own document is left
     * unchanged.
     */
    public void setText(String newtxt)
    {
        local = newtxt;
        repaint();
    }

}
