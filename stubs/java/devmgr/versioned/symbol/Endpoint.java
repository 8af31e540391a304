// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Endpoint implements java.io.Serializable
{
	private IpAddress ipAddress;

	public IpAddress getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(IpAddress ipAddress)
	{
		this.ipAddress = ipAddress;
	}
}
