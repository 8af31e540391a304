// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class TargetChangeableProperties implements java.io.Serializable
{
	private ScsiAlias[] alias;
	private AuthenticationBundle[] configuredAuthMethods;

	public ScsiAlias[] getAlias()
	{
		return alias;
	}

	public void setAlias(ScsiAlias[] alias)
	{
		this.alias = alias;
	}

	public AuthenticationBundle[] getConfiguredAuthMethods()
	{
		return configuredAuthMethods;
	}

	public void setConfiguredAuthMethods(AuthenticationBundle[] configuredAuthMethods)
	{
		this.configuredAuthMethods = configuredAuthMethods;
	}
}
