package wiz.Common;

import devmgr.versioned.symbol.AccessibleController;
import devmgr.versioned.symbol.ControllerDescriptor;
import devmgr.versioned.symbol.ControllerRef;
import devmgr.versioned.symbol.SAIdentifier;
import devmgr.versioned.symbol.SYMbolAPIClientV1;

import java.net.InetAddress;
import java.util.Vector;

/**
 * One route to a controller: the address it was reached at plus its array identifier and
 * controller reference.
 */
public class ManagementPath
{
	private InetAddress m_IPAddress;
	private ControllerDescriptor m_ControllerDescriptor;

	// Public Constructor
	public ManagementPath(InetAddress IPAddress, SAIdentifier SAIdentifier,
							ControllerRef controllerRef)
	{
		m_IPAddress = IPAddress;

		// Build up the ControllerDescriptor
		m_ControllerDescriptor = new ControllerDescriptor();
		m_ControllerDescriptor.setSaId(SAIdentifier);
		m_ControllerDescriptor.setControllerRef(controllerRef);
	}

	// Inspector methods
	public InetAddress getIPAddress()
	{
		return m_IPAddress;
	}

	public ControllerDescriptor getControllerDescriptor()
	{
		return m_ControllerDescriptor;
	}

	/************************************************/
	/** Do a discovery to find the attached arrays **/
	/************************************************/
	public static ManagementPath[] discover(InetAddress[] addresses)
	{
		// Create a SYMbol Client to do our dirty work
		SYMbolAPIClientV1 symbolClient = null;

		// Order follows the addresses, then the controllers each one reports.
		Vector arrayPaths = new Vector();

		for (int i = 0; i < addresses.length; i++)
			try
			{
				InetAddress address = addresses[i];
				// Create a SYMbol Client to do our dirty work
				symbolClient = null;
				// symbolClient was reset just before, so if this constructor throws, finally does
				// not close the previous address's client again.
				symbolClient = new SYMbolAPIClientV1(address, 2463, true);

				// Retrieve the discovered controllers and get the controllers from that reply
				AccessibleController[] controllers = symbolClient.discoverControllers().getControllers();

				// Collect them all up for use later!
				for (int ctlr = 0; ctlr < controllers.length; ctlr++)
					arrayPaths.addElement(new ManagementPath(address,
							controllers[ctlr].getSaId(),
							controllers[ctlr].getThisController()));
			}
		catch (Exception e)
			{
				// An address that fails is reported and skipped, so the result holds only paths
				// from addresses that answered.
				System.out.println("Could not open address " +
										addresses[i].getHostName());
			}
		finally
			{
				// Close failures are ignored so they cannot stop the remaining addresses.
				if (symbolClient != null)
					try
					{
						symbolClient.close();
					}
				catch (Exception e)
					{
				}
			}

		// Prepare for return
		ManagementPath array[] = new ManagementPath[arrayPaths.size()];
		arrayPaths.copyInto(array);
		return array;
	}


	// Arrays are identified by their world wide name; keep only the paths
	// that lead to the same array as the first path
	public static ManagementPath[] filterPaths(ManagementPath[] paths)
	{
		Vector filteredPaths = new Vector();

		byte[] refByte = null;

		// Empty input gives an empty array; kept paths keep their input order.
		for (int ctlr = 0; ctlr < paths.length; ctlr++)
		{
			// Get the controller descriptor
			ControllerDescriptor ctlrDesc = paths[ctlr].getControllerDescriptor();

			// if we are looking at the first controller, get the world wide name
			if (ctlr == 0)
			{
				// The reference comes from paths[0], so the array kept depends on discovery order.
				refByte = ctlrDesc.getSaId().getWorldWideName();
			}

			// Now do a byte for byte check to see if the world wide names are the same
			if (Utility.rawCompare(refByte, ctlrDesc.getSaId().getWorldWideName()))
			{
				// Same array as the first path, keep it
				filteredPaths.addElement(paths[ctlr]);
			}
		}

		// Prepare to return a filtered array
		ManagementPath array[] = new ManagementPath[filteredPaths.size()];
		filteredPaths.copyInto(array);
		return array;
	}

	public static ManagementPath[] parseAddresses(String[] address, boolean filter)
	{
		// InetAddress array
		Vector inetAddressVector = new Vector();
		// Parse the ip addresses
		for (int i = 0; i < address.length; i++)
		try
		{
			// Names that cannot be resolved are reported and dropped.
			inetAddressVector.addElement(InetAddress.getByName(address[i]));
		}
		catch (Exception e)
		{
			System.out.println("Can't process " + address[i] + ": " + e.toString());
		}
		// Copy up the InetAddresses
		InetAddress inet[] = new InetAddress[inetAddressVector.size()];
		inetAddressVector.copyInto(inet);

		// Collect Management Paths
		ManagementPath[] paths = discover(inet);

		// Filter
		if (filter) paths = filterPaths(paths);

		return paths;
	}


}
