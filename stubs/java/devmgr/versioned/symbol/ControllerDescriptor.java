// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class ControllerDescriptor implements java.io.Serializable
{
	private ControllerRef controllerRef;
	private SAIdentifier saId;

	public ControllerRef getControllerRef()
	{
		return controllerRef;
	}

	public void setControllerRef(ControllerRef controllerRef)
	{
		this.controllerRef = controllerRef;
	}

	public SAIdentifier getSaId()
	{
		return saId;
	}

	public void setSaId(SAIdentifier saId)
	{
		this.saId = saId;
	}
}
