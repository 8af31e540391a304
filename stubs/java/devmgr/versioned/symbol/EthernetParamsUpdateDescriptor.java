// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class EthernetParamsUpdateDescriptor implements java.io.Serializable
{
	private int channel;
	private ControllerRef controllerRef;
	private int gatewayIp;
	private byte[] interfaceName;
	private int ip;
	private int subnetMask;

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	public ControllerRef getControllerRef()
	{
		return controllerRef;
	}

	public void setControllerRef(ControllerRef controllerRef)
	{
		this.controllerRef = controllerRef;
	}

	public int getGatewayIp()
	{
		return gatewayIp;
	}

	public void setGatewayIp(int gatewayIp)
	{
		this.gatewayIp = gatewayIp;
	}

	public void setInterfaceName(byte[] interfaceName)
	{
		this.interfaceName = interfaceName;
	}

	public int getIp()
	{
		return ip;
	}

	public void setIp(int ip)
	{
		this.ip = ip;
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
