/*
 * Collects an optional target CHAP secret and its confirmation and, once getData accepts them,
 * stores the secret in md3000i.targetChap. Both fields start from the current targetChap, so an
 * unchanged pair passes the match test. The constructor only builds the layout. getData must be
 * called afterwards to check the fields; it returns null on success or a message for the user.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class HostChap extends JPanel {

    private MD3000i md3000i;
    private ChapField tchapText;
    private PwdField tconfText;
    private GridBagConstraints constraints;
    private JLabel tchapLabel;
    private JLabel tconfLabel;

    /**
     * Constructor.
     */
    public HostChap(MD3000i md3000i) {
        
        this.md3000i = md3000i;
        setBackground(Color.white);
        setLayout(new GridBagLayout());

        // Accessible info for this panel.
        getAccessibleContext().setAccessibleName(Wiz.strings.get("chap host title"));
        getAccessibleContext().setAccessibleDescription(Wiz.strings.get("chap host text"));

        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        setBackground(Color.white);
        JTextArea host = new JTextArea(Wiz.strings.get("chap host text"),0, 48);
        host.setLineWrap(true);
        host.setWrapStyleWord(true);
        host.setEditable(false);   // The user can't input into the area.
        host.setFocusable(false);  // The user can't track into the area.
        JLabel hostLabel1 = new JLabel(Wiz.strings.get("chap host text1"));
        hostLabel1.setFont(host.getFont());

        tchapLabel = new JLabel(Wiz.strings.get("chap label1"));
        tchapLabel.setPreferredSize(new Dimension(320, 20));
        // Both fields are seeded with the same existing secret.
        tchapText = new ChapField(md3000i.targetChap, 10);
        tchapText.setToolTipText(Wiz.strings.get("chap host text1"));
        tconfLabel = new JLabel(Wiz.strings.get("chap label2"));
        tconfLabel.setPreferredSize(new Dimension(230, 25));
        tconfText = new PwdField(md3000i.targetChap, 10);

        // Put input fields associations into label.
        tchapLabel.setLabelFor(tchapText);
        tconfLabel.setLabelFor(tconfText);

        // Information Block Layout.
        JLabel noteLabel = new JLabel(
        new ImageIcon("images" + File.separator + "info.png"));
        JLabel note1 = new JLabel();
        note1.setText(Wiz.strings.get("chap info1"));
        JTextArea note3 = new JTextArea(Wiz.strings.get("chap info3"), 0, 48);
        note3.setLineWrap(true);
        note3.setWrapStyleWord(true);
        note3.setEditable(false);   // The user can't input into the area.
        note3.setFocusable(false);  // The user can't track into the area.

        // Layout.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 12;
        add(Box.createHorizontalStrut(740), constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 6;
        constraints.gridheight = 1;
        add(host, constraints);

        // This vertical strut goes down the rightside of the panel.
        constraints.gridx = 12;
        constraints.gridy = 1;
        constraints.gridheight = 12;
        constraints.gridwidth = 1;
        add(Box.createVerticalStrut(225), constraints);

        // gridheight must return to 1 after the 12-row strut, or the filler would inherit that
        // span.
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 2;
        add(new Box.Filler(new Dimension(40, 16), new Dimension(40, 16),
                          new Dimension(40, 16)), constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 3;
        add(tchapLabel, constraints);

        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 3;
        add(hostLabel1, constraints);

        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 5;
        // A 6 pixel gap between the hint line and the secret field, in contrast to the 16 pixel
        // gap above the label.
        add(new Box.Filler(new Dimension(40, 6), new Dimension(40, 6),
                          new Dimension(40, 6)), constraints);

        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 3;
        add(tchapText, constraints);

        constraints.gridx = 0;
        constraints.gridy = 7;
        constraints.gridwidth = 3;
        add(tconfLabel, constraints);

        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 8;
        constraints.gridwidth = 3;
        add(tconfText, constraints);

        // Rows 9 to 14 are empty; the info icon spans rows 15 and 16 beside the two note lines in
        // column 1.
        constraints.gridx = 0;
        constraints.gridy = 15;
        constraints.gridheight = 2;
        constraints.gridwidth = 1;
        add(noteLabel, constraints);

        constraints.gridheight = 1;
        constraints.gridx = 1;
        constraints.gridy = 15;
        constraints.gridheight = 1;
        constraints.gridwidth = 6;
        add(note1, constraints);

        constraints.gridx = 1;
        constraints.gridy = 16;
        add(note3, constraints);
    }

    /**
     * Matching secrets of 12 to 16 characters are stored, and a matching empty pair clears
     * targetChap to an empty string. Shorter or longer pairs are rejected with both fields
     * emptied, while a mismatch empties only the confirmation so the user retypes it. On any
     * rejection targetChap keeps its previous value; for example, 'abc' twice yields chap error1.
     */
    public String getData() {
        String msgText = null;
        int count;

        // Check for matching passwords
        if (tchapText.getText().equals(tconfText.getText())) {

            // Get length of CHAP password
            count = tchapText.getText().length();

            // Check to see if we need CHAP for the target
            if (count > 0) {

                // Bounds are inclusive: 12 and 16 pass, 11 gives chap error1 and 17 gives chap
                // error2.
                if ((count >= 12) && (count <= 16)) {
                    md3000i.targetChap = tchapText.getText();
                } else if (count < 12) {
                    msgText = Wiz.strings.get("chap error1");
                    tchapText.setText("");
                    tconfText.setText("");    
                } else {
                    msgText = Wiz.strings.get("chap error2");
                    tchapText.setText("");
                    tconfText.setText("");
                }
                
            } else {
                // user has elected not to utilise CHAP authentication
                md3000i.targetChap = new String();
            }
        } else {
            msgText = Wiz.strings.get("chap error3");
            tconfText.setText("");
        }
        return(msgText);
    }    
}
