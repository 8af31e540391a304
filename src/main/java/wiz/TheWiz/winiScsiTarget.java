/*
 * Holds one persistent entry built by windowsiScsiTargets; its fields stay null until parsed, and
 * targetAddrAndSocket is the map key deleteOldTargets checks.
 */
package wiz.TheWiz;

class winiScsiTarget {
    
    String targetName;
    String initiatorName;
    String portNumber;
    String targetAddr;
    String socketAddr;
    String targetAddrAndSocket;
    
    void printTarget() {
        Wiz.log(2,"Target: "+ targetName + " targetAddr: " + targetAddr + "("+ socketAddr + ")" + " AddrAndSocket:[" + targetAddrAndSocket + "]");
        Wiz.log(2,"Initiator name: " + initiatorName + " port number: " + portNumber);
    }
}
