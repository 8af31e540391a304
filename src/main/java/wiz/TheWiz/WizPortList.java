package wiz.TheWiz;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

import wiz.Common.Utility;

public  class WizPortList  extends JComboBox {
	public String ports[];
	public String portData[];
	public int indexes[];
	public String ethInterfaceNames[];
	public String iscsiInterfaceNames[];
	public String hwAddrs[];
	
	public WizPortList(boolean includeIpv4, boolean includeIpv6, boolean simple) {
		int portCount = 0;
		boolean getNextLine = false;
		
		Vector<String> ipv4Addrs = new Vector<String>();
		Vector<String> interfaceNames = new Vector<String>();
		Vector<String> ipv6LinkLocalAddrs = new Vector<String>();
		Vector<String> macAddrs = new Vector<String>();
		
		Map<String, String> macMap = new HashMap<String, String>();
		
		try {

			if (Wiz.windows == true) {
				if (!Wiz.isMSiSCSIInstalled) {
					return;
				}
				
				String lines[] = Utility.execCmd("iscsiWMI.exe");
				
				String tokens[];
				for (int i=0; i<lines.length; i++) {
                    if (getNextLine == false) {
                         if (lines[i].contains("MSiSCSI_PortalInfoClass")) {
                              getNextLine = true;
                         }
                    }
                    else {
                    	    // Splitting on " = " or ";" puts the value in tokens[1] without its
                    	    // trailing semicolon: "  Active = TRUE;" gives "TRUE".
                    	    tokens = lines[i].split("( = )|;");
    					    if (lines[i].matches("\\s*Active =.*")) {
    					    	    // Skip this MSiSCSI_PortalInfoClass unless it is active
    					    	    if (!tokens[1].equals("TRUE")) {
    					    	    		// Clearing getNextLine skips every line up to the next
    					    	    		// MSiSCSI_PortalInfoClass header.
    					    	    		getNextLine = false;
    					    	    }
        		 		    }
    					    else if (lines[i].matches("\\s*InstanceName =.*")) {
    					    	    if (tokens[1].toLowerCase().matches(".root..i*scsi.*") == false) {
					    	    		getNextLine = false;
    					    	    }
    	             		}
    					    else if (lines[i].matches("\\s*PortalInfoCount =.*")) {
    					    	    portCount = Integer.valueOf(tokens[1]);
            	    	    		if (portCount <= 0) {
			    	    			    getNextLine = false;
    					    	    }
            	    	    }
        		 		    		    
        		 	 		 else if (lines[i].matches("\\s*PortalInformation =.*")) {
                                 // The array is sized from PortalInfoCount. An Index outside
                                 // 0..portCount-1 throws, and the catch below ends the whole
                                 // parse.
                                 portData = new String[portCount];

                                 int portIndex = 0;
        		 	 			 
                                 String tokens2[];
                                 
                           	     // Skip all lines until the ISCSI_PortalInfo line
                                 i++;
                                 while (i<lines.length) {
                                	    if (lines[i].contains("ISCSI_PortalInfo")){
                                	    	    // Start reading the first portInfo
                                	    	    break;
                                	    }
                                	    i++;
                                 }
    
                                 // Start to read the port info 
                                 // for each PortalInfo in portInfoArray
                           	     int portInfoIdx=0;
                           	     
                                 for (portInfoIdx=0; portInfoIdx<portCount; portInfoIdx++){
                                	    i++;
                                	    
                                	    // Now read the PortalInfo[portInfoIdx]
                                	    for (; i<lines.length; i++) {
                                	    	    tokens2 = lines[i].split("( = )|;");

                                	    	    if (lines[i].matches("\\s*Index =.*")) {
                                            		 // Get the port index
                                            		 portIndex = Integer.valueOf(tokens2[1]);
                                	    	    }
                                	    	    else if (lines[i].matches("\\s*IPAddr =.*")) {
                                		   	        // Read the ip addr
		                                	    	i++;
		                            	    		for (; i<lines.length; i++) {
		                										tokens2 = lines[i].split("( = )|;");
		                            	    			
		                            	    			if (includeIpv4 == true && lines[i].matches("\\s*IpV4Address =.*")) {
		                        	    					// IpV4Address is read as an unsigned 32-bit decimal,
		                        	    					// so it is parsed as a long and then narrowed to
		                        	    					// int. The reversal swaps the byte order before
		                        	    					// IpV4Addr gets it: 16820416 (0x0100A8C0) becomes
		                        	    					// 0xC0A80001.
		                        	    					int portAddr = Long.valueOf(tokens2[1]).intValue();

		                        	    					if (portAddr == 0) {
		                            	    					continue;
		                        	    					}
		                        	    					IpV4Addr addr = new IpV4Addr(Integer.reverseBytes(portAddr));
	
		                        	    					portData[portIndex] = addr.asString();
		                        	    					break;
		                            	    			}
		                    	    					else if (includeIpv6 == true && lines[i].matches("\\s*IpV6Address =.*")) {
		                    	    						byte[] address = new byte[16];
		                    	    						
		                    	    						byte b = 0;
		                    	    				        boolean found = false;
		                    	    				        
		                    	    				        // Splitting "{254, 128, 0, ...}" on braces and ", "
		                    	    				        // leaves an empty first token, so the bytes start at
		                    	    				        // index 1. Values above 127 wrap to negative when
		                    	    				        // cast to byte.
		                    	    				        tokens2 = tokens2[1].split("\\{|\\}|(, )");
		                    												 
		                    	    				        for (int k = 1; k < tokens2.length; k++) {
		                    	    				        	    b = (byte) Integer.parseInt(tokens2[k]);
		                    	    				        	    address[k-1] = b;
		                    	    				        	    
		                    	    				        	    if (b != 0) {
		                    	    				        	    	found = true;
		                    	    				        	    }
		                    	    				        }
		                    	    				        
		                    	    				        // An all-zero address is not stored, so the slot
		                    	    				        // stays null and is dropped when the port arrays are
		                    	    				        // built.
		                    	    				        if (found) {
		                    	    				        	    IpV6Addr addr = new IpV6Addr(address);
		                    	    				        	    portData[portIndex] = addr.asStringAddr();
		                    	    				        }
		                    	    					}
		                    	    					else if (includeIpv6 == true && lines[i].matches("\\s*IpV6ScopeId =.*")) {
		                    	    						// Append the scope id to the ipv6 address
		                    	    						int val = Integer.valueOf(tokens2[1]);

		                    	    						// The scope id is appended as "%id", e.g.
		                    	    						// "fe80::1%11", to a stored address only. Reading
		                    	    						// this port's addresses stops here.
		                    	    						if (portData[portIndex] != null) portData[portIndex] += "%" + val;
		                    	    						break;
		                    	    					}
		        					    				else if (lines[i].contains("ISCSI_PortalInfo" ) 
		        					    						|| lines[i].contains("MSiSCSI_PortalInfoClass")) {
		        					    					// Step back so the enclosing loop sees this header
		        					    					// line again and ends the current port or portal.
		        					    					i--;
		        							        		break;
		        					    				}
		                            	    	    }      // each port address in current port 

                                       	 }
                                  		 else if (lines[i].contains("ISCSI_PortalInfo" ) ) {
  					    		             break;
                                  		 }
                                  		 else if (lines[i].contains("MSiSCSI_PortalInfoClass")) {
                                  			 // A new portal class header stops the port loop above;
                                  			 // the ports read so far are kept.
                                  			 portInfoIdx = portCount;
                                  			 break;			
                                     	 }
                            	    } // each line of the current port info
                                 } // each port in current portal
                                 
                                 // Done reading the portal information
                                 i = lines.length;
        		 	 		 } // each portal

		              } // if get next line == false
		         } // each string in lines
			}  // if windows 
			else {
				String lines[] = Utility.execCmd("ifconfig");
				String ethInterfaceName = "";
				String hwAddrName = "";
				int i;
				for (i=0; i<lines.length; i++) {
					if (lines[i].contains("Link encap:Ethernet" )) { 
	    				Wiz.log(2, "Found the ethernet interface : " + lines[i]);

						// The first field is the interface name, the last one the MAC address
						String tokens[] = lines[i].split(" ");
						
						ethInterfaceName = tokens[0];
						
						Wiz.log(2, "Found the ethernet interface name: " + ethInterfaceName);
					
						hwAddrName = "";
						if (tokens.length > 1) {
							hwAddrName = tokens[tokens.length - 1];
							Wiz.log(2, "Found the MAC addr name: " + hwAddrName);
						}
						
						// Read its ipv4 or ipv6 address from the following lines
						i++;
						for (; i<lines.length; i++) {	
							   // The next interface header ends this block. Stepping back lets the
							   // outer loop process it.
							   if (lines[i].contains("Link encap:")) {
								   i--;
								   break;
							   }
							   
						       // Read and save the IPV4 address
						       else if (includeIpv4 == true && lines[i].contains("inet") && !lines[i].contains("inet6")) { 
							   
							   int startAddr = lines[i].indexOf(":") + 1;
							   
							   String ipv4addr = lines[i].substring(startAddr);
							   
							   int endAddr = ipv4addr.indexOf(" ");
							   String ipv4addr2 = ipv4addr.substring(0, endAddr);
							   
							   ipv4Addrs.addElement(ipv4addr2);
							   macAddrs.addElement(hwAddrName);
							   Wiz.updateMapIpAddressMacAddress(ipv4addr2, hwAddrName);
							   interfaceNames.addElement(ethInterfaceName);
							   ipv6LinkLocalAddrs.addElement("");
							   
							   Wiz.log(2, "Found the ethernet ipv4 addr: " + ipv4addr2);
							   // Only the first inet or inet6 line of each interface is recorded.
							   // Whichever comes first wins.
							   break;
						       }
							   // IPV6 link local address
						       else if (includeIpv6 == true && lines[i].contains("inet6")) { 
							   
							   // For "inet6 addr: fe80::1/64 Scope:Link", skipping ": " and
							   // cutting at '/' leaves "fe80::1".
							   int startAddr = lines[i].indexOf(":") + 2;

							   String ipv6addr = lines[i].substring(startAddr);
							   
							   int endAddr2 = ipv6addr.indexOf("/");
							   String ipv6addr2 = ipv6addr.substring(0, endAddr2);
							   
							   // IPv6 addresses also go into ipv4Addrs. The four vectors must grow
							   // together so one index refers to the same interface in each.
							   ipv4Addrs.addElement(ipv6addr2);
							   macAddrs.addElement(hwAddrName);
							   Wiz.updateMapIpAddressMacAddress(ipv6addr2, hwAddrName);
							   
							   interfaceNames.addElement(ethInterfaceName);
							   ipv6LinkLocalAddrs.addElement("");
							   
							   Wiz.log(2, "Found the ethernet ipv6 addr: " + ipv6addr2);
							   break;
						       }
					   } // read ipv4 or ipv6 link local address
                    } // is the ethernet interface
				} //  next line looking for ethernet interface
				
				macMap = getiScsiInterfaceMap(macAddrs);
			} // not Windows
			
			
		} catch (Exception e) {
			// Any exception abandons parsing. The port arrays are still built from whatever was
			// collected before it.
			System.err.println(e);
		}
		
		// Simple mode has no default entry at position 0, and indexes, ethInterfaceNames and
		// hwAddrs stay unset.
		if (simple == true) {
			if (Wiz.windows == true) {
				int len = 0;
				for (int i=0; i<portCount; i++) {
					if (portData[i] != null) {
						len++;
					}
				}
				
				ports = new String [len];
				
				int j = 0;
				for (int i=0; i<portCount; i++) {
					if (portData[i] != null) {
						ports[j] = portData[i];
						j++;
					}
				}
			}
			else {
				ports = new String[ipv4Addrs.size()];
				for (int i=0; i<ipv4Addrs.size(); i++) {
					ports[i] = ipv4Addrs.elementAt(i);
				}
			}
		}
		else if (Wiz.windows == true) {
			// Create the ip addr to macAddr map
			// ip addr is the key
			macMap = getWinMACAddresses();
			
			// Update the global macAddrs to ip addrs map
			Wiz.updateMapIpAddressMacAddress(macMap);  
			
			int len =0;		   
			for (int i=0; i<portCount; i++) {
				if (portData[i] != null) {
					len++;
				}
			}
			// One extra slot holds the default entry at position 0. indexes maps each shown entry
			// back to its portal position, with -1 for the default.
			ports = new String[len+1];
			indexes = new int [len+1];
			ethInterfaceNames = new String [len+1];
			hwAddrs = new String [len+1];
			
			//  create port array
			int j = 1;
			for (int i=0; i<portCount; i++) {
				if (portData[i] != null) {

					indexes[j] = i;

					ethInterfaceNames[j] = "";

					ports[j] = portData[i];

					String ip = portData[i];
					
					// Strip the ipv6 scope id, ipv4 does not have % in it
					if (ip.contains("%")) {
						String[] tokens = ip.split("%");
						if (tokens.length == 2) {
							ip = tokens[0];
						}
					}
					
					if (macMap.containsKey(ip)) {
						Wiz.log(2, "WizPortList: adding ip to map: " + ip);
						hwAddrs[j] = macMap.get(ip);
					}
					else { 			
						hwAddrs[j] = "";
					}
					Wiz.log(2, "WizPortList: port:" + ports[j] + " hwAddr:" + hwAddrs[j]);
					
					j++;
				}
			}
			
			indexes[0] = -1;
			ports[0] = Wiz.strings.get("iscsi default");
			hwAddrs[0] = "";
		}
		else {
			ports = new String[ipv4Addrs.size() + 1];
			indexes = new int [ipv4Addrs.size() + 1];
			ethInterfaceNames = new String [ipv4Addrs.size() + 1];
			iscsiInterfaceNames = new String [ipv4Addrs.size() + 1];
			hwAddrs = new String [ipv4Addrs.size() + 1];
			
			indexes[0] = -1;
			ports[0] = Wiz.strings.get("iscsi default");
			ethInterfaceNames[0] = ports[0];
			hwAddrs[0] = "";
			
			for (int i=0; i<ipv4Addrs.size(); i++) {
				// Only addresses whose MAC has an iSCSI iface are filled in. The ports entry of
				// any other is empty, which is never tested or offered; its other slots stay null.
				if (macMap.containsKey(macAddrs.elementAt(i)) == true) {
				
					indexes[i+1] = i+1;
					ports[i+1] = ipv4Addrs.elementAt(i);

					ethInterfaceNames[i+1] = interfaceNames.elementAt(i);
					iscsiInterfaceNames[i+1] = macMap.get(macAddrs.elementAt(i));
					hwAddrs[i+1] = macAddrs.elementAt(i);
				} else {
					ports[i+1] = "";
				}
			}
			
			printPortList();
		}
	}
	
