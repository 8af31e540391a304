// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Volume implements java.io.Serializable
{
	private ControllerRef currentManager;
	private VolumeGroupRef volumeGroupRef;
	private VolumeRef volumeRef;

	public ControllerRef getCurrentManager()
	{
		return currentManager;
	}

	public VolumeGroupRef getVolumeGroupRef()
	{
		return volumeGroupRef;
	}

	public VolumeRef getVolumeRef()
	{
		return volumeRef;
	}
}
