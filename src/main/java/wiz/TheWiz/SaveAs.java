package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class SaveAs extends WizButton
    {
    /**
     * constructor
     */
    public SaveAs(ActionListener a, String actionString)
        {
		// call superconstructor
		super(Wiz.strings.get("save as"));
        // Keeps the preferred width and fixes the height at 20 pixels.
        Dimension bdim = this.getPreferredSize();
        bdim = new Dimension((int) bdim.getWidth(), 20);
        this.setPreferredSize(bdim);
		
		// set action command and action
        this.setActionCommand(actionString);
        // The listener receives actionString as the action command.
        this.addActionListener(a);
        
        // mnemonic
        this.setMnemonic(Wiz.strings.getMnemonic("save as"));
		
		// set color
        this.setBackground(new Color(0x44AAFF));
        this.setForeground(Color.white);
        }
   
    /**
     * ask the user for a file to save to; null if cancelled
     */
    public String choose()
        {
        TxtFileChooser fc = new TxtFileChooser();
        // The dialog has no parent component.
        int userChoice = fc.showSaveDialog(null);
        if (userChoice == JFileChooser.APPROVE_OPTION)
            {
            File result = fc.getSelectedFile();
            // Returns the chosen path. It returns null when the dialog is cancelled or fails.
            return result.getPath();
	    	}
        return null;
        }
    }
