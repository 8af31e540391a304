// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Drive implements java.io.Serializable
{
	private VolumeGroupRef currentVolumeGroupRef;
	private DriveRef driveRef;

	public Drive()
	{
	}

	public VolumeGroupRef getCurrentVolumeGroupRef()
	{
		return currentVolumeGroupRef;
	}

	public void setCurrentVolumeGroupRef(VolumeGroupRef currentVolumeGroupRef)
	{
		this.currentVolumeGroupRef = currentVolumeGroupRef;
	}

	public DriveRef getDriveRef()
	{
		return driveRef;
	}

	public void setDriveRef(DriveRef driveRef)
	{
		this.driveRef = driveRef;
	}
}
