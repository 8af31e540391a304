/*
 * Keeps at most one open SYMbol connection for an array. connect walks m_Paths in order and opens
 * a client on port 2463 at each address until one constructor call succeeds. getRawClient hands
 * out that client and close drops it. Until connect succeeds, getRawClient returns null.
 */
package wiz.Common;

import devmgr.versioned.symbol.SYMbolAPIClientV1;

/**
 * A SYMbol client for one array: tries the array's management paths in order and keeps the
 * first connection that opens.
 */
public class SYMbolClient
{
	private ManagementPath[] m_Paths;
	private SYMbolAPIClientV1 m_Client = null;
	private boolean m_Verbose = true;

	public SYMbolClient(ManagementPath[] paths)
	{
		m_Paths = paths;
	}

	public void setVerboseMode(boolean verbose)
	{
		m_Verbose = verbose;
	}

	// Connect through the first path that answers. A connection already open is closed first,
	// so that a retry starts on a fresh one.
	public boolean connect()
	{
		close();

		// A null or empty m_Paths skips the loop, so connect returns false and m_Client stays
		// null.
		for (int i = 0; m_Paths != null && i < m_Paths.length; i++)
			try
			{
				m_Client = new SYMbolAPIClientV1(m_Paths[i].getIPAddress(), 2463, true);
				return true;
			}
			catch (Exception e)
			{
				if (m_Verbose)
					System.out.println("Could not connect to " + m_Paths[i].getIPAddress().getHostAddress());
			}
		return false;
	}

	public SYMbolAPIClientV1 getRawClient()
	{
		return m_Client;
	}

	public void close()
	{
		if (m_Client != null)
			try
			{
				m_Client.close();
			}
			catch (Exception e)
			{
			}
		m_Client = null;
	}
}
