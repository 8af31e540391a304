/*
 * Discovers responders on its own thread by sending an RPC broadcast twice. The first wait is 5
 * seconds, and the second waits out the rest of the 30-second window, 25 seconds. processReply
 * stores each replying address in table, keyed by its string form. A failure to create or
 * configure the client ends run early, and errors from the broadcasts themselves are ignored.
 */
package wiz.TheWiz;

import devmgr.versioned.jrpc.RPCBroadcastReplyHandler;
import devmgr.versioned.jrpc.RPCClientBroadcast;
import devmgr.versioned.jrpc.RPCError;
import devmgr.versioned.jrpc.XDRType;
import devmgr.versioned.jrpc.XDRvoid;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;

class WizBroadCaster extends Thread implements RPCBroadcastReplyHandler {

    public static final long AUTO_DISCOVERY_TIMEOUT = 30L * 1000L;
    public static final long AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST = 5L * 1000L;
    
    private RPCClientBroadcast theClient = null;

    /**
     * Maps each address string to its InetAddress; Hashtable methods are synchronized.
     */
    protected Hashtable table = new Hashtable();
    
    WizBroadCaster( String name ) {
    	super( name );
    }
    
    // Remember each replying address once.
    public void processReply(InetAddress addr, XDRType reply) {
    	// A duplicate reply keeps the first stored entry.
    	if( ! table.containsKey( addr.toString() )){
    		table.put( addr.toString(), addr );
    	}
    }

	public void run() {
	       	
           XDRvoid unused = new XDRvoid();
           
           try {
           	
               theClient = new RPCClientBroadcast(0x53594D42, 1, 2463);

           } catch( Exception wtf ) {
          	   return;
           }
           try {
           		// The timeout is in whole seconds: 5000 / 1000 = 5.
           		theClient.setTimeout((int)(AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST / 1000));
           } catch (IOException e) {
               theClient.close();
               return;
           }
           try {
                   theClient.broadcast(0, unused, unused, this);
           } catch (RPCError e) {
           } catch (IOException e) {
           }
           // the second broadcast waits for the rest of the discovery time
           try {
           		// (30000 - 5000) / 1000 = 25 seconds for the second broadcast.
           		theClient.setTimeout((int)((AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST) / 1000));
           } catch (IOException e) {
               theClient.close();
               return;
           }
           
           try {
                   theClient.broadcast(0, unused, unused, this);
           } catch (RPCError e) {
           		if (e.toString().equals("TIMEOUT")) {
           		}
           } catch (Exception e) {
           }
           
           try {
           		// Closing is attempted whatever the second broadcast did.
           		theClient.close();
           } catch (Exception e) {
           }

	}
	
}
