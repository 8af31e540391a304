// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class ControllerPropertiesUpdateDescriptor implements java.io.Serializable
{
	private ControllerRef controller;
	private ControllerChangeableProperties settings;

	public ControllerRef getController()
	{
		return controller;
	}

	public void setController(ControllerRef controller)
	{
		this.controller = controller;
	}

	public ControllerChangeableProperties getSettings()
	{
		return settings;
	}

	public void setSettings(ControllerChangeableProperties settings)
	{
		this.settings = settings;
	}
}
