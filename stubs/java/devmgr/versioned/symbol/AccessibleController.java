// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class AccessibleController implements java.io.Serializable
{
	private SAIdentifier saId;
	private ControllerRef thisController;

	public SAIdentifier getSaId()
	{
		return saId;
	}

	public void setSaId(SAIdentifier saId)
	{
		this.saId = saId;
	}

	public ControllerRef getThisController()
	{
		return thisController;
	}

	public void setThisController(ControllerRef thisController)
	{
		this.thisController = thisController;
	}
}
