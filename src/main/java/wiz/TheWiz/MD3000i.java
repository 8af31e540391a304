/*
 * Describes one two-controller iSCSI storage array for the wizard and fills that description from
 * the array over SYMbolClient connections. The static identify checks that an address belongs to a
 * supported array and returns its label, world-wide name and slot. setSelect(true) then builds
 * management paths from controlIP, and setData runs it before reading each controller's iSCSI and
 * management port settings into rows indexed by physical slot, finishing with sortIscsiPorts.
 * updateHostIps then probes host reachability to the loaded port addresses, and
 * setupArrayPropsForInbandConnection fills the same fields from Controller objects the caller
 * already holds.
 */
package wiz.TheWiz;

import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.EthernetInterface;
import devmgr.versioned.symbol.GetIscsiSessionsFilter;
import devmgr.versioned.symbol.GetIscsiSessionsType;
import devmgr.versioned.symbol.IOInterfaceTypeData;
import devmgr.versioned.symbol.IOInterfaceTypeDataList;
import devmgr.versioned.symbol.InternetProtocolV6Data;
import devmgr.versioned.symbol.IpV4AddressData;
import devmgr.versioned.symbol.IpV6Address;
import devmgr.versioned.symbol.IpV6AddressData;
import devmgr.versioned.symbol.IscsiConnection;
import devmgr.versioned.symbol.IscsiInterface;
import devmgr.versioned.symbol.IscsiSession;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.ProcedureTimeout;
import devmgr.versioned.symbol.ReturnCode;
import devmgr.versioned.symbol.SAData;
import devmgr.versioned.symbol.UnicodeTranslator;
import devmgr.versioned.symbol.UserAssignedLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wiz.Command.CommandCommon.IdentifyUtil;
import wiz.Command.CommandCommon.ReturnCodeToString;
import wiz.Common.ManagementPath;
import wiz.Common.SYMbolClient;

public class MD3000i {
    public String  saName;
    /* productId is only valid & accurate after setData() */
    public String  productId;
    public String  originalName;
    public String  wwid;
    /**
     * Set once by setSelect from the first world-wide name it reads and never overwritten, while
     * wwid is refreshed on every successful selection.
     */
    public String  originalWwid;
    public String  sourceFile;              // saved file when restoring/changing

    // Regular expressions for MD3000 series products
    //  Construct similarly to the following:
    //     productId.matches (MD30.* | MD36.* | MD32.*)
    public static final String MD3000_PRODUCT_ID_PATTERN = "MD30.*i";
    /**
     * Both patterns are applied as whole-string matches (String.matches and Matcher.matches), so
     * "MD3000i" matches the first pattern but "MD3000" and "MD3000iX" do not.
     */
    public static final String MD3600_PRODUCT_ID_PATTERN = "MD36.*i";

    public String  password;
    public boolean changePassword = false;

// System and Password
    public String  newPassword;
    public String  hostNodename;

    public enum PortSpeed {
        HOST_PORT_SPEED_UNKNOWN,
        HOST_PORT_SPEED_1G,
        HOST_PORT_SPEED_10G
    };

// iSCSI port (target chap)
    public boolean targetChapEnable = false;
    public String  targetChap;
    public boolean configureTargetChap = false;

    // Network enables (these exclude any disabled values)
    public boolean simplex = false;
    /**
     * Both flags are derived from the firmware version bytes by isIpv6Supported and
     * isIpv6MgmtSupported, in setSelect or in setupArrayPropsForInbandConnection, before any
     * interface data is read.
     */
    public boolean ipv6Support = false;
    public boolean ipv6Management = false;
    public boolean ipv4Net = true;
    public boolean ipv4DhcpNet = false;
    public boolean ipv6Net = false;
    public boolean ipv6AutoNet = true;
    /**
     * ipv4Net, ipv4DhcpNet, ipv6Net and ipv6AutoNet are driven by the iSCSI host ports in
     * setInterfaceData, whereas ip4Net, ipDhcpNet, ip6Net and ipAutoNet are driven by the
     * controller's management ethernet port.
     */
    public boolean ip4Net = true;
    public boolean ipDhcpNet = false;
    public boolean ip6Net = false;
    public boolean ipAutoNet = true;

// iSCSI Port
    public Integer[][] tcpPort;
    /**
     * Every two-row table here is indexed [controller slot 0 or 1][iSCSI port index], sized for
     * MAX_ISCSIPORT_COUNT ports, of which only the first iscsiPortCount are filled and read.
     */
    public boolean[][] ipv4enable;
    public boolean[] ipv4enableMgmtPort;
    public boolean[][] ipv4dhcp;
    public boolean[] ipv4dhcpMgmtPort;
    public boolean[][] ipv6enable;
    public boolean[][] ipv6config;
    public boolean[] ipv6enableMgmtPort;
    public boolean[] ipv6configMgmtPort;

    // IP addresses/etc. that are requested by GUI
    public IpV4Addr[][] ipv4;
    public IpV4Addr[][] mask;
    public IpV4Addr[][] gateway;
    public IpV6Addr[][] ipv6Local;
    public IpV6Addr[][] ipv6Public;
    public IpV6Addr[][] ipv6Router;
    // IP addresses/etc. that need to be set in the controller (currently, just ipv4 is set)
    public IpV4Addr[][] ipv4Current;
    /**
     * setInterfaceData builds these from the string form of ipv4 and ipv6Public, so they are
     * separate objects that keep the values read from the controller after the requested tables
     * are edited.
     */
    public IpV6Addr[][] ipv6PublicCurrent;

    public IpV4Addr[] ipv4MgmtPort;
    public IpV4Addr[] maskMgmtPort;
    public IpV4Addr[] gatewayMgmtPort;
    public IpV6Addr[] ipv6LocalMgmtPort;
    public IpV6Addr[] ipv6PublicMgmtPort;
    public IpV6Addr[] ipv6RouterMgmtPort;
    /**
     * Defaults to true for every port in the constructor and is not changed anywhere in this
     * class.
     */
    public boolean[][] iscsiLogin;
    /**
     * Starts at -1 for every port and is not assigned anywhere in this class.
     */
    public int[][] iscsiLoginPort4;
    public int[][] iscsiLoginPort6;
    public String[][] iscsiInterface4;
    public String[][] iscsiInterface6;
    public String[][] ethernetInterface4;
    public String[][] ethernetInterface6;

    /**
     * One row of address strings per controller; an empty row means that controller has no known
     * address and leads to simplex handling in setSelect. setData may swap the two rows so that
     * they follow the physical slot order.
     */
    public String[][] controlIP;

    /**
     * An entry stays null until that slot's controller has been read; updateHostIps relies on
     * slot[1] being non-null to pick controller 1 for a simplex array.
     */
    protected String[] slot;                   //index as expected or values set by controller
    protected String[][] channel;

    /**
     * Rebuilt on each updateHostIps call with iscsiPortCount columns, holding the host addresses
     * that reached each array port; a port with no hits holds a single empty string.
     */
    public WizPortList[][] reachableHostIpsIpv4;
    public WizPortList[][] reachableHostIpsIpv6;
    /**
     * Set to 1 once updateHostIps has finished for that address family.
     */
    public int hostIpsIpv4Updated = 0;
    public int hostIpsIpv6Updated = 0;

    // This array of integers provides the load balanced IPV4 port/connection associated with a iscsi target port.
    // port[controller][index] provides the port current connected under the port index specificed.
    // controller:
    //   0 = controller A
    //   1 = controller B
    // array index: specific port/connection specified by an index
    public int[][] loadBalancedPortListIpv4=null;
    // This array of integers provides the load balanced IPV6 port/connection associated with a iscsi target port.
    // port6[controller][index] provides the port current connected under the port index specificed.
    // controller:
    //   0 = controller A
    //   1 = controller B
    // array index: specific port/connection specified by an index
    public int[][] loadBalancedPortListIpv6=null;

    // This array of integers provides the sorted iscsi portList for the corresponding controllers.
    // iscsi[controller][index] provides the target iscsi port sequence for load balancing logic to work at later point.
    // This default sequence is being updated as per the port with lowest iscsi session count.
    public int[][] sortediscsiPortList=null;

