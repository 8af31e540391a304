// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IpAddress implements java.io.Serializable
{
	private IpV4Address ipv4Address;
	private IpV6Address ipv6Address;

	public IpV4Address getIpv4Address()
	{
		return ipv4Address;
	}

	public void setIpv4Address(IpV4Address ipv4Address)
	{
		this.ipv4Address = ipv4Address;
	}

	public IpV6Address getIpv6Address()
	{
		return ipv6Address;
	}

	public void setIpv6Address(IpV6Address ipv6Address)
	{
		this.ipv6Address = ipv6Address;
	}
}