	public static Map<String,String> getWinMACAddresses() {
      int m, n;
      String tokens1[];
      String tokens2[];
      String s = "nicconfig where IPEnabled=true get macaddress,ipaddress /format:csv";

      Map<String,String> map =new HashMap<String,String>();   
            
	  try{
            int state = 0;
            
            Process nicinfo = Runtime.getRuntime().exec("wmic.exe");
            
            BufferedReader in = new BufferedReader(new InputStreamReader(nicinfo.getInputStream()));
             
          OutputStreamWriter outStream = new OutputStreamWriter(nicinfo.getOutputStream());
            
          // The query goes to wmic on stdin. Closing the stream lets wmic exit, so readLine
          // reaches end of stream.
          outStream.write(s);
          outStream.flush();
          outStream.close();
                
          String line = null;
          Vector<String> output = new Vector<String>();
          while ((line = in.readLine()) != null) {
              output.addElement(line);
          }
          in.close();
          
          for (n=0; n<output.size(); n++) {
        	    tokens1 = (output.elementAt(n)).split(",");
        	    // Only rows with exactly three CSV fields are used. Multiple addresses inside one
        	    // field are separated by ';', not ','.
        	    if (tokens1.length != 3) {
        	    		continue;
        	    }
        	    Wiz.log(2, "tokens: 0:[" + tokens1[0] + "], 1:[" + tokens1[1] + "] 2:[" + tokens1[2]);
        	    
        	    	switch (state) {
        	    	case 0:
        	    		// Rows are ignored until the "Node" header row is seen. Every three-field
        	    		// row after it is read as node, addresses, MAC.
        	    		if(tokens1[0].equals("Node")) {
        	    			state = 1;
        	    		}
        	    		break;
        	    	case 1:
           	    		String mac = tokens1[2];
           	    		
           	    		// Strip away the {}
           	    		if (tokens1[1].contains("{") && tokens1[1].contains("}")) {
           	    			int begin = tokens1[1].indexOf("{");
           	    			int end = tokens1[1].indexOf("}");
           	    			tokens1[1] = tokens1[1].substring(begin+1, end);
           	    		}
        	    		
           	    		// Get all the ip addresses
           	    		tokens2 = tokens1[1].split(";");
               	    	
               	    	String logLine = "";
               	    	
               	    	for (m=0; m<tokens2.length; m++) {
               	    		// Each address maps to this MAC. A later row with the same address
               	    		// overwrites the earlier one.
               	    		map.put(tokens2[m], mac);
               	    		logLine = logLine.concat(" " + tokens2[m]);
               	    	}
               	    	
          	    		Wiz.log(2, "mac:" + mac + "map size " + map.size() + " ip addrs:[" + logLine + "]");
           	    		break;
        	    	} // switch states 
        	    	
          } // each line 
		} 
		catch(Exception ex){
			System.err.println(ex);
		}
	  
      return map;
	}

