// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class EthernetInterface implements java.io.Serializable
{
	private int channel;
	private int gatewayIp;
	private byte[] interfaceName;
	private InterfaceRef interfaceRef;
	private int ip;
	private IpV4Address ipv4Address;
	private IpV4ConfigMethod ipv4AddressConfigMethod;
	private boolean ipv4Enabled;
	private IpV4Address ipv4SubnetMask;
	private IpV6ConfigMethod ipv6AddressConfigMethod;
	private boolean ipv6Enabled;
	private IpV6AddressData ipv6LocalAddress;
	private IpV6AddressData[] ipv6PortRoutableAddresses;
	private int subnetMask;

	public int getChannel()
	{
		return channel;
	}

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	public int getGatewayIp()
	{
		return gatewayIp;
	}

	public void setGatewayIp(int gatewayIp)
	{
		this.gatewayIp = gatewayIp;
	}

	public byte[] getInterfaceName()
	{
		return interfaceName;
	}

	public void setInterfaceName(byte[] interfaceName)
	{
		this.interfaceName = interfaceName;
	}

	public InterfaceRef getInterfaceRef()
	{
		return interfaceRef;
	}

	public void setInterfaceRef(InterfaceRef interfaceRef)
	{
		this.interfaceRef = interfaceRef;
	}

	public int getIp()
	{
		return ip;
	}

	public void setIp(int ip)
	{
		this.ip = ip;
	}

	public IpV4Address getIpv4Address()
	{
		return ipv4Address;
	}

	public void setIpv4Address(IpV4Address ipv4Address)
	{
		this.ipv4Address = ipv4Address;
	}

	public IpV4ConfigMethod getIpv4AddressConfigMethod()
	{
		return ipv4AddressConfigMethod;
	}

	public void setIpv4AddressConfigMethod(IpV4ConfigMethod ipv4AddressConfigMethod)
	{
		this.ipv4AddressConfigMethod = ipv4AddressConfigMethod;
	}

	public boolean getIpv4Enabled()
	{
		return ipv4Enabled;
	}

	public void setIpv4Enabled(boolean ipv4Enabled)
	{
		this.ipv4Enabled = ipv4Enabled;
	}

	public IpV4Address getIpv4SubnetMask()
	{
		return ipv4SubnetMask;
	}

	public void setIpv4SubnetMask(IpV4Address ipv4SubnetMask)
	{
		this.ipv4SubnetMask = ipv4SubnetMask;
	}

	public IpV6ConfigMethod getIpv6AddressConfigMethod()
	{
		return ipv6AddressConfigMethod;
	}

	public void setIpv6AddressConfigMethod(IpV6ConfigMethod ipv6AddressConfigMethod)
	{
		this.ipv6AddressConfigMethod = ipv6AddressConfigMethod;
	}

	public boolean getIpv6Enabled()
	{
		return ipv6Enabled;
	}

	public void setIpv6Enabled(boolean ipv6Enabled)
	{
		this.ipv6Enabled = ipv6Enabled;
	}

	public IpV6AddressData getIpv6LocalAddress()
	{
		return ipv6LocalAddress;
	}

	public void setIpv6LocalAddress(IpV6AddressData ipv6LocalAddress)
	{
		this.ipv6LocalAddress = ipv6LocalAddress;
	}

	public IpV6AddressData[] getIpv6PortRoutableAddresses()
	{
		return ipv6PortRoutableAddresses;
	}

	public void setIpv6PortRoutableAddresses(IpV6AddressData[] ipv6PortRoutableAddresses)
	{
		this.ipv6PortRoutableAddresses = ipv6PortRoutableAddresses;
	}

	public int getSubnetMask()
	{
		return subnetMask;
	}

	public void setSubnetMask(int subnetMask)
	{
		this.subnetMask = subnetMask;
	}
}
