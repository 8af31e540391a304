// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class EthernetInterfacePropertiesUpdateDescriptor implements java.io.Serializable
{
	private InterfaceRef ethernetInterface;
	private EthernetInterfaceChangeableProperties settings;

	public InterfaceRef getEthernetInterface()
	{
		return ethernetInterface;
	}

	public void setEthernetInterface(InterfaceRef ethernetInterface)
	{
		this.ethernetInterface = ethernetInterface;
	}

	public EthernetInterfaceChangeableProperties getSettings()
	{
		return settings;
	}

	public void setSettings(EthernetInterfaceChangeableProperties settings)
	{
		this.settings = settings;
	}
}
