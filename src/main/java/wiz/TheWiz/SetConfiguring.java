package wiz.TheWiz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SetConfiguring extends JPanel implements ActionListener
{
    public JTextField xmlText;
    public JTextField xmlTextAppend;
    public boolean existing = true;
    public boolean skip = false;

    private XmlBrowse browsePanel;
    private XmlBrowse browseAppend;
    private String currentFile;

    /**
     * Builds the panel and picks the starting mode. A non-empty configXp wins over userXp, and
     * either one starts the panel in append mode with that path. Otherwise it starts in new-file
     * mode with a default file in the user's home directory.
     */
    public SetConfiguring(String userXp, String configXp)
        {
        this.setBackground(Color.white);
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        int gridy = 0;

        // "new" and "existing" are the commands actionPerformed handles as browse requests for
        // each row.
        browsePanel = new XmlBrowse(this, "new");
        browseAppend = new XmlBrowse(this, "existing");

        JLabel info = new JLabel(Wiz.strings.get("done text"));
        Font f = info.getFont();
        // Keeps the label's font face and size but drops any bold or italic.
        info.setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));

        if (configXp != null && configXp.length() > 0)
            {
            xmlTextAppend = new JTextField(configXp, 40);
            }
        else if (userXp != null && userXp.length() > 0)
            xmlTextAppend = new JTextField(userXp, 40);
        else
            {
            existing = false;
            xmlTextAppend = new JTextField(40);
            }

        if (existing)
            {
            xmlText = new JTextField(40);
            // In append mode the new-file browse starts from the existing file's path.
            currentFile = xmlTextAppend.getText();
            }
        else
            {
            currentFile = System.getProperty("user.home") +File.separator
                        + "MD3000i_Configuration.xml";
            xmlText = new JTextField(currentFile, 40);
            }

        JLabel ic = new JLabel(new ImageIcon("images" + File.separator
                                                + "info.png"));
        JTextArea msg = new JTextArea(Wiz.strings.get("done msg"), 0, 46);
        msg.setLineWrap(true);
        msg.setWrapStyleWord(true);
        msg.setEditable(false);
        msg.setFocusable(false);

        JRadioButton w1 = new JRadioButton(Wiz.strings.get("done new"));
        w1.setBackground(Color.white);
        w1.setActionCommand("save");
        w1.setMnemonic(Wiz.strings.getMnemonic("done new"));
        w1.setSelected(!existing);
        w1.setFocusable(false);

        JRadioButton w2 = new JRadioButton(Wiz.strings.get("done append"));
        w2.setBackground(Color.white);
        w2.setActionCommand("append");
        w2.setMnemonic(Wiz.strings.getMnemonic("done append"));
        w2.setSelected(existing);
        w2.setFocusable(false);

        JRadioButton w3 = new JRadioButton(Wiz.strings.get("done skip"));
        w3.setBackground(Color.white);
        w3.setActionCommand("skip");
        w3.setMnemonic(Wiz.strings.getMnemonic("done skip"));
        w3.setSelected(existing);
        w3.setFocusable(false);

        // The group keeps the three options mutually exclusive; each one reports its command to
        // actionPerformed.
        ButtonGroup wbg = new ButtonGroup();
        wbg.add(w1);
        wbg.add(w2);
        wbg.add(w3);

        w1.addActionListener(this);
        w2.addActionListener(this);
        w3.addActionListener(this);

        // Only the row of the current mode is enabled; skip starts false, so one row is always
        // active at first.
        browsePanel.setEnabled(!existing);
        xmlText.setEnabled(!existing);
        xmlText.setFocusable(!existing);
        browseAppend.setEnabled(existing);
        xmlTextAppend.setEnabled(existing);
        xmlTextAppend.setFocusable(existing);

        // The 740-wide strut across ten columns sets the panel's width.
        Component spacer0 = Box.createHorizontalStrut(740);
        c.gridx = 0;
        c.gridy = gridy;
        c.gridwidth = 10;
        c.gridheight = 1;
        add(spacer0, c);
		gridy++;

        c.gridx = 0;
        c.gridy = gridy;
        c.gridwidth = 7;
        add(info, c);
        gridy++;

        // The vertical strut spans nine rows in column 9 to set a minimum height; gridheight goes
        // back to 1 so later cells take one row.
        Component spacer1 = Box.createVerticalStrut(230);
        c.gridx = 9;
        c.gridy = gridy;
        c.gridwidth = 1;
        c.gridheight = 9;
        add(spacer1, c);
        c.gridheight = 1;

        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = gridy;
        // The fixed 40x16 filler in column 0 holds that column's width, so the text fields in
        // column 1 sit indented under the radio buttons.
        add(new Box.Filler(new Dimension(40, 16),new Dimension(40, 16),
                                new Dimension(40, 16)), c);
        gridy++;

        c.gridx = 0;
        c.gridy = gridy;
        c.gridwidth = 2;
        add(w1, c);
        gridy++;
		
        c.gridx = 1;
        c.gridy = gridy;
        c.gridwidth = 3;
        add(xmlText, c);
		
        c.gridx = 4;
        c.gridy = gridy;
        c.gridwidth = 1;

        add(browsePanel, c);
        // Moving down two rows leaves a row index empty between the option groups.
        gridy += 2;

        c.gridx = 0;
        c.gridy = gridy;
        c.gridwidth = 2;
        add(w2, c);
        gridy++;

        c.gridx = 1;
        c.gridy = gridy;
        c.gridwidth = 3;
        add(xmlTextAppend, c);

        c.gridx = 4;
        c.gridy = gridy;
        c.gridwidth = 1;
        add(browseAppend, c);
        gridy += 2;

        c.gridx = 0;
        c.gridy = gridy;
        c.gridwidth = 2;
        add(w3, c);
        gridy += 2;

        c.gridx = 0;
        c.gridy = gridy;
        c.gridwidth = 1;
        add(ic, c);

        c.gridx = 1;
        c.gridy = gridy;
        c.gridwidth = 7;
        add(msg, c);
        }
        
    /**
     * Returns the path of the active mode, or an empty string when skip is chosen.
     */
    public String getData()
        {
        if (!skip)
            {
            if (existing)
                return xmlTextAppend.getText();
            else
                return xmlText.getText();
            }
        return new String();
        }

    public void actionPerformed(ActionEvent e)
        {
        String ac = new String(e.getActionCommand());
        String fn;
        if (ac.equals("new"))
            {
            // A null result from the chooser leaves both the field and currentFile unchanged.
            fn = browsePanel.choose(currentFile);
            if (fn != null)
                {
                currentFile = fn;
                xmlText.setText(fn);
                }
            }
        else if (ac.equals("existing"))
            {
            // Browsing starts from the typed path when there is one, otherwise from currentFile.
            if (xmlTextAppend.getText().length() > 0)
                fn = browsePanel.choose(xmlTextAppend.getText());
            else
                fn = browsePanel.choose(currentFile);
            if (fn != null)
                xmlTextAppend.setText(fn);
            }
        else if (ac.equals("save"))
            {
            existing = false;
            skip = false;
            }
        else if (ac.equals("append"))
            {
            existing = true;
            skip = false;
            }
        else if (ac.equals("skip"))
            {
            // existing is left as it was, so choosing skip and then append or save sets both flags
            // afresh.
            skip = true;
            }
        // Enablement is recomputed after every action, browse clicks included. Skip disables both
        // rows; otherwise only the row of the current mode is active.
        browsePanel.setEnabled(!skip && !existing);
        xmlText.setEnabled(!skip && !existing);
        xmlText.setFocusable(!skip && !existing);
        browseAppend.setEnabled(!skip && existing);
        xmlTextAppend.setEnabled(!skip && existing);
        xmlTextAppend.setFocusable(!skip && existing);

        if (!skip)
            {
            if (existing)
                xmlTextAppend.requestFocus();
            else
                xmlText.requestFocus();
            }
        // Any choice on this panel clears the wizard's error display.
        Wiz.instance.hideError();
        } 
}
