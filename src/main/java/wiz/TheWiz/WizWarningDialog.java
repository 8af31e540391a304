/*
 * Shows a modal yes/no warning with scrollable, wrapped text and keeps the button the user chose.
 * The constructor builds a read-only text area inside a scroll pane and a panel. Each setText call
 * fills that area and passes the panel as the message of JOptionPane.showOptionDialog. That call
 * blocks until the dialog closes, and its result is stored for getResponse. Wiz supplies the
 * parent, the title string and the screen size used for placement.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WizWarningDialog extends JOptionPane implements Accessible 
{

    private JTextArea errText;
    private JScrollPane sp;
    private JPanel textPanel;
    /**
     * Result of the latest dialog: JOptionPane.YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION
     * (-1); before any dialog has been shown it is 0, the same value as YES.
     */
    private int response;

    /**
     * Base visible row count; the array form of setText adds rows beyond two lines.
     */
    private static final int NumRows = 4;
    
    public WizWarningDialog()
    {
        super();
        setVisible(false);
        response = 0;

        errText = new JTextArea(NumRows, 40);

        errText.setLineWrap(true);
        errText.setWrapStyleWord(true);
        errText.setOpaque(false);
        errText.setBackground(new Color(0xFFFFFF));
        errText.setEditable(false);
        errText.setFocusable(false);
        getAccessibleContext().setAccessibleName("Warning");
        getAccessibleContext().setAccessibleDescription("Warning Desc");

        sp = new JScrollPane(errText);
        sp.setBackground(new Color(0xFFFFFF));
        sp.setOpaque(false);
        sp.setBorder(null);

        textPanel = new JPanel();
        textPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 0));
        textPanel.setOpaque(false);
        textPanel.add(sp);
        textPanel.getAccessibleContext().setAccessibleDescription("Error");

        setBackground(new Color(0xFFFFFF));

        // Dialog placement
        this.setLocation((Wiz.fwidth - this.getWidth()) / 2 ,(Wiz.fheight - this.getHeight()) / 2);
    }

    public void setText(String txt)
    {
        errText.setText(txt);
        getAccessibleContext().setAccessibleDescription(errText.getText());
        setVisible(true);

        response = showOptionDialog(Wiz.instance, textPanel, new String(Wiz.strings.get("Wiz title")),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
            new ImageIcon("images" + File.separator + "warning.png"), null, null);

    }

    public int getResponse()
    {
        return response;
    }

    public void setText(String txt[])
    {
        String tmp = new String("");

        // A null or empty array leaves the previous text in place, and the dialog still shows.
        if (txt != null && txt.length > 0)
        {
            // Make one string out of the array of strings, putting feed between items.
            for (int i = 0; i < txt.length; i++)
            {
                if (txt[i] != null)
                {
                    // Null items are skipped; a newline goes before every item after index 0.
                    if (i > 0)
                    {
                        tmp += "\n";
                    }
                    tmp += txt[i];
                }
            }

            // Rows grow with the item count and never shrink on later calls: five items give 4 + 3
            // = 7 rows.
            if (txt.length > 2)
            {
                // Make room for the additional number of lines.
                errText.setRows(NumRows + (txt.length - 2));
            }
            errText.setText(tmp);
        }

        getAccessibleContext().setAccessibleDescription(errText.getText());
        setVisible(true);

        response = showOptionDialog(Wiz.instance, textPanel, new String(Wiz.strings.get("Wiz title")),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
            new ImageIcon("images" + File.separator + "warning.png"), null, null);

    }
    /**
     * Overrides JOptionPane's per-line character limit with 100.
     */
    public int getMaxCharactersPerLineCount() 
    {
        return 100;
    }

}
