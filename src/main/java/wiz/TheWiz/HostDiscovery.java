/*
 * Builds a wizard page where the user picks either an IPv4 or an IPv6 address for an iSCSI host
 * port of the array, then uses that address to reach the array in-band. The radio buttons, through
 * actionPerformed, decide which of the two edit controls can be typed in, and getData validates
 * the chosen control and calls setSAData. setSAData first calls createIscsiSession, which reuses
 * an existing session or runs a platform script and checks again. It then connects a SYMbolClient
 * through the local host, reads the array's object graph and iSCSI sessions, and finds the
 * controller that owns the address and its peer. portlistIPv6 is assigned only in
 * createIscsiSession and is read later in setSAData on non-Windows hosts, so that order must hold.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.AccessibleController;
import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.ControllerRef;
import devmgr.versioned.symbol.DiscoveryResponse;
import devmgr.versioned.symbol.GetIscsiSessionsFilter;
import devmgr.versioned.symbol.GetIscsiSessionsType;
import devmgr.versioned.symbol.IOInterfaceTypeData;
import devmgr.versioned.symbol.IpV4AddressData;
import devmgr.versioned.symbol.IpV6AddressData;
import devmgr.versioned.symbol.IscsiInterface;
import devmgr.versioned.symbol.IscsiSession;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.ProcedureTimeout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wiz.Common.ManagementPath;
import wiz.Common.SYMbolClient;
import wiz.Common.Utility;

/**
 * iSCSI host discovery page.
 */

