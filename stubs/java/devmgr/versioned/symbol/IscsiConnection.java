// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IscsiConnection implements java.io.Serializable
{
	private Endpoints endpoints;

	public Endpoints getEndpoints()
	{
		return endpoints;
	}

	public void setEndpoints(Endpoints endpoints)
	{
		this.endpoints = endpoints;
	}
}
