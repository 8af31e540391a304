// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IscsiInterface implements java.io.Serializable
{
	private InterfaceRef interfaceRef;
	private InternetProtocolV4Data ipv4Data;
	private boolean ipv4Enabled;
	private InternetProtocolV6Data ipv6Data;
	private boolean ipv6Enabled;
	private int tcpListenPort;

	public InterfaceRef getInterfaceRef()
	{
		return interfaceRef;
	}

	public void setInterfaceRef(InterfaceRef interfaceRef)
	{
		this.interfaceRef = interfaceRef;
	}

	public InternetProtocolV4Data getIpv4Data()
	{
		return ipv4Data;
	}

	public void setIpv4Data(InternetProtocolV4Data ipv4Data)
	{
		this.ipv4Data = ipv4Data;
	}

	public boolean getIpv4Enabled()
	{
		return ipv4Enabled;
	}

	public void setIpv4Enabled(boolean ipv4Enabled)
	{
		this.ipv4Enabled = ipv4Enabled;
	}

	public InternetProtocolV6Data getIpv6Data()
	{
		return ipv6Data;
	}

	public void setIpv6Data(InternetProtocolV6Data ipv6Data)
	{
		this.ipv6Data = ipv6Data;
	}

	public boolean getIpv6Enabled()
	{
		return ipv6Enabled;
	}

	public void setIpv6Enabled(boolean ipv6Enabled)
	{
		this.ipv6Enabled = ipv6Enabled;
	}

	public int getTcpListenPort()
	{
		return tcpListenPort;
	}

	public void setTcpListenPort(int tcpListenPort)
	{
		this.tcpListenPort = tcpListenPort;
	}
}
