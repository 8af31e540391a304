/*
 * Parses the output of "iscsicli sessionlist" into winiScsiSession records, then uses them to log
 * out sessions and to look up targets and portals on Windows. The constructor runs the command
 * once and fills sessions. deleteOldSessions compares that list with an earlier snapshot passed in
 * by the caller, keeps only the sessions that are not in it, and records the target of the first
 * one in targetName. It then logs out the old sessions of that target, so it only finds new
 * sessions when this object was built after the snapshot was taken. The static helpers
 * removeScopeId and getTargetPortalIpAddrs need no instance, and windowsiScsiTargets also uses
 * removeScopeId.
 */
package wiz.TheWiz;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import wiz.Common.Utility;

class windowsiScsiSessions { // Session parsed from its start to its end
    /**
     * deleteOldSessions removes entries from this same vector, so after that call it holds only
     * sessions missing from the old snapshot.
     */
    public Vector <winiScsiSession> sessions = new Vector <winiScsiSession> ();
    /**
     * Stays "" unless deleteOldSessions finds at least one new session, in which case it is that
     * session's target name.
     */
    public String targetName = "";
    
    windowsiScsiSessions() {
        try {
            String[] result = Utility.execCmd("iscsicli sessionlist");
            
            // Each "Session Id" line starts a record, and the lines after it, up to the next
            // "Session Id" line, fill that record's fields.
            for (int i = 0; i < result.length; i++) {
                if (result[i].contains("Session Id") == true && result[i].indexOf(":") != -1) {
                    String sessionId = result[i].substring(result[i].indexOf(":")+1).trim();
                    winiScsiSession session = new winiScsiSession();
                    session.sessionId = sessionId;
                    boolean skip_session = false;
                    i = i+1;
                    for ( ;i<result.length;i++) { // Find the "Number of connections" to this session, looking for the portals connected.
                        if (result[i].contains("Session Id") == true)//start looking at new record, so next session
                        {
                            // Stepping back one line lets the outer loop's i++ land on the new
                            // "Session Id" line, so that session is not skipped.
                            i=i-1;
                            break;
                        }
                        if(result[i].contains("Initiator Node Name") == true) {
                            session.initiatorNodeName = result[i].substring(result[i].indexOf(":")+1).trim();
                        }
                        if(result[i].contains("Target Name") == true) {
                            session.targetName = result[i].substring(result[i].indexOf(":")+1).trim();
                        }
                        if(result[i].contains("Number Connections") == true) {
                            String conNum = result[i].substring(result[i].indexOf(":")+1).trim();
                            // With "0" connections the scan of this record ends and the session is
                            // kept with an empty targetPortal, which deleteOldSessions treats as a
                            // reason to log it out.
                            if (conNum.equals("0")) {
                                break;
                            } else if (!conNum.equals("1")) { // sessions with more than one connection are skipped
                                skip_session = true;
                                break;
                            }
                            // With exactly one connection, the following lines are searched for
                            // the connection id and the portal.
                            i = i+1;
                            for (;i<result.length;i++) {//Find portal data
                                if (result[i].contains("Session Id") == true)//start looking at new record
                                {
                                    i=i-1;
                                    break;
                                }
                                if(result[i].contains("Connection Id") == true) {
                                    session.connectionId = result[i].substring(result[i].indexOf(":")+1).trim();
                                }
                                if(result[i].contains("Target Portal") == true) {
                                    String targetPortal = result[i].substring(result[i].indexOf(":")+1).trim();
                                    String [] parts = targetPortal.split("/");
                                    if (parts.length != 2) {
                                        // the session data could not be parsed
                                        skip_session =true;
                                        break;
                                    } else {
                                        if (parts[0].indexOf(":") == -1) { //IPv4
                                            session.targetPortal = parts[0] + ":" + parts[1];
                                        } else { //IPv6
                                            session.targetPortal = "[" + parts[0] + "]" + ":" + parts[1];
                                        }
                                        
                                        // Only the first portal line is used; the outer loop then
                                        // keeps reading this record until the next "Session Id"
                                        // line.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!skip_session) {
                        sessions.add(session);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        Wiz.log(2,"Total sessions:"+sessions.size());
        for (int i=0; i<sessions.size(); i++) {
        }
    }
    
    /**
     * Splits on "%" and keeps the text from the first "]" after it, so only the scope id between
     * "%" and "]" is dropped; addresses without "%" come back unchanged.
     */
    public static String removeScopeId(String address) {
        if (!address.contains("%")) {
            return address;
        } else {
            String[] parts = address.split("%");
            String endOfIp = parts[1].substring(parts[1].indexOf("]"));
            return parts[0] + endOfIp;
            // i.e. [fe80::1:f0%18]:3260 -> [fe80::1:f0]:3260
        }
    }
    
    
    /**
     * Compares portals with scope ids removed. deleteOldSessions calls this after sessions has
     * been reduced to the new ones, so it tells whether a new session already reaches that portal.
     */
    private boolean sessionExistsForTargetPortal(String portal) {
        boolean result = false;
        String portalWithoutScopeID = removeScopeId(portal);
        
        for (int i=0; i< sessions.size(); i++) {
            String sessionWithoutScopeID = removeScopeId(sessions.elementAt(i).targetPortal);
            if (portalWithoutScopeID.equals(sessionWithoutScopeID)){
                result = true;
                break;
            }
        }
        return result;
    }
    
    
    public void deleteOldSessions(Map<String, String> map, Vector<winiScsiSession> oldSessionList) {
        // Removes every session whose sessionId also appears in oldSessionList; i-- keeps the
        // index on the element that shifted into the removed slot.
        for (int i = 0; i < sessions.size(); i++) {
            for (int j = 0; j < oldSessionList.size(); j++) {
                if (oldSessionList.elementAt(j).sessionId.equals(sessions.elementAt(i).sessionId)) {
                    sessions.removeElementAt(i);
                    i--;
                    break;
                }
            }
        }
        
        if (sessions.isEmpty()) {
            Wiz.log(2, "deleteOldSession: No new sessions were created. Nothing to delete.");
            return;
        } else {
            // Only the target of the first new session is handled, and only old sessions of that
            // target are considered below.
            String targetName = sessions.elementAt(0).targetName;
            this.targetName = targetName;
            // The stop here is paired with the start call after the loop; the empty case returns
            // before either call runs.
            Wiz.stopWinSMagent();
            for (int i = 0; i < oldSessionList.size(); i++) {
                if (targetName.equals(oldSessionList.elementAt(i).targetName)) {
                    // Logs out an old session when its portal is empty, when its scope-free portal
                    // is not a map key, or when a new session reaches that portal. Example: old
                    // "[fe80::1%18]:3260" with a new session on "[fe80::1%12]:3260" matches the
                    // third test and is logged out.
                    if ((oldSessionList.elementAt(i).targetPortal.equals("")) || (!map.containsKey(removeScopeId(oldSessionList.elementAt(i).targetPortal))) || (sessionExistsForTargetPortal(oldSessionList.elementAt(i).targetPortal))) {
                        Wiz.log(2,"deleteOldSession: sessionId :" + oldSessionList.elementAt(i).sessionId + " targetPortal:"+ oldSessionList.elementAt(i).targetPortal);
                        try {
                            String cmd = "iscsicli LogoutTarget " + oldSessionList.elementAt(i).sessionId;
                            Wiz.log(2, "deleteOldSessions: deleting the old session: cmd:" + cmd);
                            String[] result = Utility.execCmd(cmd);
                            // If the output says the initiator service is not started, the service
                            // is started and the logout is run once more; the retry's output is
                            // not checked.
                            for (int j=0; j<result.length; j++) {
                                if (result[j].contains("The Microsoft iSCSI initiator service has not been started")) {
                                    Wiz.log(2, "deleteOldSessions: Starting MSiSCSI service...");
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
        Wiz.startWinSMagent();
    }
    
    /**
     * Returns the target name of the first session matched by Wiz.isEqualIpPortalAddr, or null.
     * Before deleteOldSessions it searches all listed sessions; after it, only the new ones.
     */
    public String sessionExistsForTargetAddress(String targetAddress) {
        String result = null;
        for (int i=0; i< sessions.size(); i++) {
            if (Wiz.isEqualIpPortalAddr(targetAddress, sessions.elementAt(i).targetPortal)) {
                return new String(sessions.elementAt(i).targetName);
            }
        }
        return result;
    }
    
    // Finds the SendTargets line of the target that matches the given address and
    // queries the target info with that discovery mechanism to collect the portal addresses.
    public static Vector<String> getTargetPortalIpAddrs(String targetAddrName, String targetName) {
        Vector<String> portalIPs = new Vector<String> ();
        try {
            // The first query lists the target's discovery mechanisms. A line containing
            // "SendTargets:*" is split at "*", and the first word after the split is compared with
            // targetAddrName by Wiz.compareIpAddrs.
            String cmd = "iscsicli targetinfo " + targetName;
            String cmdWithDiscMethod = "";
            String[] lines = Utility.execCmd(cmd);
            for (int i=0; i<lines.length; i++) {
                if (lines[i].contains("SendTargets:*")) {
                    String[] lineParts = lines[i].split("[\\*]");
                    if (lineParts.length == 2) {
                        String[] targetNameAndDiscData = lineParts[1].split(" "); // second part of SendTarget.. line
                        if (targetNameAndDiscData.length > 1) {
                            Wiz.log(2, "getTargetPortalIpAddrs:SendTarget IP: " + targetNameAndDiscData[0] + " targetAddr:" + targetAddrName);
                            if (Wiz.compareIpAddrs(targetNameAndDiscData[0], targetAddrName)) {
                                cmdWithDiscMethod = lines [i];
                                break;
                            }
                        }
                    }
                }
            }
            if (cmdWithDiscMethod.equals("")) { // no matching discovery entry, nothing to return
                return portalIPs;
            }
            // The matched line, from its first double quote onward, is appended to the targetinfo
            // command, so the second query uses that discovery mechanism.
            int index = cmdWithDiscMethod.indexOf("\"");
            cmdWithDiscMethod = cmdWithDiscMethod.substring(index);
            cmd = cmd.concat(" " + cmdWithDiscMethod);
            Wiz.log(2, "getTargetPortalIpAddrs:discovery cmd with disc mechanism : [" + cmd + "]");
            
            lines = Utility.execCmd(cmd);
            for (int i=0; i<lines.length; i++) {
                if (lines[i].contains("Address and Socket")) {
                    String line = lines[i];
                    // Only lines that split into exactly two parts at ":" are used, so a value
                    // containing colons is skipped. The first word after the colon is added, and
                    // duplicates are kept.
                    String[] lineParts = line.split(":");
                    if (lineParts.length == 2) {
                        String[] targetNameAndDiscData = lineParts[1].trim().split(" ");
                        if (targetNameAndDiscData.length >= 1) {
                            portalIPs.addElement(targetNameAndDiscData[0]);
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        
        Wiz.log(2, "Target Portal IPs found: " + portalIPs.size());
        for (int i = 0; i < portalIPs.size(); i++) {
            Wiz.log(2,"Target Portal IP["+i+"]: " + portalIPs.elementAt(i));
        }
        return portalIPs;
    }
    
}
