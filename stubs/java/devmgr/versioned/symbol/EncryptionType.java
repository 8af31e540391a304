// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class EncryptionType implements java.io.Serializable
{
	private int value;

	public EncryptionType(int value)
	{
		this.value = value;
	}
}
