// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class InternetProtocolV4Data implements java.io.Serializable
{
	private IpV4ConfigMethod ipv4AddressConfigMethod;
	private IpV4AddressData ipv4AddressData;

	public IpV4ConfigMethod getIpv4AddressConfigMethod()
	{
		return ipv4AddressConfigMethod;
	}

	public void setIpv4AddressConfigMethod(IpV4ConfigMethod ipv4AddressConfigMethod)
	{
		this.ipv4AddressConfigMethod = ipv4AddressConfigMethod;
	}

	public IpV4AddressData getIpv4AddressData()
	{
		return ipv4AddressData;
	}

	public void setIpv4AddressData(IpV4AddressData ipv4AddressData)
	{
		this.ipv4AddressData = ipv4AddressData;
	}
}
