// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class EthernetInterfaceChangeableProperties implements java.io.Serializable
{
	private VarLenString[] interfaceName;
	private IpV4Address[] ipv4Address;
	private IpV4ConfigMethod[] ipv4AddressConfigMethod;
	private boolean[] ipv4Enabled;
	private IpV4Address[] ipv4SubnetMask;
	private IpV6ConfigMethod[] ipv6AddressConfigMethod;
	private boolean[] ipv6Enabled;
	private IpV6AddressData[] ipv6PortStaticRoutableAddress;

	public void setInterfaceName(VarLenString[] interfaceName)
	{
		this.interfaceName = interfaceName;
	}

	public IpV4Address[] getIpv4Address()
	{
		return ipv4Address;
	}

	public void setIpv4Address(IpV4Address[] ipv4Address)
	{
		this.ipv4Address = ipv4Address;
	}

	public IpV4ConfigMethod[] getIpv4AddressConfigMethod()
	{
		return ipv4AddressConfigMethod;
	}

	public void setIpv4AddressConfigMethod(IpV4ConfigMethod[] ipv4AddressConfigMethod)
	{
		this.ipv4AddressConfigMethod = ipv4AddressConfigMethod;
	}

	public boolean[] getIpv4Enabled()
	{
		return ipv4Enabled;
	}

	public void setIpv4Enabled(boolean[] ipv4Enabled)
	{
		this.ipv4Enabled = ipv4Enabled;
	}

	public IpV4Address[] getIpv4SubnetMask()
	{
		return ipv4SubnetMask;
	}

	public void setIpv4SubnetMask(IpV4Address[] ipv4SubnetMask)
	{
		this.ipv4SubnetMask = ipv4SubnetMask;
	}

	public IpV6ConfigMethod[] getIpv6AddressConfigMethod()
	{
		return ipv6AddressConfigMethod;
	}

	public void setIpv6AddressConfigMethod(IpV6ConfigMethod[] ipv6AddressConfigMethod)
	{
		this.ipv6AddressConfigMethod = ipv6AddressConfigMethod;
	}

	public boolean[] getIpv6Enabled()
	{
		return ipv6Enabled;
	}

	public void setIpv6Enabled(boolean[] ipv6Enabled)
	{
		this.ipv6Enabled = ipv6Enabled;
	}

	public IpV6AddressData[] getIpv6PortStaticRoutableAddress()
	{
		return ipv6PortStaticRoutableAddress;
	}

	public void setIpv6PortStaticRoutableAddress(IpV6AddressData[] ipv6PortStaticRoutableAddress)
	{
		this.ipv6PortStaticRoutableAddress = ipv6PortStaticRoutableAddress;
	}
}
