// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class TargetPropertiesUpdateDescriptor implements java.io.Serializable
{
	private TargetChangeableProperties settings;
	private TargetRef target;

	public TargetChangeableProperties getSettings()
	{
		return settings;
	}

	public void setSettings(TargetChangeableProperties settings)
	{
		this.settings = settings;
	}

	public void setTarget(TargetRef target)
	{
		this.target = target;
	}
}
