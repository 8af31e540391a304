/*
 * Wraps a 16-byte IPv6 address held by the base class and converts it to and from colon-separated
 * hex text. Every formatter reads the bytes in pairs, high byte first, giving eight groups. Each
 * formatter returns a fixed all-zero string when the value is unset or shorter than 16 bytes. The
 * formatters differ in padding, in shortening and in how many groups they print. setValue(String)
 * expands "::" by jumping to the byte position left for the groups after it.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.IpV6Address;

public class IpV6Addr extends IpV6Address
{
    public IpV6Addr()
        {
        }

    public IpV6Addr(IpV6Address addr)
        {
        super(addr);
        }

    public IpV6Addr(String s)
        {
        setValue(s);
        }

    public IpV6Addr(byte[] value)
        {
        setValue(value);
        }

	/* asStringAddr
	 * abbreviates three zero groups following a non-zero first group
	 * in the upper half with a ::
	 */
    public String asStringAddr()
        {
        byte[] ipval = this.getValue();
        String result = new String();

        if (ipval == null || ipval.length < 16)
            return new String("0:0:0:0:0:0:0:0");

        int high, low;
        for (int i = 0; i < 16;)
            {
            if (i > 0)
                {
                // After four groups the text is checked. fe80:0:0:0:0202:b3ff:fe1e:8329 has
                // "fe80:0:0:0" here, and cutting the last five characters leaves "fe80:". The
                // colon added next then gives "fe80::202:b3ff:fe1e:8329". "0:0:0:0" also fits the
                // second pattern, so the first test keeps an all-zero upper half unshortened.
                if (i == 8 && !result.matches("0:0:0:0") 
                	&& result.matches("[0-9a-fA-F]+:0:0:0"))
                    result = result.substring(0, result.length() - 5);
                result = result.concat(":");
                }
            high = ipval[i++] & 255;
            low = ipval[i++] & 255;
            // Both branches print the group as hex without leading zeros: 0x0005 prints as "5".
            if (high != 0)
                result = result.concat(Integer.toHexString(high * 256 + low));
            else
                result = result.concat(Integer.toHexString(low));
            }
        return result;
        }

	/* asString(boolean bLeadingZeroes)
	 * pads each group to four hex digits when bLeadingZeroes is set
	 */
    public String asString(boolean bLeadingZeroes)
        {
        byte[] ipval = this.getValue();
        String result = new String();

        if (ipval == null || ipval.length < 16)
            {
            if (bLeadingZeroes)
                return new String("0000:0000:0000:0000:0000:0000:0000:0000");
            else
                return new String("0:0:0:0:0:0:0:0");
            }
            
        int high, low;
        for (int i = 0; i < 16;)
            {
            if (i > 0)
                result = result.concat(":");
            high = ipval[i++] & 255;
            low = ipval[i++] & 255;
            if (high != 0)
            	{
            	// A nonzero high byte below 16 gives three hex digits, so one "0" is added: 0x0abc
            	// prints as "0abc". A high byte of 16 or more already gives four digits.
            	if (bLeadingZeroes && high < 16)
            		result = result.concat("0");
                result = result.concat(Integer.toHexString(high * 256 + low));
                }
            else
            	{
            	// With a zero high byte, a low byte below 16 has one digit and gets "000", as in
            	// 0x0005 to "0005". Otherwise it has two digits and gets "00", as in 0x00ff to
            	// "00ff".
            	if (bLeadingZeroes && low < 16)
            		result = result.concat("000");
            	else if (bLeadingZeroes)
            		result = result.concat("00");
               result = result.concat(Integer.toHexString(low));
               }	
            }
        return result;
        }
        
    public String asString()
        {
       	return asString(false);
    	}

    public String endString()
        {
        byte[] ipval = this.getValue();
        String result = new String();

        if (ipval == null || ipval.length < 16)
            return new String("0:0:0:0");

        int high, low;
        // Prints only bytes 8..15, the last four groups, in the same unpadded form as asString().
        for (int i = 8; i < 16;)
            {
            if (i > 8)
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


    public void setValue(String addr)
        {
        byte[] ipval = new byte[16];
        if (addr != null)
            {
            int i = 0;
            // Each colon-separated group is parsed as hex. Bytes after the last group given stay
            // zero. The empty group of a "::" stands for the zero groups left out, so the groups
            // after it go to the end: "fe80::1" gives fe80:0:0:0:0:0:0:1.
            String[] splitAddr = addr.split(":");
            int rawval;
            int high, low;
            for (int j = 0; j < splitAddr.length; j++)
                {
                if (splitAddr[j].equals(""))
                    {
                    // Points i at the first byte left for the groups after this one. For "::1" the
                    // split gives ["", "", "1"]: j=0 sets i=12, j=1 sets i=14, and "1" fills bytes
                    // 14..15. split drops trailing empty strings, so "fe80::" gives just ["fe80"]
                    // and the other bytes stay zero.
                    i = 16 - 2 * (splitAddr.length - j - 1);
                    continue;
                    }
                // The group is read as hex, then split into its high and low bytes.
                rawval = Integer.parseInt(splitAddr[j], 16);
                high = rawval / 256;
                ipval[i++] = (byte)(high & 255);
                low = rawval & 255;
                ipval[i++] = (byte)(low & 255);
                }
            }
        // A null string stores sixteen zero bytes.
        setValue(ipval);
        }

    public boolean isEqual(IpV6Address comp)
        {
        byte[] ipval = this.getValue();
        byte[] compAddr = comp.getValue();
        // Lengths are compared first, so arrays of different sizes are never equal.
        if (ipval.length != compAddr.length)
            return false;

        for (int i = 0; i < ipval.length; i++)
            {
            if (ipval[i] != compAddr[i])
                return false;
            }
        return true;
        }

    public boolean isZero()
        {
        // Unlike the IPv4 class, every byte is checked directly, and an unset value counts as
        // zero.
        byte[] ipval = getValue();
        if (ipval == null)
            return true;

        int i;
        for (i = 0; i < ipval.length; i++)
            {
            if (ipval[i] != 0)
                return false;
            }
        return true;
        }


}
