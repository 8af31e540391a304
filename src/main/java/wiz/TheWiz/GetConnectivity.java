package wiz.TheWiz;

import java.io.IOException;
import java.util.StringTokenizer;

import wiz.Common.Utility;

/**
* The GetConnectivity class is a Thread class that runs a ping command
* to determine connectivity between a source and a destination address.
* This enables the wizard to complete more than one connection test in
* parallel.
*/
class GetConnectivity extends java.lang.Thread
{
    String srcIp, destIp;
    String srcInterfaceName;
    /**
     * This is set to 'true' if connectivity is found.
     */
    public boolean status;

    /**
     * This is the time, in(msec), to wait for a response from a ping command.
     */ 
    public static final long PING_TIMEOUT = 100;

    /**
     * This is the Constructor of the GetConnectivity class as a new Thread.
     * @param srcIp is the source IP address.
     * @param destIp is the destination IP address.
     * @param srcInterfaceName is the source interface name used for IPv6
     * pings on non-Windows systems, or empty.
     */
    GetConnectivity(
        String srcIp,
        String destIp,
	String srcInterfaceName)
    {
        // status starts false and is set true only after a successful ping; callers read it once
        // the thread has finished.
        this.srcIp = srcIp;
        this.destIp = destIp;
	this.status = false;	
        this.srcInterfaceName = srcInterfaceName;
    }

