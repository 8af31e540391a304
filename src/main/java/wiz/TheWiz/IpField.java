package wiz.TheWiz;

import java.awt.Color;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
*  This is the common superclass for each of the fields comprising an IP
*  address (or netmask) control.
*/
public class IpField
    extends JTextField
    implements FocusListener
{
    private boolean         end = false;

    public IpField(
        int  size)
    {
        super(size);
        new TextField();

        this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.LIGHT_GRAY,Color.DARK_GRAY));
        
        addFocusListener(this);
    }

    /**
     * last marks the final field of a control. That field keeps focus when advanceFocus is called.
     */
    public IpField(
        int      size,
        boolean  last)
    {
        super(size);
        this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.LIGHT_GRAY,Color.DARK_GRAY));
        addFocusListener(this);
        end = last;
    }

    public void advanceFocus()
    {
        if (!end)
        {
            transferFocus();
        }
    }

    /**
     *  The focus listener call back.
     */
    @Override
    public void focusGained(
        FocusEvent  e)
    {
        // Selecting all on focus means the next key replaces the whole field. The key handlers
        // rely on this with their whole-text-selected branch.
        selectAll();
    }

    /**
     *  The focus listener call back.
     */
    @Override
    public void focusLost(
        FocusEvent  e)
    {
    }
}
