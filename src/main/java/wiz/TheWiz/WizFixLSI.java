/*
 * Applies stored IPv6 settings from an MD3000i to each controller of an array: first to its iSCSI
 * host ports, then, if IPv6 management is on, to its management Ethernet port. setAuto builds one
 * management path list per controller, allocates a two-slot client array, and calls configureIscsi
 * and then configureNetwork6. Each controller's client is connected once, reused by both steps and
 * released by close at the end. A setting is sent only where the stored local IPv6 address is zero
 * or exactly fe80:0:0:0:0:0:0:0, and only if it differs from the live value. The public setAuto
 * flag ends true only when every step passed and at least one change was accepted.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.ControllerRef;
import devmgr.versioned.symbol.EthernetInterface;
import devmgr.versioned.symbol.EthernetInterfaceChangeableProperties;
import devmgr.versioned.symbol.EthernetInterfacePropertiesUpdateDescriptor;
import devmgr.versioned.symbol.IOInterfaceTypeData;
import devmgr.versioned.symbol.InterfaceRef;
import devmgr.versioned.symbol.InternetProtocolV6Data;
import devmgr.versioned.symbol.IpV6ConfigMethod;
import devmgr.versioned.symbol.IscsiInterface;
import devmgr.versioned.symbol.IscsiInterfaceChangeableProperties;
import devmgr.versioned.symbol.IscsiInterfacePropertiesUpdateDescriptor;
import devmgr.versioned.symbol.NetInterfaceTypeData;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.ProcedureTimeout;
import devmgr.versioned.symbol.ReturnCode;
import devmgr.versioned.symbol.VarLenString;

import wiz.Command.CommandCommon.IdentifyUtil;
import wiz.Command.CommandCommon.ReturnCodeToString;
import wiz.Common.ManagementPath;
import wiz.Common.SYMbolClient;
import wiz.Common.Utility;

public class WizFixLSI
{
	/**
	 * Management paths per controller index. Each row starts empty and is filled by setAuto, and
	 * an empty row makes both configure methods skip that index.
	 */
	private ManagementPath arrayManagementPath[][];
	/**
	 * Object graph and controller list of the controller queried most recently, overwritten on
	 * each loop pass. They are shared scratch state, not kept per controller.
	 */
	private ObjectBundle objBundle = null;
	private Controller[] arrayController = null;

	/**
	 * One client per row of arrayManagementPath, created on first use and kept open between
	 * configureIscsi and configureNetwork6. The array is allocated by setAuto, so the configure
	 * methods must not be called before it.
	 */
	private SYMbolClient clients[];
	/**
	 * Result of the last set-properties call, read after the retry loops to decide whether the
	 * change succeeded.
	 */
	private ReturnCode returnCode = null;
	private MD3000i md3000i;

	/**
	 * Set true by either configure step when a change is accepted. setAuto clears it first, and
	 * clears it again on failure.
	 */
	public boolean setAuto;

	public WizFixLSI(MD3000i sys)
	{
		md3000i = sys;
		arrayManagementPath = new ManagementPath[2][0];
	}

	public boolean setAuto()
	{
		setAuto = false;
		boolean ok = true;
		// When a simplex system has no addresses for the first controller, the second controller's
		// addresses go into row 0 and the empty list into row 1. Row 1 is then skipped and the
		// only controller is handled first.
		if (md3000i.simplex && md3000i.controlIP[0].length == 0)
		{
			arrayManagementPath[0] = ManagementPath.parseAddresses(md3000i.controlIP[1], true);
			arrayManagementPath[1] = ManagementPath.parseAddresses(md3000i.controlIP[0], true);
		}
		else
		{
			arrayManagementPath[0] = ManagementPath.parseAddresses(md3000i.controlIP[0], true);
			arrayManagementPath[1] = ManagementPath.parseAddresses(md3000i.controlIP[1], true);
		}
		// A fresh array on each run, so every controller is connected anew.
		clients = new SYMbolClient[2];

		// Configure iSCSI
		if (!configureIscsi())
			ok = false;
		// Configure network ports, only once iSCSI succeeded
		else if (!configureNetwork6())
			ok = false;
	
			// Both outcomes reach close, so connections opened by either step are released
			// whatever happened.
			if (ok) { System.out.println("Fix complete"); }
			if (!ok) { setAuto = false; System.out.println("Fix failed"); }
			close();
		return ok;

	} // setAuto

	// iSCSI settings
	public boolean configureIscsi()
	{
		boolean ok = true;

		// Walks both controller slots. A failure on one stops the loop, so the second controller
		// is not touched after the first fails.
		for (int i=0; i<clients.length; ++i) {

			ManagementPath mgmtPaths[] = arrayManagementPath[i];
			if (mgmtPaths.length == 0) continue;
			ok = true;
			SYMbolClient aClient = null;

			try
			{
				do {  // error shortcutting

					aClient = clients[i];
					if (aClient == null) {
						aClient = new SYMbolClient(mgmtPaths);
						if (!aClient.connect()) {
							System.out.println(Wiz.strings.get("error msg7")+mgmtPaths[0].getIPAddress().getHostAddress());
							ok = false;
							break;
						}
						clients[i] = aClient;
					}

					// Each call gets its own timeout from ProcedureTimeout, set just before it.
					aClient.getRawClient().setTimeout(new ProcedureTimeout().getProcTimeout(40));
					objBundle = aClient.getRawClient().getObjectGraph();
					arrayController = objBundle.getController();

					aClient.getRawClient().setTimeout(new ProcedureTimeout().getProcTimeout(39));
					IOInterfaceTypeData[] interfaceTypeData = aClient.getRawClient().getControllerHostInterfaces().getInterfaces();
					IscsiInterface scsiif;
					// Maps the controller this path reaches to an index from its slot: slot 1
					// gives index 0 into the per-controller arrays of md3000i.
					int icontroller = IdentifyUtil.IdentifyControllerFromRef(arrayController, mgmtPaths[0].getControllerDescriptor().getControllerRef()).getPhysicalLocation().getSlot() - 1;
					// Counts only iSCSI ports, since skipped entries never reach the increment. So
					// iport 0 is the first iSCSI interface, not necessarily interfaceTypeData[0].
					int iport = 0;

					for (int j = 0; j < interfaceTypeData.length; j++) {

						// skip interfaces that are not iSCSI
						if (interfaceTypeData[j].getInterfaceType().getValue() != 5) {
							continue;
						}
						// matches needs the whole string to equal the address. Ports with any
						// other stored address are left as they are, but iport still advances.
						if ((md3000i.ipv6Local[icontroller][iport].isZero()) || (md3000i.ipv6Local[icontroller][iport].asString().matches("fe80:0:0:0:0:0:0:0"))) {

							boolean dosomething = false;
							IscsiInterfacePropertiesUpdateDescriptor iscsiProperties = new IscsiInterfacePropertiesUpdateDescriptor();
							IscsiInterfaceChangeableProperties settings = new IscsiInterfaceChangeableProperties();
							IpV6ConfigMethod mtd[] = new IpV6ConfigMethod[1];
							boolean bol[] = new boolean[1];
							scsiif = interfaceTypeData[j].getIscsi();
							InterfaceRef inref = scsiif.getInterfaceRef();
							// Nothing is sent unless the array supports IPv6 and the port is meant
							// to have it enabled.
							if (md3000i.ipv6Support) {
							if (md3000i.ipv6enable[icontroller][iport]) {
								// Only values that differ from the live interface are placed in
								// the descriptor; fields left unset are not changed.
								if (md3000i.ipv6enable[icontroller][iport] != scsiif.getIpv6Enabled()) {
									bol[0] = md3000i.ipv6enable[icontroller][iport];
									settings.setIpv6Enabled(bol);
									dosomething = true;
								}
								scsiif.getIpv4Data();
								InternetProtocolV6Data intpv6 = scsiif.getIpv6Data();
								// Together with the inner test, this fires only when the stored
								// flag is false and the live method value is not 1. For example, a
								// live value of 2 gives false == false, so method 1 is requested.
								if (!md3000i.ipv6config[icontroller][iport]) {
								if (md3000i.ipv6config[icontroller][iport]==(intpv6.getIpv6AddressConfigMethod().getValue()==1))  {
									mtd[0] = new IpV6ConfigMethod(1);
									settings.setIpv6AddressConfigMethod(mtd); dosomething = true;
									}
								}

								iscsiProperties.setIscsiInterface(inref); iscsiProperties.setSettings(settings);
								if (dosomething) { // only do if needed

								boolean success = false;
								// Up to two attempts, with the password set before each one. A
								// return value of 1 counts as success and ends the loop.
								for( int z = 0; z < 2; z++ ) {
									Utility.setClientPassword( md3000i.password, aClient.getRawClient() );
									aClient.getRawClient().setTimeout(new ProcedureTimeout().getProcTimeout(196));
									returnCode = aClient.getRawClient().setIscsiInterfaceProperties(iscsiProperties);
									if( returnCode.getValue() == 1 ) {
										success = true;
										break;
										}
									else System.out.println("iSCSI: "+ReturnCodeToString.toString(returnCode));
									}

								// After two failures the port loop stops with ok false, which ends
								// configureIscsi.
								if( !success ) {
									System.out.println("iSCSI: " + ReturnCodeToString.toString(returnCode));
									ok = false;
									break;
									}
								setAuto = true;

								}
							}
							}

						}
						iport++;
						}
				} while (false);

			} catch (Exception ex) {

				ok = false;

				// Timeouts are recognised only by the text TIMEOUT in the message; any other
				// exception is printed as is. Either way this controller fails.
				if(ex.getMessage() != null && ex.getMessage().contains("TIMEOUT"))
				{
				     System.out.println(Wiz.strings.get("error timeout"));
				} else {
					System.out.println("SAconfig iSCSI: " + "Caught exception: " + ex);
				}
			}

			if (!ok) break;
		}

		return ok;

	} // configureIscsi

	public boolean configureNetwork6()
	{
		// Skipped entirely, and counted as success, when IPv6 management is off.
		if (!md3000i.ipv6Management) return true;
		boolean ok = true;

		for (int i = 0; i < clients.length; i++) {
			ManagementPath mgmtPaths[] = arrayManagementPath[i];
			if (mgmtPaths.length == 0) continue;
			ok = true;
			SYMbolClient aClient = null;
			// The body runs once: the break after the catch always exits, and the inner breaks
			// leave early on a failed connect or a rejected change.
			do {
				try {
					aClient = clients[i];
					if( aClient == null )
					{
						aClient = new SYMbolClient( mgmtPaths );
						if( !aClient.connect() )
						{
							System.out.println(Wiz.strings.get("error msg7")+mgmtPaths[0].getIPAddress().getHostAddress());
							ok = false;
							break;
						}
						clients[i] = aClient;
					}
					aClient.getRawClient().setTimeout(new ProcedureTimeout().getProcTimeout(40));
					objBundle = aClient.getRawClient().getObjectGraph();
					arrayController = objBundle.getController();
					// Finds the slot of the controller this path reaches, the same way
					// configureIscsi does.
					ControllerRef cRef = mgmtPaths[0].getControllerDescriptor().getControllerRef();
					Controller controller = IdentifyUtil.IdentifyControllerFromRef(arrayController, cRef);
					int icontroller = controller.getPhysicalLocation().getSlot() - 1;

					boolean dosomething = false;
					EthernetInterfacePropertiesUpdateDescriptor interfaceProperties = new EthernetInterfacePropertiesUpdateDescriptor();
					EthernetInterfaceChangeableProperties settings = new EthernetInterfaceChangeableProperties();
					// Applies the same zero or fe80:0:0:0:0:0:0:0 test used for iSCSI ports to
					// this controller's management port.
					if ((md3000i.ipv6LocalMgmtPort[icontroller].isZero()) || (md3000i.ipv6LocalMgmtPort[icontroller].asString().matches("fe80:0:0:0:0:0:0:0"))) {
					NetInterfaceTypeData netDatas[] = controller.getNetInterfaces();
					// The first net interface is taken as the management port.
					NetInterfaceTypeData mgmtPort = netDatas[0];
					EthernetInterface ether = mgmtPort.getEthernet();
					interfaceProperties.setEthernetInterface(ether.getInterfaceRef());
					// The current interface name is sent back along with the change.
					VarLenString iname[] = new VarLenString[1];
					iname[0] = new VarLenString();
					iname[0].setValue(ether.getInterfaceName());
					settings.setInterfaceName(iname);
					IpV6ConfigMethod mtd[] = new IpV6ConfigMethod[1];
					boolean bol[] = new boolean[1];
					if (md3000i.ipv6enableMgmtPort[icontroller]) {
						if (md3000i.ipv6enableMgmtPort[icontroller] != ether.getIpv6Enabled()) {
							bol[0] = md3000i.ipv6enableMgmtPort[icontroller];
							settings.setIpv6Enabled(bol); dosomething = true;
						}
						// As for iSCSI, method 1 is requested only when the stored flag is false
						// and the live method value is not 1.
						if (!md3000i.ipv6configMgmtPort[icontroller]) {
						if (md3000i.ipv6configMgmtPort[icontroller]==(ether.getIpv6AddressConfigMethod().getValue()==1))  {
							mtd[0] = new IpV6ConfigMethod(1);
							settings.setIpv6AddressConfigMethod(mtd); dosomething = true;
							}
						}
						interfaceProperties.setSettings(settings);
						if (dosomething) { // only do if needed
						int count = 0;
						// Stays null when neither attempt could reconnect, which fails this step.
						returnCode = null;
						// Each of the two attempts reconnects first. A failed connect leaves
						// returnCode unchanged and only counts the attempt, and return values 1
						// and 14 both end the loop.
						while( count < 2 ) {
							if( !aClient.connect() )
							{ System.out.println(Wiz.strings.get("error msg7")+mgmtPaths[0].getIPAddress().getHostAddress()); }
							else {
								Utility.setClientPassword( md3000i.password, aClient.getRawClient() );
								aClient.getRawClient().setTimeout(new ProcedureTimeout().getProcTimeout(407));
								returnCode = aClient.getRawClient().setEthernetInterfaceProperties(interfaceProperties);
								int code = returnCode.getValue();
								if(( code == 1 ) || ( code == 14 )) {
									break;
									}
								else System.out.println("Network 6: "+ReturnCodeToString.toString(returnCode));
								}
							++count;
						}
						// A final 14 is printed but accepted like 1; null or any other value fails
						// this controller.
						if( returnCode != null && returnCode.getValue() == 14 )
							System.out.println("Network 6: "+ReturnCodeToString.toString(returnCode));
						else
						if( returnCode == null || returnCode.getValue() != 1 ) {
							ok = false; break;
							}
						setAuto = true;
					}
					}
					}

				} catch (Exception ex) {
					ok = false;
					if(ex.getMessage() != null && ex.getMessage().contains("TIMEOUT")) {
						System.out.println(Wiz.strings.get("error timeout"));
					} else {
						System.out.println("SAconfig Network6: " + "Caught exception: " + ex);
					}
				}
				break;
			} while (true);
			if (!ok) break;
		}
		return ok;
	} // configureNetwork6

	public void close()
	{
		// Does nothing when setAuto never ran, and skips slots that never connected.
		if (clients != null)
		for (int i = 0; i < clients.length; i++)
			if (clients[i] != null) clients[i].close();
	} // close

}