    /**
     * True only after setSelect has connected and read the array; once true, later setSelect(true)
     * calls return at once without reconnecting.
     */
    public boolean selected=false;
    /**
     * Set by setData once it has connected (or skipped the query), after which further setData
     * calls return true without rereading the array.
     */
    public boolean started = false;
    public boolean complete=false;
    public boolean connected=false;
    /**
     * When true, setData does not query the array and only marks itself started.
     */
    public boolean written=false;
    /**
     * Two rows of paths, one per controller, filled by setSelect and startIdentification from
     * controlIP; a zero-length row marks a controller with no reachable path and setData skips it.
     */
    private ManagementPath[][] arrayManagementPath;

    public IpV4Addr inBandMgmtIpv4Addr;
    public IpV6Addr inBandMgmtIpv6Addr;

    public static final int MGMT_PORT_CHANNEL_NUMBER = 9999;
    /**
     * Every per-port table is sized from this value when an object is built, so iscsiPortCount
     * must never exceed it or indexing past the table ends throws.
     */
    protected static int MAX_ISCSIPORT_COUNT = 4;
    public static final int MD3200_MIN_FIRMWARE_VERSION = 0x57;
    public static final int MD3200_ISCSIPORT_COUNT = 4;
    public static final int MD3600_ISCSIPORT_COUNT = 2;
    public static final int MD3000_ISCSIPORT_COUNT = 2;
    public GetiScsiLogin iscsiLoginPanel_0 = null;
    public GetiScsiLogin iscsiLoginPanel_1 = null;

    /**
     * Replaced by getIscsiPortCount once a controller's productId is known; the initial 2 only
     * applies before that.
     */
    public int iscsiPortCount = 2;
    // Host port speed of the array
    public PortSpeed portSpeed = PortSpeed.HOST_PORT_SPEED_UNKNOWN;

    /**
     * Allocates every table with two controller rows up front so later code can index by slot
     * without null checks on the rows themselves.
     */
    public MD3000i() {
        saName = new String();
        wwid = new String();
        password = new String();

        this.tcpPort = new Integer[2][MAX_ISCSIPORT_COUNT];
        this.ipv4enable = new boolean[2][MAX_ISCSIPORT_COUNT];
        this.ipv4enableMgmtPort = new boolean[2];
        this.ipv4dhcp = new boolean[2][MAX_ISCSIPORT_COUNT];
        this.ipv4dhcpMgmtPort = new boolean[2];
        this.ipv6enable = new boolean[2][MAX_ISCSIPORT_COUNT];
        this.ipv6config = new boolean[2][MAX_ISCSIPORT_COUNT];
        this.ipv6enableMgmtPort = new boolean[2];
        this.ipv6configMgmtPort = new boolean[2];

        this.ipv4 = new IpV4Addr[2][MAX_ISCSIPORT_COUNT];
        this.mask = new IpV4Addr[2][MAX_ISCSIPORT_COUNT];
        this.gateway = new IpV4Addr[2][MAX_ISCSIPORT_COUNT];
        this.ipv6Local = new IpV6Addr[2][MAX_ISCSIPORT_COUNT];
        this.ipv6Public = new IpV6Addr[2][MAX_ISCSIPORT_COUNT];
        this.ipv6Router = new IpV6Addr[2][MAX_ISCSIPORT_COUNT];
        this.ipv4Current = new IpV4Addr[2][MAX_ISCSIPORT_COUNT];
        this.ipv6PublicCurrent = new IpV6Addr[2][MAX_ISCSIPORT_COUNT];

        this.ipv4MgmtPort = new IpV4Addr[2];
        this.maskMgmtPort = new IpV4Addr[2];
        this.gatewayMgmtPort = new IpV4Addr[2];
        this.ipv6LocalMgmtPort = new IpV6Addr[2];
        this.ipv6PublicMgmtPort = new IpV6Addr[2];
        this.ipv6RouterMgmtPort = new IpV6Addr[2];

        this.iscsiLogin = new boolean[2][MAX_ISCSIPORT_COUNT];
        this.iscsiLoginPort4 = new int[2][MAX_ISCSIPORT_COUNT];
        this.iscsiLoginPort6 = new int[2][MAX_ISCSIPORT_COUNT];
        this.iscsiInterface4 = new String[2][MAX_ISCSIPORT_COUNT];
        this.iscsiInterface6 = new String[2][MAX_ISCSIPORT_COUNT];
        this.ethernetInterface4 = new String[2][MAX_ISCSIPORT_COUNT];
        this.ethernetInterface6 = new String[2][MAX_ISCSIPORT_COUNT];
        this.sortediscsiPortList = new int[2][MAX_ISCSIPORT_COUNT];

        channel = new String[2][MAX_ISCSIPORT_COUNT];
        slot = new String[2];

        // Both rows start empty, so until controlIP is assigned a setSelect call would treat both
        // controllers as missing.
        controlIP = new String[2][0];

        iscsiLoginPanel_0 = null;
        iscsiLoginPanel_1 = null;

        for (int ii = 0 ; ii<2 ; ii++) {
            for (int jj = 0; jj < MAX_ISCSIPORT_COUNT; jj++) {
                ipv4enable[ii][jj] = false;
                ipv6enable[ii][jj] = false;
                iscsiLogin[ii][jj] = true;
                iscsiLoginPort4[ii][jj] = -1;
                iscsiLoginPort6[ii][jj] = -1;
                // Starts as the identity order, e.g. [0,1,2,3], so ports keep their natural order
                // until setSortedIscsiPortList ranks them by session count.
                sortediscsiPortList[ii][jj] = jj;
            }
            ipv4enableMgmtPort[ii] = true;
            ipv4dhcpMgmtPort[ii] = false;

            ipv6enableMgmtPort[ii] = false;
            ipv6configMgmtPort[ii] = false;
        }
        // Rows start at length zero, matching the "controller missing" test used in setData.
        arrayManagementPath = new ManagementPath[2][0];
    }

