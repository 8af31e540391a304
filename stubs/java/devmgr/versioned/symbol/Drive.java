// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Drive implements java.io.Serializable
{
	private VolumeGroupRef currentVolumeGroupRef;
	private DriveRef driveRef;

	public VolumeGroupRef getCurrentVolumeGroupRef()
	{
		return currentVolumeGroupRef;
	}

	public DriveRef getDriveRef()
	{
		return driveRef;
	}
}
