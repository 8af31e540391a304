// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class SA implements java.io.Serializable
{
	private SAData saData;

	public SAData getSaData()
	{
		return saData;
	}

	public void setSaData(SAData saData)
	{
		this.saData = saData;
	}
}
