/*
 * Reads the persistent entries of one named target from "iscsicli ListPersistentTargets" into
 * winiScsiTarget records and removes the entries that a given portal map no longer covers. The
 * constructor gives each entry an address key in the same "ip:port" or "[ipv6]:port" form, with
 * the scope id removed, that windowsiScsiSessions uses, so the key can be looked up in the map.
 * deleteOldTargets then runs "iscsicli RemovePersistentTarget" for each entry whose key is missing
 * from the map or maps to a different port number.
 */
package wiz.TheWiz;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import wiz.Common.Utility;

class windowsiScsiTargets {
    /**
     * Holds one entry per "Target Name" record equal to targetName, so a target with several
     * persistent portals gives several entries.
     */
    Vector<winiScsiTarget> targets = new Vector<winiScsiTarget> ();
    
    public String targetName;
    
    windowsiScsiTargets(String targetName){
        this.targetName = targetName;
        
        try {
            //Collecting target information (and target portal information) per target
            String[] result = Utility.execCmd("iscsicli ListPersistentTargets");
            
            for (int i=0; i<result.length; i++) {
                if ( (result[i].contains("Target Name") == true) && result[i].indexOf(":") != -1) {
                    String foundName = result[i].substring(result[i].indexOf(":")+1).trim();
                    if (foundName.equals(this.targetName)) {
                        winiScsiTarget target = new winiScsiTarget();
                        target.targetName = foundName;
                        
                        // The lines after the match, up to the next "Target Name" line, fill this
                        // record; if several "Address and Socket" lines appear, the last one wins.
                        for ( i=i+1;i<result.length;i++) {
                            if (result[i].contains("Target Name") == true)//start looking at new record, so next target
                            {
                                i=i-1;
                                break;
                            }
                            if(result[i].contains("Address and Socket") == true) {
                                String addrAndSocket = result[i].substring(result[i].indexOf(":")+1).trim();
                                String[] parts = addrAndSocket.split(" ");
                                if (parts.length != 2) {
                                    // windows returned address and socket for this target not as expected
                                    continue;
                                } else {
                                    target.targetAddr = parts[0];
                                    target.socketAddr = parts[1];
                                    
                                    if (target.targetAddr.indexOf(":") == -1) { // IPv4
                                        target.targetAddrAndSocket = target.targetAddr + ":" + target.socketAddr;
                                    }
                                    else { // IPv6
                                        target.targetAddrAndSocket = "[" + target.targetAddr + "]" + ":" + target.socketAddr;
                                        target.targetAddrAndSocket = windowsiScsiSessions.removeScopeId(target.targetAddrAndSocket);
                                    }
                                }
                            }
                            if(result[i].contains("Initiator Name") == true) {
                                target.initiatorName = result[i].substring(result[i].indexOf(":")+1).trim();
                            }
                            if(result[i].contains("Port Number") == true) {
                                // A colon as the last character means no number follows, so "<Any
                                // Port>" is stored, which deleteOldTargets passes on as "*".
                                if (result[i].indexOf(":") < result[i].length()-1) {
                                    target.portNumber = result[i].substring(result[i].indexOf(":")+1).trim();
                                } else {
                                    target.portNumber = "<Any Port>";
                                }
                            }
                        }
                        targets.add(target);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        
        Wiz.log(2,"Total Targets:"+targets.size());
        for (int i=0; i<targets.size(); i++) {
            targets.elementAt(i).printTarget();
        }
    }
    
    /**
     * True only when one entry matches both the address key and the port number.
     */
    private boolean targetExists(String targetAddrAndSocket, String portNumber) {
        boolean result = false;
        
        for (int i=0; i< targets.size(); i++) {
            if (targetAddrAndSocket.equals(targets.elementAt(i).targetAddrAndSocket) && portNumber.equals(targets.elementAt(i).portNumber))
            {	result=true;
                break; }
        }
        return result;
    }
    
    
    public void deleteOldTargets(Map<String, String> portalMap) {
        portalMap.entrySet().iterator();
        
        for (int i=0; i<targets.size(); i++) {
            if ( (portalMap.containsKey(targets.elementAt(i).targetAddrAndSocket) == false) || (portalMap.get(targets.elementAt(i).targetAddrAndSocket).equals(targets.elementAt(i).portNumber)==false) ) {
                Wiz.log(2,"deleteOldTargets: targetAddrAndSocket :" + targets.elementAt(i).targetAddrAndSocket + " port:"+  targets.elementAt(i).portNumber);
                try {
                    String portNumber = targets.elementAt(i).portNumber;
                    // A missing, empty or "<Any Port>" value is passed to iscsicli as "*".
                    if (portNumber == null || portNumber.equals("") || portNumber.equals("<Any Port>")) {
                        portNumber = "*";
                    }
                    // The arguments are initiator name, target name, port number, address and
                    // socket, taken from the same entry.
                    String cmd = "iscsicli RemovePersistentTarget " + targets.elementAt(i).initiatorName + " " + targets.elementAt(i).targetName + " " + portNumber + " " + targets.elementAt(i).targetAddr + " " + targets.elementAt(i).socketAddr;
                    Wiz.log(2, "deleteOldTargets: delete the old target portal: cmd:" + cmd);
                    String[] result = Utility.execCmd(cmd);
                    for (int j=0; j<result.length; j++) {
                        // As with session logout, the service is started and the command is
                        // retried once, without checking the retry's output.
                        if (result[j].contains("The Microsoft iSCSI initiator service has not been started")) {
                            Wiz.log(2, "deleteOldTargets: Starting MSiSCSI service...");
                            Utility.execCmd("net start MSiSCSI");
                            Utility.execCmd(cmd);
                        }
                    }
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
        }
    }
}
