/*
 * Base panel for address editors: subclasses supply the byte array ipval and the text fields
 * ipFields, and override updateFields to show ipval in those fields.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.IpV4Address;

import java.awt.Color;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* The common superclass for IPv4 and IPv6 edit classes.
*/

public class IpEdit
    extends JPanel
    implements Accessible
{
    /**
     * Its length, set by the subclass, decides how many bytes setValue copies and isEqual
     * compares.
     */
    public byte[]           ipval;
    public JTextField[]     ipFields;

    @Override
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
        {
            accessibleContext = new AccessibleIpEdit();
        }

        return accessibleContext;
    }

    protected class AccessibleIpEdit
        extends AccessibleJPanel
    {
        protected AccessibleIpEdit()
        {
            super();
        }
    }
    
    // for inheritance
    public void updateFields() {
    	return;
    }
    
    /**
     * addr_ must hold at least ipval.length bytes, and any extra bytes are ignored; the base
     * updateFields does nothing.
     */
    public void setValue(byte[]    addr_)
    {

        for (int i = 0; i < ipval.length; i++)
        {
            ipval[i] = addr_[i];
        }

        updateFields();
    }

    /**
     * Returns the internal array itself, so callers share it with the editor.
     */
    public byte[] getValue()
    {
        return ipval;
    }

    /**
     * Focusability is switched too, so read-only fields drop out of the tab order and are shown
     * light grey.
     */
    public void setEditable(boolean  editable)
    {
        for (int i = 0; i < ipFields.length; i++)
        {
            ipFields[i].setEditable(editable);
            ipFields[i].setFocusable(editable);

            if (editable)
                ipFields[i].setBackground(Color.white);
            else
                ipFields[i].setBackground(Color.lightGray);
        }
    }
    

    public boolean isEqual(IpV4Address b)
    {
        byte[]      val = b.getValue();

        if (ipval.length != val.length)
            return false;

        for (int i = 0; i < ipval.length; i++)
        {
            if (ipval[i] != val[i])
                return false;
        }

        return true;
    }
}
