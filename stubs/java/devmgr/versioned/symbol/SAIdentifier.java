// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class SAIdentifier implements java.io.Serializable
{
	private byte[] worldWideName;

	public byte[] getWorldWideName()
	{
		return worldWideName;
	}

	public void setWorldWideName(byte[] worldWideName)
	{
		this.worldWideName = worldWideName;
	}
}
