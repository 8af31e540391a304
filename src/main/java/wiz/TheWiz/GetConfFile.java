/*
 * Builds a wizard page where the user picks between a new configuration and an existing XML file,
 * whose path is typed or chosen through an XmlBrowse panel. The constructor seeds the choice and
 * path from its arguments and can leave the new option off the page. actionPerformed keeps the
 * public existing flag in step with the radio buttons, turns the path field and browse panel on or
 * off, and fills in a browsed file. The public xmlText and existing members carry the result out
 * of the panel.
 */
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

public class GetConfFile extends JPanel implements ActionListener {
	/**
	 * Path of the XML file; it starts with the constructor's xmlFile argument and can be changed
	 * by typing or browsing.
	 */
	public JTextField xmlText;
	private JRadioButton newButton;
	private JRadioButton existingButton;
	private ButtonGroup group;
	/**
	 * True while the existing-file option is selected.
	 */
	public boolean existing = false;
	private XmlBrowse browsePanel;
	private GridBagConstraints gridBagConstraints;
	
	/**
	 * When newOption is false, the new button and its text are never added to the page, though the
	 * button still belongs to the group.
	 */
	public GetConfFile(String xmlFile, boolean existing, boolean newOption) {
		super();
		
		this.existing = existing;
		this.setBackground(Color.white);
		this.setLayout(new GridBagLayout()); 
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		
		// Built with this panel and the same "browse" string that actionPerformed tests for.
		browsePanel = new XmlBrowse(this, "browse");
		JLabel s1Label = new JLabel(Wiz.strings.get("obtain text"));
		Font font = s1Label.getFont();
		s1Label.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

		newButton = new JRadioButton(Wiz.strings.get("obtain new"));
		newButton.setActionCommand("new");
		newButton.setMnemonic(Wiz.strings.getMnemonic("obtain new"));
		newButton.setBackground(Color.white);
		newButton.setSelected(!this.existing);
		// Both radio buttons are kept out of keyboard focus, so they are reached by mnemonic or
		// mouse.
		newButton.setFocusable(false);
		existingButton = new JRadioButton(Wiz.strings.get("obtain existing"));
		existingButton.setActionCommand("existing");
		existingButton.setMnemonic(Wiz.strings.getMnemonic("obtain existing"));
		existingButton.setBackground(Color.white);
		existingButton.setSelected(this.existing);
		existingButton.setFocusable(false);
		
		group = new ButtonGroup();
		group.add(newButton);
		group.add(existingButton);
		newButton.addActionListener(this);
		existingButton.addActionListener(this);
		
		xmlText = new JTextField(xmlFile, 40);
		// The path field and browse panel start disabled unless the existing option is selected,
		// and the field can take focus only in that case.
		if (!existingButton.isSelected()) {
			xmlText.setEnabled(false);
			browsePanel.setEnabled(false);
		}
		xmlText.setFocusable(existingButton.isSelected());

		JTextArea newTextArea = new JTextArea(Wiz.strings.get("obtain tex1"), 0, 50);
		newTextArea.setLineWrap(true);
		newTextArea.setWrapStyleWord(true);
		newTextArea.setEditable(false);
		newTextArea.setFocusable(false);
		
		JTextArea existingTextArea = new JTextArea(Wiz.strings.get("obtain file"), 0, 50);
		existingTextArea.setLineWrap(true);
		existingTextArea.setWrapStyleWord(true);
		existingTextArea.setEditable(false);
		existingTextArea.setFocusable(false);

		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 10;
		gridBagConstraints.gridheight = 1;
		// A 740-pixel strut across 10 columns in row 0 sets the page's minimum width.
		this.add(Box.createHorizontalStrut(740), gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 8;
		this.add(s1Label, gridBagConstraints);
		
		// SPACER
		gridBagConstraints.gridx = 9; 
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 11;
		// A 264-pixel strut in column 9 spanning rows 2 to 12 sets the minimum height; the
		// following lines reset the span to a single cell.
		this.add(Box.createVerticalStrut(264),gridBagConstraints);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		
		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = 2;
		this.add(new Box.Filler(new Dimension(40, 16), new Dimension(40, 16), new Dimension(40, 16)), gridBagConstraints);
		
		// Rows 3 and 4 are filled only when the new option is shown.
		if (newOption) {
			gridBagConstraints.gridx = 0; 
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 2;
			this.add(newButton, gridBagConstraints);

			gridBagConstraints.gridx = 1; 
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridwidth = 5;
			this.add(newTextArea, gridBagConstraints);
		}

		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		this.add(existingButton, gridBagConstraints);

		gridBagConstraints.gridx = 1; 
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 5;
		this.add(existingTextArea, gridBagConstraints);
		
		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 1;
		this.add(new Box.Filler(new Dimension(20, 10), new Dimension(20, 10), new Dimension(20, 10)), gridBagConstraints);

		gridBagConstraints.gridx = 1; 
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 3;
		// The path field covers columns 1 to 3 of row 9, with the browse panel beside it in column
		// 4.
		this.add(xmlText, gridBagConstraints);
		gridBagConstraints.gridx = 4; 
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 1;
		this.add(browsePanel, gridBagConstraints);
		
	}
	
	public void actionPerformed(ActionEvent e) {

		String action = new String(e.getActionCommand());
		
		// Choosing new greys out and unfocuses the path field, but keeps its text.
		if (action.equals("new")) {
			xmlText.setEnabled(false);
			xmlText.setFocusable(false);
			browsePanel.setEnabled(false);
			existing = false;
		}
		else if (action.equals("existing")) {
			xmlText.setEnabled(true);
			xmlText.setFocusable(true);
			// Moves focus into the path field as soon as it is enabled; the true argument requests
			// temporary focus.
			xmlText.requestFocus(true);
			browsePanel.setEnabled(true);
			existing = true;
		}
		else if (action.equals("browse")) {
			// The chooser starts from the current path; a null result leaves the field unchanged.
			String file = browsePanel.choose(xmlText.getText());
			if (file != null) xmlText.setText(file);
		}
		// Any action hides the wizard's current error message.
		Wiz.instance.hideError();
	}
}
