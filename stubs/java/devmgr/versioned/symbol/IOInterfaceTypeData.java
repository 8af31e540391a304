// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IOInterfaceTypeData implements java.io.Serializable
{
	private IOInterfaceType interfaceType;
	private IscsiInterface iscsi;

	public IOInterfaceType getInterfaceType()
	{
		return interfaceType;
	}

	public void setInterfaceType(IOInterfaceType interfaceType)
	{
		this.interfaceType = interfaceType;
	}

	public IscsiInterface getIscsi()
	{
		return iscsi;
	}

	public void setIscsi(IscsiInterface iscsi)
	{
		this.iscsi = iscsi;
	}
}
