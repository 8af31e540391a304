// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class IscsiSessionList implements java.io.Serializable
{
	private IscsiSession[] sessions;

	public IscsiSession[] getSessions()
	{
		return sessions;
	}

	public void setSessions(IscsiSession[] sessions)
	{
		this.sessions = sessions;
	}
}
