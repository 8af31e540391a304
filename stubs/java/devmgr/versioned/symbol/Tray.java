// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Tray implements java.io.Serializable
{
	private TrayRef trayRef;

	public TrayRef getTrayRef()
	{
		return trayRef;
	}
}
