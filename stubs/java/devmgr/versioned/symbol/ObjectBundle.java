// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class ObjectBundle implements java.io.Serializable
{
	private Controller[] controller;
	private Drive[] drive;
	private SA sa;
	private StoragePoolBundle storagePoolBundle;
	private Volume[] volume;

	public Controller[] getController()
	{
		return controller;
	}

	public void setController(Controller[] controller)
	{
		this.controller = controller;
	}

	public Drive[] getDrive()
	{
		return drive;
	}

	public void setDrive(Drive[] drive)
	{
		this.drive = drive;
	}

	public SA getSa()
	{
		return sa;
	}

	public void setSa(SA sa)
	{
		this.sa = sa;
	}

	public StoragePoolBundle getStoragePoolBundle()
	{
		return storagePoolBundle;
	}

	public void setStoragePoolBundle(StoragePoolBundle storagePoolBundle)
	{
		this.storagePoolBundle = storagePoolBundle;
	}

	public Volume[] getVolume()
	{
		return volume;
	}

	public void setVolume(Volume[] volume)
	{
		this.volume = volume;
	}
}