    // Quick retrieve SA Name and WWID to identify SA
     static String[] identify(String controlIP, WizIdentifyThread info) {
         // Connects through the single given address, confirms that the controller answering owns
         // that address, and returns {label, world-wide name in hex, 0-based slot}, or null on an
         // empty address, a failed connection, an unsupported model (with info.error set) or an
         // address mismatch.
         String[] ip;
         String[] array = null;
         ManagementPath pathA[];
         SYMbolClient client = null;

         // An empty address string is rejected before any path parsing or connection attempt.
         if (controlIP.length() == 0) {
             return null;
         }
         ip = new String[1];
         ip[0] = controlIP;

         // Only one address is parsed, so pathA has that single path and pathA[0] is the
         // controller being identified.
         pathA = ManagementPath.parseAddresses(ip, true);

         Wiz.log(2, " checking id "+controlIP);
         // At most two passes: success or an unidentified controller both break out, and a failed
         // connect returns at once, so only an exception leads to the second attempt.
         for (int iRetry = 0; iRetry <2; iRetry++) {
             array = new String[3];
             try {
                 client = new SYMbolClient(pathA);
                 if (!client.connect()) {
                     System.err.println("Unable to connect to controller " + controlIP);
                     return null;
                 }

                 //  general SA Data from controller A
                 SAData saData = (client.getRawClient()).getSAData();

                 //If Array is connected then compare NVSRAM for supported models
                 String nvsramVersion = saData.getNvsramVersion();

                 // get controller info for connected controller
                 (client.getRawClient()).setTimeout(new ProcedureTimeout().getProcTimeout(40));
                 ObjectBundle arrayObjectBundle = client.getRawClient().getObjectGraph();
                 // The connection is closed right after the object graph is read; all further
                 // checks work on the saData and arrayObjectBundle already in memory.
                 client.close();

                // Create list of controllers from array
                Controller[] controllerList = arrayObjectBundle.getController();
                Controller   controller = null;

                // Of all the controllers in array find the identified controller on which MD3000i object is created.
                 controller = IdentifyUtil.IdentifyControllerFromRef(controllerList, pathA[0].getControllerDescriptor().getControllerRef());

                 // When the path's controller reference matches no controller in the graph, the
                 // result is null rather than a partial array.
                 if( controller!= null){
                     // Check whether the Nvram and ProductId of Array is supported or not, if not supported then return null
                     String  host_productId = controller.getProductID().trim();
                     // Model and NVSRAM are checked before the address, so an unsupported array is
                     // rejected with its message stored on info even if the address would have
                     // matched.
                     info.error = isModelSupported(host_productId, nvsramVersion);
                     if(info.error != null)
                     {
                         client.close();
                         return null;
                     }
                     else
                     {
                         Wiz.log(2, "Array model "+host_productId+" is supported.");
                     }

                     // Checking to see if controller is the desired one.
                     //  checking ip address is host NIC port ip addresses
                     EthernetInterface ethInterface = controller.getNetInterfaces()[0].getEthernet();
                     // A colon marks the address as IPv6; anything else is parsed as IPv4 below.
                     if (controlIP.contains(":")){
                         Wiz.log(2, "Trying to get IPv6 ethernet address ");
                         IpV6Addr ipv6ma = new IpV6Addr(controlIP);
                         IpV6Address hostLocalAddress = ethInterface.getIpv6LocalAddress().getAddress();
                         // An address starting with "fe80:" is compared only against the
                         // management port's link-local address; any other IPv6 address is looked
                         // up among its routable addresses.
                         if(controlIP.matches("^fe80:.+") && (hostLocalAddress != null)) {
                            IpV6Addr ipv6Addr = new IpV6Addr(hostLocalAddress);
                            Wiz.log(2, "Checking IPv6 local address " + ipv6Addr.asString());
                            if(!ipv6ma.isEqual(ethInterface.getIpv6LocalAddress().getAddress())) {
                                Wiz.log(2, "IPv6 local address: returning null");
                                return null;
                            }
                         }
                         else{
                            Wiz.log(2, "Checking IPv6 RoutableAddresses ... ");
                            int ii = 0;
                            // With no routable addresses reported, a routable IPv6 address cannot
                            // match, so identification fails.
                            IpV6AddressData[] ipv6Array = ethInterface.getIpv6PortRoutableAddresses();
                             if(ipv6Array == null) {
                                 return null;
                             }
                            Wiz.log(2, "Checking IPv6 RoutableAddresses (found #"+ipv6Array.length);
                            for (; ii<ipv6Array.length; ii++) {
                                if(ipv6ma.isEqual(ipv6Array[ii].getAddress()) == true) {
                                    break;
                                }
                            }
                            // The loop index reaching the array length means no routable address
                            // matched.
                            if(ii==ipv6Array.length) {
                                Wiz.log(2, "IPv6 RoutableAddresses: returning null");
                                return null;
                            }
                         }
                     }
                     else{
                         IpV4Addr ipv4ma = new IpV4Addr(controlIP);
                         // IPv4 matching compares the integer form of the given address with the
                         // management port's integer address.
                         if (ipv4ma.getInt() != ethInterface.getIp()) {
                             return null;
                         }
                     }

                     //  (from saData) ID info
                     array[0] = UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue());
                     // Each byte becomes hex without zero padding, e.g. bytes 0x0A,0xFF give
                     // "aff", not "0aff"; setSelect builds wwid the same way, so the two strings
                     // stay comparable.
                     byte[] wwidA = saData.getSaId().getWorldWideName();
                     String str = new String();
                     for (int ii = 0; ii < wwidA.length; ii++) {
                         str = str.concat(Integer.toHexString(wwidA[ii] & 0xff));
                     }
                     array[1] = str;

                      // Physical slots are 1-based, so slot 1 becomes "0" and slot 2 becomes "1",
                      // matching the controller row indexes used elsewhere.
                      array[2] = Integer.toString(controller.getPhysicalLocation().getSlot()-1);
                     break;
                 }else{
                     array = null;
                     break;
                 }
             } catch(Exception e) {

                 // Timeouts print the localized timeout message; every other exception is logged
                 // raw. Either way the client is closed and the pass counts as failed.
                 if (e.getMessage().contains("TIMEOUT")) {
                     System.out.println(Wiz.strings.get("error timeout"));
                 } else {
                     System.err.println("Caught exception in identify: " + e);
                 }
                 if (client != null) client.close();
                 // Clearing the result here means a second pass that also fails leaves null to
                 // return.
                 array = null;
            }
        }

