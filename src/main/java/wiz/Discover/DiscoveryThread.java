package wiz.Discover;

import devmgr.versioned.symbol.ProcedureTimeout;
import devmgr.versioned.symbol.SAData;
import devmgr.versioned.symbol.UnicodeTranslator;

import java.net.InetAddress;

import wiz.Common.ManagementPath;
import wiz.Common.SYMbolClient;

/**
 * Queries one discovered host for its storage array label and prints it with the address.
 */
public class DiscoveryThread extends Thread
{
    InetAddress m_Address = null;

    DiscoveryThread(String name, InetAddress addr)
    {
        super(name);
        m_Address = addr;
    }

    public void run()
    {
        String name = null;
        SAData sadata = null;

        // Create a connection
        String addresses[] = new String[1];
        // The resolved host name is the only address tried for this host.
        addresses[0] = m_Address.getHostName();

        ManagementPath[] pathsToTry = ManagementPath.parseAddresses(addresses, false);
        SYMbolClient pingClient = new SYMbolClient(pathsToTry);

        pingClient.setVerboseMode(false);

        // if connect unsuccessful, skip this host
        if (pingClient.connect() == false)
        {
        }
        else
        {
            // Any failure while reading the array data closes the client and prints nothing for
            // this host.
            try
            {
                pingClient.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(43));
                sadata = pingClient.getRawClient().getSAData();
                // The client is closed as soon as SAData is read, and only that local copy is used
                // afterwards.
                pingClient.close();
            }
            catch (Exception ce)
            {
                // this represents bypassing this because of some failure
                pingClient.close();
                return;
            }

            // SAData was gotten; print the label with the numeric address
            name = UnicodeTranslator.getString(sadata.getStorageArrayLabel().getValue());
            // An empty label is shown as "<Unnamed>".
            if (name.equals(""))
            {
               name = "<Unnamed>";
            }
            System.out.println(name + " " + m_Address.getHostAddress());
        }
    }

}
