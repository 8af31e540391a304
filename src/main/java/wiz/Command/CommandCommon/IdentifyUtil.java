/*
 * Looks up storage-array objects by reference. Each Identify...FromRef method scans an array and
 * returns the first element whose own ref token matches the given ref's token under
 * Utility.rawCompare, or null if none does. The controller-ref methods chain these scans across an
 * ObjectBundle: from a drive or volume group to a volume, then to that volume's current manager.
 * The management-path methods match on the controller ref in each path's ControllerDescriptor. No
 * state is kept between calls, so results depend only on the arrays passed in and their order.
 */
package wiz.Command.CommandCommon;

import devmgr.versioned.symbol.AbstractVolRef;
import devmgr.versioned.symbol.Battery;
import devmgr.versioned.symbol.ComponentRef;
import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.ControllerDescriptor;
import devmgr.versioned.symbol.ControllerRef;
import devmgr.versioned.symbol.Drive;
import devmgr.versioned.symbol.DriveRef;
import devmgr.versioned.symbol.Esm;
import devmgr.versioned.symbol.Fan;
import devmgr.versioned.symbol.FreeExtent;
import devmgr.versioned.symbol.FreeExtentRef;
import devmgr.versioned.symbol.Minihub;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.PowerSupply;
import devmgr.versioned.symbol.ThermalSensor;
import devmgr.versioned.symbol.Tray;
import devmgr.versioned.symbol.TrayRef;
import devmgr.versioned.symbol.Ups;
import devmgr.versioned.symbol.Volume;
import devmgr.versioned.symbol.VolumeGroup;
import devmgr.versioned.symbol.VolumeGroupRef;
import devmgr.versioned.symbol.VolumeRef;

import wiz.Common.ManagementPath;
import wiz.Common.Utility;

public class IdentifyUtil {
	/**
	 * Linear scan that returns null when the array is empty or nothing matches. Both arguments are
	 * dereferenced, so neither may be null, and every element's getFanRef() must be non-null. The
	 * lookups below follow the same pattern for other component types.
	 */
	static public Fan IdentifyFanFromRef(Fan[] fans, ComponentRef fanRef) {
		Fan ret = null;
		for(int i=0; i<fans.length; i++) {
			if (Utility.rawCompare( fans[i].getFanRef().getRefToken(), fanRef.getRefToken() ) == true) {
				ret = fans[i];
				// Stopping at the first match means that when tokens repeat, the earliest array
				// entry wins.
				break;
			}
		}
		return ret;
	}
	
	static public PowerSupply IdentifyPowerSupplyFromRef(PowerSupply[] powerSupplys, ComponentRef powerSupplyRef) {
		PowerSupply ret = null;
		for(int i=0; i<powerSupplys.length; i++) {
			if (Utility.rawCompare( powerSupplys[i].getPowerSupplyRef().getRefToken(), powerSupplyRef.getRefToken() ) == true) {
				ret = powerSupplys[i];
				break;
			}
		}
		return ret;
	}
	
	static public Minihub IdentifyMinihubFromRef(Minihub[] minihubs, ComponentRef minihubRef) {
		Minihub ret = null;
		for(int i=0; i<minihubs.length; i++) {
			if (Utility.rawCompare( minihubs[i].getMinihubRef().getRefToken(), minihubRef.getRefToken() ) == true) {
				ret = minihubs[i];
				break;
			}
		}
		return ret;
	}
	
	static public Esm IdentifyEsmFromRef(Esm[] esms, ComponentRef esmRef) {
		Esm ret = null;
		for(int i=0; i<esms.length; i++) {
			if (Utility.rawCompare( esms[i].getEsmRef().getRefToken(), esmRef.getRefToken() ) == true) {
				ret = esms[i];
				break;
			}
		}
		return ret;
	}

	static public Battery IdentifyBatteryFromRef(Battery[] batterys, ComponentRef batteryRef) {
		Battery ret = null;
		for(int i=0; i<batterys.length; i++) {
			if (Utility.rawCompare( batterys[i].getBatteryRef().getRefToken(), batteryRef.getRefToken() ) == true) {
				ret = batterys[i];
				break;
			}
		}
		return ret;
	}

	static public ThermalSensor IdentifyThermalSensorFromRef(ThermalSensor[] thermalSensors, ComponentRef thermalSensorRef) {
		ThermalSensor ret = null;
		for(int i=0; i<thermalSensors.length; i++) {
			if (Utility.rawCompare( thermalSensors[i].getThermalSensorRef().getRefToken(), thermalSensorRef.getRefToken() ) == true) {
				ret = thermalSensors[i];
				break;
			}
		}
		return ret;
	}

