// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class PKCS5EncryptionData implements java.io.Serializable
{
	private byte[] cipherText;
	private int iterations;
	private byte[] salt;

	public byte[] getCipherText()
	{
		return cipherText;
	}

	public void setCipherText(byte[] cipherText)
	{
		this.cipherText = cipherText;
	}

	public int getIterations()
	{
		return iterations;
	}

	public void setIterations(int iterations)
	{
		this.iterations = iterations;
	}

	public byte[] getSalt()
	{
		return salt;
	}

	public void setSalt(byte[] salt)
	{
		this.salt = salt;
	}
}
