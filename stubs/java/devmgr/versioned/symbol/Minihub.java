// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Minihub implements java.io.Serializable
{
	private ComponentRef minihubRef;

	public ComponentRef getMinihubRef()
	{
		return minihubRef;
	}
}
