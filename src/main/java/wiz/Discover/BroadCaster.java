package wiz.Discover;

import devmgr.versioned.jrpc.RPCBroadcastReplyHandler;
import devmgr.versioned.jrpc.RPCClientBroadcast;
import devmgr.versioned.jrpc.RPCError;
import devmgr.versioned.jrpc.XDRType;
import devmgr.versioned.jrpc.XDRvoid;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Broadcasts a discovery request and starts a DiscoveryThread for every host that replies.
 */
class BroadCaster extends Thread implements RPCBroadcastReplyHandler
{
	/**
     * Overall auto discovery timeout.
     * @see #AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST
     * @see devmgr.versioned.jrpc.RPCClientBroadcast
     */
    public final static long AUTO_DISCOVERY_TIMEOUT = 30000;

    /**
     * Auto discovery timeout for the first broadcast.
     * @see #AUTO_DISCOVERY_TIMEOUT
     * @see devmgr.versioned.jrpc.RPCClientBroadcast
     */
    public final static long AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST = 5000;
    /**
     * Created in run and closed only after the second broadcast has finished.
     */
    private RPCClientBroadcast theClient = null;

    /**
     * used to keep track of what arrays we have found
     */
    private Hashtable table = new Hashtable();
    /**
     * Holds every DiscoveryThread that has been started, so cleanUp can join each one before run
     * returns.
     */
    private Vector m_ThreadPool = new Vector();

    /**
     * Create a broadcast thread.
     *
     * @param name the name of the thread
     */
    BroadCaster(String name)
    {
        super(name);
    }

    /**
     * RPCBroadcastReplyHandler#processReply
     * @see devmgr.versioned.jrpc.RPCBroadcastReplyHandler
     *
     */
    public void processReply(InetAddress addr, XDRType data)
    {
        // Replies are keyed by host name, so a host that answers both broadcasts, or answers more
        // than once, starts only one DiscoveryThread.
        if (!table.containsKey(addr.getHostName()))
        {
            // The key is recorded before the thread starts, so a repeated reply during the same
            // broadcast is ignored.
            table.put(addr.getHostName(), addr.getHostName());
            DiscoveryThread dt = new DiscoveryThread(addr.getHostName(), addr);
            dt.start();
            m_ThreadPool.addElement(dt);
        }
    }

    /**
     * start the broadcast
     */
    public void run()
    {
        XDRvoid data = new XDRvoid();

        try
        {
            theClient = new RPCClientBroadcast(0x53594D42, 1, 2463);
        }
        catch (Exception e)
        {
            cleanUp();
            return;
        }
        try
        {
            // If the client cannot be created or its timeout cannot be set, discovery ends before
            // any broadcast is sent.
            theClient.setTimeout((int) (AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST / 1000));
        }
        catch (IOException ie)
        {
            cleanUp();
            theClient.close();
            return;
        }

        //The first broadcast uses a short timeout
        try
        {
            // Errors from the first broadcast are ignored so that the second, longer broadcast
            // still runs.
            theClient.broadcast(0, data, data, this);
        }
        catch (RPCError e)
        {
            //nothing!!
        }
        catch (IOException ee)
        {
            //nothing!!
        }
        //the first broadcast is complete; use a longer timeout for the second one
        try
        {
            theClient.setTimeout((int) ((AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST) / 1000));
        }
        catch (IOException ie)
        {
           cleanUp();
           theClient.close();
           return;
        }

        //do a second broadcast, using the longer timeout
        try
        {
            // Any failure of the second broadcast, including a timeout, falls through to the same
            // join and close below.
            theClient.broadcast(0, data, data, this);
        }
        catch (RPCError e)
        {
            if (e.toString().equals("TIMEOUT"))
            {
                // finished with broadcasts
            }
        }
        catch (Exception e)
        {
        }

        // Every DiscoveryThread is joined before the client is closed, so a join on this thread
        // returns only after every replying host has been queried.
        cleanUp();
        try
        {
            theClient.close();
        }
        catch (Exception ie)
        {
        }
    } // END run

    /**
     * Waits for each started DiscoveryThread in turn. An interrupted join moves on to the next
     * thread, so that thread may still be running when this returns.
     */
    void cleanUp()
    {
        // Wait until all the threads are done
        for (int i = 0; i < m_ThreadPool.size(); i++)
        {
            try
            {
                DiscoveryThread aThread = (DiscoveryThread) m_ThreadPool.elementAt(i);

                aThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
