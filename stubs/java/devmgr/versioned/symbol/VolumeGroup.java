// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class VolumeGroup implements java.io.Serializable
{
	private VolumeGroupRef volumeGroupRef;

	public VolumeGroupRef getVolumeGroupRef()
	{
		return volumeGroupRef;
	}
}
