package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
* The GetConfHost class implements the wiz panel for the Create New
* Configuration screen.
*/
public class GetConfHost extends JPanel
    implements ActionListener
{
    /**
     * True if the "existing" choice is selected.  No button for that choice
     * is placed on this panel.
     */
    public boolean existing = false;

    /**
     * True if the "manual config" button was selected.
     */
    public boolean manual = false;

    /**
     * This is the button for the config to be created from the host.
     */
    private JRadioButton newButton;

    /**
     * This is the button for a manual configuration.
     */
    private JRadioButton manualButton;

    /**
     * The is the button group to make the radio buttons mutually exclusive.
     */
    private ButtonGroup group;

    /**
     * The text area to hold the file name of the XML file.
     */
    public JTextField xmlText;

    /**
     * This is the Browse panel used to choose the XML file.
     */
    private XmlBrowse browsePanel;

    /**
     * The GridBagLayout constraints used for this panel.
     */
    private GridBagConstraints gridBagConstraints;

    /**
     * This is the constructor for the GetConfHost class.  It initializes all
     * of the GUI components of this wiz panel.
     *
     * @param  xmlName is the initial name of the XML file.
     *
     * @param  includeExistingConfig is not used: this panel has no control
     * for the existing configuration choice, so that choice never starts selected.
     * @param  preSelect this boolean asserts whether the Manual choice should
     * be preselected.
     */
    public GetConfHost(String xmlName,boolean includeExistingConfig,
            boolean preSelect)
    {
        // existing starts false, as the new choice is shown selected unless preSelect is set.
        existing= false;
        manual = preSelect;
        JLabel label;
        JTextArea filler;
        setBackground(Color.white);
        setLayout(new GridBagLayout());
        // The accessible name and description come from the same string table as the visible text.
        this.getAccessibleContext().setAccessibleName(
            Wiz.strings.get("obtain host title"));
        this.getAccessibleContext().setAccessibleDescription(
            Wiz.strings.get("obtain text"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        // The browse panel is built with the "browse" command, which actionPerformed handles by
        // opening a chooser seeded with the current file name.
        browsePanel = new XmlBrowse(this, "browse");

        String Text = Wiz.strings.get("obtain host text");

        label = new JLabel(Text);
        Font font = label.getFont();
        // Keeps the look-and-feel font face and size but forces plain style for the introductory
        // text.
        label.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

        //**********************************************************************
        // This is a new button.
        //**********************************************************************
        newButton = new JRadioButton(Wiz.strings.get("obtain new"));
        newButton.setMnemonic(Wiz.strings.getMnemonic("obtain new"));
        newButton.setActionCommand("new");
        newButton.setBackground(Color.white);
        // Exactly one of the two buttons starts selected, matching manual and existing.
        newButton.setSelected(!preSelect);
        // Joins the strings shown beside this button (filler, the warning label and filler2), so a
        // screen reader hears the same text.
        Text = Wiz.strings.get("obtain text2") + " " +
            Wiz.strings.get("obtain warning") +
            Wiz.strings.get("obtain warning1");
        newButton.getAccessibleContext().setAccessibleDescription(Text);
        //**********************************************************************
        // This is a manual button.
        //**********************************************************************
        manualButton = new JRadioButton(Wiz.strings.get("obtain manual"));
        manualButton.setActionCommand("manual");
        manualButton.setMnemonic(Wiz.strings.getMnemonic("obtain manual"));
        manualButton.setBackground(Color.white);
        manualButton.setSelected(preSelect);
        // The same text as filler4, the description placed under this button.
        Text = Wiz.strings.get("obtain iscsi");
        manualButton.getAccessibleContext().setAccessibleDescription(Text);
        // =====================================================================
        // Group the radio buttons.
        // =====================================================================
        group = new ButtonGroup();
        // The group lets only one button be selected; selecting one deselects the other without
        // calling the listener for it.
        group.add(newButton);
        group.add(manualButton);

        // setSelected above fires no action events, so the flags set at the top of the constructor
        // stand until the user clicks.
        newButton.addActionListener(this);
        manualButton.addActionListener(this);

        //**********************************************************************
        // This is the text field that holds the xml file name.
        //**********************************************************************
        xmlText = new JTextField(xmlName, 40);

        String fillStr = Wiz.strings.get("obtain text2");
        // Zero rows lets the height follow the wrapped text; 50 columns sets the width.
        // Non-editable and non-focusable, so it reads as a label and Tab skips it.
        filler = new JTextArea(fillStr, 0, 50);
        filler.setLineWrap(true);
        filler.setWrapStyleWord(true);
        filler.setEditable(false);
        filler.setFocusable(false);
        JTextArea filler2 = new JTextArea(Wiz.strings.get("obtain warning1"),
            0, 50);
        filler2.setLineWrap(true);
        filler2.setWrapStyleWord(true);
        filler2.setEditable(false);
        filler2.setFocusable(false);
        JTextArea filler3 = new JTextArea(Wiz.strings.get("obtain file"),
            0, 50);
        filler3.setLineWrap(true);
        filler3.setWrapStyleWord(true);
        filler3.setEditable(false);
        filler3.setFocusable(false);
        Text = Wiz.strings.get("obtain iscsi");
        JTextArea filler4 = new JTextArea(Text, 0, 50);
        filler4.setLineWrap(true);
        filler4.setWrapStyleWord(true);
        filler4.setEditable(false);
        filler4.setFocusable(false);

        // =====================================================================
        // Place all of the components on the panel in accordance with the
        // layout determined by the gridbag constraints.
        // =====================================================================
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 10;
        gridBagConstraints.gridheight = 1;
        // A 740-pixel strut across all ten columns of row 0 sets the panel's minimum width.
        add(Box.createHorizontalStrut(740), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 8;
        add(label, gridBagConstraints);
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        // A 264-pixel strut in column 9 over rows 2 to 16 sets the minimum height. gridheight is
        // reset to 1 right after, because the one constraints object is reused for every add.
        gridBagConstraints.gridheight = 15;
        add(Box.createVerticalStrut(264), gridBagConstraints);
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // A fixed 40 by 16 box in column 0 makes that column at least 40 pixels wide. The text
        // areas start in column 1, so they sit indented under their buttons.
        add(new Box.Filler(new Dimension(40,16), new Dimension(40, 16),
                           new Dimension(40,16)), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        add(newButton, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        add(filler, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        // The warning label takes column 1 of row 5, and filler2 continues the same row from
        // column 2.
        add(new JLabel(Wiz.strings.get("obtain warning") + " "),
            gridBagConstraints);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        add(filler2, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        // A blank label in row 6 separates the two choices.
        add(new JLabel(" "), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        add(manualButton, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 5;
        add(filler4, gridBagConstraints);
    }

    /**
     * This method processes the button clicks that occur on this panel.
     *
     * @param event the ActionEvent that caused this function to be called.
     */
    public void actionPerformed(
        ActionEvent event)
    {
        String command = new String(event.getActionCommand());
        if (command.equals("new"))
        {
            // Both "new" and "manual" disable the file name field and the browse panel. Only
            // "existing" enables them and moves focus to the file name.
            xmlText.setEnabled(false);
            xmlText.setFocusable(false);
            browsePanel.setEnabled(false);
            manual = false;
            existing = false;
        }
        else if (command.equals("existing"))
        {
            xmlText.setEnabled(true);
            xmlText.setFocusable(true);
            xmlText.requestFocus(true);
            browsePanel.setEnabled(true);
            manual = false;
            existing = true;
        }
        else if (command.equals("manual"))
        {
            xmlText.setEnabled(false);
            xmlText.setFocusable(false);
            browsePanel.setEnabled(false);
            existing = false;
            manual = true;
        }
        else if (command.equals("browse"))
        {
            // Passes the current text as the starting file. A null result leaves the field
            // unchanged.
            String newName = browsePanel.choose(xmlText.getText());
            if (newName != null) xmlText.setText(newName);
        }
        // Every command, including "browse", clears any error the wizard is showing.
        Wiz.instance.hideError();
    }
}
