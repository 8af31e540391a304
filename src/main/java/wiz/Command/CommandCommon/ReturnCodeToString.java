/*
 * Turns a ReturnCode's integer value into a fixed English message, using one switch whose default
 * covers any value the table does not list.
 */
package wiz.Command.CommandCommon;

import devmgr.versioned.symbol.ReturnCode;

/**
 * Extends ReturnCode but only adds a static toString(ReturnCode). That method overloads
 * Object.toString() rather than overriding it, so call it as ReturnCodeToString.toString(code).
 */
public class ReturnCodeToString extends ReturnCode {

	static public String toString(ReturnCode returnCode) {
		String errorString;

		// Matching is on the exact integer from getValue(). The hex labels are only notation, so a
		// value of 10 selects case 0xA, "Volume does not exist".
		switch(returnCode.getValue()) {
			// Text is produced for every code, success included. Callers must decide success from
			// the code itself, not from whether a string comes back.
			case 0x1	: errorString = "Operation completed successfully"; break;
			case 0x2	: errorString = "Operation failed"; break;
			case 0x3	: errorString = "Operation failed due to resource contention"; break;
			case 0x4	: errorString = "Operation failed due to invalid parameterization"; break;
			case 0x5	: errorString = "Controller memory is in short supply"; break;
			case 0x6	: errorString = "Drive does not exist"; break;
			case 0x7	: errorString = "Drive is not unassigned"; break;
			case 0x8	: errorString = "No hot spares were assigned"; break;
			case 0x9	: errorString = "Not all of the requested hot spares were assigned"; break;
			case 0xA	: errorString = "Volume does not exist"; break;
			case 0xB	: errorString = "Volume is reconfiguring"; break;
			case 0xC	: errorString = "Controller must be dual active to perform operation"; break;
			case 0xD	: errorString = "Operation must be performed by alt controller"; break;
			case 0xE	: errorString = "Operation running in background"; break;
			case 0xF	: errorString = "Procedure is not implemented"; break;
			case 0x10	: errorString = "Volume is reserved"; break;
			case 0x11	: errorString = "Volume is dead"; break;
			case 0x12	: errorString = "Internal target error"; break;
			case 0x13	: errorString = "General configuration request error"; break;
			case 0x14	: errorString = "Inter-controller communications failure"; break;
			case 0x15	: errorString = "Volume not ready, format in progress"; break;
			case 0x16	: errorString = "Request failed because alternate is removed"; break;
			case 0x17	: errorString = "Cache synchronization has failed"; break;
			case 0x18	: errorString = "The download file was invalid"; break;
			case 0x19	: errorString = "Illegal request - legacy constraint"; break;
			case 0x1A	: errorString = "Illegal request - resource constraint"; break;
			case 0x1B	: errorString = "Unable to read/write NVRAM"; break;
			case 0x1C	: errorString = "Failure in loading firmware to flash memory"; break;
			case 0x1D	: errorString = "Authentication failed - bad auth parameter"; break;
			case 0x1E	: errorString = "Authentication failed - incorrect password"; break;
			case 0x1F	: errorString = "Memory parity error on controller"; break;
			// Codes 0x20 to 0x24 report a rejected ref, one for each ref kind: controller, volume
			// group, volume, drive and free extent. These are the same kinds that IdentifyUtil
			// resolves.
			case 0x20	: errorString = "Invalid ControllerRef"; break;
			case 0x21	: errorString = "Invalid VolumeGroupRef"; break;
			case 0x22	: errorString = "Invalid VolumeRef"; break;
			case 0x23	: errorString = "Invalid DriveRef"; break;
			case 0x24	: errorString = "Invalid FreeExtentRef"; break;
			case 0x25	: errorString = "Volume is offline"; break;
			case 0x26	: errorString = "Volume is not optimal"; break;
			case 0x27	: errorString = "Internal mode sense failed"; break;
			case 0x28	: errorString = "Segment size was invalid"; break;
			case 0x29	: errorString = "Cache block size was invalid"; break;
			case 0x2A	: errorString = "Demand flush threshold was invalid"; break;
			case 0x2B	: errorString = "Demand flush amount was invalid"; break;
			case 0x2C	: errorString = "Label was invalid"; break;
			case 0x2D	: errorString = "Cache flush modifier was invalid"; break;
			case 0x2E	: errorString = "Read ahead multiplier was invalid"; break;
			case 0x2F	: errorString = "Invalid reconstruction priority"; break;
			case 0x30	: errorString = "Invalid media scan period"; break;
			case 0x31	: errorString = "Invalid tray position length"; break;
			case 0x32	: errorString = "Invalid region ID"; break;
			case 0x33	: errorString = "Invalid preferred fibre ID"; break;
			case 0x34	: errorString = "Invalid encryption routine"; break;
			case 0x35	: errorString = "Invalid RAID level"; break;
			case 0x36	: errorString = "DriveRefList was too large or too small"; break;
			// Codes 0x37 and 0x38 have texts matching or close to 0x8 and 0x9, so the message
			// alone does not show which code was returned. Log the number when the difference
			// matters.
			case 0x37	: errorString = "No hot spares were assigned"; break;
			case 0x38	: errorString = "Not all of the requested spares were assigned"; break;
			case 0x39	: errorString = "Cluster or host label, or host port ID already exists"; break;
			case 0x3A	: errorString = "Illegal (empty) label"; break;
			case 0x3B	: errorString = "Cluster, host, or host port ref invalid"; break;
			case 0x3C	: errorString = "Illegal (empty) host port name"; break;
			case 0x3D	: errorString = "Nonexistent volume sent to create mapping"; break;
			case 0x3E	: errorString = "Attempt to create mapping on taken LUN"; break;
			case 0x40	: errorString = "Mapping ref invalid"; break;
			case 0x41	: errorString = "Mapping create failed due to no host ports"; break;
			// Code 0x42 reports a completed transfer. Codes 0x43 to 0x4D cover the download
			// request fields and the conditions that block a download, such as one already in
			// progress.
			case 0x42	: errorString = "Image was successfully transferred"; break;
			case 0x43	: errorString = "totalSize field was too large"; break;
			case 0x44	: errorString = "offset field was invalid"; break;
			case 0x45	: errorString = "Attempt to overrun buffer"; break;
			case 0x46	: errorString = "chunkSize field was invalid"; break;
			case 0x47	: errorString = "totalSize field was invalid"; break;
			case 0x48	: errorString = "Download is not permitted"; break;
			case 0x49	: errorString = "Controller was unable to spawn a task"; break;
			case 0x4A	: errorString = "Unable to transfer volumes during firmware download"; break;
			case 0x4B	: errorString = "Invalid controller state (i.e. PASSIVE) for download"; break;
			case 0x4C	: errorString = "Can't reconfigure cache during firmware download"; break;
			case 0x4D	: errorString = "Firmware download is already in progress"; break;
			case 0x4E	: errorString = "Drive is not optimal"; break;
			case 0x4F	: errorString = "Drive is removed"; break;
			// Codes 0x50 to 0x58 reject drive lists and spare assignments, for example a list with
			// duplicate drives.
			case 0x50	: errorString = "List of drives contains duplicate entries"; break;
			case 0x51	: errorString = "DCE request exceeds limit of additional drives"; break;
			case 0x52	: errorString = "Number of drives specified is not valid for request"; break;
			case 0x53	: errorString = "The drive specified in the DCE request is too small"; break;
			case 0x54	: errorString = "DRM request requires larger volume capacity"; break;
			case 0x55	: errorString = "Requesting more volumes than the max allowed"; break;
			case 0x56	: errorString = "New Storage Partition mapping request is the UTM lun"; break;
			case 0x57	: errorString = "One or more spares assigned was too small to spare all drives"; break;
			case 0x58	: errorString = "Not all of the requested spares were assigned, but some that were are too small"; break;
			// Code 0xDA is the only listed value above 0x58. Any other value in that gap gets the
			// default text.
			case 0xDA	: errorString = "Array has entered into a 10 minute lock-out period due to too many incorrect password attempts. Please wait and then retry the operation."; break;
			// An unlisted value is reported as a decimal number, because Integer.toString uses
			// base 10. For example, 0x59 gives "Error - unknown ReturnCode: 89". No break is
			// needed since this branch is last.
			default		: errorString = "Error - unknown ReturnCode: "+Integer.toString(returnCode.getValue());
		}
		return errorString;
	}
}
