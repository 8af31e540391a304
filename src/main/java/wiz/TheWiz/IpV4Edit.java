/*
 * Swing editor for an IPv4 address that shows one small text field per byte of the inherited ipval
 * array, with "." labels between them. Every constructor fills ipval before calling init, because
 * init sizes the field array from ipval.length. updateFields writes the bytes into the fields as
 * decimal. updateValue reads the fields back and checks them. setValue(String) and the int
 * constructor write bytes into ipval and then refresh the fields.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.IpV4Address;

import java.awt.Color;
import java.nio.ByteBuffer;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;

public class IpV4Edit extends IpEdit implements Accessible
{
    /*****************************************************************
     *  
     *          ACCESSIBILITY CLASSES
     * 
     ******************************************************************/
     
    public AccessibleContext getAccessibleContext()
	{
	// Built on first request and reused afterwards.
	if (accessibleContext == null)
	    {
	    accessibleContext = new AccessibleIpV4Edit();
	    }
	return accessibleContext;
	}
		
    protected class AccessibleIpV4Edit extends AccessibleIpEdit
	{
	protected AccessibleIpV4Edit()
	    {
	    super();
	    }
	}

    /*****************************************************************
     *  
     *          CONSTRUCTOR(S) AND CONSTRUCTOR-LIKE METHODS
     * 
     ******************************************************************/
     
    /**
     * constructor
     */
    public IpV4Edit()
        {
        // ipval must exist before init, since init creates one field per byte.
        ipval = new byte[4];
        init();
        updateFields();
        }
		
    /**
     * constructor
     */
    public IpV4Edit(IpV4Address addr)
        {
	if (addr != null)
            ipval = addr.getValue();
	// A null address, an unset value or fewer than four bytes falls back to 0.0.0.0.
	if (addr == null || ipval == null || ipval.length < 4)
	    ipval = new byte[4];
        init();
        updateFields();
        }

    /**
     * constructor
     */
    public IpV4Edit(String s)
        {
        ipval = new byte[4];
        init();
        // setValue ends with updateFields, so no separate refresh is needed.
        setValue(s);
        }

    /**
     * constructor
     */
    public IpV4Edit(int i)
        {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.putInt(i);
        ipval = new byte[4];
        init();
        // The int is written high byte first: 0xC0A80001 gives 192,168,0,1.
        setValue(bb.array());
        }
    
    
        
    /*****************************************************************
     *  
     *          FIELD HANDLING
     * 
     ******************************************************************/
    public void init()
        {
        ipFields = new IPv4Field[ipval.length];
        for (int i = 0; i < ipval.length; i++)
            {
            // A separator goes before every field but the first, giving field.field.field.field.
            if (i > 0)
                add(new JLabel("."));
            // Only the last field is built with the extra true argument.
            if (i < ipval.length - 1)
                ipFields[i] = new IPv4Field(3);
            else
                ipFields[i] = new IPv4Field(3, true);
                
            ipFields[i].setBackground(Color.white);
            add(ipFields[i]);
            // Screen readers hear names such as "field 1 of 4".
            ipFields[i].getAccessibleContext().setAccessibleName("field "+(i+1)+" of "+ipval.length); 
            }
        }

    public void updateFields()
        {
        for (int i = 0; i < ipval.length; i++)
            {
            // Bytes are masked so that values 128..255 show unsigned.
            ipFields[i].setText(Integer.toString(ipval[i] & 255));
            }
        }

    /**
     * read the fields back into the address; invalid fields are shown in red
     */
    public boolean updateValue()
        {
        boolean valid = true;
        String t;
        Integer tmp;
        
        for (int i = 0; i < ipFields.length; i++)
            {
            t = ipFields[i].getText();
            // The pattern accepts 1 to 3 digits, so it rejects empty text, signs and longer
            // numbers. Values 256..999 pass here and are caught by the range check below.
            if (!t.matches("\\d{1,3}"))
                {
                valid = false;
                ipFields[i].setForeground(Color.red);
                }
            else
                {
                tmp = new Integer(t);
                // A field that fails keeps its old byte in ipval. Valid fields are still written
                // even when another field fails, so a false result can leave ipval partly updated.
                if (tmp.intValue() > 255)
                    {
                    valid = false;
                    ipFields[i].setForeground(Color.red);
                    }
                else
                    {
                    // byteValue stores 200 as -56; updateFields and asString mask it back to 200.
                    ipval[i] = tmp.byteValue();
                    ipFields[i].setForeground(Color.black);
                    }
                }
            }
        return valid;
        }

    /**
     * map the IP Address to a string
     */
    public String asString()
        {
        // No fallback for short arrays here: the constructors already guarantee at least four
        // bytes.
        String result = new String();

        for (int i = 0; i < ipval.length; i++)
            {
            if (i > 0)
                result = result.concat(".");
            result = result.concat(Integer.toString(ipval[i] & 255));
            }
        return result;
        }

    /**
     * map the IP Address to an int
     */
    public int getInt()
        {
        int result = ipval[0] & 255;
        for (int i = 1; i < ipval.length; i++)
            {
            result = result * 256 + (ipval[i] & 255);
            }

        return result;
        }

    
    /*****************************************************************
     *  
     *          OTHER PUBLIC METHODS
     * 
     ******************************************************************/

    public void setValue(String addr)
        {
        // Each dot-separated part must be a decimal number, or new Integer throws
        // NumberFormatException. With fewer parts than bytes, only the leading bytes change:
        // "10.1" rewrites the first two and keeps the rest.
        String[] splitAddr = addr.split("[.]");
        Integer i;

        for (int j = 0; j < splitAddr.length; j++)
            {
            i = new Integer(splitAddr[j]);
            ipval[j] = i.byteValue();
            }
        updateFields();
        }

    public void setColor(Color c)
        {
        // Colours every field at once, unlike updateValue, which colours each field by its own
        // result.
        for (int i = 0; i < ipFields.length; i++)
            ipFields[i].setForeground(c);
        }
        
}
