/*
 * Filters keystrokes for one group of an IPv6 address editor: hex digits are accepted up to four
 * per group, and ':' moves focus to the next field. Backspace and Delete pass through, Alt or Ctrl
 * combinations pass unchanged, and any other key is consumed.
 */
package wiz.TheWiz;

import java.awt.event.KeyEvent;

/**
 *  This is the class for each of the fields comprising an IPv6 address
 *  control.  It imposes various kinds of restrictions on the input.
 */
public class IPv6Field
    extends IpField
{
    public IPv6Field(
        int  size)
    {
        super(size);
    }

    public IPv6Field(
        int      size,
        boolean  last)
    {
        super(size, last);
    }

    @Override
    protected void processKeyEvent(
        KeyEvent  e)
    {
        char  code = e.getKeyChar();
        String codes = Character.toString(code);

        if (e.isAltDown() || e.isControlDown())
            super.processKeyEvent(e);
        else  if (codes.matches("[0-9A-Fa-f]"))
        {
            if ((getSelectedText() == null)
                 || getSelectedText().equals(""))
            {
                // A digit typed at the end of a full group moves focus on and is dropped, because
                // super is not called for it.
                if ((getText().length() == 4)
                     && (getCaretPosition() == 4))
                {
                    advanceFocus();
                    return;
                }
                // A full group takes no more digits wherever the caret is.
                if (getText().length() >= 4)
                    return;
            }
            else  if (getSelectedText().equals(getText()))
            {
                // When the whole group is selected, the typed digit replaces it.
                super.processKeyEvent(e);

                return;
            }

            super.processKeyEvent(e);
        }
        else  if (code == ':')
        {
            if ((getSelectedText() == null)
                 || getSelectedText().equals(""))
            {
                // A ':' in an empty group or over a selection is consumed, so an empty group
                // cannot be skipped with ':'.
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
