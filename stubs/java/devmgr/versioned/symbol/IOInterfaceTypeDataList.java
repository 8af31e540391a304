// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IOInterfaceTypeDataList implements java.io.Serializable
{
	private IOInterfaceTypeData[] interfaces;

	public IOInterfaceTypeData[] getInterfaces()
	{
		return interfaces;
	}

	public void setInterfaces(IOInterfaceTypeData[] interfaces)
	{
		this.interfaces = interfaces;
	}
}
