// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IpV6AddressData implements java.io.Serializable
{
	private IpV6Address address;

	public IpV6Address getAddress()
	{
		return address;
	}

	public void setAddress(IpV6Address address)
	{
		this.address = address;
	}
}
