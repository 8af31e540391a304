/*
 * Password field that refuses new characters once the stored password is past 29 characters, yet
 * still passes backspace and delete to PwdField.
 */
package wiz.TheWiz;

import java.awt.event.KeyEvent;

public class PwordField extends PwdField
{
    public PwordField(int size)
        {
        super(size);
        }

    public PwordField(String s, int size)
        {
        super(s, size);
        }

    public void keyTyped(KeyEvent e)
        {
        if (this.getText().length() > 29
                && e.getKeyChar() != KeyEvent.VK_BACK_SPACE
                && e.getKeyChar() != KeyEvent.VK_DELETE)
            e.consume();
        else
            super.keyTyped(e);
        }
}
