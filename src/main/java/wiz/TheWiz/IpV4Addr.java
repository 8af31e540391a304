/*
 * Wraps an IPv4 address, kept by the base class as a byte array, and converts it to and from
 * dotted-decimal text, a raw byte array and a packed int. Parsing always builds a fresh 4-byte
 * array before storing it. Formatting reads whatever bytes are stored and masks each one to
 * 0..255. getInt packs the bytes high byte first, and isZero is built on getInt.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.IpV4Address;

import java.nio.ByteBuffer;

public class IpV4Addr extends IpV4Address
{
    public IpV4Addr()
        {
        }

    public IpV4Addr(IpV4Address addr)
        {
        super(addr);
        }

    public IpV4Addr(String s)
        {
        setValue(s);
        }

    public IpV4Addr(byte[] value)
        {
        setValue(value);
        }

    public IpV4Addr(int i)
        {
        // ByteBuffer is big-endian by default, so 0x0A000001 becomes the bytes 10,0,0,1, which is
        // 10.0.0.1.
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.putInt(i);
        setValue(bb.array());
        }

    public String asString()
        {
        byte[] ipval = this.getValue();
        String result = new String();

        // An unset value or one shorter than four bytes prints as 0.0.0.0.
        if (ipval == null || ipval.length < 4)
            return new String("0.0.0.0");

        for (int i = 0; i < ipval.length; i++)
            {
            if (i > 0)
                result = result.concat(".");
            // Masking turns a signed byte into 0..255, so the byte -64 prints as 192.
            result = result.concat(Integer.toString(ipval[i] & 255));
            }
        return result;
        }

    public int getInt()
        {
        byte[] ipval = this.getValue();
        int result = 0;
        // An unset value gives 0, so isZero reports true for it.
        if (ipval == null)
            return result;
        
        result = ipval[0] & 255;

        for (int i = 1; i < ipval.length; i++)
            {
            result = result * 256 + (ipval[i] & 255);
            }

        return result;
        }


    public void setValue(String addr)
        {
        byte[] ipVal = new byte[4];
        Integer i;
        if (addr != null)
            {
            String[] splitAddr = addr.split("[.]");
            for (int j = 0; j < splitAddr.length; j++) 
                {
                // An empty part such as the middle of "10..1" becomes 0. Bytes with no part stay 0
                // because the array is fresh, so "10..1" gives 10.0.1.0.
                if (splitAddr[j].length() > 0)
                    i = new Integer(splitAddr[j]);
                else
                    i = new Integer(0);
                // byteValue keeps only the low 8 bits, so "300" is stored as 44.
                ipVal[j] = i.byteValue();
                }
            }
        setValue(ipVal);
        }

    public boolean isEqual(IpV4Address comp)
        {
        byte[] ipval = this.getValue();
        byte[] compAddr = comp.getValue();
        // Lengths are compared first, so arrays of different sizes are never equal even when their
        // shared bytes match.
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
        if (getInt() == 0)
            return true;
        return false;
        }
}
