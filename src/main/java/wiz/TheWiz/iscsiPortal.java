/*
 * Holds one iSCSI portal's current and persistent addresses and the interfaces bound to it, with
 * helpers that format them for logging and look up an interface.
 */
package wiz.TheWiz;

import java.util.Vector;

/*
 *  Represents an iSCSI Portal structure defined by VirtualDisks.
 *
 */
class iscsiPortal
{
    String currentPortal;
    String persistentPortal;
    Vector<String> ifaces;

    String getStrPortalIps()
    {
        return "current portal: " + currentPortal + " persistent: " + persistentPortal;
    }

    String getStrIfaces()
    {
        String s = "ifaces: ";
        // Every entry gets a trailing separator: eth0 and eth1 give "ifaces: eth0, eth1, ".
        for (int i = 0; i < ifaces.size(); i++)
        {
            s = s.concat(ifaces.elementAt(i) + ", ");
        }
        return s;
    }

    /**
     * Returns the index of the first matching interface name, or -1.
     */
    int contains(String iface)
    {
        for (int i = 0; i < ifaces.size(); i++)
        {
            if (ifaces.elementAt(i).equals(iface))
            {
                return i;
            }
            
        }
        return -1;
    }

};
