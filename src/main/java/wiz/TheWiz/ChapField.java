package wiz.TheWiz;

import java.awt.event.KeyEvent;

public class ChapField extends PwdField
{

    public ChapField(int size)
    {
        super(size);
    }


   /**
    * Constructor.
    *
    * @param text initial text
    * @param size passed on to PwdField
    */
    public ChapField(String text, int size)
    {
        super(text, size);
    }

    /**
     * Limit the length of the CHAP secret.
     *
     * @param ke
     */
    public void keyTyped(KeyEvent ke)
    {
        // Text already longer than 15 characters blocks further typing. At 15 characters one more
        // is accepted, giving 16, and the next is consumed. Backspace and delete always pass
        // through.
        if (getText().length() > 15
        && ke.getKeyChar() != KeyEvent.VK_BACK_SPACE
        && ke.getKeyChar() != KeyEvent.VK_DELETE)
        {
            ke.consume();
        }
        else
        {
            super.keyTyped(ke);
        }
    }

}
