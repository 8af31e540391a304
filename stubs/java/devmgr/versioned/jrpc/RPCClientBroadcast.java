// Stands in for the array-management client library (not available here): sends an RPC call as
// a UDP datagram and hands every reply to a handler until the time-out runs out. The datagram
// goes to the addresses in the system property wiz.broadcast (comma-separated, default
// 127.0.0.1), never to a real broadcast address.
package devmgr.versioned.jrpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

public class RPCClientBroadcast
{
	private int m_Prog, m_Vers, m_Port;
	private int m_Timeout = 5;
	private DatagramSocket m_Socket;

	public RPCClientBroadcast(int prog, int vers, int port) throws IOException
	{
		m_Prog = prog;
		m_Vers = vers;
		m_Port = port;
		m_Socket = new DatagramSocket();
	}

	// seconds
	public void setTimeout(int seconds) throws IOException
	{
		m_Timeout = seconds;
	}

	// Request and reply: xid, program, version, procedure (4 bytes each, big-endian)
	public void broadcast(int proc, XDRType arg, XDRType result, RPCBroadcastReplyHandler handler)
		throws RPCError, IOException
	{
		int xid = (int) System.nanoTime();
		byte[] req = ByteBuffer.allocate(16).putInt(xid).putInt(m_Prog).putInt(m_Vers).putInt(proc).array();
		for (String a : System.getProperty("wiz.broadcast", "127.0.0.1").split(","))
			m_Socket.send(new DatagramPacket(req, req.length, InetAddress.getByName(a.trim()), m_Port));

		long end = System.currentTimeMillis() + m_Timeout * 1000L;
		byte[] buf = new byte[64];
		while (true)
		{
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				throw new RPCError("TIMEOUT");
			m_Socket.setSoTimeout((int) left);
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			try
			{
				m_Socket.receive(reply);
			}
			catch (SocketTimeoutException e)
			{
				throw new RPCError("TIMEOUT");
			}
			if (reply.getLength() >= 4 && ByteBuffer.wrap(buf).getInt() == xid)
				handler.processReply(reply.getAddress(), result);
		}
	}

	public void close()
	{
		m_Socket.close();
	}
}
