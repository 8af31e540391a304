// Stands in for the array-management client library (not available here): a plain value holder
// with only the members this project uses.
package devmgr.versioned.symbol;

public class Volume implements java.io.Serializable
{
	private ControllerRef currentManager;
	private VolumeGroupRef volumeGroupRef;
	private VolumeRef volumeRef;

	public Volume()
	{
	}

	public ControllerRef getCurrentManager()
	{
		return currentManager;
	}

	public void setCurrentManager(ControllerRef currentManager)
	{
		this.currentManager = currentManager;
	}

	public VolumeGroupRef getVolumeGroupRef()
	{
		return volumeGroupRef;
	}

	public void setVolumeGroupRef(VolumeGroupRef volumeGroupRef)
	{
		this.volumeGroupRef = volumeGroupRef;
	}

	public VolumeRef getVolumeRef()
	{
		return volumeRef;
	}

	public void setVolumeRef(VolumeRef volumeRef)
	{
		this.volumeRef = volumeRef;
	}
}