    /**
     * This is the run() method for this GetConnectivity thread.
     * It actually implements the operation.
     */
    public void run()
    {
        // Launch a new process to check connectivity
        // for this NIC and this addr.
        // The ping command is used.
        /**
         * This is the output of the ping command run via the execCmd() method.
         */
        String results[] = null;
        boolean ipv6 = false;
        String command = new String("ping ");
        // A destination with no '.' is treated as IPv6. Only non-Windows systems switch to ping6;
        // Windows uses ping for both.
        if (destIp.lastIndexOf('.') == -1)
        {
            ipv6 = true;
            if (!Wiz.windows)
            {
                // For linux pinging using ipv6 address, the command is ping6.
                command = new String("ping6 ");
            }
        }

        try
        {
            String srcHost = "";
            String destHost = "";

            if (srcIp.lastIndexOf('.') != -1)
            {
	        //Ipv4 address.
		srcHost = srcIp.substring(0,srcIp.lastIndexOf('.'));
		if (ipv6)
		{
			//destIp has to be ipv4 if srcIp is.
			return;
		}
		destHost = destIp.substring(0,destIp.lastIndexOf('.'));
	    }
	    else if (srcIp.lastIndexOf(':') != -1)
	    {
	        //ipv6 address 
		srcHost = srcIp.substring(0, srcIp.lastIndexOf(':'));
		// IPv6 drops the last group, then removes "0" and empty groups, so "fe80::1:2" becomes
		// "fe80::1" and then "fe80:1".
		srcHost = correctHostIpv6Addr(srcHost);
		// Returning here, or in the branch below, leaves status false and skips the failure log at
		// the end.
		if (destIp.lastIndexOf(':') == -1)
		{
			//destIp has to be ipv6 if srcIp is.
			return;
		}
		destHost = destIp.substring(0, destIp.lastIndexOf(':'));
		destHost = correctHostIpv6Addr(destHost);
            }
	    else
	    {
		//host ipAddr has to be ipv4 or ipv6
		return;
            }
            /*
             * If Windows is running, then use the Windows ping command.
             * The -S switch tells the computer to originate the request from
             * the NIC with that address associated with it.
             */
            if (Wiz.windows)
            {
                command = command.concat("-n 2 -w " + PING_TIMEOUT +
                                          " -S " + srcIp);
            } 
	    else
	    {
		String srcAddr = srcIp;
		// For IPv6 with a known interface name, -I gets that name instead of the source address.
		if (ipv6 && !srcInterfaceName.equals(""))
		{
			srcAddr = srcInterfaceName;
		} 
                command = command.concat(" -c 2 -I " +
		                          srcAddr);
            }
            command = command.concat(" " + destIp);

            results = Utility.execCmd(command);

	    // In simulator mode the ping output is ignored; reachability means the two address
	    // prefixes are equal.
	    if (Wiz.simulator)
	    {
		if (srcHost.equals(destHost))
		{
		    Wiz.log(2, "ping ok for " + destIp + " from " + srcIp);
		    status = true;
		}
		else
		{
		    status = false;
		    Wiz.log(2, "ping failed for " + destIp + " from " + srcIp + 
		        "cmd: " + command);
                }
		return;
	    }
            // Check to see if the command returned "0% packet loss".
            destHost = destIp;
            boolean fromFound = false;
            for (int i = 0; i < results.length; ++i)
            {
                Wiz.log(2,results[i]);
                //For IPv6 address, destHost may be replaced by the
                //name or address extracted below.
		if (ipv6)
		{
		    /*
		     * Construct of the first line is 
	             * "Pinging <destHost> [<destIp>]"
		     */
		    if (Wiz.windows)
		    {
		        // On Windows, IPv6 reply lines name the second token of the "Pinging" line, so
		        // that token replaces destHost.
		        if (results[i].startsWith("Pinging "))
		        {
		            StringTokenizer tok = new StringTokenizer(
	                        results[i]," "); 
		            String temp = tok.nextToken();
	                    destHost = tok.nextToken();
	                }
		    } else
		    {
		        /*
			 * Construct of the first line is 
			 * "PING <destHost> [(destIp)]
			 */
			if (results[i].startsWith("PING " + destHost))
			{
		             StringTokenizer tok = new StringTokenizer(results[i], 
			                                " ");
		             String temp = tok.nextToken();     
		             temp = tok.nextToken();
			     if (temp.contains("("))
			     {
			         StringTokenizer tok2 = new StringTokenizer(temp, "()");
			         temp = tok2.nextToken();
				 destHost = tok2.nextToken();
			     }

			} 
		    }
		}
		/*
                 * Look for a reply line from the destination that includes
                 * a time.
		 */
		if (results[i].contains("from " + destHost + ":") && 
		    results[i].contains(" time"))
		{
		    fromFound = true;

		}
		if (Wiz.windows)
		{
		    if (fromFound && 
                        results[i].contains("(0% loss)"))
		    {
		        Wiz.log(2, "ping ok for " + destIp + " from " + srcIp);
		        status = true;
		        return;
		    }
                } else
		{
		    // The leading space keeps "100% packet loss" from matching.
		    if (fromFound && results[i].contains(" 0% packet loss"))
		    {
		        Wiz.log(2, "ping ok for " + destIp + " from " + srcIp);
			status = true;
			return;
		    }
		}
            }
        }
        catch (IOException e)
        {
            System.err.println(e);
        }
        // Reached only when no success return was taken, so status is false here unless an early
        // return skipped it.
        if (status == false)
        {
            Wiz.log(2, "ping failed for " + destIp + " from " + srcIp + 
                "cmd: " + command);
        }
    }

    /**
     * Joins the non-empty, non-"0" groups of an IPv6 address prefix.
     */
    public static String correctHostIpv6Addr(String ipAddr)
    {
        String temp = "";
        // Only groups exactly equal to "0" or empty are dropped; "00" is kept. The separator is
        // added whenever i > 0, so a dropped first group leaves a leading colon: "0:a" gives ":a".
        String[] tokens = ipAddr.split(":");
	for (int i = 0; i < tokens.length; i++)
        {
            if (!tokens[i].equals("0") && !tokens[i].equals(""))
            {
		if (i > 0)
		{
                    temp = temp.concat(":");
		}
                temp = temp.concat(tokens[i]);
            }
        }
        return temp;
    }
}
