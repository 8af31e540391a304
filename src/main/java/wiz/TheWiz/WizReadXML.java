/*
 * Reads an XML description of storage arrays into MD3000i objects, using SAX callbacks on this
 * same object. parse opens the file, registers this object as content handler and returns null on
 * success or the exception message. startElement, characters and endElement share the fields
 * md3000i, slot, channel, ipcount, ename and encrypted as a cursor. A StorageArray element starts
 * a new object. controller, in and ethernet elements set the slot and port that later ipv4, ipv6
 * and iptext elements write into. Text of the password-type elements is decoded through WizSecure.
 * Results are read from the arrays field after parse returns.
 */
package wiz.TheWiz;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class WizReadXML extends DefaultHandler implements ContentHandler
{
    /**
     * Holds one entry per StorageArray element, in document order; it grows by copying on each new
     * one and stays empty if the file has none.
     */
    protected MD3000i[] arrays;
    protected File wizFile;
    /**
     * The array currently being filled. Every branch except StorageArrayList and StorageArray
     * writes into it, so those other elements must appear inside a StorageArray.
     */
    private MD3000i md3000i = null;
    /**
     * Slot from the latest controller or target element; -1 means no controller is open, which
     * makes the in and ethernet elements be skipped.
     */
    private int slot = -1;
    /**
     * Port index for the following ipv4 and ipv6 elements: a data port number from an in element,
     * MD3000i.MGMT_PORT_CHANNEL_NUMBER after an ethernet element, or -1 to skip them.
     */
    private int channel = -1;
    /**
     * Next free index into the controlIP list opened by iplist; it ends up as the number of iptext
     * values stored.
     */
    private int ipcount = -1;
    /**
     * Name of the element whose text characters() is receiving; it is cleared in endElement so
     * text after a closing tag is ignored.
     */
    private String ename = null;
    /**
     * Whether the text of the current password, newPassword or targetCHAP element must go through
     * WizSecure.decode.
     */
    private boolean encrypted = true;

    /** Constructor **/
    public WizReadXML(String theFileName) {

        // Only records the path; nothing is read until parse is called.
        wizFile = new File(theFileName);
        // Starts empty, so parsing a file with no StorageArray yields a zero-length array rather
        // than null.
        arrays = new MD3000i[0];

    }

    /**
     * Returns null on success, else the message of the SAX or IO exception; a missing file arrives
     * here as an IOException. Runtime exceptions from the handler methods, such as
     * NumberFormatException from a non-numeric attribute, are not caught and leave parse.
     */
    public String parse()  {

        String errString = null;

        // The reader is closed whether or not the parse succeeds.
        try (FileReader fr = new FileReader(wizFile)) {
            InputSource iSource = new InputSource(fr);

            XMLReader xmlReader = XMLReaderFactory.createXMLReader();

            // This object receives every callback, so the parse state lives in its fields; arrays
            // is not reset here, so a second parse appends to the first run's result.
            xmlReader.setContentHandler(this);
            xmlReader.parse(iSource);

        } catch (SAXException e) {
            System.err.println("Caught SAXException: " + e.getMessage());
            errString = e.getMessage();
        } catch (IOException e) {
            System.err.println("Caught IOException: " + e.getMessage());
            errString = e.getMessage();
        }
        return errString;
    }

    public void startDocument() {

    }

    public void endDocument() {

    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    {
        ename = localName;

        // The list wrapper carries no data of its own.
        if (ename.equals("StorageArrayList") == true)
	{
            return;
        }
        else if (ename.equals("StorageArray") == true)
        {
            // we just found a new storage array!  Start a new MD3000i object.
            // Expand arrays for new element
            int arraysize = arrays.length;
            // Grow by one and copy: for the third array, arraysize is 2, a new length-3 array
            // takes the two old entries and index 2 takes the new object.
            MD3000i[] oldArrays = arrays;

            arrays = new MD3000i[arraysize+1];
            System.arraycopy(oldArrays, 0, arrays, 0, arraysize);

            md3000i = new MD3000i();
            arrays[arraysize] = md3000i;

	    md3000i.ipv4Net = false;

            // Now store the attributes in our MD3000i object.
            // For mandatory attributes, just assign the value.

            md3000i.saName = atts.getValue("name");
            // A missing name becomes an empty string, while wwid and productId stay null when
            // absent.
            if (md3000i.saName == null)
                md3000i.saName = new String();
            md3000i.wwid = atts.getValue("wwid");
            md3000i.productId = atts.getValue("productId");

            // For optional attributes, check for null string first.

            String boolStr = null;
            // Optional flags become true only for the exact text true; any other value sets false,
            // and an absent attribute leaves the field untouched.
            boolStr = atts.getValue("simplex");
            if (boolStr != null)
                md3000i.simplex = boolStr.equals("true");
            boolStr = atts.getValue("chapconfig");
            if (boolStr != null)
                md3000i.configureTargetChap = boolStr.equals("true");
            boolStr = atts.getValue("portspeed");

            if(boolStr != null) {

                // portspeed 0, 1 or 2 maps to unknown, 1G or 10G; any other number leaves
                // portSpeed untouched, and a non-number throws NumberFormatException.
                switch (Integer.parseInt(boolStr)) {

                    case 0:
                    {
                        
                         md3000i.portSpeed = MD3000i.PortSpeed.HOST_PORT_SPEED_UNKNOWN;
                         break;
                    }

                    case 1:
                    {
                        
                         md3000i.portSpeed = MD3000i.PortSpeed.HOST_PORT_SPEED_1G;
                         break;
                    }

                    case 2:
                    {
                      
                         md3000i.portSpeed = MD3000i.PortSpeed.HOST_PORT_SPEED_10G;
                         break;
                    }
                }

            }

            // Network-kind flags start false and are raised by the ethernet, ipv4 and ipv6
            // elements that follow; the ipv4/ipv6 flags track data ports and the ip4/ip6 flags
            // track the management port.
            md3000i.ipv4Net = false;
            md3000i.ipv4DhcpNet = false;
            md3000i.ipv6Net = false;
            md3000i.ipv6AutoNet = false;

            md3000i.ip4Net = false;
            md3000i.ipDhcpNet = false;
            md3000i.ip6Net = false;
            md3000i.ipAutoNet = false;

            // Clears the slot left from the previous array, so its ports are not filled before a
            // controller element appears.
            slot = -1;
            
        }
        else if (ename.equals("controller"))
        {
            // we already have the target structure from StorageArray,
            // so just get the controller slot.
            String slotStr = atts.getValue("slot");
            if (slotStr != null)
            {
                // The slot number indexes md3000i.slot and every per-slot table, so it must be
                // within their size.
                slot = Integer.parseInt(slotStr);
                md3000i.slot[slot] = slotStr;
            }
            else
            {
                slot = -1;
            }

            // Resets the port, so ipv4 or ipv6 elements before the first in element are skipped.
            channel = -1;
        }
        else if (slot != -1 && ename.equals("in"))
        {
            String channelStr = atts.getValue("number");
            if (channelStr != null)
            {
                channel = Integer.parseInt(channelStr);
                // Stores the number text. The port count just below comes from the last in element
                // read, not the largest: numbers 0, 1, 2 give a count of 3, but a last number of 1
                // gives 2.
                md3000i.channel[slot][channel] = channelStr;

                // Save the port count from the latest channel found.
                md3000i.iscsiPortCount = channel+1;

                // Get the TCP port number
                String TCP = atts.getValue("tcpPort");
                if (TCP != null)
                {
                    // tcpPort is optional; without it the port's entry keeps its earlier value.
                    md3000i.tcpPort[slot][channel] = Integer.parseInt(TCP);
                }
            }
            else
            {
                channel = -1;
            }
        }
        else if (slot != -1 && (ename.equals("ethernet")) )
        {
            // The ethernet element has common info for both ipv4 and ipv6.
            if (atts.getValue("ip") != null) {

		// An ethernet element with an ip attribute carries the management address itself; without
		// one, addresses come from a child ipv4 element, which sets the enable flag again.
		md3000i.ipv4enableMgmtPort[slot] = true;

		md3000i.ip4Net = true;

		if (atts.getValue("dhcp") != null) {

		    String dhcpStr = new String(atts.getValue("dhcp"));
		    md3000i.ipv4dhcpMgmtPort[slot] = dhcpStr.equals("true");

		    if (dhcpStr.equals("true"))
		        md3000i.ipDhcpNet = true;
		}

		md3000i.ipv4MgmtPort[slot] = new IpV4Addr(atts.getValue("ip"));
		md3000i.maskMgmtPort[slot] = new IpV4Addr(atts.getValue("mask"));
		md3000i.gatewayMgmtPort[slot] = new IpV4Addr(atts.getValue("gateway"));

            }
            else {

                md3000i.ipv4enableMgmtPort[slot] = false;

            } 

            // Switches later ipv4 and ipv6 children to the management-port fields.
            channel = MD3000i.MGMT_PORT_CHANNEL_NUMBER;
        }
	else if (ename.equals("iplist")) {

            // Opens a list of up to four controller IPs for the current slot, filled from iptext
            // text and trimmed to the real count in endElement; it relies on slot already being
            // set by a controller element.
            ipcount = 0;
            md3000i.controlIP[slot] = new String[4];
        }
        else if (channel != -1 && ename.equals("ipv4"))
        {
            // The management port is chosen by the channel value set from ethernet; any other
            // non-negative channel is a data port index.
            if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER) {

                md3000i.ipv4enableMgmtPort[slot] = true;

    		md3000i.ip4Net = true;

            }
            else {

	        md3000i.ipv4enable[slot][channel] = true;
    		md3000i.ipv4Net = true;
            }
            
            // The dhcp flag is written only when the attribute is present; a true value also
            // raises the array-wide DHCP flag for that port kind.
            if (atts.getValue("dhcp") != null)
            {
                String dhcpStr = new String(atts.getValue("dhcp"));

                if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER) {
	                md3000i.ipv4dhcpMgmtPort[slot] = dhcpStr.equals("true");
                }
                else {

	                md3000i.ipv4dhcp[slot][channel] = dhcpStr.equals("true");
    		}
    		
                if (dhcpStr.equals("true")) {

		    if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER)
		        md3000i.ipDhcpNet = true;
		    else
		        md3000i.ipv4DhcpNet = true;
		}

            }
	    
            // ip, mask and gateway are always written from the attribute values, whether or not
            // those attributes are present.
            if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER) {

		md3000i.ipv4MgmtPort[slot] = new IpV4Addr(atts.getValue("ip"));
		md3000i.maskMgmtPort[slot] = new IpV4Addr(atts.getValue("mask"));
		md3000i.gatewayMgmtPort[slot] = new IpV4Addr(atts.getValue("gateway"));
            }
            else {

		md3000i.ipv4[slot][channel] = new IpV4Addr(atts.getValue("ip"));
		md3000i.mask[slot][channel] = new IpV4Addr(atts.getValue("mask"));
		md3000i.gateway[slot][channel] = new IpV4Addr(atts.getValue("gateway"));
            }


        }
        else if (channel != -1 && ename.equals("ipv6"))
        {
            if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER) {

                    md3000i.ipv6enableMgmtPort[slot] = true;
    		    md3000i.ip6Net = true;
            }
            else {

		    md3000i.ipv6enable[slot][channel] = true;
    		    md3000i.ipv6Net = true;
    		}
    		
	    // auto is handled like dhcp for ipv4: a per-port flag when present, and an array-wide flag
	    // when true.
	    if (atts.getValue("auto") != null)
            {
                String autoStr = new String(atts.getValue("auto"));

                if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER) {

		    md3000i.ipv6configMgmtPort[slot] = autoStr.equals("true");
		}
		else {

		    md3000i.ipv6config[slot][channel] = autoStr.equals("true");
		}

                if (autoStr.equals("true")) {

		    if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER)
		        md3000i.ipAutoNet = true;
		    else
		        md3000i.ipv6AutoNet = true;
                }

            }

            // Unlike ipv4, each IPv6 address is set only when its attribute is present, so absent
            // ones keep their earlier values.
            if (channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER) {

	            if (atts.getValue("local") != null)
	                md3000i.ipv6LocalMgmtPort[slot] = new IpV6Addr(atts.getValue("local"));
	            if (atts.getValue("public") != null)
	                md3000i.ipv6PublicMgmtPort[slot] = new IpV6Addr(atts.getValue("public"));
	            if (atts.getValue("router") != null)
	                md3000i.ipv6RouterMgmtPort[slot] = new IpV6Addr(atts.getValue("router"));
            }
            else {

	            if (atts.getValue("local") != null)
	                md3000i.ipv6Local[slot][channel] = new IpV6Addr(atts.getValue("local"));
	            if (atts.getValue("public") != null)
	                md3000i.ipv6Public[slot][channel] = new IpV6Addr(atts.getValue("public"));
	            if (atts.getValue("router") != null)
	                md3000i.ipv6Router[slot][channel] = new IpV6Addr(atts.getValue("router"));
	    
	    }
	    
        }
        else if (ename.equals("Host"))
        {
            // In case we have iscsiLogins.xml file, assume not logged in.
            for (int slot =0; slot < 2; slot++)
                for (int channel = 0; channel < MD3000i.MAX_ISCSIPORT_COUNT; channel++)
                    md3000i.iscsiLogin[slot][channel] = false;
        }
        else if (ename.equals("target"))
        {
            // A target element marks one port as logged in and also moves the slot and channel
            // fields to that port; missing attributes leave the login flags as they were.
            String slotStr = atts.getValue("slot");
            if (slotStr != null)
            {
                slot = Integer.parseInt(slotStr);
                String channelStr = atts.getValue("in");
                if (channelStr != null)
                {
                    channel = Integer.parseInt(channelStr);
                    md3000i.iscsiLogin[slot][channel] = true;
                }
            }
        }
        else if (ename.equals("newPassword"))
        {
            // Starts empty so plain text can be appended in characters, while encrypted text
            // replaces it; the element's presence alone sets changePassword.
            md3000i.newPassword = new String();
            md3000i.changePassword = true;

            // If text="true", then it is not encrypted.
            encrypted = this.isEncrypted(atts);

        }
        else if (ename.equals("password"))
        {
            md3000i.password = new String();

            // If text="true", then it is not encrypted.
            encrypted = this.isEncrypted(atts);

        }
        else if (ename.equals("targetCHAP"))
        {
            // targetChapEnable is set only once text arrives for this element, in characters.
            md3000i.targetChap = new String();

            // If text="true", then it is not encrypted.
            encrypted = this.isEncrypted(atts);

        }
    }

    public void characters (char[] ch, int start, int length)
    {
        // Text outside any open element, including whitespace after a closing tag, is dropped.
        if (ename == null)
            return;

        // If IP address, just store it without regard for text vs.
        // encrypted.

        if (ename.equals("ethernet") && slot != -1)
        {
            String ip = new String(ch, start, length);
            // Keeps a single ethernet text value only while the slot's controlIP list is still
            // empty; later text is ignored.
            if (md3000i.controlIP[slot].length == 0)
            {
                md3000i.controlIP[slot] = new String[1];
                md3000i.controlIP[slot][0] = ip;
            }
        }

        if (ename.equals("iptext") && slot != -1)
        {
            String ip = new String(ch, start, length);
            // Values beyond the size opened by iplist (four) are dropped rather than overflowing.
            if (ipcount < md3000i.controlIP[slot].length)
                md3000i.controlIP[slot][ipcount++] = ip;
        }

        // If password, decode if necessary.
    
        if (ename.equals("password"))
        {
            String pw = new String(ch, start, length);
            // An encrypted value is decoded from this chunk alone and replaces the field, whereas
            // plain text is appended chunk by chunk.
            if (encrypted)
            {
                WizSecure s = new WizSecure();
                md3000i.password = s.decode(pw);
            }
            else
                md3000i.password = md3000i.password.concat(pw);
        }

        if (ename.equals("newPassword"))
        {
            String pw = new String(ch, start, length);
            if (encrypted)
            {
                WizSecure s = new WizSecure();
                md3000i.newPassword = s.decode(pw);
            }
            else
                md3000i.newPassword = md3000i.newPassword.concat(pw);
        }

        if (ename.equals("targetCHAP"))
        {
            String tc = new String(ch, start, length);
            if (encrypted)
            {
                WizSecure s = new WizSecure();
                md3000i.targetChap = s.decode(tc);
            }
            else
                md3000i.targetChap = md3000i.targetChap.concat(tc);
            md3000i.targetChapEnable = true;
        }
    }

    public boolean isEncrypted(Attributes atts)
    {
        // Only text="true" means plain text; any other value, or no attribute, means encrypted.
        if (atts.getValue("text") != null)
            return !atts.getValue("text").equals("true");

        // default is encrypted.
        return true;
    }

    public void endElement (String namespaceURI, String localName, String qName)
    {
	// After the whole array: if no data-port ipv6 element was seen, IPv6 auto configuration is
	// assumed.
	if (localName.equals("StorageArray") == true) {

	    // at end of making the array, if V6Net was not set, default it to 'auto'
	    if (!md3000i.ipv6Net)
		md3000i.ipv6AutoNet = true;
        }
	else if (localName.equals("iplist") == true) {

	    // Trims the four-slot list to the values actually read: two iptext elements give ipcount 2
	    // and a length-2 array.
	    String[] a = md3000i.controlIP[slot]; 
	    md3000i.controlIP[slot] = new String[ipcount]; 
	    System.arraycopy(a, 0, md3000i.controlIP[slot], 0, ipcount);
	}
	// Cleared on every end tag, so text between sibling elements is not taken as the parent's
	// text.
	ename = null;
    }

}