	/**
	 * A plain list: indexes equal positions and there is no default entry.
	 */
	public WizPortList(Vector<String> addrList) {
    		int i;
		
	    ports = new String [addrList.size()];
	    indexes = new int [addrList.size()];
	    portData = new String[addrList.size()];
	    ethInterfaceNames = new String[addrList.size()];
	    
	    for (i=0; i<addrList.size(); i++) {
	    	indexes[i] = i;
	    	ports[i] = addrList.elementAt(i);
	    	portData[i] = addrList.elementAt(i);
			ethInterfaceNames[i] = "";
	    }
	}
	
       public WizPortList(WizPortList portList) {
		// The four arrays are shared with portList, not copied.
		super(portList.ports);

		ports = portList.ports;
    		portData = portList.portData;
		indexes = portList.indexes;
		ethInterfaceNames = portList.ethInterfaceNames;
       }
	
	/**
	 * A single empty entry becomes the "Not Available" text. Otherwise "Do Not Connect" is
	 * appended after the existing entries, with the index -0x100 (-256), the value getData uses
	 * for an unchosen protocol.
	 */
	public void updatePortList() {
		
		if (ports.length == 1 && ports[0].equals("")) {
		    ports[0] = Wiz.strings.get("iscsi option Not Available");
		    return;
		}
		else{
		    String newPorts[] = new String[ports.length+1];
		    int newIndexes[] = new int[ports.length+1];
		    
		    for (int i=0; i<ports.length; i++) {
			    newPorts[i] = ports[i];
			    newIndexes[i] = indexes[i];
		    }
		    
		    // On Windows 2003 the default entry is shown as "Please Choose" instead.
		    if (Wiz.windows2003 && ports[0].equals(Wiz.strings.get("iscsi default"))) {
		    	    // In case of 2003
		        newPorts[0] = Wiz.strings.get("iscsi option Please Choose");
		    }
		    
		    newPorts[ports.length] = Wiz.strings.get("iscsi option Do Not Connect");
		    newIndexes[ports.length] = -0x100;
		    
		    ports = newPorts;
		    indexes = newIndexes;
	    }
	}

