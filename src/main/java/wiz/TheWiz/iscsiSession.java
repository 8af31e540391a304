/*
 * Holds the target, portal addresses and interface of one iSCSI session; printSessionInfo logs
 * them at level 2 and compare checks two sessions for equality.
 */
package wiz.TheWiz;

/*
 *  Represents iSCSI Session structure defined by VirtualDisks.
 *
 */
class iscsiSession
{
    String target;
    String currentPortal;
    String persistentPortal;
    String iface;

    String printSessionInfo()
    {
        String s = "Target: " + target + 
                    " currentPortal: " + currentPortal +
                    " persistentPortal: " + persistentPortal +
                    " iface: " + iface;
        Wiz.log(2, s);
        return s;
    }

    /**
     * True only when all four fields match by equals; the fields of t are the ones dereferenced,
     * so none of them may be null.
     */
    public boolean compare(iscsiSession t)
    {
        if (! t.target.equals(target))
            return false;
        if (! t.currentPortal.equals(currentPortal))
            return false;
        if (! t.persistentPortal.equals(persistentPortal))
            return false;
        if (! t.iface.equals(iface))
            return false;
        return true;

    }
};
