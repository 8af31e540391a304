// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IscsiSessionType implements java.io.Serializable
{
	private int value;

	public IscsiSessionType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
