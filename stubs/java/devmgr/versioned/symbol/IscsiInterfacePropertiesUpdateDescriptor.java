// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IscsiInterfacePropertiesUpdateDescriptor implements java.io.Serializable
{
	private InterfaceRef iscsiInterface;
	private IscsiInterfaceChangeableProperties settings;

	public InterfaceRef getIscsiInterface()
	{
		return iscsiInterface;
	}

	public void setIscsiInterface(InterfaceRef iscsiInterface)
	{
		this.iscsiInterface = iscsiInterface;
	}

	public IscsiInterfaceChangeableProperties getSettings()
	{
		return settings;
	}

	public void setSettings(IscsiInterfaceChangeableProperties settings)
	{
		this.settings = settings;
	}
}
