// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class NetworkSettings implements java.io.Serializable
{
	private IpV4Address ipv4DefaultRouterAddress;
	private IpV6AddressData ipv6DefaultRouterAddress;

	public IpV4Address getIpv4DefaultRouterAddress()
	{
		return ipv4DefaultRouterAddress;
	}

	public void setIpv4DefaultRouterAddress(IpV4Address ipv4DefaultRouterAddress)
	{
		this.ipv4DefaultRouterAddress = ipv4DefaultRouterAddress;
	}

	public IpV6AddressData getIpv6DefaultRouterAddress()
	{
		return ipv6DefaultRouterAddress;
	}

	public void setIpv6DefaultRouterAddress(IpV6AddressData ipv6DefaultRouterAddress)
	{
		this.ipv6DefaultRouterAddress = ipv6DefaultRouterAddress;
	}
}
