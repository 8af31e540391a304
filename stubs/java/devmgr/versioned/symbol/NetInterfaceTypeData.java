// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class NetInterfaceTypeData implements java.io.Serializable
{
	private EthernetInterface ethernet;

	public EthernetInterface getEthernet()
	{
		return ethernet;
	}

	public void setEthernet(EthernetInterface ethernet)
	{
		this.ethernet = ethernet;
	}
}
