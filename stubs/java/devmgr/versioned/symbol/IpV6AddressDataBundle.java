// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IpV6AddressDataBundle implements java.io.Serializable
{
	private IpV6AddressData[] value;

	public IpV6AddressData[] getValue()
	{
		return value;
	}

	public void setValue(IpV6AddressData[] value)
	{
		this.value = value;
	}
}
