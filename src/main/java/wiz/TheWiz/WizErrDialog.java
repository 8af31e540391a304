/*
 * Shows error messages in a modal dialog parented on Wiz.instance, using a read-only,
 * word-wrapping text area inside a scroll pane as the message body. The text area and its panel
 * persist between calls. Each setText call updates the text and the accessible description, then
 * blocks in showMessageDialog until the dialog is dismissed. The title comes from Wiz.strings and
 * the icon from images/error.png relative to the working directory.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WizErrDialog extends JOptionPane {

	private JTextArea	errText;
	private JScrollPane sp;
	private JPanel		textPanel;
	private static final int NumRows = 5;

	/**
	 * Creates the accessible context on first request, so setText always has an object to set the
	 * description on.
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new accessibleWizErrDialog();
		}
		return accessibleContext;
	}

	protected class accessibleWizErrDialog extends JComponent.AccessibleJComponent {

		protected accessibleWizErrDialog() {
			super();
		}
	}

	public WizErrDialog() {
		super();

		this.setVisible(false);

		errText = new JTextArea(NumRows, 40);
		errText.setLineWrap(true);
		errText.setWrapStyleWord(true);
		errText.setOpaque(false);
		errText.setBackground(new Color(0xFFFFFF));
		errText.setEditable(false);
		errText.setFocusable(false);
		sp = new JScrollPane(errText);
		sp.setBackground(new Color(0xFFFFFF));
		sp.setOpaque(false);
		sp.setBorder(null);
		textPanel = new JPanel();
		textPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 0));
		textPanel.setOpaque(false);
		textPanel.add(sp);
		this.setBackground(new Color(0xFFFFFF));
		this.setLocation( (Wiz.fwidth - this.getWidth()) / 2, (Wiz.fheight - this.getHeight()) / 2);

	}

	public void setText(String inStr) {
		errText.setText(inStr);
		this.getAccessibleContext().setAccessibleDescription(inStr);
		this.setVisible(true);
		JOptionPane.showMessageDialog(Wiz.instance,
				textPanel,
				new String( Wiz.strings.get("Wiz title") ),
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon("images"+File.separator+"error.png"));
	}

	/**
	 * The separator depends on the index rather than on what was already written, so {null,"A"}
	 * yields "\nA".
	 */
	public void setText(String[] inStr) {
		String theMessage = new String("");
		if (inStr != null && inStr.length > 0) {
			for (int i=0; i < inStr.length; ++i) {
				if (inStr[i] != null) {
					if (i > 0)
						theMessage += "\n";
					theMessage += inStr[i];
				}
			}
			// Adds one row per entry beyond two, so four entries give 5+4-2 = 7 rows. Rows are
			// never reduced, so a later, shorter message keeps the larger area.
			if (inStr.length > 2)
				errText.setRows(NumRows + inStr.length - 2);
			errText.setText(theMessage);
		}
		// For a null or empty array the previous message is described and shown again.
		this.getAccessibleContext().setAccessibleDescription(errText.getText());
		this.setVisible(true);
		JOptionPane.showMessageDialog(Wiz.instance,
				textPanel,
				new String( Wiz.strings.get("Wiz title") ),
				JOptionPane.ERROR_MESSAGE,
				new ImageIcon("images"+File.separator+"error.png"));
	}

	public int getMaxCharactersPerLineCount() {
		return 100;
	}
}
