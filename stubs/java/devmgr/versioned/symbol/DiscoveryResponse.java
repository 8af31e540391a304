// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class DiscoveryResponse implements java.io.Serializable
{
	private AccessibleController[] controllers;

	public AccessibleController[] getControllers()
	{
		return controllers;
	}

	public void setControllers(AccessibleController[] controllers)
	{
		this.controllers = controllers;
	}
}
