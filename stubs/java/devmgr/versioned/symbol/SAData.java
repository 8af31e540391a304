// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class SAData implements java.io.Serializable
{
	private byte[] fwVersion;
	private String nvsramVersion;
	private SAIdentifier saId;
	private UserAssignedLabel storageArrayLabel;

	public byte[] getFwVersion()
	{
		return fwVersion;
	}

	public void setFwVersion(byte[] fwVersion)
	{
		this.fwVersion = fwVersion;
	}

	public String getNvsramVersion()
	{
		return nvsramVersion;
	}

	public void setNvsramVersion(String nvsramVersion)
	{
		this.nvsramVersion = nvsramVersion;
	}

	public SAIdentifier getSaId()
	{
		return saId;
	}

	public void setSaId(SAIdentifier saId)
	{
		this.saId = saId;
	}

	public UserAssignedLabel getStorageArrayLabel()
	{
		return storageArrayLabel;
	}

	public void setStorageArrayLabel(UserAssignedLabel storageArrayLabel)
	{
		this.storageArrayLabel = storageArrayLabel;
	}
}
