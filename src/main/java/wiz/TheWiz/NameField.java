/*
 * Text field that filters keystrokes so that only letters, digits, '-', '_' and '#' can be typed,
 * and no more than 30 characters.
 */
package wiz.TheWiz;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class NameField extends JTextField implements KeyListener
{
    public NameField(int size)
        {
        super(size);
        this.addKeyListener(this);
        }

    public NameField(String s, int size)
        {
        super(s, size);
        this.addKeyListener(this);
        }

    public void keyTyped(KeyEvent e)
        {
        String s = String.valueOf(e.getKeyChar());
        // Consuming the typed event keeps the character out of the field.
        if (!(s.matches("[-0-9A-Za-z_#]")))
            e.consume();
        else
            {
            int l = this.getText().length();
            // Once the text already holds 30 characters, every further allowed character is
            // refused.
            if (l > 29)
                e.consume();
            }
        }
        
    public void keyPressed(KeyEvent e) { }
    public void keyReleased(KeyEvent e) { }

}
