// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Target implements java.io.Serializable
{
	private ScsiAlias alias;
	private AuthenticationBundle configuredAuthMethods;
	private TargetRef targetRef;

	public ScsiAlias getAlias()
	{
		return alias;
	}

	public void setAlias(ScsiAlias alias)
	{
		this.alias = alias;
	}

	public AuthenticationBundle getConfiguredAuthMethods()
	{
		return configuredAuthMethods;
	}

	public void setConfiguredAuthMethods(AuthenticationBundle configuredAuthMethods)
	{
		this.configuredAuthMethods = configuredAuthMethods;
	}

	public TargetRef getTargetRef()
	{
		return targetRef;
	}

	public void setTargetRef(TargetRef targetRef)
	{
		this.targetRef = targetRef;
	}
}
