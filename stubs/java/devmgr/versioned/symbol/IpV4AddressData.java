// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IpV4AddressData implements java.io.Serializable
{
	private IpV4Address ipv4Address;
	private IpV4Address ipv4GatewayAddress;
	private IpV4Address ipv4SubnetMask;

	public IpV4Address getIpv4Address()
	{
		return ipv4Address;
	}

	public void setIpv4Address(IpV4Address ipv4Address)
	{
		this.ipv4Address = ipv4Address;
	}

	public IpV4Address getIpv4GatewayAddress()
	{
		return ipv4GatewayAddress;
	}

	public void setIpv4GatewayAddress(IpV4Address ipv4GatewayAddress)
	{
		this.ipv4GatewayAddress = ipv4GatewayAddress;
	}

	public IpV4Address getIpv4SubnetMask()
	{
		return ipv4SubnetMask;
	}

	public void setIpv4SubnetMask(IpV4Address ipv4SubnetMask)
	{
		this.ipv4SubnetMask = ipv4SubnetMask;
	}
}