public class HostDiscovery
    extends JPanel
    implements ActionListener
{
    private JRadioButton ipv4Button, ipv6Button;
    /**
     * Only the one of these two controls that matches the selected radio button is editable at a
     * time.
     */
    private IpV4Edit  ipctlr;
    private IpV6Edit  ip6ctlr;
    /**
     * Model of the array: its controller addresses prefill the controls, and getData and setSAData
     * write the in-band results back into it.
     */
    private MD3000i md;
    /**
     * Local port list that each createIscsiSession call builds anew, and null until the first
     * call; its interface names feed IPv6 discovery and the target portal lookup on non-Windows
     * hosts.
     */
    private WizPortList portlistIPv6;

    public HostDiscovery(MD3000i md)
    {
        this.md = md;
       setBackground(Color.white);
        this.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;

        getAccessibleContext().setAccessibleName(
            Wiz.strings.get("discover host title"));
        getAccessibleContext().setAccessibleDescription(
            Wiz.strings.get("discover host text"));
       
        setBackground(Color.white);

        JTextArea       descript = new JTextArea(Wiz.strings.get(
            "discover host text"), 0, 60);
        descript.setLineWrap(true);
        descript.setWrapStyleWord(true);
        descript.setEditable(false);
        descript.setFocusable(false);
        
        boolean       settingipv4 = true;
        // IPv4 is chosen unless port [0][0] has IPv6 enabled and IPv4 disabled; for example,
        // ipv4enable false with ipv6enable false still gives IPv4, prefilled from controlIP[0][0].
        if (md.ipv4enable[0][0] || !md.ipv6enable[0][0])
        {
        	settingipv4 = true;
            ipctlr = new IpV4Edit(md.controlIP[0][0]);
        }
        else
        {
        	settingipv4 = false;
            // In the IPv6-only case the IPv4 control is created empty, so no IPv4 address is
            // shown.
            ipctlr = new IpV4Edit();
        }
        
        ipctlr.setBackground(Color.white);
        ipctlr.setEditable(settingipv4);
        
        // The IPv6 control is prefilled from ipv6Local[0][0] in both cases; only whether it is
        // editable depends on the choice above.
        ip6ctlr = new IpV6Edit(md.ipv6Local[0][0]);
        ip6ctlr.setBackground(Color.white);
         
        ip6ctlr.setEditable(!settingipv4);

        ButtonGroup     group = new ButtonGroup();
        
        ipv4Button = new JRadioButton(Wiz.strings.get("discover ipv4")
                                      + " " + Wiz.strings.get(
            "discover address"));
        ipv4Button.setBackground(Color.white);
        // These action commands are the exact strings that actionPerformed compares against.
        ipv4Button.setActionCommand("ipv4");
        
        ipv4Button.setMnemonic(Wiz.strings.getMnemonic("discover ipv4"));
        ipv4Button.setSelected(settingipv4);
        ipv6Button = new JRadioButton(Wiz.strings.get("discover ipv6")
                                      + " " + Wiz.strings.get(
            "discover address"));
        ipv6Button.setBackground(Color.white);
        ipv6Button.setActionCommand("ipv6");
        ipv6Button.setMnemonic(Wiz.strings.getMnemonic("discover ipv6"));
        ipv6Button.setSelected(!settingipv4);

        // The group keeps exactly one family selected, which getData relies on when it tests only
        // ipv4Button.
        group.add(ipv4Button);
        group.add(ipv6Button);
        ipv4Button.addActionListener(this);
        ipv6Button.addActionListener(this);


        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 8;
        c.gridheight = 1;
        // Row 0 holds a 743-pixel strut spanning all eight columns, which fixes the page's minimum
        // width.
        add(Box.createHorizontalStrut(743), c);
        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 6;
        add(descript, c);
        
        c.gridx = 7;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 14;
        // A 264-pixel vertical strut in column 7, spanning fourteen rows, keeps the page height
        // steady.
        add(Box.createVerticalStrut(264), c);
        
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 2;
        // A fixed 40 by 16 filler leaves a gap between the description and the first radio button.
        add(new Box.Filler(new Dimension(40,16),new Dimension(40,16),new Dimension(40,16)),c);
       
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        add(ipv4Button, c);

        c.gridx = 1;
        c.gridy = 5;
        c.gridwidth = 4;
        // Each edit control sits one column to the right of its button and one row below it, which
        // indents it under the button.
        add(ipctlr, c);

        c.gridx = 0;
        c.gridy = 7;
        c.gridwidth = 1;
        add(ipv6Button, c);

        c.gridx = 1;
        c.gridy = 8;
        c.gridwidth = 4;
        add(ip6ctlr, c);
        
    }

    /**
     * Returns md when the selected address parses and setSAData finds its array; otherwise it
     * returns null after reporting or recording the failure.
     */
    public MD3000i getData()
    {
        if (ipv4Button.isSelected())
        {
            // updateValue is false when the fields do not form a legal address, and then nothing
            // is sent towards the array.
            if (!ipctlr.updateValue())
            {
                Wiz.instance.setError("illegal ip address");

                return null;
            }
            
            IpV4Addr ipv4addr = new IpV4Addr(ipctlr.getValue());
            // When the in-band setup fails, the entered address is still stored in md before null
            // is returned; any page error was already set inside setSAData or createIscsiSession.
            if(!setSAData(ipv4addr.asString())) {
               md.inBandMgmtIpv4Addr = ipv4addr;
               return null;
            }
        }
        else
        {
            if (!ip6ctlr.updateValue())
            {
                Wiz.instance.setError("illegal ip address");

                return null;
            }
            
            IpV6Addr ipv6addr = new IpV6Addr(ip6ctlr.getValue());            
            // Same flow as the IPv4 branch, but the address is stored in md.inBandMgmtIpv6Addr.
            if(!setSAData(ipv6addr.asString())) {
                md.inBandMgmtIpv6Addr = ipv6addr;
                return null;
             }
        }
      
        return md;
  
    }
    
    /**
     *  These events are generated by the IPv4/IPv6 radio buttons.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // After the editability is toggled, focus moves to the first field of the control just
        // enabled, so typing can start at once.
        String  cmd = new String(e.getActionCommand());

        if (cmd.equals("ipv4"))
        {
            ipctlr.setEditable(true);
            ip6ctlr.setEditable(false);
            ipctlr.ipFields[0].requestFocus();         
        }
        else if (cmd.equals("ipv6"))
        {
            ipctlr.setEditable(false);
            ip6ctlr.setEditable(true);
            ip6ctlr.ipFields[0].requestFocus();
        }
    }
      
    /**
     * Set storage array data via an in-band connection for the given iSCSI port.
     * @return true if the array belonging to the port was found
     */
    public boolean setSAData(String ipAddr) 
    {
    	Wiz.log(2, "setting storage array data via in-band connection for iscsi port " + ipAddr);
    	ProcedureTimeout      procTimeout;
    	boolean returnVal = false;
    	ManagementPath[]    mplist = null;
    	String targetName = null; 
    	// get target name
    	targetName = createIscsiSession(ipAddr);
    	// A null or empty target name ends the attempt with false; createIscsiSession sets the
    	// page error in its own failure paths.
    	if (targetName != null && !targetName.equals("")) {    		
    		// Retrieve list of management paths for the local host.
			InetAddress     localAddress = null;
                        try {
                        localAddress = InetAddress.getLocalHost();
                        } catch (UnknownHostException e) {
                        e.printStackTrace();
                        // Without this host's address the host agent cannot be reached.
                        Wiz.instance.setError(Wiz.strings.get("error msg12"));
                        return returnVal;
                        }
			// The management path list holds only this host's address, so the SYMbolClient talks
			// to the host agent on this machine.
			InetAddress[]   localAddrList = { localAddress };
			String[]        addrlist = new String[localAddrList.length];
			
			for (int i = 0; i < addrlist.length; i++)
			    addrlist[i] = localAddrList[i].getHostAddress();

			mplist = ManagementPath.parseAddresses(addrlist, true);

	    	int numAttempts = 2; 
			// Two tries: if the first connect fails, the host agent is started on Windows or
			// restarted elsewhere, the code waits 5 seconds and tries again; a second connect
			// failure sets error msg12 and returns false.
			for (int i = 0; i < numAttempts; i++)
         	{    		
    	    // An exception here is only logged, the client is closed, and the next try begins. If
    	    // both tries throw, false is returned with no page error.
    	    SYMbolClient symClient = null;
    	    try {
    	    	Wiz.log(2, " discoverControllers ...");    	    	
    	    	Wiz.log(2, " SYMbolClient ...");
    	    	symClient = new SYMbolClient(mplist);
    	    	if (!symClient.connect())
				{                                                          
					System.err.println("Unable to connect to the host agent.");					
                  	if(i == 1) {
                  		Wiz.instance.setError(Wiz.strings.get("error msg12"));
                  		return returnVal;
                  	}
                  	if(Wiz.windows) {
                  		Wiz.startWinSMagent();
                  	} else {
                  		Wiz.restartLinuxSMagent();
                  	}                  	                 
					Thread.sleep(5000);					
				} else {					
					// Increase the SYMbol timeout.
					Wiz.log(2, " SYMbolClient setTimeout...");
					procTimeout = new ProcedureTimeout();
					// The timeout is raised with getProcTimeout(40) only around getObjectGraph and
					// set back with getProcTimeout(1) afterwards, so the later calls run with the
					// short timeout.
					symClient.getRawClient().setTimeout(procTimeout.getProcTimeout(40));
					
					Wiz.log(2, " SYMbolClient getObjectGraph...");
					ObjectBundle	objBundle = symClient.getRawClient().getObjectGraph();					
					
					// Reset the SYMbol timeout.
					procTimeout = new ProcedureTimeout();
					symClient.getRawClient().setTimeout(procTimeout.getProcTimeout(1));

					symClient.getRawClient().discoverControllers();

					GetIscsiSessionsFilter sessionsFilter = new GetIscsiSessionsFilter();
					sessionsFilter.setType(new GetIscsiSessionsType(0));
					// The sessions this filter returns are kept and later passed to
					// md.sortIscsiPorts.
					IscsiSession[] sessions = symClient.getRawClient().getIscsiSessions(sessionsFilter).getSessions();
					
					// Close the SYMbol client.
					symClient.close();

			    	// From here on only objBundle and sessions are used, because the client has
			    	// already been closed.
			    	Wiz.log(2, " get Storage array data ...");
					objBundle.getSa().getSaData().getSaId().getWorldWideName();
					Wiz.log(2, " Found storage array saId: "+objBundle.getSa().getSaData().getSaId().toString());
					
			    	Wiz.log(2, " SYMbolClient getControllers...");
					Controller[] controllers = objBundle.getController();
					Wiz.log(2, "Identify the Controller...");
					// This is the controller whose host port carries the entered address; if none
					// matches, a message goes to stderr and false is returned at once, with no
					// second try and no page error.
					Controller ownController = MD3000i.getController(controllers, ipAddr);
					if(ownController != null) {
						Wiz.log(2, "Found the contoller belonging to iscsi port "+ipAddr+ " at slot "+ownController.getPhysicalLocation().getSlot());
						Wiz.log(2, " Get target portal IP list for targetname " + targetName);
						Vector<String> portals = null;
                            // Portal addresses for the target come from the OS-specific session
                            // helper; the Linux path needs portlistIPv6, which createIscsiSession
                            // assigned earlier in this same call.
                            if(!Wiz.windows) {                                
                                portals = openiScsiSession.getTargetPortalIpAddrs(ipAddr, targetName, portlistIPv6.ethInterfaceNames);
                            } else {
                                portals = windowsiScsiSessions.getTargetPortalIpAddrs(ipAddr, targetName);
                            }
						Wiz.log(2, "Identify the peer Controller...");
						// The peer is optional: a null peer is still passed to
						// setupArrayPropsForInbandConnection.
						Controller peerController = getPeerController(portals, ownController.getControllerRef(), controllers);
						if(peerController != null) {
							Wiz.log(2, "Found peer contoller for array belonging to iscsi port "+ipAddr+ " at slot "+peerController.getPhysicalLocation().getSlot());
						}
						md.setupArrayPropsForInbandConnection(ownController, peerController);
						md.sortIscsiPorts(sessions);
						// This is the only path in the method that returns true.
						return true;
					}
					System.err.println("Unable to find to storage array belonging to the iSCSI host port entered.");                		
					return returnVal;
				}  
				
				}
				
    	    catch (Exception e) {
				System.err.println("Caught exception in setSAData: " + e);
				e.printStackTrace();
				if (symClient != null) symClient.close();
			}
			}
         	}
    	return returnVal;
    }
    
    /**
     * Identifies if the iscsi port ip has already logged in, if yes then returns the
     * iscsi target
    */
    public String iscsiSessionExists(String ipAddr) {
       
        String targetName;
        if(Wiz.windows) {
            targetName = (new windowsiScsiSessions()).sessionExistsForTargetAddress(ipAddr);
        } else {
            targetName = (new openiScsiSession()).sessionExistsForTargetAddress(ipAddr);
        }
        return targetName;
    }
    
    /**
     * Tries to create an iscsi session for a iscsi target ip.
     * If the session is successfully created returns the target name
     * of the session.
     * returns null on failure
     * @param ipAddr
     * @return
     */
    public String createIscsiSession(String ipAddr) {
        String cmd = null;
        String targetName = null;
        String ifaceName = null;

        // A fresh port list is built on every call and kept in the field for setSAData to use.
        portlistIPv6 = new WizPortList(false, true, false);       
        // returns the target name if an iscsi session already exists
        targetName = iscsiSessionExists(ipAddr);
        if (targetName != null) {
            Wiz.log(2, "createIscsiSession: iSCSI session already exists for iscsi port "+ipAddr+" returning targetname: "+ targetName);            
            return targetName;
        }
        
        String disIp = "";
        if(Wiz.windows) {
            // An address without a '.' is treated as IPv6.
            if (!ipAddr.contains(".")) {
                // On Windows the address is normalised with asString(true) before the connectivity
                // check, and the script gets the first reachable local port index after -s.
                ipAddr = (new IpV6Addr(ipAddr)).asString(true);
                Vector ifaceNums = verifyConnectivity(ipAddr, portlistIPv6);
                // When no local port reaches the target, error msg9 is set and null is returned.
                if (ifaceNums.isEmpty()) {
                    Wiz.instance.setError(Wiz.strings.get("error msg9"));
                    return targetName;
                }                
                cmd = new String("iscsiwiz.exe [" + ipAddr + "] -s "
                                  +ifaceNums.elementAt(0));
            } else { // setting an ipv4 address
                cmd = new String("iscsiwiz.exe " + ipAddr);
            }          
        } else { // linux 
            if (!ipAddr.contains(".")) {
                // On Linux the discovery check uses the address as entered and returns the
                // interface name to pass after -e; an empty name means no interface found the
                // target and gives error msg9. Only after that is the address normalised and put
                // in brackets for the script.
                ifaceName = openiScsiSession.verifyiScsiDiscovery(ipAddr,
                                                           portlistIPv6.ethInterfaceNames);
                if(ifaceName.equals("")) {
                    Wiz.instance.setError(Wiz.strings.get("error msg9"));
                    return targetName;
                }
                ipAddr = (new IpV6Addr(ipAddr)).asString(true);
                cmd = new String("./openiscsiwiz.sh [" + ipAddr + "] -e "+ifaceName);
            } else {
                // An IPv4 address goes to the script bare, with no interface option.
                cmd = new String("./openiscsiwiz.sh " + ipAddr);
            }            
        }
           // execute the command
            try {
                // The script's success is judged only by whether a session now exists for the
                // address, queried with its possibly normalised form.
                Utility.execCmd(cmd);
                // check if the iscsi session has logged in.
                    targetName = iscsiSessionExists(ipAddr);
                    if (targetName != null) {
                        Wiz.log(2, "createIscsiSession: iSCSI session created successfully for iscsi port "+ipAddr+" returning targetname: "+ targetName);                        
                        return targetName;
                    }
                Wiz.log(2, "createIscsiSession: Failed to create an iSCSI session for iscsi port "+ipAddr);
                
                // Both platforms report the same error msg9.
                if(!Wiz.windows) {
                        Wiz.instance.setError(Wiz.strings.get("error msg9"));
                } else {
                      Wiz.instance.setError(Wiz.strings.get("error msg9"));
                }
                return targetName;
            } catch (IOException e) {
                System.err.println(e);
                if (targetName == null) {                    
                    Wiz.instance.setError(Wiz.strings.get("error msg9"));                    
                }                
                return targetName;
            }
    }
    
        
    
    /**
     * Get the peer controller by comparing the discovered controllers having
     * the same storage array id and a controller ref not matching.
     * Returns null on failure
     * @param ownController
     * @param discoveryResponse
     * @param controllers
     * @return
     */
    public Controller getPeerController(Controller ownController, DiscoveryResponse discoveryResponse, Controller[] controllers) {
        // Makes two passes over the discovery response: the first finds this controller's entry by
        // ref token and takes its array WWN, and the second returns the first other entry with
        // that WWN, looked up in controllers by ref token.
        Controller peerCtlr = null;
        
        ControllerRef myCtlrRef = ownController.getControllerRef(); 
        AccessibleController[] ctlrList = discoveryResponse.getControllers();       
        
        byte[] saId_ = null;
        // If there is no accessible controller list, or the own controller is not in it (checked
        // below), the result is null.
        if(ctlrList == null) {
            return peerCtlr;
        }
        Wiz.log(2, "getPeerController: Identifying the peer controller: AccessibleControllers #"+ctlrList.length+"Total ctlrs found #"+controllers.length);
        for(int i = 0; i < ctlrList.length; i++) {
            if(Utility.rawCompare(ctlrList[i].getThisController().getRefToken(), myCtlrRef.getRefToken() )) {
                saId_ = ctlrList[i].getSaId().getWorldWideName();
                break;
            }
        }
        if(saId_ == null) {
            return peerCtlr;
        }
        Wiz.log(2, "getPeerController: SA WWN: "+ saId_.toString());
        for(int i = 0; i < ctlrList.length; i++) {
            Wiz.log(2, "getPeerController: ctlrlist#: "+i);
            if(Utility.rawCompare(ctlrList[i].getThisController().getRefToken(), myCtlrRef.getRefToken() )) {
                continue;
            }
            
            Wiz.log(2, "getPeerController: ctlrlist#: "+i+"SA WWN:"+ctlrList[i].getSaId().getWorldWideName().toString());
            // Only the first WWN match is tried; if its ref has no entry in controllers, null is
            // returned without looking at later entries.
            if(Utility.rawCompare(ctlrList[i].getSaId().getWorldWideName(), saId_)) {
                Wiz.log(2, "getPeerController: ctlrlist#: "+i+" Found peerCtlrRef");
                ControllerRef peerCtlrRef = ctlrList[i].getThisController();
                for(int j = 0; j < controllers.length; ++j) {
                    if(Utility.rawCompare(peerCtlrRef.getRefToken(), controllers[j].getControllerRef().getRefToken())) {
                        Wiz.log(2, "getPeerController: ctlrs#: "+j+" Found peerCtlr itself");
                        return controllers[j];
                    }
                }
                return peerCtlr;
            }

        }
        return peerCtlr;
    } 
    
    /**
     * Find the controller (other than the one referenced by ctlrRef) owning
     * one of the given target portal ips.
     * Returns null on failure
     * @param ipList_
     * @param ctlrRef
     * @param controllers
     * @return
     */
    public Controller getPeerController(Vector<String> ipList_, ControllerRef ctlrRef, Controller[] controllers) {
        // Returns the first controller other than ctlrRef that has a host interface whose IPv4
        // address equals a portal entry as a string, or whose IPv6 local address
        // Wiz.isEqualIpv6Addr matches against a portal entry without a '.'.
        Wiz.log(2, "getPeerController: targetportalIps#:"+ipList_.size()+" controllers found#: "+controllers.length);
        Controller ctlr = null;
        IscsiInterface iscsi = null;
        Vector<String> portalIps = ipList_;
      
        for(int i = 0; i < controllers.length; i++) {
            Wiz.log(2, "getPeerController: ctlrs#:"+i);
            // The controller already identified is skipped, so any result is a different
            // controller.
            if(Utility.rawCompare(ctlrRef.getRefToken(), controllers[i].getControllerRef().getRefToken())){
                continue;
            }
            IOInterfaceTypeData[] intfData = controllers[i].getHostInterfaces();
            Wiz.log(2, "getPeerController: ctlrs#:"+i+"intfData len "+intfData.length);
            for(int j = 0; j < intfData.length; j++) {
                iscsi = intfData[j].getIscsi();                 
                IpV4AddressData ipData = iscsi.getIpv4Data().getIpv4AddressData();
               
                IpV4Addr ipAddr_ = new IpV4Addr(ipData.getIpv4Address());
                    // Vector.contains compares whole strings, so the portal list and asString must
                    // use the same textual form for a match.
                    if (ipAddr_ != null && portalIps.contains(ipAddr_.asString())) {        
                            return controllers[i];
                    }

                IpV6AddressData[] ipData_ = iscsi.getIpv6Data().getIpv6LocalAddresses();
                // An interface with no IPv6 local list moves on to the next interface.
                if(ipData_ == null) {
                    Wiz.log(2, "getPeerController: ctlrs#:"+i+" ipv6data is null");
                        continue;
                }
                Wiz.log(2, "getPeerController: ctlrs#:"+i+" ipv6data len "+ipData_.length);
                for(int m = 0; m < ipData_.length; m++) {                    
                    if(ipData_[m].getAddress() != null) {
                        IpV6Addr ipAddr1 = new IpV6Addr(ipData_[m].getAddress());
                        if(ipAddr1 == null) {
                            continue;
                        }
                        Wiz.log(2, "getPeerController: ipv6data#:"+m+" addr: "+ ipAddr1.asString() );
                        for(int n = 0 ; n < portalIps.size(); ++n) {
                            Wiz.log(2, "getPeerController: targetportalIps#:"+i+" portal ip "+portalIps.elementAt(n));
                            // Portal entries that contain '.' are IPv4 and are not compared as
                            // IPv6 addresses.
                            if((!portalIps.elementAt(n).contains(".")) && (Wiz.isEqualIpv6Addr(portalIps.elementAt(n), ipAddr1.asString()))) {
                                return controllers[i];
                            }
                        }
                    }
                }
            }
        }
        return ctlr;
    }
    
    /**
     * Checks which of the local ports can reach the target ip.
     * @param targetIp
     * @param portList
     * @return the indices of the local ports that have connectivity
     */
    public Vector<Integer> verifyConnectivity(String targetIp, WizPortList portList) {
        // Starts one GetConnectivity thread per local port and returns the port indices, taken
        // from portList.getIndex, of those whose check succeeded.
        Vector<Integer> ifaceNums = new Vector<Integer>();

        if(portList.ports.length == 0) {
            return ifaceNums;
        }
        GetConnectivity[] getConn = new GetConnectivity[portList.ports.length];
        String[] ports = portList.ports;
        // Port 0 is skipped: port i goes into slot i-1 together with interface name i. With three
        // ports, slots 0 and 1 get threads and slot 2 stays null, which is why the loops below
        // stop at length-1.
        for (int i = 1; i < ports.length; i++) {
            getConn[i-1] = new GetConnectivity(ports[i], targetIp, portList.ethInterfaceNames[i]);
            getConn[i-1].start();
        }
        boolean alive = true;
               
        // Polls every thread with 100 ms joins until none is alive; an interrupt is ignored and
        // polling carries on.
        while(alive) {
            alive = false;
            for (int i = 0; i <ports.length-1; i++) {
                if (getConn[i] != null)
                if(getConn[i].isAlive()) {
                    try {
                        getConn[i].join(100);
                    } catch (InterruptedException e) {}
                    if(getConn[i].isAlive())
                        alive = true;
                }
            }
        }        
        // Status flags are read only after all threads have ended, so each flag is final.
        for (int i = 0; i <ports.length-1; i++) {
            if (getConn[i] != null)
                if(getConn[i].status) { 
                    // add the index of this source ip address
                    ifaceNums.addElement(portList.getIndex(getConn[i].srcIp));
                }
        }
        return ifaceNums;
    }   
        
}
