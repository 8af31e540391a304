// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class AuthenticationBundle implements java.io.Serializable
{
	private AuthMethodTypeData[] authMethodData;

	public AuthMethodTypeData[] getAuthMethodData()
	{
		return authMethodData;
	}

	public void setAuthMethodData(AuthMethodTypeData[] authMethodData)
	{
		this.authMethodData = authMethodData;
	}
}
