// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class StoragePoolBundle implements java.io.Serializable
{
	private Target[] target;

	public Target[] getTarget()
	{
		return target;
	}

	public void setTarget(Target[] target)
	{
		this.target = target;
	}
}
