/*
 * Builds a wizard page where the user decides whether to set a target CHAP secret and, if so,
 * types it twice, keeping the answers in the shared MD3000i object. The constructor reads that
 * object's configureTargetChap, targetChapEnable and targetChap to set the starting selections and
 * field states. It then places every widget on a GridBagLayout by advancing a row counter. Clicks
 * go to actionPerformed, which updates the two flags and turns controls on or off through
 * enableChapConfig and disableChapConfig. getData then checks the typed secret, stores it when
 * valid and returns an error message or null.
 */
package wiz.TheWiz;

import java.awt.Color;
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

public class GetChap extends JPanel implements ActionListener {
	/**
	 * Entry field for the secret; getData copies its text into md3000i.targetChap only when it
	 * passes the checks.
	 */
	private ChapField tchapText;
	/**
	 * Confirmation field; getData compares it with tchapText and empties it on a mismatch.
	 */
	private PwdField tconfText;

	private JRadioButton none;
	private JRadioButton target;
	/**
	 * Shared wizard state, read by the constructor and written by actionPerformed and getData.
	 */
	private MD3000i md3000i;
	private GridBagConstraints gridBagConstraints;

	private JLabel tchapLabel;
	private JLabel tconfLabel;
	private JLabel mconfLabel;
	private JRadioButton yesButton;
	private JRadioButton noButton;
	/**
	 * Holds the none/target pair; the yes/no pair is grouped through a local variable in the
	 * constructor.
	 */
	private ButtonGroup group;

	public GetChap(MD3000i md3000i) {
		super();
		
		int y = 0;
		int x = 0;

		this.md3000i = md3000i;
		// Replaces a null secret with an empty string before the text fields below are built from
		// it.
		if (this.md3000i.targetChap == null) this.md3000i.targetChap = new String();
		
		this.setBackground(Color.white);
		this.setLayout(new GridBagLayout()); 
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		// ENABLE CHAP
		this.setBackground(Color.white);

		JLabel chaplabel0= new JLabel(Wiz.strings.get("chap config text"));
		chaplabel0.setFont(new Font(chaplabel0.getFont().getName(), Font.PLAIN, chaplabel0.getFont().getSize()));
		this.getAccessibleContext().setAccessibleName(Wiz.strings.get("chap config title"));
		this.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("chap config text"));
		
		yesButton = new JRadioButton(Wiz.strings.get("another yes"));
		yesButton.setBackground(Color.white);
		yesButton.setActionCommand("yes");
		yesButton.setMnemonic(Wiz.strings.getMnemonic("another yes"));
		// The yes/no selection mirrors configureTargetChap, so returning to the page shows the
		// earlier answer.
		yesButton.setSelected(this.md3000i.configureTargetChap);
		noButton = new JRadioButton(Wiz.strings.get("another no"));
		noButton.setBackground(Color.white);
		noButton.setActionCommand("no");
		noButton.setMnemonic(Wiz.strings.getMnemonic("another no"));
		noButton.setSelected(!this.md3000i.configureTargetChap);
		
