/*
 * Draws an inline error box: a pink gradient header band, a dark red rounded border, an error
 * icon, a message label and an OK button that hides the panel. The constructor lays out the
 * children in a 440 by 127 BorderLayout container. setText replaces the message, and paint draws
 * the custom background before Swing draws the non-opaque children on top of it.
 */
package wiz.TheWiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizError extends JPanel implements ActionListener {

	private JLabel						errText;

	//------------------------------------------------------------------------------

	private int cntrHeight = 127;
	/**
	 * paint() also uses these sizes, so changing them moves both the layout and the drawn border.
	 */
	private int cntrWidth  = 440;
	private int headerWidth = cntrWidth;
	private int headerHeight = 25;

	private Dimension errorContainerDimension		= new Dimension(cntrWidth, cntrHeight);

	private Dimension bgPanelDim					= new Dimension(50,50);

	private int errorPanelWidth = 440;
	private int errorPanelHeight = 101;

	private Dimension errPanelDim					= new Dimension(errorPanelWidth,
																	errorPanelHeight + 26);
	private Point errPanelLocation					= new Point(10,50);
	private Dimension errorPanelDimension			= new Dimension(errorPanelWidth, errorPanelHeight);


	//------------------------------------------------------------------------------

	public WizError() {
		super();

		this.setPreferredSize(errorContainerDimension);
		this.setOpaque(false);

		JPanel containerPanel = new JPanel();
		containerPanel.setPreferredSize(errorContainerDimension);
		containerPanel.setLayout(new BorderLayout());
		containerPanel.setOpaque(false);

		JPanel headerPanel = new JPanel();
		// headerHeight is the band that paint() fills with the gradient.
		headerPanel.setPreferredSize(new Dimension(errorPanelWidth, headerHeight));
		headerPanel.setOpaque(false);

		JPanel iconPanel = new JPanel();
		iconPanel.setPreferredSize(new Dimension(59,57));
		iconPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		iconPanel.setOpaque(false);

		JLabel l = new JLabel(new ImageIcon("images"+File.separator+"error.png"));
		l.setOpaque(false);
		iconPanel.add(l);

		JPanel textPanel = new JPanel();
		// BorderLayout ignores this preferred size for the CENTER region; the text panel gets the
		// leftover space, 440-59 = 381 wide and 127-25-19 = 83 high.
		textPanel.setPreferredSize(new Dimension(59,57));
		textPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 9, 9));
		textPanel.setOpaque(false);

		errText = new JLabel( new String(""));
		// Keeps the label's current font family but forces an 11-point plain style.
		errText.setFont(new Font(errText.getFont().getName(), Font.PLAIN, 11));
		textPanel.add(errText);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(errorPanelWidth, 19));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonPanel.setOpaque(false);

		JButton okButton = new JButton( new String("OK"));
		okButton.setPreferredSize(new Dimension(50,15));
		okButton.setBorder(null);
		okButton.setOpaque(true);

		okButton.setFocusable(false);
		okButton.setMnemonic('X');

		okButton.addActionListener(this);

		buttonPanel.add(okButton);

		containerPanel.add(headerPanel, BorderLayout.PAGE_START);
		containerPanel.add(iconPanel, BorderLayout.LINE_START);
		containerPanel.add(textPanel, BorderLayout.CENTER);
		containerPanel.add(buttonPanel, BorderLayout.PAGE_END);

		this.add(containerPanel);

		repaint();
	}

	/**
	 * Sets plain text with no <html> prefix, so only the array form produces line breaks.
	 */
	public void setText(String inStr) {
		errText.setText(inStr);
	}

	/**
	 * Null entries are skipped, and each entry starts a new line. An empty or null array leaves
	 * the previous text unchanged.
	 */
	public void setText(String[] inStr) {
		// The <html> prefix makes JLabel render the <br> separators as line breaks; a null first
		// entry still leaves a leading <br>.
		String theMessage = new String("<html>");
		if (inStr != null && inStr.length > 0) {
			for (int i=0; i < inStr.length; ++i) {
				if (inStr[i] != null) {
					if (i > 0)
						theMessage += "<br>";
					theMessage += inStr[i];
				}
			}
			errText.setText(theMessage);
		}
	}

	/**
	 * Only hides the panel; the text is kept, so showing it again displays the last message.
	 */
	public void actionPerformed(ActionEvent ev) {
		this.setVisible(false);
	}

	/**
	 * Draws the background before calling super.paint so the children appear over it. Because the
	 * panels are non-opaque, super does not paint over the custom drawing.
	 */
	public void paint( Graphics g ) {
		Graphics2D g2d = (Graphics2D) g;
		int w = this.getSize().width;
		int h = this.getSize().height;
		GradientPaint headerFillPaint = new GradientPaint(0, 0, new Color(0xF4D8D8),
														  0, headerHeight, new Color(0xF89C9C));
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setPaint(headerFillPaint);
		// The fill starts at (1,1) and is 24 pixels high, inside the 25-pixel header band and
		// clear of the border line; the gradient runs from light pink at y=0 to a deeper pink at
		// y=headerHeight.
		g2d.fillRect(1, 1, cntrWidth-2, 24);
		g2d.setColor(new Color(0x990000));
		// The border uses the fixed cntrWidth and cntrHeight rather than the current size, so it
		// does not follow resizing.
		g2d.drawRoundRect(0, 0, cntrWidth-2, cntrHeight-2, 5, 5);
		super.paint(g2d);
	}
}