	/**
	 * prevSelection is an index into ports and its text is moved to the front. Entries with the
	 * same text are removed and the rest keep their order. [A,B,C] with prevSelection 1 and
	 * primary false gives [B,A,C,Do Not Connect]. indexes is reordered the same way, and
	 * "Do Not Connect" gets -0x100.
	 */
	public void updatePortList(int prevSelection, boolean primary) {
		
		if (ports.length == 1 && ports[0].equals("")) {
			ports[0] = Wiz.strings.get("iscsi option Not Available");
			return;
		}
		else{
		    String newPorts[] = new String[ports.length+1];
		    int newIndexes[] = new int[ports.length+1];
		    String selectedData = "";
		    
		    int i;
		    int j = 0;
		    if (prevSelection != -1) {
		    		selectedData = ports[prevSelection];
				newPorts[0] = selectedData;
				newIndexes[0] = indexes[prevSelection];
				j++;
			
		    }
		    else if (primary) {
		    		newPorts[0] = Wiz.strings.get("iscsi option Do Not Connect");
		    		newIndexes[0] = -0x100;
		    		j++;
		    }
		    
		    for (i=0; i<ports.length; i++) {
		    	    if (selectedData.equals(ports[i])) {
		    	    		continue;
		    	    }
			    newPorts[j] = ports[i];
			    newIndexes[j] = indexes[i];
			    j++;
		    }
			    
		    // "Do Not Connect" goes last unless it went first.
		    if (!primary || prevSelection != -1) {
		        newPorts[ports.length] = Wiz.strings.get("iscsi option Do Not Connect");
		        newIndexes[ports.length] = -0x100;
		    }
			    
		    ports = newPorts;
		    indexes = newIndexes;
	    }
	}
	