	static public Ups IdentifyUpsFromRef(Ups[] upss, ComponentRef upsRef) {
		Ups ret = null;
		for(int i=0; i<upss.length; i++) {
			if (Utility.rawCompare( upss[i].getUpsRef().getRefToken(), upsRef.getRefToken() ) == true) {
				ret = upss[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * ManagementPathUtil uses this lookup to read a path's controller and check whether it is
	 * active.
	 */
	static public Controller IdentifyControllerFromRef(Controller[] controllers, ControllerRef controllerRef) {
		Controller ret = null;
		for(int i=0; i<controllers.length; i++) {
			if ( Utility.rawCompare(controllers[i].getControllerRef().getRefToken(), controllerRef.getRefToken()) == true) {
				ret = controllers[i];
				break;
			}
		}
		return ret;
	}
	
	static public Drive IdentifyDriveFromRef(Drive[] drives, DriveRef driveRef) {
		Drive ret = null;
		for(int i=0; i<drives.length; i++) {
			if ( Utility.rawCompare(drives[i].getDriveRef().getRefToken(), driveRef.getRefToken()) == true) {
				ret = drives[i];
				break;
			}
		}
		return ret;
	}
	
	static public FreeExtent IdentifyFreeExtentFromRef(FreeExtent[] freeExtents, FreeExtentRef freeExtentRef) {
		FreeExtent ret = null;
		for(int i=0; i<freeExtents.length; i++) {
			if ( Utility.rawCompare(freeExtents[i].getFreeExtentRef().getRefToken(), freeExtentRef.getRefToken()) == true) {
				ret = freeExtents[i];
				break;
			}
		}
		return ret;
	}
	
	static public Tray IdentifyTrayFromRef(Tray[] trays, TrayRef trayRef) {
		Tray ret = null;
		// Unlike the other lookups, this one accepts a null trayRef and returns null. Because the
		// check comes before trays is touched, a null array paired with a null ref also returns
		// null.
		if (trayRef == null)
			return null;
		for(int i=0; i<trays.length; i++) {
			if ( Utility.rawCompare(trays[i].getTrayRef().getRefToken(), trayRef.getRefToken()) == true) {
				ret = trays[i];
				break;
			}
		}
		return ret;
	}

	static public Volume IdentifyVolumeFromRef(Volume[] volumes, AbstractVolRef volumeRef) {
		Volume ret = null;
		for(int i=0; i<volumes.length; i++) {
			if ( Utility.rawCompare(volumes[i].getVolumeRef().getRefToken(), volumeRef.getRefToken()) == true) {
				ret = volumes[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * Matches on each volume's group ref, not its own ref. It therefore returns the first volume
	 * in array order that belongs to the group and ignores any others in that group.
	 */
	static public Volume IdentifyVolumeFromVolumeGroupRef(Volume[] volumes, VolumeGroupRef volumeGroupRef) {
		Volume ret = null;
		for(int i=0; i<volumes.length; i++) {
			if ( Utility.rawCompare(volumes[i].getVolumeGroupRef().getRefToken(), volumeGroupRef.getRefToken()) == true) {
				ret = volumes[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the volume group whose ref token equals volumeGroupRef's, or null.
	 */
	static public VolumeGroup IdentifyVolumeGroupFromRef(VolumeGroup[] volumeGroups, VolumeGroupRef volumeGroupRef) {
		VolumeGroup ret = null;
		for(int i=0; i<volumeGroups.length; i++) {
			if ( Utility.rawCompare(volumeGroups[i].getVolumeGroupRef().getRefToken(), volumeGroupRef.getRefToken()) == true) {
				ret = volumeGroups[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * Compares the target controller's token with the controller ref in each path's descriptor.
	 * Every path must carry a non-null descriptor and controller ref.
	 */
	static public ManagementPath IdentifyManagementPathFromControllerRef(ManagementPath[] managementPaths, ControllerRef controllerRef) {
		int i;
		for(i=0; i<managementPaths.length;i++) {
			ControllerDescriptor controllerDescriptor = managementPaths[i].getControllerDescriptor();
			if ( Utility.rawCompare( controllerRef.getRefToken(), controllerDescriptor.getControllerRef().getRefToken()) == true) {
				return managementPaths[i];
			}
		}
		return null;
	}

	// Returns the first path that leads to a controller other than the given one.
	static public ManagementPath IdentifyAlternateManagementPathFromControllerRef(ManagementPath[] managementPaths, ControllerRef currentControllerRef) {
		int i;
		for(i=0; i<managementPaths.length;i++) {
			ControllerDescriptor controllerDescriptor = managementPaths[i].getControllerDescriptor();

			// Any path that does not match counts as an alternate. With paths to controllers A, A,
			// B and current A, the third path is returned. If every path leads to A, or the array
			// is empty, the result is null.
			if ( Utility.rawCompare( currentControllerRef.getRefToken(), controllerDescriptor.getControllerRef().getRefToken()) == false) {
				return managementPaths[i];
			}
		}
		return null;
	}

	/**
	 * Resolves in steps: drive, then its current volume group ref, then the first volume in that
	 * group, then that volume's current manager. Null results when the drive is not in the bundle
	 * or when no bundled volume belongs to its group, for example a group holding no volumes.
	 */
	static public ControllerRef IdentifyControllerRefFromDriveRef(ObjectBundle objectBundle, DriveRef driveRef) {
		Drive drive = IdentifyDriveFromRef(objectBundle.getDrive(), driveRef);
		if (drive == null)
			return null;
		VolumeGroupRef volumeGroupRef = drive.getCurrentVolumeGroupRef();
		Volume volume = IdentifyVolumeFromVolumeGroupRef(objectBundle.getVolume(), volumeGroupRef);
		if (volume == null)
			return null;
		return volume.getCurrentManager();
	}

	static public ControllerRef IdentifyControllerRefFromVolumeRef(ObjectBundle objectBundle, VolumeRef volumeRef) {
		Volume volume = IdentifyVolumeFromRef(objectBundle.getVolume(), volumeRef);
		if (volume == null)
			return null;
		return volume.getCurrentManager();
	}

	/**
	 * Takes the manager of the first volume found in the group. If volumes in one group report
	 * different current managers, array order decides which one is returned.
	 */
	static public ControllerRef IdentifyControllerRefFromVolumeGroupRef(ObjectBundle objectBundle, VolumeGroupRef volumeGroupRef) {
		Volume volume = IdentifyVolumeFromVolumeGroupRef(objectBundle.getVolume(), volumeGroupRef);
		if (volume == null)
			return null;
		return volume.getCurrentManager();
	}

}
