// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class InterfaceRef implements java.io.Serializable
{
	private byte[] refToken;

	public byte[] getRefToken()
	{
		return refToken;
	}

	public void setRefToken(byte[] refToken)
	{
		this.refToken = refToken;
	}
}
