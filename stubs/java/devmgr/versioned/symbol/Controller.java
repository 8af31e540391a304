// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Controller implements java.io.Serializable
{
	private boolean active;
	private String appVersion;
	private ControllerRef controllerRef;
	private IOInterfaceTypeData[] hostInterfaces;
	private NetInterfaceTypeData[] netInterfaces;
	private NetworkSettings networkSettings;
	private Location physicalLocation;
	private String productID;

	public Controller()
	{
	}

	public Controller(Controller other)
	{
		if (other != null)
		{
			active = other.active;
			appVersion = other.appVersion;
			controllerRef = other.controllerRef;
			hostInterfaces = other.hostInterfaces;
			netInterfaces = other.netInterfaces;
			networkSettings = other.networkSettings;
			physicalLocation = other.physicalLocation;
			productID = other.productID;
		}
	}

	public boolean getActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public String getAppVersion()
	{
		return appVersion;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public ControllerRef getControllerRef()
	{
		return controllerRef;
	}

	public void setControllerRef(ControllerRef controllerRef)
	{
		this.controllerRef = controllerRef;
	}

	public IOInterfaceTypeData[] getHostInterfaces()
	{
		return hostInterfaces;
	}

	public void setHostInterfaces(IOInterfaceTypeData[] hostInterfaces)
	{
		this.hostInterfaces = hostInterfaces;
	}

	public NetInterfaceTypeData[] getNetInterfaces()
	{
		return netInterfaces;
	}

	public void setNetInterfaces(NetInterfaceTypeData[] netInterfaces)
	{
		this.netInterfaces = netInterfaces;
	}

	public NetworkSettings getNetworkSettings()
	{
		return networkSettings;
	}

	public void setNetworkSettings(NetworkSettings networkSettings)
	{
		this.networkSettings = networkSettings;
	}

	public Location getPhysicalLocation()
	{
		return physicalLocation;
	}

	public void setPhysicalLocation(Location physicalLocation)
	{
		this.physicalLocation = physicalLocation;
	}

	public String getProductID()
	{
		return productID;
	}

	public void setProductID(String productID)
	{
		this.productID = productID;
	}
}
