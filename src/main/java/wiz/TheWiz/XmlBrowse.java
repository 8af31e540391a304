/*
 * Provides a panel holding one styled browse button, indented by a fixed 8-pixel filler, and a way
 * to pick an XML file. The caller's ActionListener receives the button clicks tagged with the
 * given action command. choose opens an XmlFileChooser on demand and returns the selected path.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *  A graphical component supporting the "File/Open" option.
 *
 */
public class XmlBrowse extends JPanel
{
    private JButton browse = new WizButton(Wiz.strings.get("browse"));

    /** 
     * Package level constructor.  Browse object is implemented
     * as a JButton inside a JPanel.  The ActionListener handles
     * the button's event, and the actionCommand tells the 
     * ActionListener some state information.
     */
    public XmlBrowse
    ( ActionListener listener
    , String actionCommand
    )
    {
        // Keeps the button's natural width but fixes its height at 20 pixels.
        browse.setPreferredSize(new Dimension((int)browse.getPreferredSize().getWidth(), 20));
        browse.setHorizontalAlignment(SwingConstants.CENTER);
        browse.setActionCommand(actionCommand);
        browse.addActionListener(listener);
        browse.setMnemonic(Wiz.strings.getMnemonic("browse"));
	browse.setBackground(new Color(0x44AAFF));
	browse.setForeground(Color.white);
        setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
        add(new Box.Filler(new Dimension(8, 10), new Dimension(8,10), new Dimension(8, 10)));
        add(browse);
        setBackground(Color.white);
    }

    
    /**
     * Enables or disables the "Browse" button.
     */
    public void setEnabled(boolean enabled) {
        // Only the button is toggled; the panel keeps JPanel's own enabled state.
        browse.setEnabled(enabled);
    }
    
    
    /**
     * Package level method used to get the path of a chosen xml file.
     * 
     * @return the path of the chosen file or null if no file was selected.
     */
    public String choose(String path) {

	
        XmlFileChooser xfc = new XmlFileChooser(path);
	
        // With no parent component the dialog is centered on the screen; cancel, close or an error
        // all return null.
        if (xfc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return xfc.getSelectedFile().getPath();
	}
        return null;
    }
}