   	public String strPortList() {
   		String str = "";
   		for (int i=0; i<ports.length; i++) {
   			str += ports[i] + " ";
   		}
   		return str;
   	}
   
   	public void printPortList() {
   		Wiz.log(2, "wizPortList: <port>,index,ethname, ifacename");
   		for (int i=0; i<ports.length; i++) {
   			Wiz.log(2, "" + ports[i] + "," + indexes[i] + "," +
   					      ethInterfaceNames[i] + "," + iscsiInterfaceNames[i]);
   		}
    }

   	
   	
	/**
	 * Returns a position in ports, unlike getIndex, which returns the indexes value. An empty
	 * address never matches.
	 */
	public int findHostIp(String address) {
		int i;
		
		if (address.equals("")) {
		    return -1;
		}
		
		for (i=0; i<ports.length; i++) {
		    if (ports[i].equals("")) {
		    	    continue;
		    }
			
		    if (address.equals(ports[i]) == true) {
				return i;
		    }
		}
		
		return -1;
	}

	/**
	 * Converts the shown position into the indexes value. On Windows that is the portal position,
	 * or -1 for the default entry.
	 */
	public int getSelection() {
		return indexes[getSelectedIndex()];
	    }

	/**
	 * This has side effects: it starts the initiator service where one is found, and on Windows it
	 * sets Wiz.isMSiSCSIInstalled. On Windows it returns true only if a portal has a link-local
	 * fe80: address. Otherwise it returns true.
	 */
	public static boolean hasIPv6() {
		
		if (Wiz.windows == true) {
			try {
				
				// start the iSCSI service if it is stopped
				Utility.execCmd("net start MSiSCSI");
				
				// check if the Microsoft iSCSI Service is among the started services
				String[] lines = Utility.execCmd("net start");

				for (int i=0; i<lines.length; i++) {
					if (lines[i].contains("Microsoft iSCSI Initiator Service") == true) {
						Wiz.isMSiSCSIInstalled = true;
						break;
					}
				}
			}
			catch (Exception e) {
	            System.err.println(e);
			}
			
			if (Wiz.isMSiSCSIInstalled == false) {
				return false;
			}
			
			
			// Builds a simple IPv6-only list, so ports holds only the portal addresses.
			WizPortList wizPorts = new WizPortList(false, true, true);
   	    		
   	    		for (int i=0; i<wizPorts.ports.length; i++) {
   	    			if (wizPorts.ports[i].contains("fe80:")) {
   	    				return true;
   	    			}
   	    		}
 	    		
			return false;
		} // If Windows
		else { //linux
			if (new File("/etc/redhat-release").exists() == true) {
	            try {
	            	boolean installed = true;
	            	boolean isStarted = false;
	            	String[] lines = Utility.execCmd("service iscsid status");
  					for (int i=0; i<lines.length; i++) {
  						if (lines[i].contains("unrecognized service")) {
  							// Not installed
  							installed = false;
  							break;
  						}
  						if (lines[i].contains("is running")) {
  							isStarted = true;
  							break;
  						}	  						
  					}
  					
  					if (installed == true && isStarted == false) {
  						Utility.execCmd("service iscsid start");
  					}
	            }
	            catch (Exception e) {
	                System.err.println(e);
	            }				
			}
			if (new File("/etc/SuSE-release").exists() == true) {
	            try {
	            	boolean installed = true;
	            	boolean isStarted = false;
	            	String[] lines = Utility.execCmd("rcopen-iscsi status");
  					for (int i=0; i<lines.length; i++) {
  						if (lines[i].contains("command not found")) {
  							// Not installed
  							installed = false;
  							break;
  						}
  						
  						String target = "checking for iscsi initiator service:";
  						String line = lines[i].toLowerCase();
  						if (line.contains(target)) {
  							if (line.contains("running") == true) {
  								isStarted = true;
  							}
  							break;
  						}	
  						
  					}
	            	
					if (installed == true && isStarted == false) {
						Utility.execCmd("rcopen-iscsi start");
					}
					
					return true;
	            }
	            catch (Exception e) {
	                System.err.println(e);
	            }				
			}
		}
		
		return true;
	}
	
