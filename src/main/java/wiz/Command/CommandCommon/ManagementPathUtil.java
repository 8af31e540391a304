/*
 * Selects management paths using the array state in an ObjectBundle and hands every lookup to
 * IdentifyUtil. One method keeps only the paths whose controller is active. The others find the
 * path to the controller that currently manages a drive, volume or volume group.
 */
package wiz.Command.CommandCommon;

import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.ControllerRef;
import devmgr.versioned.symbol.DriveRef;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.VolumeGroupRef;
import devmgr.versioned.symbol.VolumeRef;

import java.util.Vector;

import wiz.Common.ManagementPath;

public class ManagementPathUtil {
	static public ManagementPath[] getArrayManagementPathToActiveControllers(ObjectBundle objectBundle, ManagementPath[] managementPaths){
		// Matching paths are collected in input order and later copied into a typed array, which
		// keeps that order.
		Vector managementPathVector = new Vector();
		Controller[] controllers = objectBundle.getController();

		for (int i=0; i < managementPaths.length; i++) {
			Controller controller = IdentifyUtil.IdentifyControllerFromRef(controllers, managementPaths[i].getControllerDescriptor().getControllerRef());
			// A path whose controller is absent from the bundle is dropped, just like a path to an
			// inactive controller.
			if (controller == null)
				continue;
			if (controller.getActive() == true) {
				managementPathVector.addElement(managementPaths[i] );
			}
		}
		// Returns null rather than an empty array when no path reaches an active controller, so
		// callers must check for null.
		if (managementPathVector.size() == 0)
			return null;
		
		ManagementPath[] newManagementPaths = new ManagementPath[managementPathVector.size()];
		managementPathVector.copyInto(newManagementPaths);
		return newManagementPaths;
	}

	static public ManagementPath getManagementPathToDriveRefOwner(ObjectBundle objectBundle, ManagementPath[] managementPaths, DriveRef driveRef) {
		// Null when the drive's owner cannot be resolved. Even when the owner is found, the result
		// may still be null if no path reaches it.
		ControllerRef controllerRef = IdentifyUtil.IdentifyControllerRefFromDriveRef(objectBundle, driveRef);
		if (controllerRef == null)
			return null;

		return IdentifyUtil.IdentifyManagementPathFromControllerRef(managementPaths, controllerRef);
	}

	static public ManagementPath getManagementPathToVolumeRefOwner(ObjectBundle objectBundle, ManagementPath[] managementPaths, VolumeRef volumeRef) {
		ControllerRef controllerRef = IdentifyUtil.IdentifyControllerRefFromVolumeRef(objectBundle, volumeRef);
		if (controllerRef == null)
			return null;

		return IdentifyUtil.IdentifyManagementPathFromControllerRef(managementPaths, controllerRef);
	}

	static public ManagementPath getManagementPathToVolumeGroupRefOwner(ObjectBundle objectBundle, ManagementPath[] managementPaths, VolumeGroupRef volumeGroupRef) {
		ControllerRef controllerRef = IdentifyUtil.IdentifyControllerRefFromVolumeGroupRef(objectBundle, volumeGroupRef);
		if (controllerRef == null)
			return null;

		return IdentifyUtil.IdentifyManagementPathFromControllerRef(managementPaths, controllerRef);
	}
}
