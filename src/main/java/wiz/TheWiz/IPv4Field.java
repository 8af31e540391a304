package wiz.TheWiz;

import java.awt.event.KeyEvent;

/**
 *  This is the class for each of the four fields comprising an IP address
 *  control.  It imposes various kinds of restrictions on the input.
 */
public class IPv4Field
    extends IpField
{
    public IPv4Field(
        int  size)
    {
        super(size);
    }

    public IPv4Field(
        int      size,
        boolean  last)
    {
        super(size, last);
    }

    @Override
    protected void processKeyEvent(
        KeyEvent  e)
    {
        // Alt and Ctrl keys pass through so mnemonics and shortcuts still work. Any other key that
        // is not handled below is dropped.
        char  code = e.getKeyChar();

        if (e.isAltDown() || e.isControlDown())
            super.processKeyEvent(e);
        else  if (Character.isDigit(code))
        {
            if ((getSelectedText() == null)
                 || getSelectedText().equals(""))
            {
                // A full field with the caret at its end moves to the next field, and this digit
                // is dropped.
                if ((getText().length() == 3)
                     && (getCaretPosition() == 3))
                {
                    advanceFocus();
                    return;
                }
            }
            else  if (getSelectedText().equals(getText()))
            {
                super.processKeyEvent(e);

                return;
            }

            // The digit is judged where it goes: at the caret, in place of any selected part.
            // "25" plus '6' gives 256, which is rejected. "25" plus '5' gives 255, which is
            // accepted. '9' typed before "25" gives 925, which is rejected.
            String  text = getText();
            if (Integer.parseInt(text.substring(0, getSelectionStart()) + code
                                 + text.substring(getSelectionEnd())) > 255)
                e.consume();
            else
                super.processKeyEvent(e);
        }
        else  if (code == '.')
        {
            // '.' is never typed into the field. It only moves focus, and only when the field
            // holds text and nothing is selected.
            if ((getSelectedText() == null)
                 || getSelectedText().equals(""))
            {
                if (getText().length() <= 0)
                    e.consume();
                else
                    advanceFocus();
            }
            else
                e.consume();
        }
        else  if ((code == KeyEvent.VK_BACK_SPACE)
                   || (code == KeyEvent.VK_DELETE))
        {
            super.processKeyEvent(e);
        }
        else
            e.consume();
    }
}
