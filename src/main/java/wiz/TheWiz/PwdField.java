package wiz.TheWiz;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class PwdField extends JTextField implements KeyListener
{
    /**
     * This holds the real text. The visible field shows one "*" per character.
     */
    private String password = new String();

    public PwdField(int size)
        {
        super(size);
        this.addKeyListener(this);
        }

    public PwdField(String s, int size)
        {
        super(size);
        this.setText(s);
        this.addKeyListener(this);
        }
        
    /**
     * Returns the hidden password, not the asterisks shown on screen.
     */
    public String getText()
        {
        return password;
        }

    public void setText(String s)
        {
        // null leaves the current password unchanged.
        if (s == null)
            return;
        password = new String(s);
        setFill();
        }

    public void setFill()
        {
        char[] fill = new char[password.length()];
        for (int i = 0; i < fill.length; i++)
            fill[i] = '*';
        super.setText(new String(fill));
        }
    public void keyTyped(KeyEvent e)
        {
        char[] tmp = new char[1];
        tmp[0] = e.getKeyChar();
        String test;
        // On Windows, keystrokes whose only modifier is Alt are not recorded.
        if (Wiz.windows &&
                (e.getModifiers() == InputEvent.ALT_DOWN_MASK
                 || e.getModifiers() == InputEvent.ALT_MASK))
            return;
        // Only printable ASCII (32..126) is added to the password, at the caret in place of any
        // selected part. The event character is replaced by "*", so the component inserts an
        // asterisk instead.
        if (tmp[0] > 31 && tmp[0] < 127)
            {
            test = new String(tmp);
            password = password.substring(0, getSelectionStart()).concat(test)
                .concat(password.substring(getSelectionEnd()));
            e.setKeyChar('*');
            }
        }

    public void keyPressed(KeyEvent e)
        {
        // Arrow keys are blocked; a click or a selection can still move the caret.
        if (e.getKeyCode() == e.VK_LEFT || e.getKeyCode() == e.VK_RIGHT)
            e.consume();
        }

    public void keyReleased(KeyEvent e)
        {
        String s = super.getText();
        // If the visible text got shorter, for example after a backspace, the characters removed
        // are those that now follow the caret.
        if (s.length() < password.length())
            password = password.substring(0, getCaretPosition())
                .concat(password.substring(getCaretPosition() + password.length() - s.length()));
        setFill();
        }
        
}
