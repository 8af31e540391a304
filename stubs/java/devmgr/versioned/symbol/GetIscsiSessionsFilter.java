// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class GetIscsiSessionsFilter implements java.io.Serializable
{
	private GetIscsiSessionsType type;

	public void setType(GetIscsiSessionsType type)
	{
		this.type = type;
	}
}
