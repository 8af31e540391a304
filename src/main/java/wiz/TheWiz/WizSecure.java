/*
 * Holds a byte array and converts it to and from a hex text form in which each byte is XORed with
 * a value that depends on its position and the total length. encode turns the held bytes into that
 * text; decode rebuilds the bytes from such text, keeps them and returns them as a string.
 */
package wiz.TheWiz;

/**
 * The secure storage class. 
 * Stores data in memory and encodes/decodes it as an obfuscated hex string.
 */

public class WizSecure
{
    private byte data[] = null;

    /**
     * Creates an empty secure storage object.
     */
    public WizSecure()
    {
        data = new byte[0];
    }
  
    /**
     * Creates a secure storage object with the specified string. The string 
     * will be stored as security sensitive data.
     * @param s the string to be stored securely
     */
    public WizSecure(String s)
    {
        data = s.getBytes();
    }
  
    public String getString()
    {
        return new String(data);
    }
  
    public String encode()
    {
        String s = new String();
        for (int i=0; i< data.length; i++)
        {
            int b = 0xFF & (data[i] ^ (0xA5 - (data.length-i)));
            s = s.concat(Integer.toHexString((b / 16) & 0x0F));
            s = s.concat(Integer.toHexString(b & 0x0F));
        }
        return s;
    }

    public String decode(String s)
    {
        // Expects an even-length hex string whose half-length equals the encoded byte count, since
        // the mask for each byte uses that length.
        data = new byte[ s.length() / 2] ;
        for (int i = 0; i < s.length(); i+=2)
        {
            data[i/2] = (byte) (0xFF & ((Integer.parseInt(s.substring(i, i+2), 16)) ^ (0xA5 - (data.length-i/2))));
        }
        return getString();
    }
}
