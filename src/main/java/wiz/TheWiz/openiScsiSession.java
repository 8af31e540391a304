package wiz.TheWiz;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import wiz.Common.Utility;

class openiScsiSession { // Session line by line : target, current portal, persistent portal, interface name
    Vector<iscsiSession> sessions = new Vector<iscsiSession> ();
    
    /**
     * Parses "iscsiadm -m session -P 1" once, at construction; the list is not refreshed later. If
     * the command fails, the list stays empty. One entry is added per "Iface Name" line found
     * under a portal, so a target with several portals or interfaces gives several entries.
     */
    openiScsiSession() {
        try {
            String[] result = Utility.execCmd("iscsiadm -m session -P 1");
            
            //Output is sessions delineated by target name
            //         sessions has one entry for each session found
            //         interface entry for session is in sessions if available
            for( int i=0;i<result.length;i++) {
                if (result[i].contains("Target: ")== true) {//start looking at session record
                    // The target name is everything after the first ": " of the line.
                    String target = new String(result[i].substring(result[i].indexOf(":")+2));
                    i++;
                    for (; i<result.length;i++) {
                        if (result[i].contains("Target: ")== true)//start looking at new session record
                        {
                            // Step back so the outer loop's increment lands on this "Target: "
                            // line again and the next record starts there.
                            i--;
                            break;
                        }
                        if (result[i].contains("Current Portal: ")== true) {
                            String currentPortal = new String(result[i].substring(result[i].indexOf(":")+2, result[i].indexOf(",")));
                            // The "Persistent Portal" line is expected directly after the current
                            // portal; otherwise no session is recorded for this portal.
                            i++;
                            if (result[i].contains("Persistent Portal: ")== true) {
                                String persistentPortal = new String(result[i].substring(result[i].indexOf(":")+2, result[i].indexOf(",")));
                                i++;
                                for ( ;i<result.length;i++) { //look in this record for iface name
                                    if ((result[i].contains("Current Portal: ")== true)||(result[i].contains("Target: ")== true)) {//start looking at new record
                                        // Step back so the enclosing loop re-reads this line as
                                        // the start of the next portal or target.
                                        i=i-1;
                                        break;
                                    }
                                    if (result[i].contains("Interface:")== true) {
                                        i++;
                                        // Takes the first "Iface Name" line after "Interface:", so
                                        // only one session is added per Interface block.
                                        for ( ;i<result.length;i++) {
                                            if (result[i].contains("Iface Name: ")== true) {
                                                iscsiSession session = new iscsiSession();
                                                session.currentPortal = currentPortal;
                                                session.persistentPortal = persistentPortal;
                                                session.target = target;
                                                session.iface = result[i].substring(result[i].indexOf(":")+2);
                                                sessions.add(session);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        Wiz.log(2, "Total Sessions:" + sessions.size());
        for (int i=0; i< sessions.size(); i++) {
        }
    }
    
    /**
     * True only when a session has exactly this currentPortal string and iface. No address
     * normalisation is done here.
     */
    private boolean sessionExistsForTargetPortal(String portal, String iface) {
        boolean result = false;
        for (int i=0; i< sessions.size(); i++) {
            if (sessions.elementAt(i).currentPortal.equals(portal) && sessions.elementAt(i).iface.equals(iface)) {
                result = true;
                Wiz.log(2, "sessionExistsForTargetPortal: New session was created for portal " + portal + " iface: " + iface);
                break;
            }
        }
        if (result == false) {
            Wiz.log(2, "sessionExistsForTargetPortal: No new session created for portal " + portal + " iface: " + iface);
        }
        return result;
    }
    
    //purge from sessions list sessionsToKeep
    public void purgeSessionsList(Vector<iscsiSession> sessionsToKeep) {
        // Removes every entry of this list that compare() matches against any entry of
        // sessionsToKeep; the argument itself is not changed. A removal shifts later elements
        // left, so i is stepped back to re-examine the same index.
        for (int i = 0; i < sessions.size(); i++) {
            for (int j = 0; j < sessionsToKeep.size(); j++) {
                if (sessionsToKeep.elementAt(j).compare(sessions.elementAt(i))) {
                    sessions.removeElementAt(i);
                    i--;
                    break;
                }
            }
        }
    }
    
    /**
     * Changes this list in place. Entries also in oldSessionList are removed first, so only
     * sessions that appeared since that snapshot remain. Returns true when one of them is on the
     * given portal, as judged by Wiz.isEqualIpPortalAddr.
     */
    public boolean newSessionCreated(Vector<iscsiSession> oldSessionList, String portal) {
        boolean result = false;
        
        purgeSessionsList(oldSessionList);
        
        for (int i=0; i< sessions.size(); i++) {
            if (Wiz.isEqualIpPortalAddr(portal, sessions.elementAt(i).currentPortal)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * This object is expected to be a newer snapshot than oldSessionList. Nothing happens when
     * this list is empty.
     */
    public void deleteOldSessions(Map<String, String> portalIfaceMap, openiScsiSession oldSessionList) {
        int i;
        
        // Log out and delete the sessions of the target whose portal is no longer in the map,
        // or whose portal is mapped to another iface that already has a session.
        
        Vector<iscsiSession> sessions = oldSessionList.sessions;
        if (!this.sessions.isEmpty()) {
            Wiz.log(2, "deleteOldSession: " + this.sessions.size() + " sessions available:");
            for (i = 0; i < this.sessions.size(); i++) {
                this.sessions.elementAt(i).printSessionInfo();
            }
            
            // Only the target of the first portal in the map has its sessions deleted.
            Iterator<Map.Entry<String, String>> it = portalIfaceMap.entrySet().iterator();
            // The map must not be empty, or next() throws NoSuchElementException. "First" means
            // first in the map's iteration order, so with a HashMap which target is cleaned is not
            // fixed.
            String initialPortal = it.next().getKey();
            String target_name = getiScsiTargetName(initialPortal);
            for (i = 0; i < this.sessions.size(); i++){
                // A session on a mapped portal with another iface is removed only when a session
                // with the mapped iface already exists there. That session is itself kept, so the
                // portal keeps at least one session.
                if (target_name.equals(this.sessions.elementAt(i).target) && 
                    (
                     !portalIfaceMap.containsKey(this.sessions.elementAt(i).currentPortal) || 
                     
                     (!portalIfaceMap.get(this.sessions.elementAt(i).currentPortal).equals(this.sessions.elementAt(i).iface)
                     && sessionExistsForTargetPortal(this.sessions.elementAt(i).currentPortal, portalIfaceMap.get(this.sessions.elementAt(i).currentPortal)))
                     )
                    ) {
                    try{
                        String cmd = "iscsiadm -m node -p " + this.sessions.elementAt(i).currentPortal + " -I " + this.sessions.elementAt(i).iface + " -T " + this.sessions.elementAt(i).target;
                        Wiz.log(2, "deleteOldSessions: log out the session: cmd:" + cmd + " -u");
                        // Logs out before deleting the node record. An IOException from the logout
                        // skips the delete for this session, but the loop goes on.
                        Utility.execCmd(cmd + " -u");
                        Wiz.log(2, "deleteOldSessions: delete the session: cmd:" + cmd + " --op=delete");
                        Utility.execCmd(cmd + " --op=delete");
                    }
                    catch (IOException e) {
                        System.err.println(e);
                    }
                }
            }
            // Runs even when no session was removed, clearing leftover node records of the chosen
            // target.
            deleteNodeRecordsWithoutSessions(target_name);
        }
    }
    
    // Delete the remaining node records of the target, first without and then with each known interface
    public void deleteNodeRecordsWithoutSessions(String target_name) {
        try {
            // Each node line is "<portal> <target>". contains() is only a prefilter; the exact
            // match on the second token keeps a longer target name that contains target_name from
            // being hit.
            String[] nodes = Utility.execCmd("iscsiadm -m node");
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].contains(target_name)) {
                    String node = nodes[i];
                    String[] nodeDetail = node.split(" ");
                    if ((nodeDetail.length == 2) && nodeDetail[1].equals(target_name)) {
                        String cmd = "iscsiadm -m node -p " + nodeDetail[0] + " -T " + target_name + " --op=delete";
                        Wiz.log(2, "deleteNodeRecordsWithoutSessions: delete the node record: cmd:" + cmd);
                        try {
                            Utility.execCmd(cmd);
                        } catch (IOException e) {} // errors are ignored
                    }
                }
            }
            
            // Re-read, so records removed by the first pass are not tried again.
            nodes = Utility.execCmd("iscsiadm -m node");
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].contains(target_name)) {
                    String node = nodes[i];
                    String[] nodeDetail = node.split(" ");
                    if ((nodeDetail.length == 2) && nodeDetail[1].equals(target_name)) {
                        for (int j = 0; j < Wiz.instance.interfaceNames.size(); j++) { // one delete per known interface
                            String cmd = "iscsiadm -m node -p " + nodeDetail[0] + " -I " + Wiz.instance.interfaceNames.elementAt(j) + " -T " + target_name + " --op=delete";
                            Wiz.log(2, "deleteNodeRecordsWithoutSessions: delete the node record: cmd:" + cmd);
                            try {
                                Utility.execCmd(cmd);
                            } catch (IOException e) {} // errors are ignored
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
    }
    
    /**
     * Returns the target of the first session whose portal matches via Wiz.isEqualIpPortalAddr, or
     * null.
     */
    public String sessionExistsForTargetAddress(String portal) {
        String result = null;
        
        for (int i=0; i< sessions.size(); i++) {
            if (Wiz.isEqualIpPortalAddr(portal, sessions.elementAt(i).currentPortal)) {
                Wiz.log(2, " sessionExistsForTargetAddress: Found existing session, returning target " +  sessions.elementAt(i).target);
                String target = sessions.elementAt(i).target;
                Wiz.log(2, " sessionExistsForTargetAddress: Found existing session, returning target " + target);
                return target;
            }
        }
        return result;
    }
    
    public static Vector<String> getTargetPortalIpAddrs(String targetAddr, String targetName, String[] interfaceNames) {
        Vector<String> portalIPs = new Vector<String> ();
        try {
            String discoverCmd;
            String discoverSuffix = "";
            
            // Any address without a dot is taken as IPv6, host names included. It gets an
            // interface suffix when some interface answers discovery.
            if (!targetAddr.contains(".")) { // IPv6
                discoverSuffix = verifyiScsiDiscovery(targetAddr, interfaceNames);
            }
            
            if (!discoverSuffix.equals("")) { // iface.name
                discoverCmd = "iscsiadm -m discovery -t st -p " + targetAddr + "%" + discoverSuffix;
            } else {
                discoverCmd = "iscsiadm -m discovery -t st -p " + targetAddr;
            }
            String[] result = Utility.execCmd(discoverCmd);
            for (int i = 0; i < result.length; i++) {
                // each line: "<portal>:<port>,<tpgt> <targetName>"
                if (result[i].contains(targetName)) {
                    String address = result[i];
                    String[] parts = address.split(" ");
                    if ((parts.length == 2) && parts[1].equals(targetName)) {
                        address = parts[0].substring(0, parts[0].lastIndexOf(":"));
                        if (address.contains(":")) { // IPv6 - can be of the form "ip:port", "[v6-ip]", or "[v6-ip-with-scopeID]:port"
                            String[] addressParts = address.split("[\\[\\]]");
                            if ((addressParts.length == 1) && !addressParts[0].equals("")) // "ip:port"
                                address = addressParts[0];
                            else // "[v6-ip]" or "[v6-ip-with-scopeID]:port"
                                address = addressParts[1];
                        }
                        // Duplicates are dropped and first-seen order is kept. If discovery throws
                        // IOException, the list is returned empty.
                        if (!portalIPs.contains(address)) {
                            portalIPs.addElement(address);
                        }
                    }
                }
            }
        } catch (IOException e) { System.err.println(e); }
        
        Wiz.log(2, "Target Portal IPs found: " + portalIPs.size());
        for (int i = 0; i < portalIPs.size(); i++) {
            Wiz.log(2, "Target Portal IP[" + i + "]: " + portalIPs.elementAt(i));
        }
        return portalIPs;
    }
    
    // Returns the iface to be used for discovery by IPv6 address. Otherwise "".
    public static String verifyiScsiDiscovery(String targetAddr, String[] interfaceNames) {
        String discoverSuffix = "";
        
        try {
            // Interfaces are tried in array order and the first that answers wins. An IOException
            // on any one stops the search, and "" is returned.
            for (int j = 0; j < interfaceNames.length; j++) {
                if (!interfaceNames[j].equals("") && !interfaceNames[j].equals("Default")) {
                    String cmd = "iscsiadm -m discovery -t st -p " + targetAddr + "%" + interfaceNames[j];
                    String[] discoverOutArr = Utility.execCmd(cmd);
                    // The iface is taken once any row names a target without an iscsiadm error
                    for (int k = 0; k < discoverOutArr.length; k++) {
                        String row = discoverOutArr[k];
                        if (!row.contains("iscsiadm:") && row.contains("iqn."))
                            return interfaceNames[j];
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        return discoverSuffix;
    }
    
    // Returns the target name of the node record that matches a target address
    public static String getiScsiTargetName(String targetAddr) {
        String result = "";
        try {
            // A dot marks IPv4. The first node line whose portal is the address ("ip:port", then
            // ",tpgt") and that has exactly two space-separated tokens gives the target name. ""
            // is returned when none matches or the command fails.
            if (targetAddr.contains(".")){ //IPv4
                String[] resultArr = Utility.execCmd("iscsiadm -m node");
                for (int  i = 0; i < resultArr.length; i++) {
                    if (resultArr[i].startsWith(targetAddr + ",")) {
                        String node = resultArr[i];
                        String[] parts = node.split(" ");
                        if (parts.length == 2){
                            result = parts[1];
                            break;
                        }
                    }
                }
            } else { // IPv6 -- target address needs to be sanitized
                // The address is reduced and rewritten through IpV6Addr before matching, so it
                // matches only when that text appears as written in the node listing. Error lines
                // and lines without "iqn." are skipped.
                String targetAddrShort = Wiz.extractIpv6Addrs(targetAddr);
                IpV6Addr addrObj = new IpV6Addr(targetAddrShort);
                targetAddrShort = addrObj.asString(true);
                
                String[] resultArr = Utility.execCmd("iscsiadm -m node");
                for (int  i = 0; i < resultArr.length; i++) {
                    if (!resultArr[i].contains("iscsiadm:") && resultArr[i].contains("iqn.") && resultArr[i].contains(targetAddrShort)) {
                        String node = resultArr[i];
                        String[] parts = node.split(" ");
                        if (parts.length == 2){
                            result = parts[1];
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        return result;
    }
}
