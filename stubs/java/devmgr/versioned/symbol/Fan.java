// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Fan implements java.io.Serializable
{
	private ComponentRef fanRef;

	public ComponentRef getFanRef()
	{
		return fanRef;
	}
}
