/*
 * Applies a parsed XML description to each storage array it lists, one array at a time, over
 * management connections to the array's two controllers. configure runs first for each array: it
 * fills the two management-path rows and the cached clients, sets the array label, and syncs
 * controller time when the label changed. configureIscsi, configureChap, configurePassword and
 * configureNetwork then reuse those paths, clients and the shared returnCode. The steps are
 * chained with && so the first failure skips the rest, and SAConfigure or main reports success,
 * failure, or failure after a password change. Each step builds its update by comparing wanted
 * values with the array's current object graph, and skips the write when no change was marked.
 */
package wiz.TheWiz;

import devmgr.versioned.sam.security.PBE;
import devmgr.versioned.symbol.AuthMethodTypeData;
import devmgr.versioned.symbol.AuthenticationBundle;
import devmgr.versioned.symbol.AuthenticationMethod;
import devmgr.versioned.symbol.Controller;
import devmgr.versioned.symbol.ControllerChangeableProperties;
import devmgr.versioned.symbol.ControllerPropertiesUpdateDescriptor;
import devmgr.versioned.symbol.ControllerRef;
import devmgr.versioned.symbol.EncryptedPassword;
import devmgr.versioned.symbol.EncryptionType;
import devmgr.versioned.symbol.EthernetInterface;
import devmgr.versioned.symbol.EthernetInterfaceChangeableProperties;
import devmgr.versioned.symbol.EthernetInterfacePropertiesUpdateDescriptor;
import devmgr.versioned.symbol.EthernetParamsUpdateDescriptor;
import devmgr.versioned.symbol.IOInterfaceTypeData;
import devmgr.versioned.symbol.InterfaceRef;
import devmgr.versioned.symbol.InterfaceSpeed;
import devmgr.versioned.symbol.InternetProtocolV4Data;
import devmgr.versioned.symbol.InternetProtocolV6Data;
import devmgr.versioned.symbol.IpV4Address;
import devmgr.versioned.symbol.IpV4AddressData;
import devmgr.versioned.symbol.IpV4ConfigMethod;
import devmgr.versioned.symbol.IpV6AddressData;
import devmgr.versioned.symbol.IpV6AddressDataBundle;
import devmgr.versioned.symbol.IpV6ConfigMethod;
import devmgr.versioned.symbol.IscsiInterface;
import devmgr.versioned.symbol.IscsiInterfaceChangeableProperties;
import devmgr.versioned.symbol.IscsiInterfacePropertiesUpdateDescriptor;
import devmgr.versioned.symbol.ObjectBundle;
import devmgr.versioned.symbol.PKCS5EncryptionData;
import devmgr.versioned.symbol.ProcedureTimeout;
import devmgr.versioned.symbol.ReturnCode;
import devmgr.versioned.symbol.SAData;
import devmgr.versioned.symbol.ScsiAlias;
import devmgr.versioned.symbol.TargetChangeableProperties;
import devmgr.versioned.symbol.TargetPropertiesUpdateDescriptor;
import devmgr.versioned.symbol.UnicodeTranslator;
import devmgr.versioned.symbol.UserAssignedLabel;
import devmgr.versioned.symbol.VarLenString;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import wiz.Command.CommandCommon.IdentifyUtil;
import wiz.Command.CommandCommon.ReturnCodeToString;
import wiz.Common.ManagementPath;
import wiz.Common.SYMbolClient;
import wiz.Common.Utility;

/**
 * One instance serves every array in the run; configure replaces its paths and clients for each
 * array, and close releases the connections before the next array.
 */
public class WizSAconfig {
  /**
   * Set only by main from its first argument.
   */
  public static String             filename        = null;
  /**
   * The instance built by SAConfigure or main; configureNetwork calls the IPv4 and IPv6 variants
   * through this field rather than through this.
   */
  public static WizSAconfig        SAconfig        = null;
  
  /**
   * Localized message table looked up by key for all user-facing output; it is loaded in the
   * constructor, so get must not be called before an instance exists.
   */
  public static StrReadXML strings;
  /**
   * Row 0 and row 1 hold the management addresses of the two controllers, filled by configure; a
   * row of length zero means that controller has no path and is skipped.
   */
  private ManagementPath[][]       arrayManagementPath;
  /**
   * Overwritten by each getObjectGraph call, so it reflects whichever controller was queried last.
   */
  private ObjectBundle objBundle = null;
  private Controller[] arrayController = null;
  /**
   * Two-slot connection cache indexed like arrayManagementPath; later steps reuse an entry or open
   * and store a new one, and close empties it.
   */
  private SYMbolClient clients[];
  private WizReadXML readXML;
  /**
   * Static so it survives the instance; set once a new password has been accepted and used to
   * choose exit code 3 over 1.
   */
  private static boolean passwordSet;
  /**
   * Result of the most recent write to the array, shared by all steps; SAConfigure turns it into
   * the second error line after a failure.
   */
  private ReturnCode returnCode = null;
  /**
   * Null until SAConfigure sees a failure, then two lines: the generic failure message and the
   * text of returnCode, or an empty string if none was recorded.
   */
  public String[] errMsg = null;
  
  /**
   * Iteration count and salt size used by BuildEncryptedPassword; both are also stored in the
   * PKCS5 data so the receiver can derive the same key.
   */
  private static final int NUMBER_OF_ITERATIONS = 1000;
  private static final int SALT_LENGTH = 8;
  
  /**
   * Starts at DEBUG_LEVEL_NONE, which makes the local log method print nothing.
   */
  private static int dbgLevel = Wiz.DEBUG_LEVEL_NONE;