        return array;
     }

    // Retrieve the rest of the details about the system for the GUI
    public boolean setSelect (boolean checked) {
        // Unchecking clears selection and reports whether the array had been selected; checking
        // connects through controller 0's path, fills name, world-wide name and IPv6 capability,
        // and returns the new selection state.
        SYMbolClient client = null;

        Wiz.log(2, "MD3000i: setSelect entered ...");
        // Returning the previous value lets the caller tell whether this call actually deselected
        // something.
        if (!checked) {
            boolean tempSelected = selected;
            selected = false;
            return (tempSelected);
        }

        // Outside the simulator even a configured array is reached again through its current
        // addresses, which may have changed since the paths were last built.
        if (Wiz.simulator) {
            selected = true;
            this.ipv6Support = true;
        }

        // Once selected, no connection is made again, so name and firmware values are not
        // refreshed.
        if (selected) {
            return (selected);
        }

        simplex = false;

        if (controlIP[0].length == 0) {
            simplex = true;
            arrayManagementPath[0] = ManagementPath.parseAddresses(controlIP[1], true);
        } else {
            arrayManagementPath[0] = ManagementPath.parseAddresses(controlIP[0], true);
        }

        // Path 1 is built only when both controllers have addresses; otherwise its row stays empty
        // and setData skips that controller.
        if (controlIP[1].length == 0) {
            simplex = true;
        } else {
            if (!simplex) {
                arrayManagementPath[1] = ManagementPath.parseAddresses(controlIP[1], true);
            }
        }

        selected = false;

        try {
            Wiz.log(2, "setSelect: connect to array ...");
            // All reads here use one connection to the primary path; the second controller is not
            // contacted.
            client = new SYMbolClient(arrayManagementPath[0]);
            if (! client.connect()) {
                System.err.println("Unable to connect to controller " + controlIP[0][0]);
                return selected;
            }
            //  general SA Data from controller 0
            SAData saData = (client.getRawClient()).getSAData();
            client.close();

            // Set the array name and uniqueId
            UserAssignedLabel temp;
            temp = saData.getStorageArrayLabel();
            // An existing name is kept, so a name already entered for the array is not overwritten
            // by the label read back.
            if (saName.length() == 0) {
                saName = UnicodeTranslator.getString(temp.getValue());
            }

            byte[] tempA = saData.getSaId().getWorldWideName();
            String str = new String();
            for (int ii=0; ii<tempA.length; ii++) {
                str = str.concat(Integer.toHexString(tempA[ii]&0xFF));
            }
            wwid = str;
            // originalWwid keeps the first value seen, giving a stable reference even after wwid
            // is refreshed.
            if(originalWwid == null) {
                originalWwid = str;
            }

            // Find out firmware level and see if ipv6 is supported
            byte[] tempver = saData.getFwVersion();
            // Firmware bytes decide both the iSCSI IPv6 flag and the management IPv6 flag; see
            // isIpv6Supported for the thresholds.
            ipv6Support = isIpv6Supported(tempver);
            ipv6Management = isIpv6MgmtSupported(tempver);
            Wiz.log(0, "FwVersion:" + tempver[0] + ":" + tempver[1] + ":" + tempver[2] + ":" + tempver[3]);

            // Selection is granted only if no exception occurred before this point; the catch
            // leaves selected false.
            if (simplex) {
                selected = true;
            } else {
                if (arrayManagementPath.length == 2) {
                    selected = true;
                }
            }

        }
        catch(Exception e) {
            if (e.getMessage().contains("TIMEOUT")) {
                System.out.println(Wiz.strings.get("error timeout"));
            } else {
                System.err.println("Caught exception: " + e);
            }
            if (client != null) client.close();
        }

        return selected;
    }

    public void setDefaults() {
        // Resets the network flags to their starting point before interface data is read: IPv4 is
        // pre-selected only when the matching IPv6 capability is absent, and setInterfaceData then
        // turns flags on from what the ports report.
        ipv4Net = !ipv6Support;
        ipv4DhcpNet = false;
        ipv6Net = false;
        ipv6AutoNet = false;
        ip4Net = !ipv6Management;
        ipDhcpNet = false;
        ip6Net = false;
        ipAutoNet = false;
        // Slots are cleared so that only controllers read after this call are marked present.
        slot = new String[2];
    }

    /**
     * Orders entries by ascending value, breaking ties by key string order. Example:
     * {"0":2,"1":0,"2":1,"3":0} gives "1","3","2","0". Values are compared through their string
     * forms, and every key placed in the result is removed from the caller's map.
     */
    public LinkedHashMap<String, Integer> getSortedMap(Map<String, Integer> unsortMap) {

        // 1. Convert Map to List of Map
        List<String> listKey = new ArrayList<String>(unsortMap.keySet());
        List<Integer> listVal = new ArrayList<Integer>(unsortMap.values());

       // 2. Sort list with Collections.sort(),
       Collections.sort(listVal);
       Collections.sort(listKey);

        // 3. Loop the sorted list and put it into a new insertion order Map
        // LinkedHashMap
        LinkedHashMap<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        // For each value in ascending order, the first remaining key in sorted order holding that
        // value is taken, so equal values consume keys left to right.
        for (Object val : listVal) {
            for (Object key : listKey) {
                if(unsortMap.get(key).toString().equals(val.toString())) {
                    // The matched key is dropped from both the source map and listKey so a
                    // duplicate value cannot pick the same key twice; the break immediately after
                    // keeps the key loop from continuing over the modified list.
                    unsortMap.remove(key);
                    listKey.remove(key);
                    sortedMap.put((String) key, (Integer) val);

                    break;
                }
            }

        }

        return sortedMap;
    }

    /**
     * Counts connections per local endpoint address, across IPv4 and IPv6, for sessions of the
     * counted type, then hands the counts to setSortedIscsiPortList to rank this array's ports.
     */
    public void sortIscsiPorts(IscsiSession[] arrayIntTypeSession){
        IpV4Addr hca=null;
        IpV6Addr hca6=null;
        String hcaString=null;

        // The map map_hcaIpAddr_sessionCount will hold all the ipaddr i.e., For IPV4 and IPV6 both
        // which are all either reported as initiator or target in the all iscsi sessions
        Map<String, Integer> map_hcaIpAddr_sessionCount = new HashMap<String, Integer>();
        for (int ii=0 ; ii<arrayIntTypeSession.length; ii++) {
            // only sessions of type 3 are counted
            if ((arrayIntTypeSession[ii].getType().getValue()) == 3) {
                // Each connection of a session counts once, so a session with two connections adds
                // two to its address.
                IscsiConnection[] arrayIsciConn = arrayIntTypeSession[ii].getConnections();
                for (int jj=0 ; jj<(arrayIsciConn.length); jj++){
                // Empty address strings are not counted, so connections without an IPv4 local
                // address add nothing under IPv4.
                hca = new IpV4Addr(arrayIsciConn[jj].getEndpoints().getLocalEndpoint().getIpAddress().getIpv4Address());
                    if (hca != null && !(hca.asString().equals(""))){
                        hcaString = new String(hca.asString());
                        if (map_hcaIpAddr_sessionCount.containsKey(hcaString)){
                            int hcaCount = map_hcaIpAddr_sessionCount.get(hcaString);
                            hcaCount++;
                            map_hcaIpAddr_sessionCount.put(hcaString,hcaCount);
                        }else{
                            map_hcaIpAddr_sessionCount.put(hcaString, 1);
                        }
                    }
                    // The same connection is also counted under its IPv6 local address when that
                    // is non-empty.
                    hca6 = new IpV6Addr(arrayIsciConn[jj].getEndpoints().getLocalEndpoint().getIpAddress().getIpv6Address());
                    if(hca6!= null && !(hca6.asString().equals(""))){
                        hcaString = new String(hca6.asString());
                        if (map_hcaIpAddr_sessionCount.containsKey(hcaString)){
                            int hcaCount = map_hcaIpAddr_sessionCount.get(hcaString);
                            hcaCount++;
                            map_hcaIpAddr_sessionCount.put(hcaString,hcaCount);
                        }else{
                            map_hcaIpAddr_sessionCount.put(hcaString, 1);
                        }
                    }
                }
            }
        }
        // The port tables (ipv4, ipv6Local) must already be filled, because the counts are matched
        // against them.
        setSortedIscsiPortList(map_hcaIpAddr_sessionCount);
    }

    public void printMap(Map <String,Integer> passedMap, String mapnameToBePrinted){
        Wiz.log(2, "MD3000i: map "+mapnameToBePrinted+":");
        for (Map.Entry<String,Integer> entry: passedMap.entrySet()) {
            Wiz.log(2, entry.getKey()+": "+entry.getValue());
        }
    }

    /**
     * Ranks each controller's ports by how many connections use their addresses and writes the
     * port order, least used first, into sortediscsiPortList. Example: four ports with counts
     * 2,0,1,0 give row [1,3,2,0].
     */
    public void setSortedIscsiPortList (Map <String,Integer> map_hcaIpAddr_sessionCount){
        // controllerId = 0/1
        printMap(map_hcaIpAddr_sessionCount, "Input map ");
        Map <String, Integer> map_portName_sessionCount = new HashMap<String,Integer>();
        for (int controllerId = 0; controllerId < 2; controllerId++) {
                // One scratch map is reused, so it is cleared before each controller to keep
                // counts from the other controller out.
                map_portName_sessionCount.clear();
                for (int ii = 0; ii < iscsiPortCount; ii++) {
                    int       temp_sessCount = 0;
                    String    temp_portName = Integer.toString(ii);
                    if(ipv4[controllerId][ii] != null && !(ipv4[controllerId][ii]).isZero() && !(((ipv4[controllerId][ii]).asString()).equals("0.0.0.0"))){
                        if(map_hcaIpAddr_sessionCount.containsKey(ipv4[controllerId][ii].asString())){
                            temp_sessCount = map_hcaIpAddr_sessionCount.get(ipv4[controllerId][ii].asString());
                        }
                        map_portName_sessionCount.put(temp_portName, temp_sessCount);
                    }

                    // The IPv6 count comes from the link-local address and is added to the IPv4
                    // count, so a port's total covers both families.
                    if(ipv6Local[controllerId][ii] != null && !(ipv6Local[controllerId][ii]).isZero() && !((ipv6Local[controllerId][ii]).asString()).equals("0:0:0:0:0:0:0:0")){
                        if(map_hcaIpAddr_sessionCount.containsKey(ipv6Local[controllerId][ii].asString())){
                            temp_sessCount += map_hcaIpAddr_sessionCount.get(ipv6Local[controllerId][ii].asString());
                        }
                        map_portName_sessionCount.put(temp_portName, temp_sessCount);
                    }
                    // Every port index up to iscsiPortCount is always entered, with count 0 if
                    // neither address is set, so each row receives exactly iscsiPortCount entries
                    // to sort.
                    map_portName_sessionCount.put(temp_portName, temp_sessCount);
                }

                // The map is empty only when iscsiPortCount is zero, in which case the row keeps
                // its previous order.
                if(!map_portName_sessionCount.isEmpty()){
                    printMap(map_portName_sessionCount, "map_portName_sessionCount (ctlr#"+controllerId+") before sort...");
                    Map <String,Integer> map_portName_sessionCount_afterSort;
                    map_portName_sessionCount_afterSort = getSortedMap(map_portName_sessionCount);
                    printMap(map_portName_sessionCount_afterSort, "map_portName_sessionCount (ctlr#"+controllerId+") after sort...");
                    List<String>    listKey = new ArrayList<String>(map_portName_sessionCount_afterSort.keySet());
                        for(int ii=0; ii <iscsiPortCount; ii++){
                             // Keys are the port indexes as strings; with at most four
                             // single-digit ports, string order matches numeric order for ties.
                             sortediscsiPortList[controllerId][ii] = Integer.parseInt(listKey.get(ii));
                    }
                }
        }
    }

    // Assumes controllerID is 0-based
    public void setInterfaceData(IOInterfaceTypeData[] arrayIOIntTypeData, Controller controller, int controllerID) {
        // Copies one controller's iSCSI port settings and its management port settings into the
        // row given by controllerID, and raises the array-wide network flags for any family
        // enabled there. controllerID must be 0 or 1.
        IscsiInterface iscsiIntf;
        EthernetInterface ethInterface;
        IpV4AddressData ipv4AddressData;
        IpV6AddressData[] ipv6AddressData;

        int cntIscsi = 0;

        // cntIscsi counts only iSCSI interfaces, so port indexes are dense even when other
        // interface types are interleaved; more than MAX_ISCSIPORT_COUNT iSCSI interfaces would
        // overrun the tables.
        for(int ii =0;ii<arrayIOIntTypeData.length;ii++){
            //get the isci interface (interface type 5)
            if((arrayIOIntTypeData[ii].getInterfaceType()).getValue() == 5) {

                iscsiIntf = arrayIOIntTypeData[ii].getIscsi();
                // The channel string is simply the port's position among the iSCSI interfaces,
                // e.g. the third iSCSI interface gets "2".
                channel[controllerID][cntIscsi] = Integer.toString(cntIscsi);
                Wiz.log(2, "arrayIOIntTypeData: channel [" + controllerID + "][" + cntIscsi + "]" + channel[controllerID][cntIscsi]);

                //get tcp_listen port
                tcpPort[controllerID][cntIscsi] = (iscsiIntf.getTcpListenPort());

                //get isci interface ipv4data
                ipv4enable[controllerID][cntIscsi] = iscsiIntf.getIpv4Enabled();
                if (ipv4enable[controllerID][cntIscsi]) {
                    ipv4Net = true;
                }

                // The flag is true only when the IPv4 config method value is 0, and any such port
                // turns on ipv4DhcpNet for the whole array.
                ipv4dhcp[controllerID][cntIscsi] = (iscsiIntf.getIpv4Data().getIpv4AddressConfigMethod()).getValue() == 0;
                if (ipv4dhcp[controllerID][cntIscsi]) {
                    ipv4DhcpNet = true;
                }

                ipv4AddressData =iscsiIntf.getIpv4Data().getIpv4AddressData();

                //ipv4
                ipv4[controllerID][cntIscsi] = new IpV4Addr(ipv4AddressData.getIpv4Address());
                // Built from the string form so ipv4Current is a distinct object from ipv4.
                ipv4Current[controllerID][cntIscsi] = new IpV4Addr(ipv4[controllerID][cntIscsi].asString());

                //net mask
                mask[controllerID][cntIscsi] = new IpV4Addr(ipv4AddressData.getIpv4SubnetMask());
                //get gateway
                gateway[controllerID][cntIscsi] =new IpV4Addr(ipv4AddressData.getIpv4GatewayAddress());
                // Without iSCSI IPv6 support the enable flag is forced false, whatever the port
                // reports.
                if (ipv6Support) {
                    ipv6enable[controllerID][cntIscsi] = iscsiIntf.getIpv6Enabled();
                    if (ipv6enable[controllerID][cntIscsi]) {
                        ipv6Net = true;
                    }
                } else {
                    ipv6enable[controllerID][cntIscsi] = false;
                }

                InternetProtocolV6Data ipv6Data = iscsiIntf.getIpv6Data();
                // The flag is true only when the IPv6 config method value is 1; setData later
                // forces ipv6AutoNet on anyway if no port has IPv6 enabled.
                ipv6config[controllerID][cntIscsi] = (ipv6Data.getIpv6AddressConfigMethod()).getValue() == 1;
                if (ipv6config[controllerID][cntIscsi]) {
                    ipv6AutoNet = true;
                }
                IpV6Address ipv6Address;
                ipv6AddressData = ipv6Data.getIpv6RoutableAddresses();
                //get the current address with routable ip
                if (ipv6AddressData.length >0) {
                    // Only the first routable address is kept; with none, ipv6Public and
                    // ipv6PublicCurrent keep their earlier values, which may be null.
                    ipv6Address = ipv6AddressData[0].getAddress();
                    ipv6Public[controllerID][cntIscsi] = new IpV6Addr(ipv6Address);
                    ipv6PublicCurrent[controllerID][cntIscsi] = new IpV6Addr(ipv6Public[controllerID][cntIscsi].asString());
                }
                // Get Router address
                ipv6Address = ipv6Data.getIpv6PortRouterAddress().getAddress();
                ipv6Router[controllerID][cntIscsi] = new IpV6Addr(ipv6Address);

                ipv6AddressData = ipv6Data.getIpv6LocalAddresses();
                //get the current address with ip address
                ipv6Address = ipv6AddressData[0].getAddress();
                // The first local address is taken unconditionally, so this code expects every
                // iSCSI port to report at least one.
                ipv6Local[controllerID][cntIscsi] = new IpV6Addr(ipv6Address);
                cntIscsi++;
            }else {//end of if block
                // Non-iSCSI interfaces are skipped and do not advance the port index.
                System.err.println("This is not an ISCSI interface");
            }
        }

        // Get the ethernet interface associated with the controller

        ethInterface = controller.getNetInterfaces()[0].getEthernet(); //here for ipv6 get LINK_LOCAL and RoutableAddresses
        // Without IPv6 management support the management port is taken as IPv4-enabled with a
        // static address.
        if (ipv6Management) {
            ipv4enableMgmtPort[controllerID] = ethInterface.getIpv4Enabled();
            ipv4dhcpMgmtPort[controllerID] = (ethInterface.getIpv4AddressConfigMethod()).getValue() == 0;
        } else {
            ipv4enableMgmtPort[controllerID] = true;
            ipv4dhcpMgmtPort[controllerID] = false;
        }
        // These accumulate across calls, so one controller with management DHCP is enough to set
        // ipDhcpNet for the array.
        ip4Net = ip4Net || ipv4enableMgmtPort[controllerID];
        ipDhcpNet = ipDhcpNet || ipv4dhcpMgmtPort[controllerID];

        ipv4MgmtPort[controllerID] = new IpV4Addr(ethInterface.getIp());
        maskMgmtPort[controllerID] = new IpV4Addr(ethInterface.getSubnetMask());
        gatewayMgmtPort[controllerID] = new IpV4Addr(ethInterface.getGatewayIp());

        // IPv6 management fields are read only when firmware supports it; otherwise they keep the
        // constructor defaults (disabled) or earlier values.
        if (ipv6Management) {
            ipv6enableMgmtPort[controllerID] = ethInterface.getIpv6Enabled();
            ip6Net = ip6Net || ipv6enableMgmtPort[controllerID];
            ipv6configMgmtPort[controllerID] = (ethInterface.getIpv6AddressConfigMethod()).getValue() == 1;
            ipAutoNet = ipAutoNet || ipv6configMgmtPort[controllerID];

            ipv6AddressData = ethInterface.getIpv6PortRoutableAddresses();
            if (ipv6AddressData.length >0) {
                ipv6PublicMgmtPort[controllerID] = new IpV6Addr(ipv6AddressData[0].getAddress());
            }
            // Gather the local address
            ipv6LocalMgmtPort[controllerID] = new IpV6Addr(ethInterface.getIpv6LocalAddress().getAddress());

            // The router address comes from the controller's network settings, not from the
            // ethernet interface.
            ipv6RouterMgmtPort[controllerID] = new IpV6Addr(controller.getNetworkSettings().getIpv6DefaultRouterAddress().getAddress());
        }

    }

    /**
     * Loads the array's full configuration once: it selects the array, reads the object graph and
     * iSCSI sessions through the primary path, then reads each present controller's host
     * interfaces through its own path, and returns false if any controller could not be read.
     */
    public boolean setData() {
        ManagementPath[] arrayPath;
        SYMbolClient client = null;
        IOInterfaceTypeData[] arrayIOIntTypeData;
        IscsiSession[] arrayIntTypeSession;
        GetIscsiSessionsFilter filter=null;
        IOInterfaceTypeDataList controllerHostInterfaces;
        ObjectBundle arrayObjectBundle;
        //Array of all the controllers in an array. It is used when identifying controller from controller Reference
        Controller[] controllerList;
        //Controller object on which the arrayinfo GUI is created and invoked
        Controller   controller;
        Wiz.log(2, "MD3000i: setData entered ...");

        // Order of guards: an earlier load wins, then selection must succeed, then a written or
        // simulated array is marked started without any query.
        if (started == true) {
            return true;
        } else if (setSelect(true) == false) {
            return false;
        } else if (written || Wiz.simulator) {
            started = true;
            return true;
        }

        boolean rc = true;              // save rc for return

        // Flags are reset before reading so setInterfaceData's OR updates start from the
        // firmware-based defaults.
        setDefaults();

        try {
            Wiz.log(2, "setData: connect to array ...");
            client = null;
            client = new SYMbolClient(arrayManagementPath[0]);
            if (!(client.connect()) ) {
                System.err.println("Unable to connect to array." );
                return false;
            }
            // started is set as soon as the connection succeeds, so a later exception still leaves
            // it true and repeated calls will not reread the array.
            started = true;
            (client.getRawClient()).setTimeout(new ProcedureTimeout().getProcTimeout(40));

            arrayObjectBundle = client.getRawClient().getObjectGraph();
            filter = new GetIscsiSessionsFilter();
            filter.setType(new GetIscsiSessionsType(0));

            // Sessions are fetched once from the primary path and used only at the end, after
            // every controller's port addresses are known.
            arrayIntTypeSession=client.getRawClient().getIscsiSessions(filter).getSessions();
            client.close();

            //Array of all the controllers in an array. It is used when identifying controller from controller Reference
            controllerList = arrayObjectBundle.getController();
            //Controller object on which the arrayinfo GUI is created and invoked
            controller = null;
            // target authentication method 4 enables target CHAP
            targetChapEnable = arrayObjectBundle.getStoragePoolBundle().getTarget()[0].getConfiguredAuthMethods()
                    .getAuthMethodData()[0].getAuthMethod().getValue() == 4;

            // Loops over both management path rows; the data for each is stored under the
            // controller's physical slot, not under the loop index.
            for (int ii = 0; ii < 2; ii++) {
                arrayPath = arrayManagementPath[ii];

                // Empty paths come from setSelect when a controller has no addresses.
                if (arrayPath.length == 0) {        // this controller is missing
                    continue;
                }

                // connect to identified controller on which GUI is invoked
                client = new SYMbolClient(arrayPath);

                // A controller that cannot be reached makes the overall result false but does not
                // stop the other controller from being read.
                if (! client.connect() ) {
                    //get the controller object on which the panel was invoked
                    controller =  IdentifyUtil.IdentifyControllerFromRef(controllerList,arrayPath[0].getControllerDescriptor().getControllerRef());
                    System.err.println("Unable to connect to Controller " + ii);
                    rc = false;
                    continue;
                }

                (client.getRawClient()).setTimeout(new ProcedureTimeout().getProcTimeout(39));
                // Host interfaces are read per controller because each connection reports the
                // interfaces of the controller it reaches.
                controllerHostInterfaces = client.getRawClient().getControllerHostInterfaces();
                client.close();

                // get the controller object on which the panel was invoked
                controller =  IdentifyUtil.IdentifyControllerFromRef(controllerList, arrayPath[0].getControllerDescriptor().getControllerRef());

                if (controller!= null) {
                    //set the productId
                    this.productId = controller.getProductID().trim();
                    // productId and iscsiPortCount are taken from each controller read; with two
                    // controllers the last one read sets the final values.
                    iscsiPortCount = getIscsiPortCount();

                    // Example: a controller in physical slot 2 gives cont 1, so its data goes to
                    // row 1 even if it was reached through path 0.
                    int cont = controller.getPhysicalLocation().getSlot()-1;
                    // When the primary path reaches the slot-2 controller, the controlIP rows are
                    // swapped so row 0 holds slot 1's addresses; arrayManagementPath itself is
                    // left in its original order.
                    if (ii != cont && ii == 0) {      // swap controlIP entries if not set correctly by user
                        if (cont > 1) {
                            System.err.println("some kind of controller/slot problem  " + ii);
                            continue;

                        }
                        String [] tempStrA = controlIP[0];
                        controlIP[0] = controlIP[1];
                        controlIP[1] = tempStrA;
                    }
                    // Marks this slot as present; updateHostIps uses these marks to pick the
                    // simplex controller.
                    slot[cont] = Integer.toString(cont);

                    arrayIOIntTypeData = controllerHostInterfaces.getInterfaces();
                    Wiz.log(2, "arrayIOIntTypeData.length: " +arrayIOIntTypeData.length);

                    // Rows are written by physical slot, keeping row 0 for slot 1 and row 1 for
                    // slot 2 regardless of path order.
                    setInterfaceData(arrayIOIntTypeData, controller, cont);
                } else {
                    System.err.println("unknown controller, md3000i " + ii);
                     rc = false;
                    continue;
                }
            }

            // Keeps IPv4 management selected whenever no management port has IPv6 enabled, so at
            // least one family is always chosen.
            ip4Net = ip4Net || !ip6Net;
            // Runs only after all controllers are read, because ranking needs both controllers'
            // port addresses.
            sortIscsiPorts(arrayIntTypeSession);


            } catch(Exception e) {
            if (e.getMessage().contains("TIMEOUT")) {
                System.out.println(Wiz.strings.get("error timeout"));
            } else {
                System.err.println("Caught exception: " + e);
            }
            if (client != null) client.close();
            // Any exception fails the whole load, though fields already filled before it remain
            // set.
            rc = false;
        }

        // If IPv6 is not enabled on any iSCSI port, default to auto configuration
        if(!ipv6Net){
            ipv6AutoNet = true;
        }
        return rc;
    }

    /**
     * Turns the array's identification indicator on or off; in the simulator it reports success
     * without contacting the array.
     */
    public boolean blink (boolean blinkon) {
        boolean rc = true;
        if (Wiz.simulator) {
            return true;
        }
        if (blinkon) {
            rc = startIdentification();
        } else {
            rc = stopIdentification();
        }
        return rc;
    }

    // see setData() for logic dealing with multiple controllers (and the presence/absence thereof)
    private boolean startIdentification() {
        SYMbolClient client = null;

        try {
            // Rebuilds path 0 from the current controlIP with the same fallback as setSelect,
            // which picks up any row swap done by setData.
            if (controlIP[0].length > 0) {
                arrayManagementPath[0] = ManagementPath.parseAddresses(controlIP[0], true);
            } else {
                arrayManagementPath[0] = ManagementPath.parseAddresses(controlIP[1], true);
            }
            client = new SYMbolClient(arrayManagementPath[0]);
            if (! client.connect() ) {
                System.err.println("Unable to connect to array");
                return false;
            }

            (client.getRawClient()).setTimeout(new ProcedureTimeout().getProcTimeout(32));
            ReturnCode result = client.getRawClient().startSAIdentification();
            client.close();

            // Only a return code whose value is 1 counts as success; any other code is logged as
            // text and reported as failure.
            if (result.getValue() == 1) {
                return true;
            } else {
                System.err.println("startIdentification: " + ReturnCodeToString.toString(result));
                return false;
            }
        } catch(Exception e) {
            if (e.getMessage().contains("TIMEOUT")) {
                System.out.println(Wiz.strings.get("error timeout"));
            } else {
                System.err.println("Caught exception: " + e);
            }
            if (client != null) {
                client.close();
            }
        }
        return false;
    }

    private boolean stopIdentification() {
        SYMbolClient    client = null;

        // Reuses whatever path 0 was last built by setSelect or startIdentification, so one of
        // those must have run first.
        client = new SYMbolClient(arrayManagementPath[0]);

        // Connecting happens outside the try block, so exceptions raised while connecting reach
        // the caller instead of being logged here.
        if (! client.connect() ) {
            System.err.println("Unable to connect to array");
            return false;
        }

        try {
            (client.getRawClient()).setTimeout(new ProcedureTimeout().getProcTimeout(34));
        ReturnCode result = client.getRawClient().stopIdentification();
            client.close();

            if (result.getValue() == 1) {
                return true;
            } else {
                System.err.println("stopIdentification: " + ReturnCodeToString.toString(result));
                return false;
            }
        } catch(Exception e) {
            if (e.getMessage().contains("TIMEOUT")) {
                System.out.println(Wiz.strings.get("error timeout"));
            } else {
                System.err.println("Caught exception: " + e);
            }
            if (client != null) {
                client.close();
            }
        }
        return false;
    }

    /**
     * Both wrappers run the same probe with the address family chosen by the flag.
     */
    public int updateHostIpsIpv4(WizPortList ports) {
        return(updateHostIps(ports, false));
    }
    public int updateHostIpsIpv6(WizPortList ports) {
        return(updateHostIps(ports, true));
    }

    // Retrieve info needed for the Verify Network test
    // This function gets all the basics for a list of PCs.
    int updateHostIps(WizPortList ports, boolean ipv6) {
        // Tests, for every array port, which host addresses in ports can reach it, one thread per
        // host and port, waits for all of them, then stores the reachable host addresses per port
        // and marks the family as updated. Always returns 1.
        int ret = 1;

        // In the simulator, fixed session counts stand in for live ones so the port ranking is
        // exercised before probing.
        if(Wiz.simulator) {
            Map <String,Integer> map_hcaIpAddr_sessionCount = new HashMap<String,Integer>();
            map_hcaIpAddr_sessionCount.put("192.168.130.101", 2);
            map_hcaIpAddr_sessionCount.put("192.168.130.102", 4);
            setSortedIscsiPortList(map_hcaIpAddr_sessionCount);
        }

        Wiz.log(2, "md3000i:updateHostIps: slot[0]:["+slot[0]+"] slot[1]:["+slot[1]+"]");
        String strTest[]=null;
        int simplexIndex;
        int ctrlIndex;
        int portIndex;
        int pcIndex;
        GetConnectivity con[][][];

        strTest = ports.ports;

        // Determine the controller we should use for simplex.
        simplexIndex = 0;
        // A simplex array normally tests controller 0, but controller 1 when its slot was
        // recorded, covering arrays whose only controller is in slot 2.
        if (simplex && slot[1] != null) {
            simplexIndex = 1;
        }

        // Only the result table for the requested family is replaced; the other family's results
        // are kept.
        if (!ipv6) {
            reachableHostIpsIpv4 = new WizPortList[2][iscsiPortCount];
        } else {
            reachableHostIpsIpv6 = new WizPortList[2][iscsiPortCount];
        }

        // slot 0 is not tested; a -hostips file without addresses of this family gives no slots
        con = new GetConnectivity[2][iscsiPortCount][Math.max(strTest.length-1, 0)];
        // Example: two controllers, two ports and ports.ports of length 4 start up to twelve
        // checks, for hosts at indexes 1 to 3 only.
        for(ctrlIndex = 0; ctrlIndex <2; ctrlIndex++) {
            if (simplex && ctrlIndex != simplexIndex) {
                continue;
            }
            for(portIndex=0; portIndex < iscsiPortCount; portIndex++) {
                String name;

                // For IPv4 the port address must already be loaded, since a null entry here would
                // throw.
                if (!ipv6) {
                    name = ipv4[ctrlIndex][portIndex].asString();
                } else {
                    // IPv6 prefers a non-zero routable address and falls back to the link-local
                    // one; with neither, the port is not tested.
                    if (ipv6Public[ctrlIndex][portIndex] != null && ipv6Public[ctrlIndex][portIndex].isZero() == false) {
                        name = ipv6Public[ctrlIndex][portIndex].asString();
                    } else if (ipv6Local[ctrlIndex][portIndex] != null){
                        name = ipv6Local[ctrlIndex][portIndex].asString();
                    } else {
                        name = "";
                    }
                }
                // Untested ports leave null slots in con, which the waiting and collecting loops
                // skip.
                if (!name.equals("")) {
                    for(pcIndex=1; pcIndex< strTest.length; pcIndex++) {
                        // Host index pcIndex maps to slot pcIndex-1 because host index 0 is never
                        // tested.
                        con[ctrlIndex][portIndex][pcIndex-1] = new GetConnectivity(ports.ports[pcIndex], name, ports.ethInterfaceNames[pcIndex]);
                        con[ctrlIndex][portIndex][pcIndex-1].start();
                    }
                }
            }
        }

        // Wait until all connectivity checks have finished
        boolean running =true;

        // Polls every live check, waiting up to 100 ms on each, and repeats until a full pass
        // finds none still running.
        while(running) {
            running =false;

           for(ctrlIndex = 0; ctrlIndex <2; ctrlIndex++) {
                if (simplex && ctrlIndex != simplexIndex) {
                    continue;
                }
                for(portIndex=0; portIndex < iscsiPortCount; portIndex++) {
                    for(pcIndex=0; pcIndex< strTest.length-1; pcIndex++) {

                        if ((con[ctrlIndex][portIndex][pcIndex] != null) && (con[ctrlIndex][portIndex][pcIndex].isAlive())) {
                            try {
                                // An interrupt while waiting is ignored; the check is simply
                                // polled again on the next pass.
                                con[ctrlIndex][portIndex][pcIndex].join(100L);
                            } catch( InterruptedException ie) {}
                            if (con[ctrlIndex][portIndex][pcIndex].isAlive()) {
                                running = true;
                            }

                        }
                    }
                }
            }
        }

        for(ctrlIndex = 0; ctrlIndex <2; ctrlIndex++) {
            if (simplex && ctrlIndex != simplexIndex) {
                continue;
            }
            for(portIndex=0; portIndex < iscsiPortCount; portIndex++) {
                Vector<String> up = null;

                up = new Vector<String>();

                // srcIp is taken from the check itself, so the stored entry is the host address
                // that actually succeeded.
                for(pcIndex=0; pcIndex< strTest.length-1; pcIndex++) {
                     if ((con[ctrlIndex][portIndex][pcIndex] != null) && (con[ctrlIndex][portIndex][pcIndex].status )) {
                        up.add(con[ctrlIndex][portIndex][pcIndex].srcIp);     // pick out the exact address (key)
                    }
                }
                // A port with no reachable hosts still gets a list, holding one empty string, so
                // every tested port has a non-null entry.
                if (up.size() == 0) {
                     up.add("");
                     if (!ipv6) {
                         reachableHostIpsIpv4[ctrlIndex][portIndex] = new WizPortList(up);
                     } else {
                         reachableHostIpsIpv6[ctrlIndex][portIndex] = new WizPortList(up);
                    }
                    Wiz.log(2, "md3000i:updateHostIps: No reachable IPs for iSCSI port "+ctrlIndex+":"+portIndex);
                } else {
                     if (!ipv6) {
                        reachableHostIpsIpv4[ctrlIndex][portIndex] = new WizPortList(up);
                        Wiz.log(2, "md3000i:updateHostIps: Reachable IPs for iSCSI port "+ctrlIndex+":"+portIndex+" "+reachableHostIpsIpv4[ctrlIndex][portIndex].strPortList());

                    } else {
                        reachableHostIpsIpv6[ctrlIndex][portIndex] = new WizPortList(up);
                        Wiz.log(2, "md3000i:updateHostIps: Reachable IPs for iSCSI port "+ctrlIndex+":"+portIndex+" "+reachableHostIpsIpv6[ctrlIndex][portIndex].strPortList());
                    }
                }
             }
        }
        // The flag and return value are set to 1 even when no port was reachable.
        if (!ipv6) {
            hostIpsIpv4Updated = 1;
            ret = hostIpsIpv4Updated;
        } else {
            hostIpsIpv6Updated = 1;
            ret = hostIpsIpv6Updated;
        }
        return ret;
    }

    /**
     * Finds the controller owning an iSCSI port with the given address, comparing IPv4 by string
     * form and IPv6 only against link-local addresses, and returns a new Controller built from the
     * first match, or null.
     */
    public static Controller getController(Controller[] controllers, String ip) {

        Controller controller = null;
        IpV4Addr    ipv4=null;
        int         controllerId;
        int         iscsiNo;
        IpV6Addr    ipv6=null;
        boolean     isipv6=false;
        // A colon selects IPv6 parsing, as in identify.
        if (ip.contains(":")) {
            isipv6 = true;
            ipv6 = new IpV6Addr(ip);
        } else {
            ipv4 = new IpV4Addr(ip);
        }

        try {
            // A null or empty controller array yields null without scanning.
            int controllersLength = controllers == null ? 0 : controllers.length;
            if (controllersLength == 0) {
                return controller;
            }
            for(controllerId = 0; controllerId < controllersLength; controllerId++) {
                IOInterfaceTypeData[] hostInterfaceTypeData = controllers[controllerId].getHostInterfaces();
                for(iscsiNo = 0; iscsiNo < hostInterfaceTypeData.length; iscsiNo++) {
                    IscsiInterface iscsi = hostInterfaceTypeData[iscsiNo].getIscsi();
                    if (!isipv6) {
                        IpV4AddressData ipAddressData = iscsi.getIpv4Data().getIpv4AddressData();
                        if (ipAddressData == null) {
                            continue;
                        }
                        IpV4Addr tempIpV4Addr = new IpV4Addr(ipAddressData.getIpv4Address());
                        if (tempIpV4Addr == null) {
                            continue;
                        }
                        // Comparing string forms means two differently built objects for the same
                        // IPv4 address still match.
                        if((tempIpV4Addr.asString()).equals(ipv4.asString())) {
                            controller = new Controller(controllers[controllerId]);
                            return controller;
                        }
                    } else {
                        // Routable IPv6 addresses of the iSCSI ports are not searched, so such an
                        // address finds no controller.
                        IpV6AddressData[] ipV6LocalAddressData = iscsi.getIpv6Data().getIpv6LocalAddresses();
                        if (ipV6LocalAddressData == null) {
                            continue;
                        }
                        int ii;
                        for (ii=0; ii<ipV6LocalAddressData.length; ii++) {
                            IpV6Addr tempIpV6Addr = new IpV6Addr(ipV6LocalAddressData[ii].getAddress());
                            if (tempIpV6Addr == null) {
                                continue;
                            }
                            if(tempIpV6Addr.isEqual(ipv6))
                            {
                                // The search returns at the first match, so controllers earlier in
                                // the array win if addresses repeat.
                                controller = new Controller(controllers[controllerId]);
                                return controller;
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            // Exceptions are logged and the method falls through to return whatever was found so
            // far, which is null.
            if (e.getMessage().contains("TIMEOUT")) {
                System.out.println("getController: Caught exception: " + Wiz.strings.get("error timeout"));
            } else {
                System.err.println("getController: Caught exception: " + e);
            }
        }
        return controller;
    }


    /**
     * Check whether storage array is supported or not. If not
     * supported then return error message else return null.
     *
     * @param productId
     * @param nvsramVersion
     */
    public static String isModelSupported(String productId, String nvsramVersion)
    {
         // Example: "MD3000i" is accepted only with an NVSRAM version starting "N1532-"; "MD3200i"
         // matches "MD3.*i" and is accepted with any NVSRAM; "MD3000" matches neither pattern and
         // gets the unsupported-model message.
         String error = null;

        Wiz.log(2, " isModelSupported : NVSRAM version: "+nvsramVersion+" ProductID:["+productId+"]");
        //Check whether it is 3000i or higher version of Array model
        if(productId.matches(MD3000_PRODUCT_ID_PATTERN))
        {
            // The NVSRAM rule applies to the MD30 pattern only; it is a whole-string match, so the
            // version must begin with "N1532-".
            if (!nvsramVersion.matches("N1532-.*")) {
                // not supported
                System.out.println (" Storage array's (model " + productId + ") NVSRAM version " + nvsramVersion + " is not supported.");
                error = Wiz.strings.get("error msg11");
            }
        }
        else if (productId.matches("MD3.*i")) {
            // other MD3 iSCSI models are supported
        } else {
            //Different Type of series model(Not MD3) is found so returning error message for unsupported controller model
            error = Wiz.strings.get("error msg10");
        }
        // null means supported; callers such as identify treat any non-null string as the reason
        // to reject.
        return error;
    }

    public static byte[] getVersionBytes(String fwver) {
        String[] tempA;
        byte[] fw;
        fw = null;
        tempA = fwver.split("[\\.]");
        if (tempA.length == 4) {
            fw = new byte[4];
            for (int ii = 0; ii < 4; ii++) {
                // Parts are parsed as decimal numbers, so "07" and "7" give the same byte.
                fw[ii] = Byte.valueOf(tempA[ii]).byteValue();
            }
        }
        if (fw == null) {
            Wiz.log(2, "Returning fw null");
        } else {
            Wiz.log(2, "Returning fw non-null");
        }

        return fw;
    }

    public static boolean isIpv6Supported(byte[] fw) {

        return ((fw.length > 3) &&
        (( fw[0] > 6) ||
        ( (fw[0] == 6) && ( ( fw[1] > 70)
        || (fw[1] == 70 && fw[2] >= 15)))));
    }

    /**
     * The string must parse into four parts, since a null from getVersionBytes would be
     * dereferenced by the byte form.
     */
    public static boolean isIpv6Supported(String fwver) {
        return isIpv6Supported(getVersionBytes(fwver));
    }

    public static boolean isIpv6MgmtSupported(byte[] fw) {

        return (( fw.length > 3) && ( fw[0] > 6));
    }

    public static boolean isIpv6MgmtSupported(String fwver) {
        return isIpv6MgmtSupported(getVersionBytes(fwver));
    }

    /**
     * productId must be set before calling, since the matcher is built from it directly.
     */
    public boolean isMD3000 () {
        Pattern productPattern = Pattern.compile(MD3000_PRODUCT_ID_PATTERN);
        Matcher productMatcher = productPattern.matcher(productId);
        return productMatcher.matches();
    }

    public boolean isMD3600 () {
        Pattern      productPattern = Pattern.compile(MD3600_PRODUCT_ID_PATTERN);
        Matcher      productMatcher = productPattern.matcher(productId);
        return productMatcher.matches();
    }

    public int getIscsiPortCount() {

        // Checks run in order: the MD30 pattern, then the MD36 prefix, then the MD32 prefix.
        // Example: "MD3200i" gives 4 and "MD3600i" gives 2.
        if (isMD3000() == true ) {
            return MD3000_ISCSIPORT_COUNT;
        }

        // MD36 models
        if (productId.startsWith("MD36") == true) {
            return MD3600_ISCSIPORT_COUNT;
        }

        // MD32 models
        if (productId.startsWith("MD32") == true) {
            return MD3200_ISCSIPORT_COUNT;
        }

        // Any other product ID, including MD30 names without the trailing "i", falls back to two
        // ports.
        return MD3600_ISCSIPORT_COUNT;
    }

    /**
     * Fills the same port and flag fields as setData, but from Controller objects already held by
     * the caller and without opening any connection; ctrl_0 must be non-null, while a null ctrl_1
     * means a simplex array.
     */
    public void setupArrayPropsForInbandConnection(Controller ctrl_0, Controller ctrl_1) {
        Controller[] saCA;
        int controllersLength;

        // Setup the simplex
        simplex = false;
        if (ctrl_1 == null) {
           simplex = true;
        }

        // Firmware capability comes from ctrl_0's application version string and is applied to
        // both controllers.
        String fwver = ctrl_0.getAppVersion();
        Wiz.log(2, "setupArrayPropsForInbandConnection: Controller AppVersion: " + fwver + " simplex: " + simplex);
        ipv6Support = isIpv6Supported(fwver);
        ipv6Management = isIpv6MgmtSupported(fwver);

        // setDefaults must run after the IPv6 capability flags are set, because it derives the
        // IPv4 defaults from them.
        setDefaults();

        controllersLength = 0;
        if (!simplex) {
            saCA = new Controller[2];
            saCA[0] = ctrl_0;
            saCA[1] = ctrl_1;
            controllersLength = 2;
        } else {
            saCA = new Controller[1];
            saCA[0] = ctrl_0;
            controllersLength = 1;
        }

        // Data for each controller goes to the row of its physical slot, so the order of ctrl_0
        // and ctrl_1 does not decide the row.
        for (int ii = 0; ii < controllersLength; ii++) {
            Controller controller;
            controller = saCA[ii];
            //set the productId
            this.productId = controller.getProductID().trim();
            // With two controllers the last one processed decides productId and iscsiPortCount.
            iscsiPortCount = getIscsiPortCount();
            Wiz.log(2, "setupArrayPropsForInbandConnection: productId: " + this.productId + " iscsiPortCount: " + iscsiPortCount);

            // Example: a controller in slot 2 gives cont 1, marking slot[1] and filling row 1.
            int cont = controller.getPhysicalLocation().getSlot()-1;
            slot[cont] = Integer.toString(cont);

            IOInterfaceTypeData[] arrayIOIntTypeData = controller.getHostInterfaces();
            setInterfaceData(arrayIOIntTypeData, controller, cont);

        }

        // As in setData, IPv4 management stays selected unless some management port enabled IPv6;
        // no session ranking runs here, so sortediscsiPortList keeps its existing order.
        ip4Net = ip4Net || !ip6Net;
    }

}
