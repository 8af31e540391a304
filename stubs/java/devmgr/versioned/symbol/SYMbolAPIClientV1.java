// Stands in for the array-management client library (not available here): the SYMbol client.
// It keeps a TCP connection to the device at the address and port it is given; each procedure
// is written there with ObjectOutputStream (procedure name, arguments, client password) and the
// device's reply object is read back. A reply that is an exception is thrown as an IOException
// with its message. setTimeout bounds each call; a call that runs out throws an IOException
// whose message starts with TIMEOUT.
package devmgr.versioned.symbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SYMbolAPIClientV1
{
	private Socket m_Socket;
	private ObjectOutputStream m_Out;
	private ObjectInputStream m_In;
	private int m_Timeout = 30;
	private String m_Password = "";

	public SYMbolAPIClientV1(InetAddress address, int port, boolean tcp) throws IOException
	{
		m_Socket = new Socket();
		try
		{
			m_Socket.connect(new InetSocketAddress(address, port), m_Timeout * 1000);
			m_Out = new ObjectOutputStream(m_Socket.getOutputStream());
			m_Out.flush();
			m_In = new ObjectInputStream(m_Socket.getInputStream());
		}
		catch (IOException e)
		{
			m_Socket.close();
			throw new IOException("cannot connect to " + address.getHostAddress() + ":" + port + ": " + e, e);
		}
	}

	// seconds
	public void setTimeout(int seconds)
	{
		m_Timeout = seconds;
	}

	// Sent with every following procedure; the device checks it on writes
	public void setPassword(String password)
	{
		m_Password = password == null ? "" : password;
	}

	public void close() throws IOException
	{
		m_Socket.close();
	}

	private synchronized Object call(String procedure, Object... args) throws IOException
	{
		Object reply;
		try
		{
			m_Socket.setSoTimeout(m_Timeout * 1000);
			m_Out.writeObject(procedure);
			m_Out.writeObject(args);
			m_Out.writeObject(m_Password);
			m_Out.flush();
			m_Out.reset();
			reply = m_In.readObject();
		}
		catch (SocketTimeoutException e)
		{
			// a late reply would be read by the next call: this connection is done
			m_Socket.close();
			throw new IOException("TIMEOUT: no reply to " + procedure + " within " + m_Timeout + " s");
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(procedure + ": " + e, e);
		}
		catch (IOException e)
		{
			m_Socket.close();
			throw new IOException(procedure + ": " + e, e);
		}
		if (reply instanceof Exception)
			throw new IOException(procedure + ": " + ((Exception) reply).getMessage());
		return reply;
	}

	public DiscoveryResponse discoverControllers() throws IOException
	{
		return (DiscoveryResponse) call("discoverControllers");
	}

	public SAData getSAData() throws IOException
	{
		return (SAData) call("getSAData");
	}

	public ObjectBundle getObjectGraph() throws IOException
	{
		return (ObjectBundle) call("getObjectGraph");
	}

	public IOInterfaceTypeDataList getControllerHostInterfaces() throws IOException
	{
		return (IOInterfaceTypeDataList) call("getControllerHostInterfaces");
	}

	public IscsiSessionList getIscsiSessions(GetIscsiSessionsFilter filter) throws IOException
	{
		return (IscsiSessionList) call("getIscsiSessions", filter);
	}

	public ReturnCode startSAIdentification() throws IOException
	{
		return (ReturnCode) call("startSAIdentification");
	}

	public ReturnCode stopIdentification() throws IOException
	{
		return (ReturnCode) call("stopIdentification");
	}

	public ReturnCode setSAUserLabel(UserAssignedLabel label) throws IOException
	{
		return (ReturnCode) call("setSAUserLabel", label);
	}

	public ReturnCode setControllerTime(long seconds) throws IOException
	{
		return (ReturnCode) call("setControllerTime", seconds);
	}

	public ReturnCode setSAPassword(EncryptedPassword password) throws IOException
	{
		return (ReturnCode) call("setSAPassword", password);
	}

	public ReturnCode setTargetProperties(TargetPropertiesUpdateDescriptor desc) throws IOException
	{
		return (ReturnCode) call("setTargetProperties", desc);
	}

	public ReturnCode setIscsiInterfaceProperties(IscsiInterfacePropertiesUpdateDescriptor desc) throws IOException
	{
		return (ReturnCode) call("setIscsiInterfaceProperties", desc);
	}

	public ReturnCode setEthernetInterfaceProperties(EthernetInterfacePropertiesUpdateDescriptor desc) throws IOException
	{
		return (ReturnCode) call("setEthernetInterfaceProperties", desc);
	}

	public ReturnCode setNetworkParameters(EthernetParamsUpdateDescriptor desc) throws IOException
	{
		return (ReturnCode) call("setNetworkParameters", desc);
	}

	public ReturnCode setControllerProperties(ControllerPropertiesUpdateDescriptor desc) throws IOException
	{
		return (ReturnCode) call("setControllerProperties", desc);
	}
}
