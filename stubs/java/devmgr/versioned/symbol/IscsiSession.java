// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IscsiSession implements java.io.Serializable
{
	private IscsiConnection[] connections;
	private IscsiSessionType type;

	public IscsiConnection[] getConnections()
	{
		return connections;
	}

	public void setConnections(IscsiConnection[] connections)
	{
		this.connections = connections;
	}

	public IscsiSessionType getType()
	{
		return type;
	}

	public void setType(IscsiSessionType type)
	{
		this.type = type;
	}
}
