// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class AuthMethodTypeData implements java.io.Serializable
{
	private AuthenticationMethod authMethod;
	private EncryptedPassword[] chapSecret;

	public AuthenticationMethod getAuthMethod()
	{
		return authMethod;
	}

	public void setAuthMethod(AuthenticationMethod authMethod)
	{
		this.authMethod = authMethod;
	}

	public EncryptedPassword[] getChapSecret()
	{
		return chapSecret;
	}

	public void setChapSecret(EncryptedPassword[] chapSecret)
	{
		this.chapSecret = chapSecret;
	}
}
