/*
 * Holds one iSCSI target name with its portals. printTarget logs the target and each portal at
 * level 2 and returns only the target line; contains finds a portal by its current address.
 */
package wiz.TheWiz;

import java.util.Vector;

/*
 *  Represents an iSCSI Target structure defined by VirtualDisks.
 *
 */

class iScsiTarget
{
    String target;
    Vector<iscsiPortal> portals;

    String printTarget()
    {
        String s = "Target: " + target;

        Wiz.log(2, s);

        for (int i = 0; i < portals.size(); i++)
        {
            Wiz.log(2, portals.elementAt(i).getStrPortalIps());
            Wiz.log(2, portals.elementAt(i).getStrIfaces());
        }
        return s;
    }

    /**
     * Returns the index of the first portal whose current address equals portalIP, or -1.
     */
    int contains(String portalIP)
    {
        for (int i = 0; i < portals.size(); i++)
        {
            if (portals.elementAt(i).currentPortal.equals(portalIP) )
            {
                return i;
            }
            
        }
        return -1;
    }

};
