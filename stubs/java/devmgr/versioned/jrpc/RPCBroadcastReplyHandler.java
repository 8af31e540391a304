// Stands in for the array-management client library (not available here): receives each reply
// to a broadcast.
package devmgr.versioned.jrpc;

import java.net.InetAddress;

public interface RPCBroadcastReplyHandler
{
	void processReply(InetAddress addr, XDRType data);
}