		ButtonGroup group = new ButtonGroup();
		group.add(yesButton);
		group.add(noButton);
		yesButton.addActionListener(this);
		noButton.addActionListener(this);
		
		
		JLabel s1Label = new JLabel(Wiz.strings.get("chap text"));
		Font font = s1Label.getFont();
		s1Label.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
		this.getAccessibleContext().setAccessibleName(Wiz.strings.get("chap title"));
		this.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("chap text"));

		none = new JRadioButton(Wiz.strings.get("chap none"));
		none.setBackground(Color.white);
		none.setActionCommand("none");
		none.setMnemonic(Wiz.strings.getMnemonic("chap none"));
		none.setSelected(!this.md3000i.targetChapEnable);
		none.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("chap text1"));
		// The none/target choice can be used only after yes is picked; enableChapConfig and
		// disableChapConfig change this later.
		none.setEnabled(this.md3000i.configureTargetChap);
		
		target = new JRadioButton(Wiz.strings.get("chap chap"));
		target.setBackground(Color.white);
		target.setActionCommand("chap");
		target.setMnemonic(Wiz.strings.getMnemonic("chap chap"));
		target.setSelected(this.md3000i.targetChapEnable);
		target.setEnabled(this.md3000i.configureTargetChap);
		target.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("chap text2"));

		this.group = new ButtonGroup();
		this.group.add(none);
		this.group.add(target);
		none.addActionListener(this);
		target.addActionListener(this);

		tchapLabel = new JLabel(Wiz.strings.get("chap label3") + "  ");
		tchapLabel.setPreferredSize(new Dimension((int)tchapLabel.getPreferredSize().getWidth(), 24));
		// Both fields start with the stored secret, so a value accepted earlier still passes the
		// equality check in getData without retyping.
		tchapText = new ChapField(this.md3000i.targetChap, 10);
		// Two separate gates apply: targetChapEnable controls editing and focus, and
		// configureTargetChap controls whether the field is enabled at all.
		tchapText.setEditable(this.md3000i.targetChapEnable);
		tchapText.setFocusable(this.md3000i.targetChapEnable);
		tchapText.setEnabled(this.md3000i.configureTargetChap);
		tchapLabel.setLabelFor(tchapText);

		tconfLabel = new JLabel(Wiz.strings.get("chap label4"));
		tconfLabel.setPreferredSize(tchapLabel.getPreferredSize());
		tconfText = new PwdField(this.md3000i.targetChap, 10);
		tconfText.setEditable(this.md3000i.targetChapEnable);
		tconfText.setFocusable(this.md3000i.targetChapEnable);
		tconfText.setEnabled(this.md3000i.configureTargetChap);
		tconfLabel.setLabelFor(tconfText);

		JLabel info1Icon = new JLabel(new ImageIcon("images" + File.separator + "info.png"));

		JLabel info1Label = new JLabel();
		info1Label.setText(Wiz.strings.get("chap info1"));

		JTextArea info1TextArea = new JTextArea(Wiz.strings.get("chap info4"), 0, 55);
		info1TextArea.setLineWrap(true);
		info1TextArea.setWrapStyleWord(true);
		info1TextArea.setEditable(false);
		info1TextArea.setFocusable(false);

		JTextArea text1TextArea = new JTextArea(Wiz.strings.get("chap text1"), 0, 55);
		text1TextArea.setLineWrap(true);
		text1TextArea.setWrapStyleWord(true);
		text1TextArea.setEditable(false);
		text1TextArea.setFocusable(false);

		JLabel text3Label = new JLabel(Wiz.strings.get("chap warning") + " ");
		
		JTextArea text3TextArea = new JTextArea(Wiz.strings.get("chap warning1"), 0, 55);
		text3TextArea.setLineWrap(true);
		text3TextArea.setWrapStyleWord(true);
		text3TextArea.setEditable(false);
		text3TextArea.setFocusable(false);

		JTextArea text2TextArea = new JTextArea(Wiz.strings.get("chap text2"), 0, 55);
		text2TextArea.setLineWrap(true);
		text2TextArea.setWrapStyleWord(true);
		text2TextArea.setEditable(false);
		text2TextArea.setFocusable(false);
		JTextArea text4TextArea = new JTextArea(" ",0,55);
		text4TextArea.setLineWrap(true);
		text4TextArea.setWrapStyleWord(true);
		text4TextArea.setEditable(false);
		text4TextArea.setFocusable(false);
		JTextArea text5TextArea = new JTextArea(" ",0,55);
		text5TextArea.setLineWrap(true);
		text5TextArea.setWrapStyleWord(true);
		text5TextArea.setEditable(false);
		text5TextArea.setFocusable(false);
		
		// A 740-pixel strut across 12 columns in row 0 sets the page's minimum width.
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 12;
		gridBagConstraints.gridheight = 1;
		this.add(Box.createHorizontalStrut(740),gridBagConstraints);
		y += 1;

		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 6;
		this.add(chaplabel0, gridBagConstraints);
		y += 1;

		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 12;
		gridBagConstraints.gridheight = 1;
		this.add(text4TextArea, gridBagConstraints);
		y += 1;

		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 4;
		this.add(noButton, gridBagConstraints);
		y += 1;
		
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 4;
		this.add(yesButton, gridBagConstraints);
		y += 1;
		
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 12;
		gridBagConstraints.gridheight = 1;
		this.add(text5TextArea, gridBagConstraints);
		y += 1;
		// From here x is 1, so the CHAP section sits one column to the right of the yes/no block.
		x +=1;
		
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 6;
		this.add(s1Label, gridBagConstraints);
		y += 1;
		

		// SPACER
		gridBagConstraints.gridx = x + 12; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridheight = 12;
		gridBagConstraints.gridwidth = 1;
		// With x at 1 this strut sits in column 13, is 215 pixels tall and spans rows 7 to 18,
		// giving the section a minimum height; gridheight goes back to 1 right after so later
		// widgets take single rows.
		this.add(Box.createVerticalStrut(215),gridBagConstraints);
		gridBagConstraints.gridheight = 1;
		
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		// A fixed 40 by 16 gap in row 7, between the heading in row 6 and the none option in row
		// 8.
		this.add(new Box.Filler(new Dimension(40, 16), new Dimension(40, 16), new Dimension(40, 16)), gridBagConstraints);
		y += 1;
		
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 4;
		this.add(none, gridBagConstraints);
		y += 1;
		
		// Column 3 (x + 2), so each explanation sits two columns to the right of its radio button
		// in column 1.
		gridBagConstraints.gridx = x + 1 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 12;
		this.add(text1TextArea, gridBagConstraints);
		y += 1;
		
		gridBagConstraints.gridx = x + 1 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 1;
		this.add(text3Label, gridBagConstraints);			

		gridBagConstraints.gridx = x + 2 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 12;
		gridBagConstraints.gridheight = 2;
		// This text area spans rows 10 and 11, which is why y moves forward twice below.
		this.add(text3TextArea, gridBagConstraints);
		y += 1;
		y += 1;

		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 1;
		this.add(Box.createVerticalStrut(10),gridBagConstraints);
		y += 1;

		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 4;
		this.add(target, gridBagConstraints);
		y += 1;

		gridBagConstraints.gridx = x + 1 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 12;
		this.add(text2TextArea, gridBagConstraints);
		y += 1;
		// The second step leaves row 15 unused, so the secret fields start in row 16.
		y += 1;

		gridBagConstraints.gridx = x + 1 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 3;
		this.add(tchapLabel, gridBagConstraints);
		// Column 5: the label covers columns 3 to 5, and the field is placed from column 5 on.
		gridBagConstraints.gridx = x + 4 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 3;
		this.add(tchapText, gridBagConstraints);
		y +=1;
		
		gridBagConstraints.gridx = x + 1 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 3;
		this.add(tconfLabel, gridBagConstraints);
		gridBagConstraints.gridx = x + 4 + 1; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 3;
		this.add(tconfText, gridBagConstraints);
		y += 1;

		
		gridBagConstraints.gridx = x; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 1;
		this.add(Box.createVerticalStrut(20),gridBagConstraints);
		y += 1;

		// Uses the absolute column 0 rather than x, so the icon sits left of the indented section;
		// its height of 2 covers the info label row and the info text row.
		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.gridwidth = 1;
		this.add(info1Icon, gridBagConstraints);
		gridBagConstraints.gridheight = 1;

		gridBagConstraints.gridx = 2; 
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 12;
		this.add(info1Label, gridBagConstraints);
		y += 1;
		
		gridBagConstraints.gridx = 2; 
		gridBagConstraints.gridy = y;
		this.add(info1TextArea, gridBagConstraints);
	}
	
	/**
	 * Returns null when the data is accepted, or a localized message naming the first problem
	 * found. For example, a secret of 11 characters gives "chap error1", 17 gives "chap error2",
	 * and 12 to 16 characters inclusive that match the confirmation are stored.
	 */
	public String getData() {

		String error = null;
		
		// When the user chose not to configure CHAP, the stored secret is emptied whatever was
		// typed, and no error is returned.
		if (md3000i.configureTargetChap == false) {
			this.md3000i.targetChap = new String();
			return error;
		}
		
		if (md3000i.targetChapEnable == true) {
			if (tchapText.getText().equals(tconfText.getText())) {
				// Only the secret's length is checked; the confirmation already equals it at this
				// point.
				if ((tchapText.getText().length() >= 12) && (tchapText.getText().length() <= 16)) {
					md3000i.targetChap = tchapText.getText();
				}
				else if (tchapText.getText().length() < 12) {
					error = Wiz.strings.get("chap error1");
					// Both fields are emptied after a length error, so the user must enter the
					// secret again in both.
					tchapText.setText("");
					tconfText.setText("");
				}
				else {
					error = Wiz.strings.get("chap error2");
					tchapText.setText("");
					tconfText.setText("");
				}
			}
			else {
				// On a mismatch only the confirmation is emptied, and the secret stays for another
				// attempt.
				error = Wiz.strings.get("chap error3");
				tconfText.setText("");
			}
		}
		else {
			// When None is chosen, the stored secret is emptied so no earlier value is kept.
			md3000i.targetChap = new String();
		}
		
		return error;
	}



	/**
	 * Handles the four radio commands by setting the matching MD3000i flag. Any other command
	 * changes no flag, but the field update and the error hiding at the end still run.
	 */
	public void actionPerformed(ActionEvent e) {

		String action = new String(e.getActionCommand());
		
		if (action.equals("none")) {
			md3000i.targetChapEnable = false;
		}
		else if (action.equals("chap")) {
			md3000i.targetChapEnable = true;
			// The field may have been made non-focusable by an earlier state, so focus is allowed
			// before it is requested.
			tchapText.setFocusable(true);
			tchapText.requestFocus();
		}
		else if (action.equals("yes")) {
			md3000i.configureTargetChap = true;
			this.enableChapConfig();
		}
		else if (action.equals("no")) {
			md3000i.configureTargetChap = false;
			this.disableChapConfig();
		}
		// Runs for every command, including yes and no, so editing and focus always follow
		// targetChapEnable; the enabled state is set separately by enableChapConfig and
		// disableChapConfig.
		tchapText.setEditable(md3000i.targetChapEnable);
		tchapText.setFocusable(md3000i.targetChapEnable);
		tconfText.setEditable(md3000i.targetChapEnable);
		tconfText.setFocusable(md3000i.targetChapEnable);
		// Any choice hides the wizard's current error message, such as one reported after getData.
		Wiz.instance.hideError();
	}
	
	/**
	 * Greys out the CHAP choice and both fields; the radio selection and the MD3000i flags stay as
	 * they are.
	 */
	public void disableChapConfig() {
		none.setEnabled(false);
		target.setEnabled(false);
		tchapText.setEnabled(false);
		tconfText.setEnabled(false);
	}
	
	/**
	 * Turns the CHAP choice and both fields back on; whether the fields can be edited still
	 * depends on targetChapEnable.
	 */
	public void enableChapConfig() {
		none.setEnabled(true);
		target.setEnabled(true);
		tchapText.setEnabled(true);
		tconfText.setEnabled(true);
	}
}
