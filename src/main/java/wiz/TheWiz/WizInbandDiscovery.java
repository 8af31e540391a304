/*
 * Collects the management addresses of the controllers reported by a host agent, on its own
 * thread. run connects to the first entry of Wiz.instance.hostIpList, fetches the object graph and
 * closes the client. For each Ethernet interface of each controller, it adds the IPv4 address if
 * IPv4 is enabled and the local IPv6 address if IPv6 is enabled, leaving out all-zero values.
 * ipAddrs is replaced with an empty vector at the start, so after a failed connect or an exception
 * it holds only what was gathered before.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.NetInterfaceTypeData;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.ProcedureTimeout;

import java.util.Vector;

import wiz.Common.ManagementPath;
import wiz.Common.SYMbolClient;

class WizInbandDiscovery extends Thread {

	/**
	 * Filled by run, and may be partial until run returns.
	 */
	public Vector<String> ipAddrs;
	
	public void run() {
		String outofbandipaddress[] = new String[1];
		SYMbolClient inbandMgmtClient = null;
		ipAddrs = new Vector<String>();
		outofbandipaddress[0] = Wiz.instance.hostIpList.elementAt(0);
		ManagementPath mgmtPaths[] = ManagementPath.parseAddresses(outofbandipaddress, true);

		try {
			inbandMgmtClient = new SYMbolClient(mgmtPaths);
			if (!inbandMgmtClient.connect()) {
				System.err.println("Unable to connect to the host agent on local host("+outofbandipaddress[0]+").");
			} else {

				ObjectBundle objBundle = null;
				inbandMgmtClient.getRawClient().setTimeout(new ProcedureTimeout().getProcTimeout(40));
				objBundle = inbandMgmtClient.getRawClient().getObjectGraph();
				// Closed before the loop, since everything read below is already in objBundle.
				inbandMgmtClient.close();
				Controller[] controllers = objBundle.getController();

				for (int i = 0; i < controllers.length; i++) {

				NetInterfaceTypeData interfaceDatas[] = controllers[i].getNetInterfaces();
					for (int j = 0; j < interfaceDatas.length; j++) {
						if (interfaceDatas[j].getEthernet().getIpv4Enabled()) {
							IpV4Addr ipv4paddr = new IpV4Addr(interfaceDatas[j].getEthernet().getIpv4Address());
							if (!ipv4paddr.asString().equals("0.0.0.0")) ipAddrs.addElement(ipv4paddr.asString());
						}
						// The IPv4 and IPv6 checks are independent, so one interface can add two
						// addresses.
						if (interfaceDatas[j].getEthernet().getIpv6Enabled()) {
							IpV6Addr ipv6paddr = new IpV6Addr(interfaceDatas[j].getEthernet().getIpv6LocalAddress().getAddress());
							if (!ipv6paddr.asString().equals("0:0:0:0:0:0:0:0")) ipAddrs.addElement(ipv6paddr.asString());
						}

					}

				}
				    
			}
		} catch(Exception ex) {

			if(ex.getMessage() != null && ex.getMessage().contains("TIMEOUT")) 
			{ System.out.println(Wiz.strings.get("error timeout")); }
			else
			{ System.err.println("Caught exception in identify: " + ex); }
			// The client is closed here too, because an exception can come before the close above.
			if (inbandMgmtClient != null) inbandMgmtClient.close();
			inbandMgmtClient = null;
		}
	}
}
