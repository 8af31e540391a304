/*
 * A JButton that also fires its action listeners when Enter is typed and forwards each key press
 * to Wiz.instance.keyPressed. Its accessible context is created on first request and then reused.
 */
package wiz.TheWiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JButton;

public class WizButton extends JButton 
					   implements KeyListener, Accessible {

    /**
     * Returns the AccessibleContext of this button,
     * creating it if necessary.
     *
     * @return the accessibleWizButton of this button
     */
    public AccessibleContext getAccessibleContext() {
	if (accessibleContext == null) {
	    accessibleContext = new accessibleWizButton();
	}
	return accessibleContext;
    }
        
    /**
     * Accessibility support for this button.
     */
    protected class accessibleWizButton extends JButton.AccessibleJButton {

        /**
         * No args constructor.
         */
        protected accessibleWizButton() {
	    super();
	}

    }
    
	public WizButton( String text ) {
		super( text );
		this.addKeyListener(this);
	}

	// Enter fires the button's action listeners.
	public void keyTyped(KeyEvent e) {
        // VK_ENTER has the value of '\n', so this matches the typed Enter character.
        if (e.getKeyChar() == KeyEvent.VK_ENTER ) {
            ActionListener[] al = getActionListeners();

            for (int j = 0; j < al.length; j++) {
                // Each listener gets a new event with id 0 and this button's action command; the
                // button's pressed state is not changed.
                al[j].actionPerformed(new ActionEvent(this,
                                                            0, 
                                                            getActionCommand(),
                                                            0, 0));
            }
        }		
	}

    public void keyPressed(KeyEvent e) {
        // Every key press is forwarded, Enter included, so handling in Wiz runs alongside
        // keyTyped.
        Wiz.instance.keyPressed(e);
    }

	public void keyReleased(KeyEvent e) {}

}