	/**
	 * Returns MAC to iface name. Existing non-default ifaces are kept, and an iface is created for
	 * each remaining MAC. Every name used is also added to Wiz.instance.interfaceNames.
	 */
	private Map<String,String> getiScsiInterfaceMap(Vector<String> macAddrs) {
		Map<String,String> map =new HashMap<String,String>();  
		
		try {
			// Now check if there is already an iscsi iface created
			String[] lines = Utility.execCmd("iscsiadm -m iface");
			
			for (int i=0; i<lines.length; i++) {
				if (lines[i].contains(" tcp,") && !lines[i].contains("default tcp,")) {
					
					// This is a non default iscsi interface
					
					// We will look at the mac addr to see it's the same as
					// the ethn interface
					// first field is the interface name
					String ifaceName = "";
					String tokens[] = lines[i].split(" ");
					if (tokens.length > 1) {
						ifaceName = tokens[0];
					}
					Wiz.log(2, "getiScsiInterfaceMap: iface name: " + ifaceName);
					
					// Let's find the mac address after the interface name
					tokens = lines[i].split(",");
					if (tokens.length > 1){
				   		String macAddr = tokens[1];
				   		Wiz.log(2, "getiScsiInterfaceMap: mac addr: " + macAddr);
				   		
				   		// When two ifaces share a MAC, only the first one listed is kept.
				   		if (!map.containsKey(macAddr)) {
				   			// add the new iscsi network interface to the map
				   			map.put(macAddr, ifaceName);
				   			
					   		// and the iscsiInterface to the Combo box list of
					   		// Wiz interfaceNames...
				   			if (!Wiz.instance.interfaceNames.contains(ifaceName)) {
					   			Wiz.instance.interfaceNames.addElement(ifaceName);
				   			}
				   		}
					}
				}
			}
			
			// Now we have another list of already created interface
			// so create a new interface for every ethn mac addr that
			// is not in the map
			
			for (int i=0; i<macAddrs.size(); i++) {
			    if (map.containsKey(macAddrs.elementAt(i)) == false) {
			    	    
		    	    Wiz.log(2, "getiScsiInterfaceMap: No MAC addr " + macAddrs.elementAt(i) + " found in the map, try to create it...");
				    
		    	    // Find a free iface name for this mac address
		    	    boolean foundIface = false;
		    	    String iface = "";
		    	    // Picks the lowest "ifaceN" with N from 0 to 9998 that is not already a value
		    	    // in the map.
		    	    for (int j=0; j<9999; j++) {
		    	    		iface = "iface" + j;
		    	    		if (!map.containsValue(iface)) {
		    	    			foundIface = true;
		    	    			break;
		    	    		}
		    	    }
		    	    
		    	    if (foundIface == false) {
		    	    		// Cannot create a new iscsi network interface
		    	    		continue;
		    	    }
		    	    
			    String cmd = "iscsiadm -m iface --op=new -I " + iface;
			    Wiz.log(2, "getiScsiInterfaceMap: exec cmd: " + cmd); 
		    	    		
			    String[] output = Utility.execCmd(cmd);
			    // The map is updated only when both the create and the hwaddress update print
			    // their single success line.
			    if (output.length == 1 && output[0].contains("New interface " + iface + " added")) {
			    	    // Set the mac address for this new iscsi network interface
			    	    
			    		cmd = "iscsiadm -m iface --op=update -I " + iface + " -n iface.hwaddress -v " + macAddrs.elementAt(i);
			    		Wiz.log(2, "getiScsiInterfaceMap: exec cmd: " + cmd); 
				
			    		output = Utility.execCmd(cmd);
			    		if (output.length == 1 && output[0].contains(iface + " updated")) {
				    	    Wiz.log(2, "getiScsiInterfaceMap: cmd executed ok: " + cmd);
					   			
				   			map.put(macAddrs.elementAt(i), iface);
				   			
				   			// and the iscsiInterface to the Combo box list of
					   		// Wiz interfaceNames...
				   			if (!Wiz.instance.interfaceNames.contains(iface)) {
				   				Wiz.instance.interfaceNames.addElement(iface);
				   			}
			    		}
			    	}
			    } // mac address not in the map yet
			} // for each mac addresses
			    
		}
		catch (Exception e) {
	        System.err.println(e);
		}
			
		return map;
	}
	
	/**
	 * Returns the indexes value of the first entry with this exact text, or -1 for null, empty or
	 * no match.
	 */
	public int getIndex(String port_name) {
		if (port_name == null 
			|| port_name.equals("")) {
			return -1;
		}
	
		for (int i=0; i<ports.length; i++) {
			if (ports[i].equals(port_name)) {
				return indexes[i];
			}
		}
		return -1;
	}
	
	
}