	/**
	 * Used by the network methods; the other steps log through Wiz.log instead.
	 */
	public static void log(int level, String msg) {
		// A dbgLevel of DEBUG_LEVEL_NONE turns logging off. Otherwise only messages at or below
		// dbgLevel are printed, each with a timestamp.
		if ((dbgLevel != Wiz.DEBUG_LEVEL_NONE) && (level <= dbgLevel)) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			System.out.println(sdf.format(cal.getTime()) + ":" + msg);
		}
	}
	
	/**
	 * 24-hour timestamp pattern, for example 2-digit hour 14 rather than 2 PM, prefixed to each
	 * local log line.
	 */
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";

  /**
   * Reads the array descriptions from fName and the localized strings for the JVM's working
   * directory and language.
   */
  public WizSAconfig(String fName) {
	  Wiz.log(2, "WIzSAConfig: WizSAconfig....");
    // Cleared per run so an exit code of 3 only reflects a password changed in this run.
    passwordSet = false;
    readXML = new WizReadXML(fName);
    String result = readXML.parse();
    // A non-null parse result is printed, but construction continues and the arrays loop runs on
    // whatever was parsed.
    if (result!=null) System.out.println("SAconfig: "+result);

    String working_dir  = System.getProperty("user.dir");
    String language = System.getProperty("user.language");
    
    // Message files are looked up relative to the process working directory, so the tool must be
    // started from the directory holding them.
    strings       = new StrReadXML(working_dir, language);
    
    strings.parse();
    
    // Two empty rows, so any path.length check before configure runs sees zero and skips the
    // controller.
    arrayManagementPath  = new ManagementPath[2][0];
    
    Wiz.log(2, "WIzSAConfig: WizSAconfig complete.");
  }
  
  /**
   * Library entry point with the same flow as main, but returning a status instead of exiting: 0
   * when every array succeeds, 3 when a failure follows an accepted password change, otherwise 1.
   */
  public static int SAConfigure(String filename) {
    SAconfig = new WizSAconfig(filename);

    for (int ii=0; ii<SAconfig.readXML.arrays.length; ++ii){
        Wiz.log(2, "WizSAConfig: configure array#" + ii);
        // Order matters: configure must run first to set the paths and clients, and configureChap
        // runs before configurePassword so the CHAP secret is encrypted with the still-current
        // password.
        if ( SAconfig.configure(SAconfig.readXML.arrays[ii]) &&
             SAconfig.configureIscsi(SAconfig.readXML.arrays[ii]) &&
             SAconfig.configureChap(SAconfig.readXML.arrays[ii]) &&
             SAconfig.configurePassword(SAconfig.readXML.arrays[ii]) &&
             SAconfig.configureNetwork(SAconfig.readXML.arrays[ii])) {
            // Printed after each array whose five steps all returned true.
            System.out.println(strings.get("error msg0"));
        } else {
            System.out.println(strings.get("error msg01"));
            // Filled before close so a caller can show why the run stopped; the remaining arrays
            // are not processed.
            SAconfig.errMsg = new String[2];
        	SAconfig.errMsg[0] = strings.get("error msg01");
        	// returnCode stays null when the failure happened before any write, for example a
        	// failed connect.
        	SAconfig.errMsg[1] = SAconfig.returnCode == null ? "" : ReturnCodeToString.toString(SAconfig.returnCode);
        	SAconfig.close();
            // passwordSet is checked after close; if any array had its password changed earlier in
            // the run the code is 3 even though a later array failed.
            return (passwordSet ? 3 : 1);
        }
        // Connections are dropped after each array so the next configure call starts with a fresh
        // cache.
        SAconfig.close();
    }
    // Also returned when the XML listed no arrays.
    return 0;
  }

  /**
   * Command-line flow matching SAConfigure, but ending the process with the status as its exit
   * code.
   */
  public static void main(String[] args) {
    if (args.length > 0){
      // The first argument is the XML file; a second argument is only echoed and has no effect.
      filename = new String(args[0]);
      if (args.length > 1) System.out.println("WizSAConfig: option2: " + args[1]);
    } else {
      // Without a file name the process ends with status 1 before anything is read.
      System.exit(1);
    }
    
    Wiz.log(2, "WizSAConfig: init WizSAconfig");
    SAconfig = new WizSAconfig(filename);

    for (int ii=0; ii<SAconfig.readXML.arrays.length; ++ii){
      Wiz.log(2, "WizSAConfig: configure array#" + ii);
      if ( SAconfig.configure(SAconfig.readXML.arrays[ii]) &&
           SAconfig.configureIscsi(SAconfig.readXML.arrays[ii]) &&
           SAconfig.configureChap(SAconfig.readXML.arrays[ii]) &&
           SAconfig.configurePassword(SAconfig.readXML.arrays[ii]) &&
           SAconfig.configureNetwork(SAconfig.readXML.arrays[ii])) {
        System.out.println(strings.get("error msg0"));
      } else {
        System.out.println(strings.get("error msg01"));
        SAconfig.close();
        // Same status scheme as SAConfigure: 3 when a password was changed in this run, otherwise
        // 1.
        System.exit(passwordSet ? 3 : 1);
      }
      SAconfig.close();
    }
    
    System.exit(0);
  }
  
  /**
   * Configures controllers.
   * @param array an MD3000i object
   * @return true if configure success else false
   */
  public boolean configure(MD3000i array) {
    SYMbolClient client;
    long now = 0;

    Wiz.log(2, "WizSAConfig: configure");
    
    // On a simplex array whose first controller address list is empty, the rows are swapped so row
    // 0 always holds the addresses that exist and clients[0] connects to them.
    if (array.simplex && array.controlIP[0].length == 0) {
      arrayManagementPath[0] = ManagementPath.parseAddresses(array.controlIP[1], true);
      arrayManagementPath[1] = ManagementPath.parseAddresses(array.controlIP[0], true);
    } else {
      arrayManagementPath[0] = ManagementPath.parseAddresses(array.controlIP[0], true);
      arrayManagementPath[1] = ManagementPath.parseAddresses(array.controlIP[1], true);
    }
    // A new two-slot cache per array; slot 1 stays null unless a later step or the time sync
    // connects it.
    clients = new SYMbolClient[2];

    try {
      client = new SYMbolClient(arrayManagementPath[0]);
      if (!client.connect()) {
        System.out.println(strings.get("error msg3"));
        return false;
      }
      clients[0] = client;
      // A duplex array must have a second controller path; without it configure fails after the
      // first connect succeeded.
      if ((array.simplex == false) && (arrayManagementPath[1].length == 0)) {
        System.out.println(strings.get("error msg8"));
        return false;
      }

// Set SA name
// Sync controller time
      SAData data = client.getRawClient().getSAData();
      // The leading bytes of getFwVersion are compared as major, minor and patch numbers; the
      // checks require more than three bytes.
      byte[] fwver = data.getFwVersion();
      // ipv6Support holds for a major above 6, for 6 with minor above 70, or for 6.70 with a third
      // byte of at least 15; for example 6.70.15 gives true and 6.70.14 gives false.
      array.ipv6Support = (fwver.length > 3)
          && ((fwver[0] > 6)
          || (fwver[0] == 6 && fwver[1] > 70)
          || (fwver[0] == 6 && fwver[1] == 70 && fwver[2] >= 15));
      // ipv6Management needs a major above 6, so 6.70.15 supports IPv6 on iSCSI ports but not on
      // the management port; it also decides which network path runs later.
      array.ipv6Management = (fwver.length > 3)
          && ((fwver[0] > 6));

      UserAssignedLabel saName = data.getStorageArrayLabel();
      // The old label is kept so the name change can be logged and so time sync only runs when the
      // label actually changes.
      String oldName = new String(UnicodeTranslator.getString(saName.getValue()));
      Wiz.log(2, "SAconfig: changing name to " + array.saName);
      // Up to two attempts; 1 is treated as success and ends the loop, while 218 and 30 end it at
      // once without a second try.
      for (int k=0; k<2; ++k) {
          saName.setValue(UnicodeTranslator.getBytes(array.saName));
          // The password is applied before every call, including the retry.
          Utility.setClientPassword(array.password, client.getRawClient());
          // The client timeout is looked up by procedure number before each call, as the log line
          // shows.
          int seconds = new ProcedureTimeout().getProcTimeout(27);
	      Wiz.log(2, "SAconfig:PROC_setSAUserLabel: timeout " + seconds);
          client.getRawClient().setTimeout(seconds);
          returnCode = client.getRawClient().setSAUserLabel(saName);
  
          if (returnCode.getValue() == 1) {
              break;
          }
          System.out.println("SAname: "+ReturnCodeToString.toString(returnCode));
          if (returnCode.getValue() == 218) break;
          if (returnCode.getValue() == 30) break;
      }
      // Any value other than 1 after the loop fails the step, including an early stop on 218 or
      // 30.
      if (returnCode.getValue() != 1) {
          return false;
      }
      
      Wiz.log(0, "changed " + oldName + " to " + UnicodeTranslator.getString(saName.getValue()));

      
      // When the wanted label equals the old one, the controller time is left alone on both
      // controllers.
      if (!oldName.equals(array.saName)) {
          // Seconds since the epoch, taken once so both controllers receive the same value.
          now = System.currentTimeMillis() / 1000;
          Utility.setClientPassword(array.password, client.getRawClient());
          client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(28));
          returnCode = client.getRawClient().setControllerTime(now);
          // A failed time set is only reported; configure still returns true.
          if (returnCode.getValue() != 1) {
          	System.out.println("set time: "+ReturnCodeToString.toString(returnCode));
          } else {
	      Wiz.log(0, "set time value " + now);
          }

          // For a duplex array the second controller is connected through row 1 and given the same
          // time; a failed connect there is skipped silently and its result code is not checked.
          if (!array.simplex) {
            Wiz.log(2, "Setting the passwd and time for controller#1");
              client = new SYMbolClient(arrayManagementPath[1]);
              if (client.connect()) {
                  clients[1] = client;
                  Utility.setClientPassword(array.password, client.getRawClient());
                  client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(28));
                  returnCode = client.getRawClient().setControllerTime(now);
              }
          }
      }
    } catch (Exception e) {            
        // Any message containing TIMEOUT gets the localized timeout text; every other exception is
        // printed as is, and the step fails.
        if (e.getMessage() != null &&
                e.getMessage().contains("TIMEOUT")) {
                System.out.println(strings.get("error timeout"));
        } else {
                System.out.println("SAconfig: Caught exception: "+e);
        }
        return false;
      }
