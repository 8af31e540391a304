// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class EncryptedPassword implements java.io.Serializable
{
	private EncryptionType type;
	private PKCS5EncryptionData pkcs5Data = new PKCS5EncryptionData();

	public void setType(EncryptionType type)
	{
		this.type = type;
	}

	public PKCS5EncryptionData getPkcs5Data()
	{
		return pkcs5Data;
	}

	public void setPkcs5Data(PKCS5EncryptionData pkcs5Data)
	{
		this.pkcs5Data = pkcs5Data;
	}
}
