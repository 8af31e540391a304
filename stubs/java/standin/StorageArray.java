// Stands in for the storage array (a device that cannot be had here): an iSCSI array of two
// controllers on loopback addresses. Each controller answers SYMbol procedures over TCP at its
// management address (port 2463) and discovery datagrams over UDP there (SYMbol procedures also
// at its routable IPv6 management address when that is ::1); the host address
// (default 127.0.0.1) answers as the host's storage agent does for in-band management (both
// controllers) and plays the broadcast address for discovery. The starting state comes from a
// plain data file (stubs/array.properties); set procedures change it in memory. After every change
// the iSCSI target record is written to <state dir>/target ($WIZ_STANDIN_DIR, default
// /tmp/wiz-standin) for the iSCSI-initiator stand-in; the host logins that stand-in records in
// <state dir>/iscsi/sessions are the array's iSCSI sessions.
//
// java -cp target/classes standin.StorageArray <data file> [host-address c0-address c1-address]
package standin;

import devmgr.versioned.sam.security.PBE;
import devmgr.versioned.symbol.*;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StorageArray
{
	public static final int PORT = 2463;
	private static final int PROGRAM = 0x53594D42;
	private static final int OK = 1, INVALID_PARAMETER = 4, BAD_AUTH_PARAMETER = 0x1D,
		WRONG_PASSWORD = 0x1E, INVALID_CONTROLLER = 0x20;

	private final File m_StateDir;
	private String m_Password, m_Chap, m_Iqn;
	private final SAData m_SAData = new SAData();
	private final Controller[] m_Ctl = new Controller[2];
	private final Target m_Target = new Target();
	private boolean m_Identifying;
	// the maximum speed set on an iSCSI port (2: 1 Gbps, 5: 10 Gbps)
	private final Map<IscsiInterface, Integer> m_Speed = new HashMap<>();
	private Listener m_Host;
	private final Listener[] m_Listeners = new Listener[2];
	// a controller whose routable IPv6 management address is loopback answers there too
	private final Listener[] m_Listeners6 = new Listener[2];

	// One address the array answers at: ctrl 0/1 = that controller, -1 = the host agent
	private class Listener
	{
		final int ctrl;
		final ServerSocket tcp;
		final DatagramSocket udp;

		Listener(InetAddress addr, int ctrl) throws IOException
		{
			this.ctrl = ctrl;
			tcp = new ServerSocket();
			tcp.setReuseAddress(true);
			tcp.bind(new InetSocketAddress(addr, PORT));
			try
			{
				udp = new DatagramSocket(new InetSocketAddress(addr, PORT));
			}
			catch (IOException e)
			{
				tcp.close();
				throw e;
			}
			daemon(this::accept);
			daemon(this::discovery);
		}

		void accept()
		{
			try
			{
				while (true)
				{
					Socket s = tcp.accept();
					daemon(() -> serve(s, ctrl));
				}
			}
			catch (IOException e)
			{
				// closed
			}
		}

		// A request datagram (xid, program, version, procedure) is answered with its first 16 bytes,
		// from this controller, or from every controller when it came to the host address.
		void discovery()
		{
			byte[] buf = new byte[64];
			try
			{
				while (true)
				{
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					udp.receive(p);
					if (p.getLength() < 16 || ByteBuffer.wrap(buf).getInt(4) != PROGRAM)
						continue;
					for (Listener l : m_Listeners)
						if (l != null && (ctrl < 0 || l == this))
							l.udp.send(new DatagramPacket(Arrays.copyOf(buf, 16), 16, p.getSocketAddress()));
				}
			}
			catch (IOException e)
			{
				// closed
			}
		}

		void close()
		{
			try
			{
				tcp.close();
			}
			catch (IOException e)
			{
			}
			udp.close();
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		if (args.length != 1 && args.length != 4)
		{
			System.err.println("usage: StorageArray <data file> [host-address controller0-address controller1-address]");
			System.exit(2);
		}
		String dir = System.getenv("WIZ_STANDIN_DIR");
		start(args[0], dir == null ? "/tmp/wiz-standin" : dir,
			args.length == 4 ? args[1] : null, args.length == 4 ? args[2] : null, args.length == 4 ? args[3] : null);
		// answers until killed
		Thread.currentThread().join();
	}

	/**
	 * Starts an array from a data file; null addresses keep the file's (host: 127.0.0.1). The
	 * target record goes to stateDir/target.
	 */
	public static StorageArray start(String dataFile, String stateDir, String host, String c0, String c1)
		throws IOException
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(dataFile))
		{
			p.load(in);
		}
		if (host != null)
			p.setProperty("host", host);
		if (c0 != null)
			p.setProperty("c0.mgmt.ip", c0);
		if (c1 != null)
			p.setProperty("c1.mgmt.ip", c1);
		StorageArray a = new StorageArray(p, new File(stateDir));
		try
		{
			a.m_Host = a.new Listener(InetAddress.getByName(p.getProperty("host", "127.0.0.1")), -1);
			for (int c = 0; c < 2; c++)
				a.m_Listeners[c] = a.new Listener(InetAddress.getByAddress(a.m_Ctl[c].getNetInterfaces()[0]
					.getEthernet().getIpv4Address().getValue()), c);
			for (int c = 0; c < 2; c++)
			{
				InetAddress a6 = InetAddress.getByAddress(a.m_Ctl[c].getNetInterfaces()[0].getEthernet()
					.getIpv6PortRoutableAddresses()[0].getAddress().getValue());
				if (a6.isLoopbackAddress())
					a.m_Listeners6[c] = a.new Listener(a6, c);
			}
		}
		catch (IOException e)
		{
			a.stop();
			throw e;
		}
		a.writeTarget();
		System.out.println("standin: array " + a.label() + " answering at " + p.getProperty("host", "127.0.0.1")
			+ ", " + p.getProperty("c0.mgmt.ip") + ", " + p.getProperty("c1.mgmt.ip"));
		return a;
	}

	public synchronized void stop()
	{
		if (m_Host != null)
			m_Host.close();
		for (Listener l : concat(m_Listeners, m_Listeners6))
			if (l != null)
				l.close();
	}

	private StorageArray(Properties p, File stateDir)
	{
		m_StateDir = stateDir;
		m_Password = p.getProperty("password", "");
		m_Chap = p.getProperty("chap", "");
		m_Iqn = p.getProperty("iqn");

		String[] fw = p.getProperty("firmware").split("\\.");
		byte[] fwBytes = new byte[fw.length];
		for (int i = 0; i < fw.length; i++)
			fwBytes[i] = Byte.parseByte(fw[i]);
		m_SAData.setFwVersion(fwBytes);
		m_SAData.setNvsramVersion(p.getProperty("nvsram"));
		SAIdentifier id = new SAIdentifier();
		String wwn = p.getProperty("wwn");
		byte[] wwnBytes = new byte[wwn.length() / 2];
		for (int i = 0; i < wwnBytes.length; i++)
			wwnBytes[i] = (byte) Integer.parseInt(wwn.substring(2 * i, 2 * i + 2), 16);
		id.setWorldWideName(wwnBytes);
		m_SAData.setSaId(id);
		UserAssignedLabel label = new UserAssignedLabel();
		label.setValue(UnicodeTranslator.getBytes(p.getProperty("label", "")));
		m_SAData.setStorageArrayLabel(label);

		for (int c = 0; c < 2; c++)
			m_Ctl[c] = controller(p, c);

		TargetRef tref = new TargetRef();
		tref.setRefToken(token("target"));
		m_Target.setTargetRef(tref);
		ScsiAlias alias = new ScsiAlias();
		alias.setValue(UnicodeTranslator.getBytes(p.getProperty("alias", "")));
		m_Target.setAlias(alias);
		AuthMethodTypeData auth = new AuthMethodTypeData();
		auth.setAuthMethod(new AuthenticationMethod(m_Chap.isEmpty() ? 2 : 4));
		AuthenticationBundle bundle = new AuthenticationBundle();
		bundle.setAuthMethodData(new AuthMethodTypeData[] { auth });
		m_Target.setConfiguredAuthMethods(bundle);
	}

	// Controller c (slot c+1) from the keys c<c>.mgmt.* and c<c>.port<n>.*
	private Controller controller(Properties p, int c)
	{
		String k = "c" + c + ".";
		Controller ctl = new Controller();
		ctl.setActive(true);
		ctl.setAppVersion(p.getProperty("firmware"));
		ctl.setProductID(p.getProperty("product"));
		ControllerRef ref = new ControllerRef();
		ref.setRefToken(token("controller" + c));
		ctl.setControllerRef(ref);
		Location loc = new Location();
		loc.setSlot(c + 1);
		ctl.setPhysicalLocation(loc);

		EthernetInterface eth = new EthernetInterface();
		InterfaceRef eref = new InterfaceRef();
		eref.setRefToken(token("ethernet" + c));
		eth.setInterfaceRef(eref);
		eth.setInterfaceName(UnicodeTranslator.getBytes("eth0"));
		eth.setChannel(1);
		eth.setIpv4Enabled(true);
		eth.setIpv4AddressConfigMethod(new IpV4ConfigMethod(bool(p, k + "mgmt.dhcp") ? 0 : 1));
		eth.setIpv6Enabled(bool(p, k + "mgmt.ipv6"));
		eth.setIpv6AddressConfigMethod(new IpV6ConfigMethod(bool(p, k + "mgmt.ipv6.auto") ? 1 : 0));
		eth.setIpv6LocalAddress(v6data(p.getProperty(k + "mgmt.ipv6.local")));
		eth.setIpv6PortRoutableAddresses(new IpV6AddressData[] { v6data(p.getProperty(k + "mgmt.ipv6.public")) });
		ctl.setNetworkSettings(new NetworkSettings());
		ctl.getNetworkSettings().setIpv6DefaultRouterAddress(v6data(p.getProperty(k + "mgmt.ipv6.router")));
		NetInterfaceTypeData net = new NetInterfaceTypeData();
		net.setEthernet(eth);
		ctl.setNetInterfaces(new NetInterfaceTypeData[] { net });
		setManagement(ctl, v4(p.getProperty(k + "mgmt.ip")), v4(p.getProperty(k + "mgmt.mask")),
			v4(p.getProperty(k + "mgmt.gateway")));

		int n = 0;
		while (p.containsKey(k + "port" + n + ".ip"))
			n++;
		IOInterfaceTypeData[] host = new IOInterfaceTypeData[n];
		for (int i = 0; i < n; i++)
		{
			String q = k + "port" + i + ".";
			IscsiInterface iscsi = new IscsiInterface();
			InterfaceRef iref = new InterfaceRef();
			iref.setRefToken(token("iscsi" + c + "." + i));
			iscsi.setInterfaceRef(iref);
			iscsi.setTcpListenPort(Integer.parseInt(p.getProperty(q + "tcpport", "3260")));
			iscsi.setIpv4Enabled(true);
			InternetProtocolV4Data v4 = new InternetProtocolV4Data();
			v4.setIpv4AddressConfigMethod(new IpV4ConfigMethod(bool(p, q + "dhcp") ? 0 : 1));
			IpV4AddressData a4 = new IpV4AddressData();
			a4.setIpv4Address(addr4(v4(p.getProperty(q + "ip"))));
			a4.setIpv4SubnetMask(addr4(v4(p.getProperty(q + "mask"))));
			a4.setIpv4GatewayAddress(addr4(v4(p.getProperty(q + "gateway"))));
			v4.setIpv4AddressData(a4);
			iscsi.setIpv4Data(v4);
			iscsi.setIpv6Enabled(bool(p, q + "ipv6"));
			InternetProtocolV6Data v6 = new InternetProtocolV6Data();
			v6.setIpv6AddressConfigMethod(new IpV6ConfigMethod(bool(p, q + "ipv6.auto") ? 1 : 0));
			v6.setIpv6LocalAddresses(new IpV6AddressData[] { v6data(p.getProperty(q + "ipv6.local")) });
			v6.setIpv6RoutableAddresses(new IpV6AddressData[] { v6data(p.getProperty(q + "ipv6.public")) });
			v6.setIpv6PortRouterAddress(v6data(p.getProperty(q + "ipv6.router")));
			iscsi.setIpv6Data(v6);
			host[i] = new IOInterfaceTypeData();
			host[i].setInterfaceType(new IOInterfaceType(5));
			host[i].setIscsi(iscsi);
		}
		ctl.setHostInterfaces(host);
		return ctl;
	}

	// ---- the procedures ----

	private void serve(Socket s, int ctrl)
	{
		try (s)
		{
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			while (true)
			{
				String proc = (String) in.readObject();
				Object[] args = (Object[]) in.readObject();
				String password = (String) in.readObject();
				synchronized (this)
				{
					Object reply;
					try
					{
						reply = answer(proc, args, password, ctrl);
					}
					catch (RuntimeException e)
					{
						reply = new Exception(proc + " failed in the array: " + e);
					}
					out.writeObject(reply);
				}
				out.flush();
				out.reset();
			}
		}
		catch (EOFException e)
		{
			// client closed
		}
		catch (Exception e)
		{
			if (!s.isClosed())
				System.out.println("standin: connection ended: " + e);
		}
	}

	private Object answer(String proc, Object[] args, String password, int ctrl)
	{
		Object arg = args.length > 0 ? args[0] : null;
		switch (proc)
		{
		case "getSAData":
			return m_SAData;
		case "getObjectGraph":
			return objectGraph();
		case "discoverControllers":
			return discovery(ctrl);
		case "getControllerHostInterfaces":
			IOInterfaceTypeDataList list = new IOInterfaceTypeDataList();
			list.setInterfaces(ctrl >= 0 ? m_Ctl[ctrl].getHostInterfaces()
				: concat(m_Ctl[0].getHostInterfaces(), m_Ctl[1].getHostInterfaces()));
			return list;
		case "getIscsiSessions":
			return sessions();
		}
		if (!m_Password.equals(password))
		{
			System.out.println("standin: " + proc + " refused: wrong password");
			return rc(WRONG_PASSWORD);
		}
		int result;
		switch (proc)
		{
		case "setSAUserLabel":
			m_SAData.getStorageArrayLabel().setValue(((UserAssignedLabel) arg).getValue());
			System.out.println("standin: label set to " + label());
			result = OK;
			break;
		case "setControllerTime":
			System.out.println("standin: controller time set to " + arg);
			result = OK;
			break;
		case "startSAIdentification":
		case "stopIdentification":
			m_Identifying = proc.startsWith("start");
			System.out.println("standin: identification " + (m_Identifying ? "on" : "off"));
			result = OK;
			break;
		case "setSAPassword":
			String pw = decrypt((EncryptedPassword) arg);
			if (pw == null)
				return rc(BAD_AUTH_PARAMETER);
			m_Password = pw;
			System.out.println("standin: password changed");
			result = OK;
			break;
		case "setTargetProperties":
			result = setTarget((TargetPropertiesUpdateDescriptor) arg);
			break;
		case "setIscsiInterfaceProperties":
			result = setIscsi((IscsiInterfacePropertiesUpdateDescriptor) arg);
			break;
		case "setNetworkParameters":
			result = setNetwork((EthernetParamsUpdateDescriptor) arg);
			break;
		case "setControllerProperties":
			result = setControllerProperties((ControllerPropertiesUpdateDescriptor) arg);
			break;
		case "setEthernetInterfaceProperties":
			result = setEthernet((EthernetInterfacePropertiesUpdateDescriptor) arg);
			break;
		default:
			throw new IllegalArgumentException("unknown procedure " + proc);
		}
		if (result == OK)
			writeTarget();
		return rc(result);
	}

	private ObjectBundle objectGraph()
	{
		ObjectBundle b = new ObjectBundle();
		b.setController(m_Ctl);
		SA sa = new SA();
		sa.setSaData(m_SAData);
		b.setSa(sa);
		StoragePoolBundle pool = new StoragePoolBundle();
		pool.setTarget(new Target[] { m_Target });
		b.setStoragePoolBundle(pool);
		// The object graph always has no drives and no volumes, whatever the data file holds. A
		// real array lists the drives and volumes it contains.
		b.setDrive(new Drive[0]);
		b.setVolume(new Volume[0]);
		return b;
	}

	// The controllers reachable at the queried address: itself, or both through the host agent
	private DiscoveryResponse discovery(int ctrl)
	{
		AccessibleController[] found = new AccessibleController[ctrl < 0 ? 2 : 1];
		for (int i = 0; i < found.length; i++)
		{
			found[i] = new AccessibleController();
			found[i].setSaId(m_SAData.getSaId());
			found[i].setThisController(m_Ctl[ctrl < 0 ? i : ctrl].getControllerRef());
		}
		DiscoveryResponse r = new DiscoveryResponse();
		r.setControllers(found);
		return r;
	}

	// A session of type 3 for each login that the iSCSI-initiator stand-in recorded to this
	// array's target (<state dir>/iscsi/sessions/<sid>: "<iqn> <portal address> <port> <tpgt>
	// <iface>"), with one connection whose local endpoint, the array's side, is the portal address.
	private IscsiSessionList sessions()
	{
		List<IscsiSession> found = new ArrayList<>();
		File[] files = new File(m_StateDir, "iscsi/sessions").listFiles();
		for (File f : files == null ? new File[0] : files)
		{
			try
			{
				String[] s = Files.readString(f.toPath()).trim().split(" ");
				if (s.length < 2 || !s[0].equals(m_Iqn))
					continue;
				byte[] a = InetAddress.getByName(s[1]).getAddress();
				IpAddress ip = new IpAddress();
				if (a.length == 4)
					ip.setIpv4Address(addr4(a));
				else
				{
					ip.setIpv6Address(new IpV6Address());
					ip.getIpv6Address().setValue(a);
				}
				Endpoint local = new Endpoint();
				local.setIpAddress(ip);
				Endpoints ends = new Endpoints();
				ends.setLocalEndpoint(local);
				IscsiConnection conn = new IscsiConnection();
				conn.setEndpoints(ends);
				IscsiSession session = new IscsiSession();
				session.setType(new IscsiSessionType(3));
				session.setConnections(new IscsiConnection[] { conn });
				found.add(session);
			}
			catch (IOException e)
			{
				// logged out meanwhile
			}
		}
		IscsiSessionList list = new IscsiSessionList();
		list.setSessions(found.toArray(new IscsiSession[0]));
		return list;
	}

	private int setTarget(TargetPropertiesUpdateDescriptor d)
	{
		TargetChangeableProperties s = d.getSettings();
		if (s.getAlias() != null && s.getAlias().length > 0 && s.getAlias()[0] != null)
			m_Target.setAlias(s.getAlias()[0]);
		if (s.getConfiguredAuthMethods() == null || s.getConfiguredAuthMethods().length == 0)
			return OK;
		AuthMethodTypeData auth = s.getConfiguredAuthMethods()[0].getAuthMethodData()[0];
		String chap = "";
		if (auth.getAuthMethod().getValue() == 4)
		{
			chap = auth.getChapSecret() == null || auth.getChapSecret().length == 0 ? null
				: decrypt(auth.getChapSecret()[0]);
			if (chap == null || chap.isEmpty())
				return BAD_AUTH_PARAMETER;
		}
		m_Chap = chap;
		m_Target.getConfiguredAuthMethods().getAuthMethodData()[0].getAuthMethod().setValue(chap.isEmpty() ? 2 : 4);
		System.out.println("standin: target CHAP " + (chap.isEmpty() ? "off" : "on"));
		return OK;
	}

	private int setIscsi(IscsiInterfacePropertiesUpdateDescriptor d)
	{
		IscsiInterface port = null;
		for (Controller ctl : m_Ctl)
			for (IOInterfaceTypeData h : ctl.getHostInterfaces())
				if (Arrays.equals(h.getIscsi().getInterfaceRef().getRefToken(), d.getIscsiInterface().getRefToken()))
					port = h.getIscsi();
		if (port == null)
			return INVALID_PARAMETER;
		IscsiInterfaceChangeableProperties s = d.getSettings();
		IpV4AddressData a4 = port.getIpv4Data().getIpv4AddressData();
		InternetProtocolV6Data v6 = port.getIpv6Data();
		if (s.getTcpListenPort() != null)
			port.setTcpListenPort(s.getTcpListenPort()[0]);
		if (s.getIpv4Enabled() != null)
			port.setIpv4Enabled(s.getIpv4Enabled()[0]);
		if (s.getIpv6Enabled() != null)
			port.setIpv6Enabled(s.getIpv6Enabled()[0]);
		if (s.getIpv4AddressConfigMethod() != null)
			port.getIpv4Data().setIpv4AddressConfigMethod(new IpV4ConfigMethod(s.getIpv4AddressConfigMethod()[0].getValue()));
		if (s.getIpv4Address() != null)
			a4.setIpv4Address(new IpV4Address(s.getIpv4Address()[0]));
		if (s.getIpv4SubnetMask() != null)
			a4.setIpv4SubnetMask(new IpV4Address(s.getIpv4SubnetMask()[0]));
		if (s.getIpv4GatewayAddress() != null)
			a4.setIpv4GatewayAddress(new IpV4Address(s.getIpv4GatewayAddress()[0]));
		if (s.getIpv6AddressConfigMethod() != null)
			v6.setIpv6AddressConfigMethod(new IpV6ConfigMethod(s.getIpv6AddressConfigMethod()[0].getValue()));
		if (s.getIpv6RoutableAddresses() != null)
			v6.setIpv6RoutableAddresses(v6copy(s.getIpv6RoutableAddresses()[0].getValue()));
		if (s.getIpv6PortRouterAddress() != null)
			v6.setIpv6PortRouterAddress(v6copy(s.getIpv6PortRouterAddress())[0]);
		if (s.getMaximumInterfaceSpeed() != null)
			m_Speed.put(port, s.getMaximumInterfaceSpeed()[0].getValue());
		String held = dotted(a4.getIpv4Address().getValue());
		if (port.getIpv6Enabled())
			held += ", IPv6 " + full6(v6.getIpv6RoutableAddresses()[0].getAddress().getValue());
		if (m_Speed.containsKey(port))
			held += ", speed " + (m_Speed.get(port) == 5 ? "10" : "1") + " Gbps";
		System.out.println("standin: iSCSI port set: " + held);
		return OK;
	}

	private Controller controller(ControllerRef ref)
	{
		for (Controller ctl : m_Ctl)
			if (ref != null && Arrays.equals(ctl.getControllerRef().getRefToken(), ref.getRefToken()))
				return ctl;
		return null;
	}

	// Management port, older form: address 0 = DHCP
	private int setNetwork(EthernetParamsUpdateDescriptor d)
	{
		Controller ctl = controller(d.getControllerRef());
		if (ctl == null)
			return INVALID_CONTROLLER;
		EthernetInterface eth = ctl.getNetInterfaces()[0].getEthernet();
		eth.setIpv4AddressConfigMethod(new IpV4ConfigMethod(d.getIp() == 0 ? 0 : 1));
		setManagement(ctl, d.getIp() == 0 ? eth.getIpv4Address().getValue() : bytes(d.getIp()),
			bytes(d.getSubnetMask()), bytes(d.getGatewayIp()));
		System.out.println("standin: management port of controller " + (ctl.getPhysicalLocation().getSlot() - 1) + " set");
		return OK;
	}

	private int setControllerProperties(ControllerPropertiesUpdateDescriptor d)
	{
		Controller ctl = controller(d.getController());
		if (ctl == null)
			return INVALID_CONTROLLER;
		ControllerChangeableProperties s = d.getSettings();
		EthernetInterface eth = ctl.getNetInterfaces()[0].getEthernet();
		if (s.getIpv4DefaultRouterAddress() != null && s.getIpv4DefaultRouterAddress()[0] != null)
			setManagement(ctl, eth.getIpv4Address().getValue(), eth.getIpv4SubnetMask().getValue(),
				s.getIpv4DefaultRouterAddress()[0].getValue());
		if (s.getIpv6DefaultRouterAddress() != null && s.getIpv6DefaultRouterAddress()[0] != null)
			ctl.getNetworkSettings().setIpv6DefaultRouterAddress(v6copy(s.getIpv6DefaultRouterAddress())[0]);
		System.out.println("standin: default routers of controller " + (ctl.getPhysicalLocation().getSlot() - 1) + " set");
		return OK;
	}

	private int setEthernet(EthernetInterfacePropertiesUpdateDescriptor d)
	{
		Controller ctl = null;
		for (Controller c : m_Ctl)
			if (Arrays.equals(c.getNetInterfaces()[0].getEthernet().getInterfaceRef().getRefToken(),
					d.getEthernetInterface().getRefToken()))
				ctl = c;
		if (ctl == null)
			return INVALID_PARAMETER;
		EthernetInterface eth = ctl.getNetInterfaces()[0].getEthernet();
		EthernetInterfaceChangeableProperties s = d.getSettings();
		if (s.getIpv4Enabled() != null)
			eth.setIpv4Enabled(s.getIpv4Enabled()[0]);
		if (s.getIpv6Enabled() != null)
			eth.setIpv6Enabled(s.getIpv6Enabled()[0]);
		if (s.getIpv4AddressConfigMethod() != null)
			eth.setIpv4AddressConfigMethod(new IpV4ConfigMethod(s.getIpv4AddressConfigMethod()[0].getValue()));
		if (s.getIpv6AddressConfigMethod() != null)
			eth.setIpv6AddressConfigMethod(new IpV6ConfigMethod(s.getIpv6AddressConfigMethod()[0].getValue()));
		if (s.getIpv6PortStaticRoutableAddress() != null)
			eth.setIpv6PortRoutableAddresses(v6copy(s.getIpv6PortStaticRoutableAddress()));
		setManagement(ctl, s.getIpv4Address() != null ? s.getIpv4Address()[0].getValue() : eth.getIpv4Address().getValue(),
			s.getIpv4SubnetMask() != null ? s.getIpv4SubnetMask()[0].getValue() : eth.getIpv4SubnetMask().getValue(),
			bytes(eth.getGatewayIp()));
		System.out.println("standin: management port of controller " + (ctl.getPhysicalLocation().getSlot() - 1) + " set");
		return OK;
	}

	// Sets both views of the management IPv4 settings; a new address moves the controller there.
	private void setManagement(Controller ctl, byte[] ip, byte[] mask, byte[] gateway)
	{
		EthernetInterface eth = ctl.getNetInterfaces()[0].getEthernet();
		boolean moved = eth.getIpv4Address() != null && !Arrays.equals(eth.getIpv4Address().getValue(), ip);
		eth.setIp(ByteBuffer.wrap(ip).getInt());
		eth.setIpv4Address(addr4(ip));
		eth.setSubnetMask(ByteBuffer.wrap(mask).getInt());
		eth.setIpv4SubnetMask(addr4(mask));
		eth.setGatewayIp(ByteBuffer.wrap(gateway).getInt());
		ctl.getNetworkSettings().setIpv4DefaultRouterAddress(addr4(gateway));
		if (!moved)
			return;
		int c = ctl.getPhysicalLocation().getSlot() - 1;
		System.out.println("standin: controller " + c + " management address now " + dotted(ip));
		if (m_Listeners[c] != null)
			m_Listeners[c].close();
		m_Listeners[c] = null;
		try
		{
			InetAddress a = InetAddress.getByAddress(ip);
			// Only a loopback address can be bound here. A controller moved to any other address
			// stops answering until it is moved back, where a real controller would answer at its
			// new address.
			if (a.isLoopbackAddress())
				m_Listeners[c] = new Listener(a, c);
		}
		catch (IOException e)
		{
			System.out.println("standin: cannot listen at " + dotted(ip) + ": " + e);
		}
	}

	// The cipher text of an EncryptedPassword, the key being the current array password
	private String decrypt(EncryptedPassword e)
	{
		try
		{
			PKCS5EncryptionData d = e.getPkcs5Data();
			PBE pbe = new PBE();
			pbe.init(false, UnicodeTranslator.getBytes(m_Password), d.getSalt(), d.getIterations());
			return UnicodeTranslator.getString(pbe.crypt(d.getCipherText()));
		}
		catch (Exception x)
		{
			System.out.println("standin: cannot decrypt: " + x);
			return null;
		}
	}

	// <dir>/target: iqn=, chap=, then portal=<address>:<tcp port>,<tpgt> per enabled port address
	private void writeTarget()
	{
		StringBuilder t = new StringBuilder("iqn=" + m_Iqn + "\nchap=" + m_Chap + "\n");
		for (Controller ctl : m_Ctl)
			for (IOInterfaceTypeData h : ctl.getHostInterfaces())
			{
				IscsiInterface port = h.getIscsi();
				String tail = ":" + port.getTcpListenPort() + "," + ctl.getPhysicalLocation().getSlot() + "\n";
				byte[] a4 = port.getIpv4Data().getIpv4AddressData().getIpv4Address().getValue();
				if (port.getIpv4Enabled() && ByteBuffer.wrap(a4).getInt() != 0)
					t.append("portal=").append(dotted(a4)).append(tail);
				if (port.getIpv6Enabled())
					for (IpV6AddressData a6 : concat(port.getIpv6Data().getIpv6LocalAddresses(),
							port.getIpv6Data().getIpv6RoutableAddresses()))
						if (!Arrays.equals(a6.getAddress().getValue(), new byte[16]))
							t.append("portal=[").append(full6(a6.getAddress().getValue())).append("]").append(tail);
			}
		try
		{
			m_StateDir.mkdirs();
			File tmp = new File(m_StateDir, "target.tmp");
			Files.write(tmp.toPath(), t.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(tmp.toPath(), new File(m_StateDir, "target").toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException e)
		{
			System.out.println("standin: cannot write the target record: " + e);
		}
	}

	// ---- small helpers ----

	private String label()
	{
		return UnicodeTranslator.getString(m_SAData.getStorageArrayLabel().getValue());
	}

	private static void daemon(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static ReturnCode rc(int value)
	{
		ReturnCode r = new ReturnCode();
		r.setValue(value);
		return r;
	}

	private static byte[] token(String name)
	{
		return name.getBytes(StandardCharsets.US_ASCII);
	}

	private static boolean bool(Properties p, String key)
	{
		return Boolean.parseBoolean(p.getProperty(key, "false").trim());
	}

	private static byte[] v4(String s)
	{
		try
		{
			return InetAddress.getByName(s == null ? "0.0.0.0" : s.trim()).getAddress();
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("not an IPv4 address: " + s);
		}
	}

	private static IpV4Address addr4(byte[] b)
	{
		IpV4Address a = new IpV4Address();
		a.setValue(b.clone());
		return a;
	}

	private static byte[] bytes(int ip)
	{
		return ByteBuffer.allocate(4).putInt(ip).array();
	}

	private static String dotted(byte[] b)
	{
		return (b[0] & 255) + "." + (b[1] & 255) + "." + (b[2] & 255) + "." + (b[3] & 255);
	}

	private static IpV6AddressData v6data(String s)
	{
		IpV6Address a = new IpV6Address();
		try
		{
			a.setValue(s == null ? new byte[16] : InetAddress.getByName(s.trim()).getAddress());
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("not an IPv6 address: " + s);
		}
		IpV6AddressData d = new IpV6AddressData();
		d.setAddress(a);
		return d;
	}

	// plain copies of what a client sent
	private static IpV6AddressData[] v6copy(IpV6AddressData[] in)
	{
		IpV6AddressData[] out = new IpV6AddressData[in.length];
		for (int i = 0; i < in.length; i++)
		{
			out[i] = new IpV6AddressData();
			out[i].setAddress(new IpV6Address(in[i].getAddress()));
		}
		return out;
	}

	private static String full6(byte[] b)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 16; i += 2)
			s.append(i > 0 ? ":" : "").append(String.format("%02x%02x", b[i], b[i + 1]));
		return s.toString();
	}

	private static <T> T[] concat(T[] a, T[] b)
	{
		T[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
