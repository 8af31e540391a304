// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class InternetProtocolV6Data implements java.io.Serializable
{
	private IpV6ConfigMethod ipv6AddressConfigMethod;
	private IpV6AddressData[] ipv6LocalAddresses;
	private IpV6AddressData ipv6PortRouterAddress;
	private IpV6AddressData[] ipv6RoutableAddresses;

	public IpV6ConfigMethod getIpv6AddressConfigMethod()
	{
		return ipv6AddressConfigMethod;
	}

	public void setIpv6AddressConfigMethod(IpV6ConfigMethod ipv6AddressConfigMethod)
	{
		this.ipv6AddressConfigMethod = ipv6AddressConfigMethod;
	}

	public IpV6AddressData[] getIpv6LocalAddresses()
	{
		return ipv6LocalAddresses;
	}

	public void setIpv6LocalAddresses(IpV6AddressData[] ipv6LocalAddresses)
	{
		this.ipv6LocalAddresses = ipv6LocalAddresses;
	}

	public IpV6AddressData getIpv6PortRouterAddress()
	{
		return ipv6PortRouterAddress;
	}

	public void setIpv6PortRouterAddress(IpV6AddressData ipv6PortRouterAddress)
	{
		this.ipv6PortRouterAddress = ipv6PortRouterAddress;
	}

	public IpV6AddressData[] getIpv6RoutableAddresses()
	{
		return ipv6RoutableAddresses;
	}

	public void setIpv6RoutableAddresses(IpV6AddressData[] ipv6RoutableAddresses)
	{
		this.ipv6RoutableAddresses = ipv6RoutableAddresses;
	}
}
