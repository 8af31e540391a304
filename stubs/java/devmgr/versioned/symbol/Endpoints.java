// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Endpoints implements java.io.Serializable
{
	private Endpoint localEndpoint;

	public Endpoint getLocalEndpoint()
	{
		return localEndpoint;
	}

	public void setLocalEndpoint(Endpoint localEndpoint)
	{
		this.localEndpoint = localEndpoint;
	}
}
