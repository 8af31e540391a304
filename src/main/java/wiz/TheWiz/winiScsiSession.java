/*
 * Holds one session parsed by windowsiScsiSessions; every field starts as "", so values that were
 * never set print and compare as empty strings.
 */
package wiz.TheWiz;

class winiScsiSession {
    
    String sessionId = "";
    String initiatorNodeName = "";
    String targetName = "";
    String connectionId = "";
    String targetPortal = "";
    
    void printSessionInfo() {
        Wiz.log(2,"sessionId: " + sessionId + "Target: " + targetName + " initiatorNodeName: " + initiatorNodeName);
        Wiz.log(2,"connectionId: " + connectionId + " targetPortal: " + targetPortal);
    }
}
