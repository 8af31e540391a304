// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Battery implements java.io.Serializable
{
	private ComponentRef batteryRef;

	public ComponentRef getBatteryRef()
	{
		return batteryRef;
	}
}
