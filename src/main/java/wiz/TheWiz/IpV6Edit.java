package wiz.TheWiz;

import devmgr.versioned.symbol.IpV6Address;

import java.awt.Color;

import javax.swing.JLabel;

public class IpV6Edit extends IpEdit
{

    /*****************************************************************
     *  
     *          CONSTRUCTOR(S) AND CONSTRUCTOR-LIKE METHODS
     * 
     ******************************************************************/
     
    /**
     * constructor
     */
    public IpV6Edit()
        {
        // Holds 16 bytes, shown as eight two-byte groups.
        ipval = new byte[16];
        init();
        updateFields();
        }
		
    /**
     * constructor
     */
    public IpV6Edit(IpV6Address addr)
        {
	if (addr != null)
            ipval = addr.getValue();
	// Falls back to all zero when the address or its value is missing or shorter than 16 bytes.
	if (addr == null || ipval == null || ipval.length < 16)
	    ipval = new byte[16];
        init();
        updateFields();
        }

    /**
     * constructor
     */
    public IpV6Edit(String s)
        {
        // init must run first, because setValue ends in updateFields, which writes into ipFields.
        ipval = new byte[16];
        init();
        setValue(s);
        }

    
        
    /*****************************************************************
     *  
     *          FIELD HANDLING
     * 
     ******************************************************************/
     
    public void init()
        {
        // Builds one field per two-byte group, with ":" labels between fields.
        int fields = ipval.length / 2;
        ipFields = new IPv6Field[fields];
        for (int i = 0; i < fields; i++)
            {
            if (i > 0)
                add(new JLabel(":"));
                
            if (i < fields - 1)
                ipFields[i] = new IPv6Field(3);
            else
                ipFields[i] = new IPv6Field(3, true);
            
            ipFields[i].setBackground(Color.white);
            add(ipFields[i]);
            // Screen readers hear names like "field 1 of 8".
            ipFields[i].getAccessibleContext().setAccessibleName("field "+(i+1)+" of "+fields); 
            }
        }

    public void updateFields()
        {
        int high, low;
        // i advances two bytes for each field j.
        for (int i = 0, j = 0; i < ipval.length; j++)
            {
            high = ipval[i++] & 255;
            low = ipval[i++] & 255;
            if (high != 0)
                ipFields[j].setText(java.lang.Integer.toHexString(
                                       high * 256 + low));
            else
                ipFields[j].setText(java.lang.Integer.toHexString(low));
            }
        }

    /**
     * read the fields back into the address; invalid fields are shown in red
     */
    public boolean updateValue()
        {
        boolean valid = true;
        int high, low;
        String t;
        int rawval;
        
        for (int i = 0, j = 0; i < ipFields.length; i++)
            {
            t = ipFields[i].getText();
            // Each field must be 1 to 4 hex digits. A field that fails turns red and keeps its
            // two bytes.
            if (!t.matches("[0-9a-fA-F]{1,4}"))
                {
                valid = false;
                ipFields[i].setForeground(Color.red);
                j += 2;
                }
            else
                {
                rawval = java.lang.Integer.parseInt(t, 16);
                high = rawval / 256;
                ipval[j++] = (byte)(high & 255);
                low = rawval & 255;
                ipval[j++] = (byte)(low & 255);
                ipFields[i].setForeground(Color.black);
                }
            }
        // Rewrites the fields in their shortest lower-case form only when every field passed, so
        // "00AB" shows as "ab".
        if (valid)
            updateFields();
        return valid;
        }

    /**
     * map the IP Address to a string
     */
    public String asString()
        {
        // Gives the full eight groups, with no padding and no "::".
        String result = new String();

        int high, low;
        for (int i = 0; i < ipval.length;)
            {
            if (i > 0)
                result = result.concat(":");
            high = ipval[i++] & 255;
            low = ipval[i++] & 255;
            if (high != 0)
                result = result.concat(Integer.toHexString(high * 256 + low));
            else
                result = result.concat(Integer.toHexString(low));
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
        // Groups are parsed as hex, high byte first. Bytes after the last group given keep their
        // previous values, and groups past the eighth are not read. The empty groups of a "::"
        // stand for the zero groups left out, so the groups after it go to the end.
        String[] splitAddr = addr.split(":", -1);
        int rawval;
        int high, low;

        for (int j = 0, k = 0; j < splitAddr.length && k < ipval.length; j++)
            {
            if (splitAddr[j].equals(""))
                {
                while (k < ipval.length - 2 * (splitAddr.length - j - 1))
                    ipval[k++] = 0;
                continue;
                }
            rawval = java.lang.Integer.parseInt(splitAddr[j], 16);
            high = rawval / 256;
            ipval[k++] = (byte)(high & 255);
            low = rawval & 255;
            ipval[k++] = (byte)(low & 255);
            }
        updateFields();
        }

    public void setColor(Color c)
        {
        for (int i = 0; i < ipFields.length; i++)
            ipFields[i].setForeground(c);
        }
        
}
