// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IpV4Address implements java.io.Serializable
{
	private byte[] value;

	public IpV4Address()
	{
	}

	public IpV4Address(IpV4Address other)
	{
		if (other != null)
		{
			value = other.value == null ? null : other.value.clone();
		}
	}

	public byte[] getValue()
	{
		return value;
	}

	public void setValue(byte[] value)
	{
		this.value = value;
	}
}