// Logged through the local method, so it prints only when dbgLevel is raised.
log(2,"WizSACOnfig: configure completed.");
    return true;
  }
  
  /**
   * Configures iscsi.
   * @param array an MD3000i object
   * @return true if configure success else false
   */
  public boolean configureIscsi(MD3000i array) {
      SYMbolClient client;
      ControllerRef controllerRef;
      ManagementPath[] path;
      Controller controller;

      Wiz.log(2, "WizSACOnfig: configureIscsi ");
      
      // Both controllers are handled in turn; a failure on either one ends the step with false.
      for (int ii=0; ii < clients.length; ++ii) {
    	  Wiz.log(2, "WizSACOnfig: configureIscsi ctlr#" + ii );
          path = arrayManagementPath[ii];
          // A controller without a management path, such as the second one on a simplex array, is
          // skipped.
          if (path.length == 0) continue;

          try {
              // Reuses the connection from configure when present, otherwise connects and caches
              // it for the later steps.
              client = clients[ii];
              if (client == null) {
                  client = new SYMbolClient(path);
                  if (!client.connect()) {
                      System.out.println(strings.get("error msg7") +
                      path[0].getIPAddress().getHostAddress());
                      return false;
                  }
                  clients[ii] = client;
              }
	      int seconds = new ProcedureTimeout().getProcTimeout(40);
		Wiz.log(2, "WizSACOnfig: configureIscsi ctlr#" + ii + "timeout(PROC_getObjectGraph): " + seconds );
              client.getRawClient().setTimeout(seconds);
              // The controller list from the object graph is needed to map this path's controller
              // reference to a physical slot.
              this.objBundle = client.getRawClient().getObjectGraph();
              this.arrayController = objBundle.getController();
              seconds = new ProcedureTimeout().getProcTimeout(39);
		Wiz.log(2, "WizSACOnfig: configureIscsi ctlr#" + ii + "timeout(PROC_etControllerHostInterfaces): " + seconds );
        client.getRawClient().setTimeout(seconds);
              // Host interfaces are fetched from the same controller whose settings are then
              // changed.
              IOInterfaceTypeData[] interfaces = client.getRawClient().getControllerHostInterfaces().getInterfaces();
              // The first address of the path identifies the controller this connection reaches.
              controllerRef = path[0].getControllerDescriptor().getControllerRef();
              controller = IdentifyUtil.IdentifyControllerFromRef(this.arrayController,
                      controllerRef);

              // put out identifying info
              int slot = controller.getPhysicalLocation().getSlot() - 1; //slot is 1-2
              Wiz.log(2, "WizSACOnfig: configureIscsi: Attempting Controller " + ii + ": " +
                      array.slot[slot] + " " +
                      path[0].getIPAddress().getHostAddress());

              // Counts iSCSI interfaces only, so the Nth iSCSI interface reads column N of the
              // per-port tables; with types 5, other, 5 the two iSCSI ports use columns 0 and 1.
              int mgmtPort=0;
              boolean dirtyFlag;
              for (int jj = 0; jj<interfaces.length; ++jj) {
                  // interface type 5 is iSCSI
                  if (interfaces[jj].getInterfaceType().getValue()==5){
                	  
                      // Reset per interface; a write is sent only when something for this port was
                      // marked changed.
                      dirtyFlag = false;
                      // A fresh descriptor per interface, so properties set for one port never
                      // carry over to the next.
                      IscsiInterfacePropertiesUpdateDescriptor desc = new IscsiInterfacePropertiesUpdateDescriptor();
                      IscsiInterfaceChangeableProperties settings = new IscsiInterfaceChangeableProperties();
	          // Each setter takes a one-element array; only properties whose wanted value differs
	          // are filled in, the rest stay unset.
	          IpV4Address[] tmpipv4 = new IpV4Address[1];
	          IpV4ConfigMethod[] tmpipv4config = new IpV4ConfigMethod[1];
	          boolean[] tmpipv4enable = new boolean[1];
	          IpV4Address[] tmpmask = new IpV4Address[1];
	          IpV4Address[] tmpgateway = new IpV4Address[1];
	          IpV6ConfigMethod[] tmpipv6config = new IpV6ConfigMethod[1];
	          boolean[] tmpipv6enable = new boolean[1];
	          IpV6AddressData[] tmpipv6aData = new IpV6AddressData[1];
	          IpV6AddressDataBundle[] tmpipv6addr = new IpV6AddressDataBundle[1];
	          int[] tmpTcpPort = new int[1];
	          
	          IscsiInterface iscsi;
	          
	          InterfaceRef inRef;
	          InternetProtocolV4Data ipv4data;
	          IpV4AddressData ipv4AddressData;
	          InternetProtocolV6Data ipv6data;
		  
                      iscsi = interfaces[jj].getIscsi();
	          inRef = iscsi.getInterfaceRef();
		  
		  //TCP Port setting
	          if (array.tcpPort[slot][mgmtPort] != iscsi.getTcpListenPort()) {                        
	            // The listen port is only sent when it differs from the interface's current port.
	            tmpTcpPort[0] = array.tcpPort[slot][mgmtPort];
	            settings.setTcpListenPort(tmpTcpPort);
	            dirtyFlag = true;
	          }
		  
		  //IPv4 enable setting for iscsi port
                      if (array.ipv4enable[slot][mgmtPort] != iscsi.getIpv4Enabled()){
                    	  // Enabling or disabling IPv4 on the port is sent independently of the
                    	  // address settings below.
                    	  tmpipv4enable[0] = array.ipv4enable[slot][mgmtPort];
	              settings.setIpv4Enabled(tmpipv4enable);
                          dirtyFlag = true;
                      }
		  //IPv6 enable setting for iscsi port
                      if (array.ipv6Support &&
                              ( array.ipv6enable[slot][mgmtPort] != iscsi.getIpv6Enabled())){
                    	  // The IPv6 enable flag is only compared when the array's version check
                    	  // allowed IPv6 on iSCSI ports.
                    	  tmpipv6enable[0] = array.ipv6enable[slot][mgmtPort];
	              settings.setIpv6Enabled(tmpipv6enable);
                          dirtyFlag = true;
                      }
                      
                      // Current IPv4 and IPv6 data of the port, used as the baseline for the
                      // comparisons below.
                      ipv4data                = iscsi.getIpv4Data();
                      ipv4AddressData         = ipv4data.getIpv4AddressData();
                      ipv6data                = iscsi.getIpv6Data();
                      //IPv4 config setting (0 = DHCP, 1 = static)
                      if (array.ipv4enable[slot][mgmtPort]){
                          // The port counts as DHCP when its current method value is 0, matching
                          // the encoding used when the method is set below.
                          boolean dhcp = ((ipv4data.getIpv4AddressConfigMethod().getValue() == 0)?
                                  true: false);
                          // The method is only sent when the wanted DHCP choice differs from the
                          // current one.
                          if (array.ipv4dhcp[slot][mgmtPort] != dhcp) {
                              if (array.ipv4dhcp[slot][mgmtPort]) tmpipv4config[0] = new IpV4ConfigMethod(0); 
                              else tmpipv4config[0] = new IpV4ConfigMethod(1); 
	              settings.setIpv4AddressConfigMethod(tmpipv4config);
                              dirtyFlag = true;
                          }
		          
				  //IpV4 address setting for static config
                          if (array.ipv4[slot][mgmtPort] != null)
                          {
                              // Static address fields are only compared when the XML gave an
                              // address; mask and gateway must then also be non-null because they
                              // are dereferenced without a check.
                              if (!array.ipv4[slot][mgmtPort].isEqual(ipv4AddressData.getIpv4Address()))
                              {
                            	  tmpipv4[0] = array.ipv4[slot][mgmtPort];
		      	      settings.setIpv4Address(tmpipv4);
                                  dirtyFlag = true;
                              }
		      //IpV4 subnetmask setting for static config only
                              if (!array.mask[slot][mgmtPort].isEqual(ipv4AddressData.getIpv4SubnetMask()))
                              {
                            	  // Each of address, mask and gateway is sent on its own, so
                            	  // changing only the gateway leaves the other two unset.
                            	  tmpmask[0] = array.mask[slot][mgmtPort];
		      	      settings.setIpv4SubnetMask(tmpmask);
                                  dirtyFlag = true;
                              }
		      //IpV4 gateway setting for static config only
                              if (!array.gateway[slot][mgmtPort].isEqual(ipv4AddressData.getIpv4GatewayAddress()))
                              {
                            	  // The gateway is compared against the current gateway address in
                            	  // the port's IPv4 data.
                            	  tmpgateway[0] = array.gateway[slot][mgmtPort];
		      	      settings.setIpv4GatewayAddress(tmpgateway);
                                  dirtyFlag = true;
                              }
                          }
                      }
                      
                      // IPv6 settings are compared only when IPv6 is wanted on this port, whatever
                      // its current state.
                      if (array.ipv6enable[slot][mgmtPort]){
                              // compare settings in array.ipv6config (1 = automatic, 0 = static)
                          boolean dhcp = ((ipv6data.getIpv6AddressConfigMethod().getValue() == 1)?
                                  true: false);
                         // true in ipv6config means automatic, sent as method 1; false sends 0.
                         if (array.ipv6config[slot][mgmtPort] != dhcp) {
                              if (array.ipv6config[slot][mgmtPort]) tmpipv6config[0] = new IpV6ConfigMethod(1); 
                                  else tmpipv6config[0] = new IpV6ConfigMethod(0); 
	      	      settings.setIpv6AddressConfigMethod(tmpipv6config);
                              dirtyFlag = true;
                          }
                          // The current routable addresses; the comparison below reads the first
                          // entry, so the list must have at least one entry when a public address
                          // is given.
                          IpV6AddressData[] bun = ipv6data.getIpv6RoutableAddresses();
                          if (array.ipv6Public[slot][mgmtPort] != null &&
                                  !array.ipv6Public[slot][mgmtPort].isEqual(bun[0].getAddress())){
                                  IpV6AddressDataBundle tmpBundle = new IpV6AddressDataBundle();
                                  // The first entry of the current list is changed in place and
                                  // the whole list is sent back, so any other entries keep their
                                  // current values.
                                  bun[0].setAddress(array.ipv6Public[slot][mgmtPort]);
                                  tmpBundle.setValue(bun);
	      	      tmpipv6addr[0] = tmpBundle;
	      	      settings.setIpv6RoutableAddresses(tmpipv6addr);
                                  dirtyFlag = true;
                          }

                          // The router address is only sent when the XML gave one and it differs
                          // from the current one.
                          if (array.ipv6Router[slot][mgmtPort] != null &&
                                	  !array.ipv6Router[slot][mgmtPort].isEqual
                                  ( ipv6data.getIpv6PortRouterAddress().getAddress())) {
                                      
                              // The current router address object is reused with a new address,
                              // keeping its other fields.
                              tmpipv6aData[0] = ipv6data.getIpv6PortRouterAddress();
                              tmpipv6aData[0].setAddress(array.ipv6Router[slot][mgmtPort]);
                              settings.setIpv6PortRouterAddress(tmpipv6aData);
                              dirtyFlag = true;
                          }
                      }

                      Wiz.log(2, "WizSAConfig: configureIscsi: changing port speed " + slot + " " + mgmtPort + " portspeed:" + array.portSpeed );

                      // A speed is sent and the port marked changed whenever 10G or 1G is chosen,
                      // even when the port already runs at that speed, so a write always follows.
                      if (array.portSpeed == MD3000i.PortSpeed.HOST_PORT_SPEED_10G ||
                              array.portSpeed == MD3000i.PortSpeed.HOST_PORT_SPEED_1G) {
                      	 Wiz.log(2, "WizSAConfig: configureIscsi: changing port speed " + slot + " " + mgmtPort);
                      	 InterfaceSpeed[]isp = new InterfaceSpeed[1];
                      	 Wiz.log(2, "WizSAConfig: configureIscsi: InterfaceSpeed 1");
                      	 isp[0] = new InterfaceSpeed();
                      	 Wiz.log(2, "WizSAConfig: configureIscsi: InterfaceSpeed 2");
                      	 if (array.portSpeed == MD3000i.PortSpeed.HOST_PORT_SPEED_10G) {
                      		 Wiz.log(2, "WizSAConfig: configureIscsi: set InterfaceSpeed to 10G");
                      		 // 10G is sent as value 5.
                      		 isp[0].setValue(5);
                      	 } else {
                      		 Wiz.log(2, "WizSAConfig: configureIscsi: set InterfaceSpeed to 1G");
                      		 // 1G is sent as value 2.
                      		 isp[0].setValue(2);
                      	 }
                      	 Wiz.log(2, "WizSAConfig: configureIscsi: setting InterfaceSpeed property");
                      	 settings.setMaximumInterfaceSpeed(isp);
                      	 dirtyFlag = true;
                      }
                      Wiz.log(2, "WizSAConfig: configureIscsi: setting setIscsiInterface property");
	      // The interface reference ties the descriptor to this port; it is set even when no write
	      // follows.
	      desc.setIscsiInterface(inRef);
                      Wiz.log(2, "WizSAConfig: configureIscsi: setting setSettings property");
	      desc.setSettings(settings);
	      
	      //update property when any of the elements has been changed
                      if (dirtyFlag) {
	      	    // Two attempts with the password and timeout applied before each; 1 ends the loop
	      	    // as success.
	      	    Wiz.log(2, "WizSAConfig: configureIscsi: changing iSCSI interface " + slot + " " + mgmtPort);
	      	    for (int k=0; k < 2; ++k) {
                            Utility.setClientPassword(array.password, client.getRawClient());
                            int seconds1 = new ProcedureTimeout().getProcTimeout(196);
                            Wiz.log(2, "WizSAConfig: configureIscsi: timeout(PROC_setIscsiInterfaceProperties) " + seconds1);
                            client.getRawClient().setTimeout(seconds1);
	          returnCode = client.getRawClient().setIscsiInterfaceProperties(desc);
  
	          if (returnCode.getValue() == 1) {
	              break;
	          }
	          System.out.println("iSCSI: "+ReturnCodeToString.toString(returnCode));
	      	    }
	      	    // Any other result after both attempts fails the whole step, leaving later ports
	      	    // and the other controller unchanged.
	      	    if (returnCode.getValue() != 1) {
	      		   System.out.println("iSCSI: "+ReturnCodeToString.toString(returnCode));
	      		   return false;
	      	    }
                      }
                      // Advanced after each iSCSI interface, whether or not it was written, so the
                      // next port reads the next column.
                      ++mgmtPort;
                  }
              }
          } catch (Exception e) {            
              // A timeout or any other exception on either controller fails the step.
              if (e.getMessage() != null &&
                      e.getMessage().contains("TIMEOUT")) {
                      System.out.println(strings.get("error timeout"));
              } else {
                      System.out.println("SAconfig iSCSI: Caught exception: "+e.getMessage());
              }
              return false;
            }
      }
      // Reached when every controller with a path was handled without a failed write.
      return true;
  }

  /**
   * Configures network.
   * @param array an MD3000i object
   * @return true if configure success else false
   */
  public boolean configureNetwork(MD3000i array) {

	  // When the management port supports IPv6, the controller-properties path and the
	  // ethernet-interface path both run, the second only if the first succeeded; otherwise the
	  // older single-descriptor path below is used.
	  if (array.ipv6Management) {
          log(0, "WizSAConfig: configureNetwork: calling configureNetwork4 & configureNetwork6");
		  return (SAconfig.configureNetwork4(array) && SAconfig.configureNetwork6(array));
	  }
	  
      log(0, "WizSAConfig: configureNetwork ...");
	  
      SYMbolClient client;
      ControllerRef controllerRef;
      ManagementPath[] path;
      Controller controller;

      // Same per-controller walk as configureIscsi, reusing or opening the cached client.
      for (int ii=0; ii < clients.length; ++ii) {
    	  log(0, "WizSAConfig: configureNetwork: ctlr# " + ii );
          path = arrayManagementPath[ii];
          if (path.length == 0) continue;

          try {
              client = clients[ii];
              if (client == null) {
                  client = new SYMbolClient(path);
                  if (!client.connect()) {
                      System.out.println(strings.get("error msg7") +
                      path[0].getIPAddress().getHostAddress());
                      return false;
                  }
                  clients[ii] = client;
              }

	      // A fresh object graph per controller provides the current ethernet settings used as the
	      // baseline.
	      int seconds = new ProcedureTimeout().getProcTimeout(40);
		log(2, "WizSACOnfig: configureNetwork ctlr#" + ii + "timeout(PROC_getObjectGraph): " + seconds );
              client.getRawClient().setTimeout(seconds);
              this.objBundle = client.getRawClient().getObjectGraph();
              this.arrayController = objBundle.getController();
              controllerRef = path[0].getControllerDescriptor().getControllerRef();
              controller = IdentifyUtil.IdentifyControllerFromRef(this.arrayController,
                      controllerRef);

              // The zero-based slot selects the management address, mask and gateway for this
              // controller, all of which must be non-null.
              int slot = controller.getPhysicalLocation().getSlot() - 1; //slot is 1-2
              boolean modified = false;

              // This descriptor carries plain integer addresses, and each of IP, mask and gateway
              // is always filled, with the current value when unchanged.
              EthernetParamsUpdateDescriptor desc = new EthernetParamsUpdateDescriptor();
              desc.setControllerRef(controllerRef);

              EthernetInterface ethernet;
              // Only the first network interface of the controller is configured.
              ethernet = controller.getNetInterfaces()[0].getEthernet();

              desc.setInterfaceName(ethernet.getInterfaceName());
              desc.setChannel(ethernet.getChannel());

              // A differing wanted address always wins; the DHCP branch below is only taken when
              // the wanted address already matches.
              if (array.ipv4MgmtPort[slot].getInt() !=
                  ethernet.getIp()) {
                  desc.setIp(array.ipv4MgmtPort[slot].getInt());
                  modified = true;
              } else if (array.ipDhcpNet) {
                  // An address of 0 is sent to request DHCP, and the port is marked changed, so
                  // with ipDhcpNet a write is sent on every run.
                  desc.setIp(0);
                  modified = true;
              } else {
                  // The unchanged current address is sent so the descriptor stays complete.
                  desc.setIp(ethernet.getIp());
              }
              // Mask and gateway follow the same rule without a DHCP case: a differing wanted
              // value is sent, otherwise the current one.
              if (array.maskMgmtPort[slot].getInt() !=
                  ethernet.getSubnetMask()) {
                  desc.setSubnetMask(array.maskMgmtPort[slot].getInt());
                  modified = true;
              } else {
                  desc.setSubnetMask(ethernet.getSubnetMask());
              }
              if (array.gatewayMgmtPort[slot].getInt() !=
                  ethernet.getGatewayIp()) {
                  desc.setGatewayIp(array.gatewayMgmtPort[slot].getInt());
                  modified = true;
              } else {
                  desc.setGatewayIp(ethernet.getGatewayIp());
              }

              if (modified) {
                  // Each of the two attempts first reconnects, and a failed connect uses up an
                  // attempt. A result of 1 or 14 ends the loop. A result of 14 is reported but not
                  // treated as failure; no result, when neither connect worked, is a failure.
                  returnCode = null;
                  for (int kk=0; kk < 2; ++kk) {
                      log(2, "WizSACOnfig: configureNetwork: changing mgmt (ethernet) port# " + slot);
                      if (!client.connect()) {
                          System.out.println(strings.get("error msg7") +
                            path[0].getIPAddress().getHostAddress());
                              continue;
                      }
                      Utility.setClientPassword(array.password, client.getRawClient());
                      client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(125));
                      returnCode = client.getRawClient().setNetworkParameters(desc);
  
                      if(returnCode.getValue() == 1) break;
                      if(returnCode.getValue() == 14) break;
                      System.out.println("Network: "+ReturnCodeToString.toString(returnCode));
                  }
                  if(returnCode != null && returnCode.getValue()==14) {
                      System.out.println("Network: "+ReturnCodeToString.toString(returnCode));
                  }else if (returnCode == null || returnCode.getValue() != 1) {
                      return false;
                  }
              }
          } catch (Exception e) {            
              if (e.getMessage() != null &&
            		e.getMessage().contains("TIMEOUT")) {
            		System.out.println(strings.get("error timeout"));
            } else {
            		System.out.println("SAconfig Network: Caught exception: "+e);
            	}
              return false;
            }
      }
      return true;
  }

  /**
   * Sets the management port's IPv4 default router and, when supported, its IPv6 default router
   * through the controller-properties update, one controller at a time.
   */
  public boolean configureNetwork4(MD3000i array) {
    SYMbolClient client;
    ControllerRef controllerRef;
    ManagementPath[] path;
    Controller controller;

    // Sets the shared result to 1 before the loop, so it still reads as success if no controller
    // needed a write.
    returnCode.setValue(1);

    log(2, "WizSACOnfig: configureNetwork4 ...");

    for (int ii=0; ii < clients.length; ++ii) {
        log(2, "WizSACOnfig: configureNetwork4: ctlr# " + ii );
        path = arrayManagementPath[ii];
        if (path.length == 0) continue;

        try {
            client = clients[ii];
            if (client == null) {
                client = new SYMbolClient(path);
                if (!client.connect()) {
                    System.out.println(strings.get("error msg7") +
                    path[0].getIPAddress().getHostAddress());
                    return false;
                }
                clients[ii] = client;
            }

            client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(40));
            this.objBundle = client.getRawClient().getObjectGraph();
            this.arrayController = objBundle.getController();
            controllerRef = path[0].getControllerDescriptor().getControllerRef();
            controller = IdentifyUtil.IdentifyControllerFromRef(this.arrayController,
                    controllerRef);

            // put out identifying info
            int slot = controller.getPhysicalLocation().getSlot() - 1; //slot is 1-2
            log(2, "WizSACOnfig: configureNetwork4:" +
                    "Attempting ethernet " + slot + ": " +
                    array.slot[slot] + " " + path[0].getIPAddress().getHostAddress());

            boolean modified = false;
            // The descriptor targets the controller by reference and carries only the router
            // settings.
            ControllerPropertiesUpdateDescriptor desc = new ControllerPropertiesUpdateDescriptor();
            desc.setController(controllerRef);
	      ControllerChangeableProperties settings = new ControllerChangeableProperties();
	      IpV4Address[] tmpIpV4Address = new IpV4Address[1];
	      // Starts from the current default router so the unchanged value is sent when no change
	      // is needed.
	      tmpIpV4Address[0] = controller.getNetworkSettings().getIpv4DefaultRouterAddress();
              // The gateway from the XML replaces the current router only when IPv4 is wanted and
              // the current router is missing or different.
              if(array.ipv4enableMgmtPort[slot] &&
            	((tmpIpV4Address[0] == null) ||
                      !array.gatewayMgmtPort[slot].isEqual
                          ( tmpIpV4Address[0]))) {
                  tmpIpV4Address[0] = array.gatewayMgmtPort[slot];
            	modified = true;
              }
	      // The router is always placed in the settings, changed or not; only the modified flag
	      // decides whether it is written.
	      settings.setIpv4DefaultRouterAddress(tmpIpV4Address);
	      
              // The IPv6 router is only considered when the management port supports IPv6.
              if (array.ipv6Management){
                IpV6AddressData[] tmpIpV6AddressData = new IpV6AddressData[1];
	          tmpIpV6AddressData[0] = controller.getNetworkSettings().getIpv6DefaultRouterAddress();
                  // All three null checks must pass; the current router object is also
                  // dereferenced, so the controller must report an IPv6 default router here.
                  if (array.ipv6enableMgmtPort[slot] &&
                          (array.ipv6Router != null) &&
                          array.ipv6RouterMgmtPort[slot] != null &&
                          !array.ipv6RouterMgmtPort[slot].isEqual
                             ( controller.getNetworkSettings().getIpv6DefaultRouterAddress().getAddress())) {
                      // The current router object is changed in place and sent back with its other
                      // fields intact.
                      tmpIpV6AddressData[0].setAddress(array.ipv6RouterMgmtPort[slot]);
                      modified = true;
                  }
		    settings.setIpv6DefaultRouterAddress(tmpIpV6AddressData);
              }
	      desc.setSettings(settings);

            if (modified) {
                // Same two-attempt reconnect loop as configureNetwork, with 14 accepted as a
                // non-failure and no result as a failure.
                returnCode = null;
                for (int kk=0; kk < 2; ++kk) {
                	log(2, "WizSACOnfig: configureNetwork4: SAconfig: changing mgmt(ethernet) port# " + slot);
                    if (!client.connect()) {
                        System.out.println(strings.get("error msg7") +
                                path[0].getIPAddress().getHostAddress());
                        continue;
                    }
                    Utility.setClientPassword(array.password, client.getRawClient());
                    client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(409));
                    returnCode = client.getRawClient().setControllerProperties(desc);

                    if (returnCode.getValue() == 1) break;
                    if (returnCode.getValue() == 14) break;
                    System.out.println("Network 4: "+ReturnCodeToString.toString(returnCode));
                }
                if(returnCode != null && returnCode.getValue()==14) {
                	System.out.println("Network 4: "+ReturnCodeToString.toString(returnCode));
                }else if (returnCode == null || returnCode.getValue() != 1) {
                    return false;
                }
            }
        } catch (Exception e) {            
            if (e.getMessage() != null &&
                    e.getMessage().contains("TIMEOUT")) {
                    System.out.println(strings.get("error timeout"));
            } else {
                    System.out.println("SAconfig Network4: Caught exception: "+e);
                }
            return false;
        }
    }
    return true;
  }



  /**
   * configureNetwork6.
   * @param array        an MD3000i object
   * @return true if configure success.
   */
  public boolean configureNetwork6(MD3000i array) {
      SYMbolClient client;
      ControllerRef controllerRef;
      ManagementPath[] path;
      Controller controller;

      log(2, "WizSACOnfig: configureNetwork6 ...");

      // Same per-controller walk as the other steps, here writing the ethernet interface
      // properties of the management port.
      for (int ii=0; ii < clients.length; ++ii) {
          log(2, "WizSACOnfig: configureNetwork6: ctlr# " + ii );
          path = arrayManagementPath[ii];
          if (path.length == 0) continue;

          try {
              client = clients[ii];
              if (client == null) {
                  client = new SYMbolClient(path);
                  if (!client.connect()) {
                      System.out.println(strings.get("error msg7") +
                      path[0].getIPAddress().getHostAddress());
                      return false;
                  }
                  clients[ii] = client;
              }

              client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(40));
              this.objBundle = client.getRawClient().getObjectGraph();
              this.arrayController = objBundle.getController();
              controllerRef = path[0].getControllerDescriptor().getControllerRef();
              controller = IdentifyUtil.IdentifyControllerFromRef(this.arrayController,
                      controllerRef);

              // put out identifying info
              int slot = controller.getPhysicalLocation().getSlot() - 1; //slot is 1-2
              log(2, "WizSACOnfig: configureNetwork6: " +
                      "Attempting Ethernet " + slot + ": " +
                      array.slot[slot] + " " + path[0].getIPAddress().getHostAddress());

              EthernetInterface ethernet;
              boolean modified = false;
	      EthernetInterfacePropertiesUpdateDescriptor desc = new EthernetInterfacePropertiesUpdateDescriptor();
	      EthernetInterfaceChangeableProperties settings = new EthernetInterfaceChangeableProperties(); 

              // Only the first network interface of the controller is configured, as in
              // configureNetwork.
              ethernet = controller.getNetInterfaces()[0].getEthernet();
              desc.setEthernetInterface(ethernet.getInterfaceRef());

	      VarLenString[] tmpStrings = new VarLenString[1];
	      tmpStrings[0] = new VarLenString();
      	      // The interface name is always copied from the current interface into the settings.
      	      tmpStrings[0].setValue(ethernet.getInterfaceName());
      	      settings.setInterfaceName(tmpStrings);

	      IpV4Address[] tmpIpV4Address = new IpV4Address[1];
	      IpV4ConfigMethod[] tmpIpV4ConfigMethod = new IpV4ConfigMethod[1];
	      boolean[] tmpBoolean = new boolean[1];
	      IpV4Address[] tmpIpV4SubnetMask = new IpV4Address[1];

	      IpV6ConfigMethod[] tmpIpV6ConfigMethod = new IpV6ConfigMethod[1];
	      boolean[] tmpBoolean6 = new boolean[1];


    	      // The IPv4 enable flag is sent only when it differs from the interface's current
    	      // state.
    	      if (array.ipv4enableMgmtPort[slot] != ethernet.getIpv4Enabled()){
		         tmpBoolean[0] = array.ipv4enableMgmtPort[slot];
		         settings.setIpv4Enabled(tmpBoolean);
    	    	  modified = true;
    	      }
    	      // The IPv6 enable flag is sent only when IPv6 management is supported and it
    	      // differs.
    	      if (array.ipv6Management && (array.ipv6enableMgmtPort[slot] != ethernet.getIpv6Enabled())) {
    		          tmpBoolean6[0] = array.ipv6enableMgmtPort[slot];
    		          settings.setIpv6Enabled(tmpBoolean6);
    	    	  modified = true;
    	      }

    	      // Whenever IPv4 is wanted, the config method is sent and the update marked changed,
    	      // so a write follows on every run with IPv4 enabled.
    	      if (array.ipv4enableMgmtPort[slot]){
	              if (array.ipv4dhcpMgmtPort[slot]) tmpIpV4ConfigMethod[0] = new IpV4ConfigMethod(0); 
	              else tmpIpV4ConfigMethod[0] = new IpV4ConfigMethod(1); 
	              settings.setIpv4AddressConfigMethod(tmpIpV4ConfigMethod);
	  	      modified = true;

	          // Static address and mask are only compared when an address was given; the mask must
	          // then be non-null.
	          if (array.ipv4MgmtPort[slot] != null)                        {
	              if (!array.ipv4MgmtPort[slot].isEqual(ethernet.getIpv4Address()))
	              {
	  	              tmpIpV4Address[0] = array.ipv4MgmtPort[slot];
	  	              settings.setIpv4Address(tmpIpV4Address);
	  	              modified = true;
	              }
	              // A differing mask is sent; otherwise the current mask is still placed in the
	              // settings so address and mask travel together.
	              if (!array.maskMgmtPort[slot].isEqual(ethernet.getIpv4SubnetMask()))
	              {
	  	              tmpIpV4SubnetMask[0] = array.maskMgmtPort[slot];
	  	              settings.setIpv4SubnetMask(tmpIpV4SubnetMask);
	                  modified = true;
	              }
	              else
	              {
	                  tmpIpV4SubnetMask[0] = ethernet.getIpv4SubnetMask();
	                  settings.setIpv4SubnetMask(tmpIpV4SubnetMask);
	              }
	          }
    	      }

    	      if (array.ipv6enableMgmtPort[slot]){
	          // compare settings in array.ipv6config
	         boolean dhcp = (ethernet.getIpv6AddressConfigMethod().getValue() == 1);
	         // true in ipv6configMgmtPort means automatic, sent as method 1, and the method is
	         // only sent when it differs from the current one.
	         if (array.ipv6configMgmtPort[slot] != dhcp) {
	              if (array.ipv6configMgmtPort[slot]) tmpIpV6ConfigMethod[0] = new IpV6ConfigMethod(1); 
	                  else tmpIpV6ConfigMethod[0] = new IpV6ConfigMethod(0); 
	      	      settings.setIpv6AddressConfigMethod(tmpIpV6ConfigMethod);
	              modified = true;
    	     	  }

	        // Current routable addresses of the port, which may be empty.
	        IpV6AddressData[] bunPort = ethernet.getIpv6PortRoutableAddresses();
	          // The public address is only handled when both the per-port table and the
	          // management-port entry for this slot exist.
	          if (array.ipv6Public != null &&
	                  array.ipv6PublicMgmtPort[slot] != null) {
	               if (bunPort.length > 0
	                   && !array.ipv6PublicMgmtPort[slot].isEqual( bunPort[0].getAddress())) {

	                  // With a non-empty current list and a different address, the first entry is
	                  // changed in place and the whole list is sent back.
	                  bunPort[0].setAddress(array.ipv6PublicMgmtPort[slot]);
	          	      settings.setIpv6PortStaticRoutableAddress(bunPort);
	          	      modified = true;
	              } else {
	          	  // When the list is empty, or the first entry already equals the wanted address,
	          	  // a one-entry list with the wanted address is sent and the update marked
	          	  // changed.
	          	  IpV6AddressData[] tmpPublicPort = new IpV6AddressData[1];
	          	  tmpPublicPort[0] = new IpV6AddressData();
	          	  tmpPublicPort[0].setAddress(array.ipv6PublicMgmtPort[slot]);
	          	  settings.setIpv6PortStaticRoutableAddress(tmpPublicPort);
	          	  modified = true;
	              }
	        }
	      }
    	      // The settings are attached even when unmodified, but are only written inside the
    	      // block below.
    	      desc.setSettings(settings);

    	      if (modified) {
    	      // Same two-attempt reconnect loop, with 14 accepted as a non-failure and no result as
    	      // a failure.
    	      returnCode = null;
    	      for (int kk=0; kk < 2; ++kk) {
                      log(2, "WizSACOnfig: configureNetwork6: SAconfig: changing ethernet port# " + slot);
                      
                      if (!client.connect()) {
                          System.out.println(strings.get("error msg7") +
                                  path[0].getIPAddress().getHostAddress());
                          continue;
                      }
                      Utility.setClientPassword(array.password, client.getRawClient());
                      client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(407));
                      returnCode = client.getRawClient().setEthernetInterfaceProperties(desc);

                      if(returnCode.getValue() == 1) break;
                      if(returnCode.getValue() == 14) break;

                      System.out.println("Network 6: "+
                              ReturnCodeToString.toString(returnCode));
                  }
                  if(returnCode != null && returnCode.getValue()==14) {
                	System.out.println("Network 6: "+
                                  ReturnCodeToString.toString(returnCode));
                  }else if (returnCode == null || returnCode.getValue() != 1) {
                      return false;
                  }
    	      }
              
          } catch (Exception e) {            
              if (e.getMessage() != null &&
                      e.getMessage().contains("TIMEOUT")) {
                      System.out.println(strings.get("error timeout"));
              } else {
                      System.out.println("SAconfig Network6: Caught exception: "+e);
                  }
              return false;
            }
      }
      return true;
  }

  /**
   * Returns a PKCS#5 password structure for passwd, encrypted with a key derived from key, a fresh
   * random salt and the fixed iteration count; returns null if the cipher algorithm is
   * unavailable.
   */
  public static EncryptedPassword BuildEncryptedPassword(String passwd,
          String key, boolean encrypt) {
		EncryptedPassword encryptDefPassword = 
				new EncryptedPassword();
		// A new salt per call, so encrypting the same password twice gives different ciphertext.
		byte[] pbeSalt = new byte[SALT_LENGTH];
		SecureRandom rand = new SecureRandom();
		PKCS5EncryptionData passwordData = encryptDefPassword.getPkcs5Data();
		PBE encryptEngine = new PBE();
		
		rand.nextBytes(pbeSalt);
		try {
			// The key string is converted with UnicodeTranslator, so the key bytes do not depend
			// on the platform charset.
			encryptEngine.init(true, UnicodeTranslator.getBytes(key),
					pbeSalt, NUMBER_OF_ITERATIONS);
		} catch (NoSuchAlgorithmException e) {
			System.out.println("SAconfig: Caught exception initializing encryption object:");
			// null is returned rather than thrown, so callers pass it on to the array unchecked.
			return null;
		}
		// Iterations and salt are stored alongside the ciphertext, which PBE needs to derive the
		// same key again.
		passwordData.setIterations(NUMBER_OF_ITERATIONS);
		passwordData.setSalt(pbeSalt);
        // The flag only chooses how passwd becomes bytes: when true the platform default charset
        // via getBytes, otherwise UnicodeTranslator; configureChap passes ipv6Management and
        // configurePassword passes false.
        if (encrypt)
            passwordData.setCipherText(encryptEngine.crypt(passwd.getBytes()));
        else
            passwordData.setCipherText(encryptEngine.crypt(UnicodeTranslator.getBytes(passwd)));
		// type 1 is PKCS#5
		encryptDefPassword.setType(new EncryptionType(1));
		// The filled PKCS5 object is set back on the password, together with the type set just
		// above.
		encryptDefPassword.setPkcs5Data(passwordData);
		
		return encryptDefPassword;
	}

  /**
   * Sets target authentication on the first target of the array from targetChapEnable and
   * targetChap, using only controller 0.
   */
  public boolean configureChap(MD3000i array)  {
      SYMbolClient client;
      ObjectBundle objBundle;
      boolean modified = false;

      Wiz.log(2, "WizSACOnfig: configureChap: SAconfig: Configuring CHAP...");
      // Returns true without connecting when the XML did not ask for target CHAP changes.
      if (!array.configureTargetChap)
          return true;
      Wiz.log(2, "WizSACOnfig: configureChap: SAconfig: modifying CHAP...");

      try {
          // Uses the connection to row 0 from configure, or reconnects there.
          client = clients[0];
          if (client == null) {
              client = new SYMbolClient(arrayManagementPath[0]);
              if (!client.connect()) {
                  System.out.print(strings.get("error msg3"));
                  return false;
              }
              clients[0] = client;
          }

          // The current object graph is the source of the target and of the authentication bundle
          // that is changed and sent back.
          objBundle = client.getRawClient().getObjectGraph();

          // Only the first target and its first authentication method entry are read and changed.
          AuthenticationBundle authbun =
              objBundle.getStoragePoolBundle().getTarget()[0].getConfiguredAuthMethods();
          AuthMethodTypeData[] authMethodTypeData = authbun.getAuthMethodData();
          // The method object belongs to the bundle, so setting its value below changes the bundle
          // that is later sent.
          AuthenticationMethod authMethod = authMethodTypeData[0].getAuthMethod();

          // auth method 4 is CHAP, 2 is none
          if (array.targetChapEnable) {
              // Enabling always writes, even if CHAP is already on, so a new secret is sent every
              // time.
              modified = true;
              authMethod.setValue(4);
          } else {
              // Disabling only writes when CHAP is currently on; with no CHAP nothing is sent.
              if (authMethod.getValue() == 4) {
                  modified = true;
                  authMethod.setValue(2);
                  // The secret is cleared so the encrypted secret sent with the disable is of an
                  // empty string.
                  array.targetChap = new String();
              }
          }
          if (modified) {
              TargetPropertiesUpdateDescriptor desc = new TargetPropertiesUpdateDescriptor();
              TargetChangeableProperties settings = new TargetChangeableProperties();
              AuthenticationBundle[] authbuns = new AuthenticationBundle[1];
              EncryptedPassword[] encrypted = new EncryptedPassword[1];
              ScsiAlias[] scsiAliases = new ScsiAlias[1];
              // The CHAP secret is encrypted with the current array password as key; because this
              // runs before configurePassword, the old password is still in effect.
              encrypted[0] = 
                  BuildEncryptedPassword(array.targetChap, array.password, array.ipv6Management);
              // The secret goes into the first method entry, which is inside the same bundle
              // placed in the settings.
              authMethodTypeData[0].setChapSecret(encrypted);
              authbuns[0] = authbun;
              // The current alias is sent back unchanged together with the authentication
              // settings.
              scsiAliases[0] = objBundle.getStoragePoolBundle().getTarget()[0].getAlias();
              settings.setConfiguredAuthMethods(authbuns);
              settings.setAlias(scsiAliases);
              desc.setSettings(settings);
              desc.setTarget(objBundle.getStoragePoolBundle().getTarget()[0].getTargetRef());
              // Two attempts with the password and timeout applied each time; 1 ends the loop as
              // success.
              for (int kk=0; kk < 2; ++kk) {
                  Utility.setClientPassword(array.password, client.getRawClient());
                  client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(197));
                  returnCode = client.getRawClient().setTargetProperties(desc);
                  if (returnCode.getValue() == 1) break;
                  System.out.println("CHAP: "+ReturnCodeToString.toString(returnCode));
              }
              // Any other final result fails the step.
              if (returnCode.getValue() != 1) return false;
          }
      } catch (Exception e) {            
          if (e.getMessage() != null &&
                  e.getMessage().contains("TIMEOUT")) {
                  System.out.println(strings.get("error timeout"));
          } else {
                  System.out.println("SAconfig CHAP: Caught exception: "+e);
              }
          return false;
        }
      return true;
  }

  /**
   * Changes the array password to newPassword through controller 0, encrypting it with the current
   * password as key, and records the new password for the steps that follow.
   */
  public boolean configurePassword(MD3000i array) {
      SYMbolClient client;

      // Nothing is done unless the XML requested a password change.
      if (!array.changePassword) { return true;}
      // A new password equal to the current one clears the request and counts as success without a
      // write.
      if (array.password.equals(array.newPassword)) {
          array.changePassword = false;
          return true;
      }

      try {
          client = clients[0];
          if (client == null) {
              client = new SYMbolClient(arrayManagementPath[0]);
              if (!client.connect()) {
                  System.out.print(strings.get("error msg3"));
                  return false;
              }
              clients[0] = client;
          }

          for (int kk=0; kk < 2; ++kk) {
              Utility.setClientPassword(array.password, client.getRawClient());
              client.getRawClient().setTimeout((new ProcedureTimeout()).getProcTimeout(56));              
              // A new encrypted structure, with its own salt, is built for each attempt.
              returnCode = client.getRawClient().setSAPassword(
                      BuildEncryptedPassword(array.newPassword, array.password, false));
              
              if (returnCode.getValue() == 1) break;
              System.out.println("Password: "+ReturnCodeToString.toString(returnCode));
          }
          if (returnCode.getValue() == 1) {
              // From here on the new password authenticates later calls, including
              // configureNetwork for this array.
              array.password = array.newPassword;
              array.changePassword = false;
              // Marks the run so a later failure exits with 3, telling the caller the password
              // already changed.
              passwordSet = true;
              return true;
          }
          return false;
      } catch (Exception e) {            
          if (e.getMessage() != null &&
                  e.getMessage().contains("TIMEOUT")) {
                  System.out.println(strings.get("error timeout"));
          } else {
                  System.out.println("SAconfig Password: Caught exception: "+e);
              }
          return false;
        }
  }
  
  /**
   * Closes all connections
   */
  public void close() {
    // Closes each open client and clears its slot; slots already cleared are skipped, so calling
    // it again has no effect on them.
    if(clients != null) {
      for (int ii=0; ii<clients.length; ++ii)
        if (clients[ii] != null) {
          clients[ii].close();
          clients[ii] = null;
        }
    }
  }
}
