/*
 * Builds a Swing panel for editing the IPv4 or IPv6 settings of one controller port of an MD3000i
 * model, then writes the edits back into that model and checks them. The constructor sets things
 * up in a fixed order. getTitle runs first and captures cFont and accessibleDesc. setData then
 * builds the address labels, which need cFont, and the six edit fields. getController arranges
 * those labels around a back-view image, and finally the constructor adds the input grid. getData
 * copies the field values into the md3000i arrays and, only if all parse, calls
 * validateIpAddresses. Every failure is reported through Wiz.instance.setError.
 */
package wiz.TheWiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// This class creates a panel which displays the IP address
// configurable screen for a controller and allows for editing of 
// those values.
public class PortConfigure extends JPanel {

    /**
     * Back-view image label; it is created in the constructor before getController places it in
     * the middle of the controller grid.
     */
    private JLabel controllerLogo;
    private IpV4Edit ipv4addr;
    private JPanel ipv4addrPanel;
    private IpV4Edit ipv4mask;
    private IpV4Edit ipv4gateway;
    private IpV6Edit ipv6local;
    private IpV6Edit ipv6public;
    private IpV6Edit ipv6router;
    /**
     * Management-port address label per controller, index 0 or 1; setData fills both before
     * getController reads them.
     */
    private JLabel[] ctlrIPLabel;
    /**
     * Address label per controller and iSCSI port; setData fills indices 0 to iscsiPortCount-1 of
     * each row, and getController reads fixed indices depending on the product layout.
     */
    private JLabel[][] iscsiIPLabel;
    /**
     * Controller index being edited, 0 or 1; the constructor may move it from 0 to 1 before
     * anything else reads it.
     */
    private int slot;
    /**
     * iSCSI port index being edited, or MD3000i.MGMT_PORT_CHANNEL_NUMBER for the management port;
     * this choice decides which model arrays every method reads and writes.
     */
    private int channel;
   
    private MD3000i md3000i;
    /**
     * Selects which trio of edit fields is shown, and which branch getData and validateIpAddresses
     * take.
     */
    private boolean isIpv4;
    /**
     * Filled by getTitle with the full title text and applied as the accessible description at the
     * end of the constructor.
     */
    private String accessibleDesc;
    /**
     * Default font of the title label, captured in getTitle; setData derives a plain-style font
     * from it, so getTitle must run first.
     */
    private Font cFont;
    /**
     * Heights used as minimum sizes in the constructor and subtracted from the content height in
     * getController.
     */
    final static int titlePanelHeight = 60;
    final static int inputPanelHeight = 200;
    
    // Constructor
    public PortConfigure(MD3000i new_md3000i, int new_slot, int new_channel, boolean isIpv4) {

        this.isIpv4 = isIpv4;
        slot = new_slot;
        channel = new_channel;
        md3000i = new_md3000i;
	accessibleDesc = "";
	ctlrIPLabel = new JLabel[2];
	iscsiIPLabel = new JLabel[2][4];

	// The slot switch has to happen before getTitle and setData, so the title, the red highlight
	// and the edit-field bindings all use the switched slot.
	if (md3000i.simplex && slot == 0 && md3000i.slot[0] == null){
	    slot = 1;	//change the slot to the active controller in simplex system
	}

	// The accessible name distinguishes iSCSI ports from the management port; the description is
	// set later from the title text.
	if(channel != MD3000i.MGMT_PORT_CHANNEL_NUMBER)
	  getAccessibleContext().setAccessibleName(Wiz.strings.get("port title"));
	else
	  getAccessibleContext().setAccessibleName(Wiz.strings.get("port mgmt title"));

	setBackground(Color.yellow);		
        setLayout(new BorderLayout());

	// getTitle is called before setData because it sets cFont, which setData dereferences for
	// every non-highlighted label.
	JPanel titlePanel = getTitle();
	titlePanel.setMinimumSize(new Dimension(Wiz.contentPanelWidth, PortConfigure.titlePanelHeight));
	add(titlePanel,"First");
	JPanel inputPane = new JPanel();
	inputPane.setMinimumSize(new Dimension(Wiz.contentPanelWidth, PortConfigure.inputPanelHeight));
	GridBagConstraints c = new GridBagConstraints();
	c.anchor=GridBagConstraints.WEST;
	GridBagLayout inputLayout = new GridBagLayout();
	inputPane.setLayout(inputLayout);
	// setData must precede the label and background calls below and getController, since it
	// creates the edit fields and label arrays they use.
	setData();

	String imagedir, filename;
	String filetype = ".PNG";
	// The image name is built from the layout family, an optional simplex marker, the controller
	// and the port. For example, a simplex four-port system with slot 1 and channel 2 yields
	// images<sep>backviewHogs_simplex_c1_in2.PNG.
	if(md3000i.iscsiPortCount == 4)
	  imagedir = new String("images" + File.separator + "backviewHogs_");
	else if(md3000i.productId.startsWith("MD36"))
	  imagedir = new String("images" + File.separator + "backviewFB_");
	else
	  imagedir = new String("images" + File.separator + "backview_");
	if(md3000i.simplex) imagedir += "simplex_";

        // Any channel outside 0-3, including the management channel, selects the _mgmt image of
        // that controller.
        if( slot == 0 ) {
  	    switch(channel) {
	            case 0: filename = imagedir.concat("c0_in0");
	                    break;
	            case 1: filename = imagedir.concat("c0_in1");
	                    break;
	            case 2: filename = imagedir.concat("c0_in2");
	                    break;
	            case 3: filename = imagedir.concat("c0_in3");
	                    break;
		    default: filename = imagedir.concat("c0_mgmt");
	                    break;
	    }
          } else{
  	    switch(channel) {
	            case 0: filename = imagedir.concat("c1_in0");
	                    break;
	            case 1: filename = imagedir.concat("c1_in1");
	                    break;
	            case 2: filename = imagedir.concat("c1_in2");
	                    break;
	            case 3: filename = imagedir.concat("c1_in3");
	                    break;
		    default: filename = imagedir.concat("c1_mgmt");
	                    break;
	    }
        }
	filename = filename.concat(filetype);
        // The path is relative to the working directory; ImageIcon does not throw for a missing
        // file, it just yields an icon with no image.
        ImageIcon controllerIcon = new ImageIcon(filename);
        controllerLogo = new JLabel(controllerIcon,JLabel.CENTER);
	JPanel ctlrPanel = getController();
	JLabel label1,label2,label3;

	// All six labels and fields are configured, but only the IPv4 trio or the IPv6 trio is added
	// below.
	label1 = new JLabel(Wiz.strings.get("port label1"));
	label2 = new JLabel(Wiz.strings.get("port label2"));
	label3 = new JLabel(Wiz.strings.get("port label3"));
	label1.setLabelFor(ipv4addr);
	label2.setLabelFor(ipv4mask);
	label3.setLabelFor(ipv4gateway);
	ipv4addr.setBackground(Color.white);
	ipv4mask.setBackground(Color.white);
	ipv4gateway.setBackground(Color.white);
	JLabel label4,label5,label6;
	
	label4 = new JLabel(Wiz.strings.get("port label4"));
	label5 = new JLabel(Wiz.strings.get("port label5"));
	label6 = new JLabel(Wiz.strings.get("port label6"));
	label4.setLabelFor(ipv6local);
	label5.setLabelFor(ipv6public);
	label6.setLabelFor(ipv6router);
	ipv6local.setBackground(Color.white);
	ipv6public.setBackground(Color.white);
	ipv6router.setBackground(Color.white);

	add(ctlrPanel,"Center");
	// IPv4 layout puts captions in column 1 and fields in column 2 spanning three cells, on rows
	// 0-2; the constraint object is reused, so gridwidth must be set before each group.
	if(this.isIpv4){
	    c.gridx = 1;
	    c.gridy = 0;
	    c.gridwidth = 1;
	    inputPane.add(label1,c);
	    c.gridx = 1;
	    c.gridy = 1;
	    inputPane.add(label2,c);
	    c.gridx = 1;
	    c.gridy = 2;
	    inputPane.add(label3,c);
	    c.gridx = 2;
	    c.gridy = 0;
	    c.gridwidth = 3;
	    inputPane.add(ipv4addr,c);
	    c.gridx = 2;
	    c.gridy = 1;
	    inputPane.add(ipv4mask,c);
	    c.gridx = 2;
	    c.gridy = 2;
	    inputPane.add(ipv4gateway,c);
	}
	else{
	    // The IPv6 local address is display-only; getData never reads it back. GridBagLayout gives
	    // empty rows no height, so rows 9-11 still sit at the top.
	    ipv6local.setEditable(false);
	    c.gridx = 1;
	    c.gridy = 9;
	    c.gridwidth = 1;
	    inputPane.add(label4,c);
	    c.gridx = 1;
	    c.gridy = 10;
	    inputPane.add(label5,c);
	    c.gridx = 1;
	    c.gridy = 11;
	    inputPane.add(label6,c);
	    c.gridx = 2;
	    c.gridy = 9;
	    c.gridwidth = 4;
	    inputPane.add(ipv6local,c);
	    c.gridx = 2;
	    c.gridy = 10;
	    inputPane.add(ipv6public,c);
 	    c.gridx = 2;
	    c.gridy = 11;
	    inputPane.add(ipv6router,c);
	}
	inputPane.setBackground(Color.white);
	JPanel inputPanel = new JPanel();
	// The leading FlowLayout with a 50-pixel gap indents the input grid to line up with the title
	// panel's indent.
	inputPanel.setLayout(new FlowLayout(FlowLayout.LEADING,50,10));
	inputPanel.setBackground(Color.white);
	inputPanel.add(inputPane);
	getAccessibleContext().setAccessibleDescription(accessibleDesc);
        add(inputPanel,"Last");

    }

    // Collects data from the screen and sets the MD3000i value
    public boolean getData() {

        // Each of the three fields is parsed with updateValue and then stored with getValue even
        // when parsing fails. A failure adds a message to errorTextIndex, using i as the next free
        // index. The third check writes at i without incrementing because nothing follows it, so
        // unused entries stay null.
        boolean goodResult = true;
        int i = 0;
	String[] errorTextIndex = new String[3];

	if(isIpv4){
	  // iSCSI ports store into the [slot][channel] model arrays; the management port stores into
	  // the per-controller [slot] arrays.
	  if(channel != MD3000i.MGMT_PORT_CHANNEL_NUMBER){
	    i = 0;
	    if( !ipv4addr.updateValue() ){
		errorTextIndex[i++] = new String("illegal ip address");
		goodResult = false;
	    }
            md3000i.ipv4[slot][channel] = new IpV4Addr(ipv4addr.getValue());
	    if( !ipv4mask.updateValue() ) {
		errorTextIndex[i++] = new String("illegal mask value");
		goodResult = false;
	    }
	    md3000i.mask[slot][channel] = new IpV4Addr(ipv4mask.getValue());
	    if( !ipv4gateway.updateValue() ) {
		errorTextIndex[i] = new String("illegal gateway address");
		goodResult = false;
	    }
            md3000i.gateway[slot][channel] = new IpV4Addr(ipv4gateway.getValue());
	  }
	  else{
	    i = 0;
	    if( !ipv4addr.updateValue() ){
		errorTextIndex[i++] = new String("illegal ip address");
		goodResult = false;
	    }
            md3000i.ipv4MgmtPort[slot] = new IpV4Addr(ipv4addr.getValue());
	    if( !ipv4mask.updateValue() ) {
		errorTextIndex[i++] = new String("illegal mask value");
		goodResult = false;
	    }
	    md3000i.maskMgmtPort[slot] = new IpV4Addr(ipv4mask.getValue());
	    if( !ipv4gateway.updateValue() ) {
		errorTextIndex[i] = new String("illegal gateway address");
		goodResult = false;
	    }
            md3000i.gatewayMgmtPort[slot] = new IpV4Addr(ipv4gateway.getValue());
	  }
	}
	else{
	  if(channel != MD3000i.MGMT_PORT_CHANNEL_NUMBER){
	    i = 0;
	    // The local IPv6 address is not taken from its read-only field; the code only makes sure
	    // an IpV6Addr exists, so later reads of this entry find an object.
	    if(md3000i.ipv6Local[slot][channel]  == null)
	        md3000i.ipv6Local[slot][channel] = new IpV6Addr();
	    if( !ipv6public.updateValue() ){
		errorTextIndex[i++] = new String("illegal public ip address");
		goodResult = false;
	    }
            md3000i.ipv6Public[slot][channel] = new IpV6Addr(ipv6public.getValue());
	    if( !ipv6router.updateValue() ){
		errorTextIndex[i++] = new String("illegal router ip address");
		goodResult = false;
	    }
            md3000i.ipv6Router[slot][channel] = new IpV6Addr(ipv6router.getValue());
	  }
	  else{
	    i = 0;
	    if(md3000i.ipv6LocalMgmtPort[slot]  == null)
	        md3000i.ipv6LocalMgmtPort[slot] = new IpV6Addr();
	    if( !ipv6public.updateValue() ){
		errorTextIndex[i++] = new String("illegal public ip address");
		goodResult = false;
	    }
            md3000i.ipv6PublicMgmtPort[slot] = new IpV6Addr(ipv6public.getValue());
	    if( !ipv6router.updateValue() ){
		errorTextIndex[i++] = new String("illegal router ip address");
		goodResult = false;
	    }
            md3000i.ipv6RouterMgmtPort[slot] = new IpV6Addr(ipv6router.getValue());
	  }
	}
	
	// Validation runs only when every field parsed, and it reads the model values just stored
	// above. Its boolean becomes this method's result.
	if ( !goodResult )
	  Wiz.instance.setError(errorTextIndex);
	else goodResult = validateIpAddresses() ;

	return (goodResult);
    }

    // validates ip addresses for current entry panels
    public boolean validateIpAddresses(){

	// Returns true when no conflict is found. On the first conflict it reports through setError
	// and returns false, so at most one problem is shown per call.
	boolean goodResult = true;
	String str1, str2;
	String[] msgStr = null;


	// For the management port, only controller 1 in a duplex system is checked, and only against
	// controller 0's management address. That way the pair is compared once, after both are
	// entered.
	if(channel == MD3000i.MGMT_PORT_CHANNEL_NUMBER){
	    if(md3000i.simplex || slot == 0)
	        return goodResult;
	    else if (isIpv4)//ipv4 address checking
	    {	
	        // An unset controller 0 address skips the comparison entirely.
	        if(md3000i.ipv4MgmtPort[0].asString().equals("0.0.0.0"))//0.0.0.0 is ok to be duplicated
	            return goodResult;
		else if(md3000i.ipv4MgmtPort[0].isEqual(md3000i.ipv4MgmtPort[1])){//duplicates found
                   
		    msgStr = new String[1];
		    msgStr[0] = new String(Wiz.strings.get("error msg16"));
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    else{//ipv6 address checking
                    
		// The unset address, 0:0:0:0:0:0:0:0 as asString prints it, may appear on both controllers.
		if(md3000i.ipv6PublicMgmtPort[0].asString().equals("0:0:0:0:0:0:0:0"))//0.0.0.0 is ok to be duplicated
	            return goodResult;	           
		else if(md3000i.ipv6PublicMgmtPort[0].isEqual(md3000i.ipv6PublicMgmtPort[1])){//duplicates found
            		   
		    msgStr = new String[1];
		    msgStr[0] = new String(Wiz.strings.get("error msg18"));
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
        }
	else if(isIpv4)//ipv4 address checking
	{
	    // The edited iSCSI address is read from the edit field, which getData has just stored into
	    // ipv4[slot][channel].
	    if(ipv4addr.asString().equals("0.0.0.0"))//0.0.0.0 is ok to be duplicated
	        return goodResult;
	    else if(md3000i.simplex) {
 		if(ipv4addr.isEqual(md3000i.ipv4MgmtPort[slot])){//duplicates found  

		    // Conflict messages hold the message text, a line break, the edited port's name and
		    // then the conflicting port's name. Port names come from the key "iscsi port" followed
		    // by controller and port digits. For example, slot 0 and channel 1 give "iscsi
		    // port01".
		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg17"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("port mgmt text4"));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    else{
		if(ipv4addr.isEqual(md3000i.ipv4MgmtPort[0])){//duplicates found 

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg17"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + 0 + " " + Wiz.strings.get("port mgmt text4"));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
		else if(ipv4addr.isEqual(md3000i.ipv4MgmtPort[1])){//duplicates found 

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg17"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + 1 + " " + Wiz.strings.get("port mgmt text4"));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    // On controller 1 of a duplex system, every controller 0 port is checked. For example,
	    // editing slot 1 channel 2 with a match on controller 0 port 3 names "iscsi port12" and
	    // "iscsi port03".
	    if(!md3000i.simplex && slot == 1){
	  	for( int i = 0; i < md3000i.iscsiPortCount; i++){// checking for controller 0 vs controller 1
		    if(md3000i.ipv4[0][i] != null && 
			ipv4addr.isEqual(md3000i.ipv4[0][i])){//duplicates found

			msgStr = new String[4];
			msgStr[0] = new String(Wiz.strings.get("error msg17"));
			str1 = new String(Wiz.strings.get("iscsi controller") + " " + 1 + " " + Wiz.strings.get("iscsi port" + slot + channel));
			str2 = new String(Wiz.strings.get("iscsi controller") + " " + 0 + " " + Wiz.strings.get("iscsi port0" + i));
			msgStr[1] = new String("\n");
			msgStr[2] = new String(str1);
			msgStr[3] = new String(str2);
			Wiz.instance.setError(msgStr);
			return false;
		    }
		}
	    }
	    // Lower-numbered ports on the same controller are checked against their edited values in
	    // ipv4.
	    for( int i = 0; i < channel; i++){
		if(md3000i.ipv4[slot][i] != null && 
			ipv4addr.isEqual(md3000i.ipv4[slot][i])){//duplicates found on the same 
								 //controller

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg17"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + i));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    // Higher-numbered ports are compared through Wiz.compareIpAddrs against their ipv4Current
	    // values instead of the edited ones. This message names only the other port, so the array
	    // has three entries.
	    for( int i = channel + 1; i < md3000i.iscsiPortCount; i++){//checking for same subnet
		if(md3000i.ipv4Current[slot][i] != null && 
		    Wiz.compareIpAddrs(ipv4addr.asString(), md3000i.ipv4Current[slot][i].asString())){
		    msgStr = new String[3];
		    msgStr[0] = new String(Wiz.strings.get("error msg20"));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + i));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		} 
            }		      
	 }
	 else//ipv6 address checking
	 {
	     // The IPv6 branch repeats the IPv4 sequence, but it reads the public address from
	     // md3000i.ipv6Public, as stored by getData, rather than from the field. The zero address
	     // is compared in the text form asString produces.
	     if(md3000i.ipv6Public[slot][channel].asString().equals("0:0:0:0:0:0:0:0"))// 000 is ok to be duplicated
	        return goodResult;
	     else if(md3000i.simplex) {
 		// Simplex: compare with this controller's public management address only.
 		if(md3000i.ipv6Public[slot][channel].isEqual(md3000i.ipv6PublicMgmtPort[slot])){//duplicates found 

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg19"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("port mgmt text4"));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    else{
		// Duplex: check controller 0's public management address first, then controller 1's.
		if(md3000i.ipv6Public[slot][channel].isEqual(md3000i.ipv6PublicMgmtPort[0])){//duplicates found 

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg19"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + 0 + " " + Wiz.strings.get("port mgmt text4"));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
			Wiz.instance.setError(msgStr);
		    return false;
		}
		else if(md3000i.ipv6Public[slot][channel].isEqual(md3000i.ipv6PublicMgmtPort[1])){//duplicates found 

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg19"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + 1 + " " + Wiz.strings.get("port mgmt text4"));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    // On controller 1 of a duplex system, every public address of controller 0 is checked,
	    // skipping null entries.
	    if(!md3000i.simplex && slot == 1){
		for( int i = 0; i < md3000i.iscsiPortCount; i++){// checking for controller 0 vs controller 1
		    if(md3000i.ipv6Public[0][i] != null && 
			md3000i.ipv6Public[slot][channel].isEqual(md3000i.ipv6Public[0][i])){//duplicates found

			msgStr = new String[4];
			msgStr[0] = new String(Wiz.strings.get("error msg19"));
			str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
			str2 = new String(Wiz.strings.get("iscsi controller") + " " + 0 + " " + Wiz.strings.get("iscsi port0" + i));
			msgStr[1] = new String("\n");
			msgStr[2] = new String(str1);
			msgStr[3] = new String(str2);
			Wiz.instance.setError(msgStr);
			return false;
		    }
		}
	    }
	    // Lower-numbered ports on the same controller are compared with their public addresses in
	    // ipv6Public.
	    for( int i = 0; i < channel; i++){
		if(md3000i.ipv6Public[slot][i] != null && 
			md3000i.ipv6Public[slot][channel].isEqual(md3000i.ipv6Public[slot][i])){//duplicates found on the same 
								 //controller

		    msgStr = new String[4];
		    msgStr[0] = new String(Wiz.strings.get("error msg19"));
		    str1 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + channel));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + i));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str1);
		    msgStr[3] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
	    }
	    // Higher-numbered ports are compared with ipv6PublicCurrent via Wiz.compareIpAddrs and
	    // reported with error msg21.
	    for( int i = channel + 1; i < md3000i.iscsiPortCount; i++){//checking for same subnet
	        if(md3000i.ipv6PublicCurrent[slot][i] != null && 
		    Wiz.compareIpAddrs(md3000i.ipv6Public[slot][channel].asString(), md3000i.ipv6PublicCurrent[slot][i].asString())){	
		    msgStr = new String[3];
		    msgStr[0] = new String(Wiz.strings.get("error msg21"));
		    str2 = new String(Wiz.strings.get("iscsi controller") + " " + slot + " " + Wiz.strings.get("iscsi port" + slot + i));
		    msgStr[1] = new String("\n");
		    msgStr[2] = new String(str2);
		    Wiz.instance.setError(msgStr);
		    return false;
		}
            }		      
	}

	return goodResult;
    }

    // Sets panel data with current MD3000i values

    public void setData() {
        int i, j;
        
        // Both controllers are always labelled, even in simplex mode, so getController can address
        // either row.
        for(i = 0; i < 2; i++){// controller

	    // Controller 0 text aligns right and controller 1 text aligns left, pushing each
	    // management address toward the image between them.
	    int ctlrLabelPosn;
	    if(i==0) ctlrLabelPosn = SwingConstants.RIGHT;
	    else ctlrLabelPosn = SwingConstants.LEFT; 

	    for( j = 0; j < md3000i.iscsiPortCount; j++){//port

		// Whether a port gets address text depends on ipv4 being non-null, even in IPv6 mode; the
		// IPv6 branch then shows the link-local address or a fixed fallback.
		if ( md3000i.ipv4[i][j] != null ) {
		    String ipaddr;

		    if(isIpv4){
			if(md3000i.ipv4[i][j] != null) ipaddr = md3000i.ipv4[i][j].asString();
			else ipaddr = "0.0.0.0";
		    }
		    else{
			if(md3000i.ipv6Local[i][j] != null) ipaddr = md3000i.ipv6Local[i][j].asStringAddr();
			else ipaddr = "fe80::0:0:0:0";
		    }
		    // getLabelPosition supplies the horizontal alignment, so text hugs the side of the
		    // image the port sits on.
		    iscsiIPLabel[i][j] = new JLabel(ipaddr, getLabelPosition(i,j));
		    // Only the port being edited is drawn in red. Every other label is drawn in plain
		    // style (Font.PLAIN) using the title font.
		    if(i==slot && j==channel) iscsiIPLabel[i][j].setForeground(Color.red);
		    else iscsiIPLabel[i][j].setFont(new Font(cFont.getName(),Font.PLAIN, cFont.getSize()));
		}
		else{ iscsiIPLabel[i][j] = new JLabel(); }
		// A fixed 250x20 preferred size keeps columns aligned whatever the address length.
		iscsiIPLabel[i][j].setPreferredSize(new Dimension(250, 20));
		// The management label is built once per controller, on the last port iteration, so it is
		// only created when iscsiPortCount is at least 1.
		if(j == md3000i.iscsiPortCount - 1){//separate controller
		    if (md3000i.ipv4MgmtPort[i] != null){
			String mgmt_port_ip_addr;
			if(isIpv4){
			    if (md3000i.ipv4MgmtPort[i] != null) mgmt_port_ip_addr = md3000i.ipv4MgmtPort[i].asString();
			    else mgmt_port_ip_addr = "0.0.0.0";
			}
			else{
			    if(md3000i.ipv6LocalMgmtPort[i] != null) mgmt_port_ip_addr = md3000i.ipv6LocalMgmtPort[i].asStringAddr();
			    else mgmt_port_ip_addr = "fe80::0:0:0:0";
			}
			ctlrIPLabel[i] = new JLabel(mgmt_port_ip_addr,ctlrLabelPosn);
			// The management label is highlighted whenever i equals slot, whichever port is being
			// edited.
			if(i==slot) ctlrIPLabel[i].setForeground(Color.red);
			else ctlrIPLabel[i].setFont(new Font(cFont.getName(),Font.PLAIN, cFont.getSize()));
		    }
		    else{ ctlrIPLabel[i] = new JLabel(); }
		    ctlrIPLabel[i].setPreferredSize(new Dimension(250, 20));
		}
	    }	    
        }
	// The six edit fields are bound to the model entries of the port being edited; getData later
	// writes back to the same entries.
	if(channel != MD3000i.MGMT_PORT_CHANNEL_NUMBER){
	    ipv4addr = new IpV4Edit(md3000i.ipv4[slot][channel]);
	    ipv4mask = new IpV4Edit(md3000i.mask[slot][channel]);
	    ipv4gateway = new IpV4Edit(md3000i.gateway[slot][channel]);
	    ipv6local = new IpV6Edit(md3000i.ipv6Local[slot][channel]);
	    ipv6public = new IpV6Edit(md3000i.ipv6Public[slot][channel]);
	    ipv6router = new IpV6Edit(md3000i.ipv6Router[slot][channel]);
	}
	else{
	    ipv4addr = new IpV4Edit(md3000i.ipv4MgmtPort[slot]);
	    ipv4mask = new IpV4Edit(md3000i.maskMgmtPort[slot]);
	    ipv4gateway = new IpV4Edit(md3000i.gatewayMgmtPort[slot]);
	    ipv6local = new IpV6Edit(md3000i.ipv6LocalMgmtPort[slot]);
	    ipv6public = new IpV6Edit(md3000i.ipv6PublicMgmtPort[slot]);
	    ipv6router = new IpV6Edit(md3000i.ipv6RouterMgmtPort[slot]);
	}
    }


    // Returns Title panel
    public JPanel getTitle() {
	
	// The title reads as protocol text, "<port text2> <slot> IN <channel>", then the port-type
	// text. For example, slot 1 and channel 2 give "... 1 IN 2"; management ports omit the IN
	// part.
	JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	JLabel tLabel5;

	if(this.isIpv4) {
	  tLabel5 = new JLabel(Wiz.strings.get("port ipv4 text1") + " ");
	}
	else {
	  tLabel5 = new JLabel(Wiz.strings.get("port ipv6 text1") + " ");
	}

	// The captured default font is reused by setData, so this assignment must stay ahead of any
	// setData call.
	cFont = tLabel5.getFont();
	tLabel5.setFont(new Font(cFont.getName(),Font.PLAIN, cFont.getSize()));

	JLabel ptLabel1, ptLabel2;
	if(channel != MD3000i.MGMT_PORT_CHANNEL_NUMBER) {
		ptLabel1 = new JLabel(Wiz.strings.get("port text2") + " " + Integer.toString(slot) + " IN " + Integer.toString(channel));
		ptLabel2 = new JLabel(" " + Wiz.strings.get("port text3"));
       	}
	else {
		ptLabel1 = new JLabel(Wiz.strings.get("port text2") + " " + Integer.toString(slot));
		ptLabel2 = new JLabel(" " + Wiz.strings.get("port mgmt text3"));
	}
	// ptLabel1 keeps the default font and the surrounding labels use the plain variant, so the
	// port identity stands out.
	ptLabel2.setFont(tLabel5.getFont());

	tmpPanel.setBackground (Color.white);
	JLabel tLabel6 = new JLabel(" ");
	tmpPanel.add(tLabel6);
	tmpPanel.add (tLabel5);
	tmpPanel.add (ptLabel1);
	tmpPanel.add (ptLabel2);
	tmpPanel.add(tLabel6);
	// The outer FlowLayout's 50-pixel horizontal gap matches the indent of the input panel at the
	// bottom.
	JPanel retPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 20));
	retPanel.setBackground(Color.white);
        retPanel.add (tmpPanel);
	// The texts are concatenated without separators beyond the spaces already inside each label.
	accessibleDesc = tLabel5.getText() + ptLabel1.getText() + ptLabel2.getText();
	return (retPanel);
    }

    // Returns Controller panel
    public JPanel getController() {
	
	GridBagLayout L1 = new GridBagLayout();
	// One constraint object is reused for every add, so each field set earlier, such as anchor,
	// insets, gridwidth or gridheight, carries over until changed. That is why gridheight is reset
	// to 1 right after each image is added.
	GridBagConstraints c = new GridBagConstraints();
	c.anchor=GridBagConstraints.WEST;
	JPanel tmpPanel = new JPanel(L1);
        // The maximum height is what remains of the content area after the title and input panels,
        // for example contentPanelHeight minus 60 minus 200.
        tmpPanel.setMaximumSize(new Dimension(Wiz.contentPanelWidth, Wiz.contentPanelHeight- titlePanelHeight - inputPanelHeight));
	tmpPanel.setBackground(Color.white);

	// iSCSI views have three layouts: two-port MD30 with controller 0 left and controller 1 right
	// of the image, two-port MD36, and four-port.
	if(channel != MD3000i.MGMT_PORT_CHANNEL_NUMBER){//iscsi port
	   if(md3000i.iscsiPortCount != 4){// md3000
	     	// MD30: controller 0's ports 1 and 0 stack on the left, right-aligned, and controller
	     	// 1's ports 0 and 1 stack on the right; the image spans rows 1-4 in the centre.
	     	if(md3000i.productId.startsWith("MD30")){//md30
               		c.insets = new Insets(0,0,0,5);
  	      		c.gridx = 0;
              		c.gridy = 1;
              		c.gridwidth = 3;
	      		c.anchor=GridBagConstraints.EAST;
		      	iscsiIPLabel[0][1].setHorizontalAlignment(SwingConstants.RIGHT);
	      		tmpPanel.add(iscsiIPLabel[0][1],c);
              		c.insets = new Insets(5,0,0,5);
  	      		c.gridx = 1;
              		c.gridy = 2;
	      		c.anchor=GridBagConstraints.EAST;
		      	iscsiIPLabel[0][0].setHorizontalAlignment(SwingConstants.RIGHT);
	      		tmpPanel.add(iscsiIPLabel[0][0],c);
		  	c.anchor=GridBagConstraints.CENTER;
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 3;
              		c.gridy = 1;
              		c.gridheight = 4;
              		c.gridwidth = 3;
	      		tmpPanel.add(controllerLogo,c);
  	      		c.gridheight = 1;
	      		c.anchor=GridBagConstraints.WEST;
              		c.insets = new Insets(0,5,0,0);
  	      		c.gridx = 6;
              		c.gridy = 1;
		      	iscsiIPLabel[1][0].setHorizontalAlignment(SwingConstants.LEFT);
	     		tmpPanel.add(iscsiIPLabel[1][0],c);
              		c.insets = new Insets(5,5,0,0);
  	      		c.gridx = 6;
              		c.gridy = 2;
		      	iscsiIPLabel[1][1].setHorizontalAlignment(SwingConstants.LEFT);
	     		tmpPanel.add(iscsiIPLabel[1][1],c);
		}
		else if(md3000i.productId.startsWith("MD36")){//md36f/fb, flipped iSCSI controlIP and iSCSI ipv4 view
	      		c.anchor=GridBagConstraints.EAST;
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 0;
              		c.gridwidth = 3;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(10,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 1;
              		// In simplex mode with an empty controlIP[0], controller 0's positions get
              		// blank spacers instead of address labels.
              		if(md3000i.simplex && md3000i.controlIP[0].length == 0)//simplex
	     	              tmpPanel.add(new JLabel(" "),c);
              		else  tmpPanel.add(iscsiIPLabel[0][0],c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 2;
	     		tmpPanel.add(new JLabel(" "),c);
  	      		c.gridx = 0;
              		c.gridy = 3;
	     		tmpPanel.add(new JLabel(" "),c);
  	      		c.gridx = 0;
              		c.gridy = 4;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(25,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 5;
	     		tmpPanel.add(iscsiIPLabel[1][0],c);
              		c.insets = new Insets(5,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 6;
	     		tmpPanel.add(new JLabel(" "),c);
		  	c.anchor=GridBagConstraints.CENTER;
  	      		c.gridx = 3;
              		c.gridy = 0;
  	      		c.gridx = 3;
              		c.gridy = 0;
              		c.gridheight = 7;
              		c.gridwidth = 3;
	      		tmpPanel.add(controllerLogo,c);
  	      		c.gridheight = 1;
	      		c.anchor=GridBagConstraints.WEST;
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 0;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(10,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 1;
              		if(md3000i.simplex && md3000i.controlIP[0].length == 0)//simplex
	     	              tmpPanel.add(new JLabel(" "),c);
		      	else tmpPanel.add(iscsiIPLabel[0][1],c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 2;
	     		tmpPanel.add(new JLabel(" "),c);
  	      		c.gridx = 6;
              		c.gridy = 3;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 4;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(25,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 5;
	     		tmpPanel.add(iscsiIPLabel[1][1],c);
              		c.insets = new Insets(5,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 6;
			c.ipady = 0;
	     		tmpPanel.add(new JLabel(" "),c);
		}
	   }
	   else{//mdrack4x
	       		// Four-port: controller 0's ports 1 and 0 go top left and 2 and 3 top right;
	       		// controller 1's ports 0 and 1 go bottom left and 3 and 2 bottom right, around a
	       		// seven-row image.
	       		c.anchor=GridBagConstraints.EAST;
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 0;
              		c.gridwidth = 3;
              		if(md3000i.simplex && md3000i.controlIP[0].length == 0)//simplex
	     	              tmpPanel.add(new JLabel(" "),c);
              		else  tmpPanel.add(iscsiIPLabel[0][1],c);
              		c.insets = new Insets(10,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 1;
              		if(md3000i.simplex && md3000i.controlIP[0].length == 0)//simplex
	     	              tmpPanel.add(new JLabel(" "),c);
              		else  tmpPanel.add(iscsiIPLabel[0][0],c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 2;
	     		tmpPanel.add(new JLabel(" "),c);
  	      		c.gridx = 0;
              		c.gridy = 3;
	     		tmpPanel.add(new JLabel(" "),c);
  	      		c.gridx = 0;
              		c.gridy = 4;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(25,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 5;
	     		tmpPanel.add(iscsiIPLabel[1][0],c);
              		c.insets = new Insets(5,0,0,0);
  	      		c.gridx = 0;
              		c.gridy = 6;
	     		tmpPanel.add(iscsiIPLabel[1][1],c);
		  	c.anchor=GridBagConstraints.CENTER;
  	      		c.gridx = 3;
              		c.gridy = 0;
  	      		c.gridx = 3;
              		c.gridy = 0;
              		c.gridheight = 7;
              		c.gridwidth = 3;
	      		tmpPanel.add(controllerLogo,c);
  	      		c.gridheight = 1;
	      		c.anchor=GridBagConstraints.WEST;
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 0;
              		if(md3000i.simplex && md3000i.controlIP[0].length == 0)//simplex
	     	              tmpPanel.add(new JLabel(" "),c);
		      	else tmpPanel.add(iscsiIPLabel[0][2],c);
              		c.insets = new Insets(10,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 1;
              		if(md3000i.simplex && md3000i.controlIP[0].length == 0)//simplex
	     	              tmpPanel.add(new JLabel(" "),c);
		      	else tmpPanel.add(iscsiIPLabel[0][3],c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 2;
	     		tmpPanel.add(new JLabel(" "),c);
  	      		c.gridx = 6;
              		c.gridy = 3;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 4;
	     		tmpPanel.add(new JLabel(" "),c);
              		c.insets = new Insets(25,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 5;
	     		tmpPanel.add(iscsiIPLabel[1][3],c);
              		c.insets = new Insets(5,0,0,0);
  	      		c.gridx = 6;
              		c.gridy = 6;
			c.ipady = 0;
	     		tmpPanel.add(iscsiIPLabel[1][2],c);
	   }
       }
       else{//management port
	   // Management port on MD30: both management labels sit on row 3, one on each side of the
	   // image.
	   if(md3000i.productId.startsWith("MD30")){//md30
               		c.insets = new Insets(0,0,0,5);
  	      		c.gridx = 0;
              		c.gridy = 3;
              		c.gridwidth = 3;
	     		tmpPanel.add(ctlrIPLabel[0],c);
              		c.insets = new Insets(0,0,0,0);
  	      		c.gridx = 3;
              		c.gridy = 1;
  	      		c.gridheight = 4;
              		c.gridwidth = 3;
	      		tmpPanel.add(controllerLogo,c);
  	      		c.gridheight = 1;
              		c.insets = new Insets(0,5,0,0);
  	      		c.gridx = 6;
              		c.gridy = 3;
	     		tmpPanel.add(ctlrIPLabel[1],c);
   	    }
	    else{//md36
		// For the other products, the management labels go centred above (row 0) and below (row 5)
		// the image; a 33x20 blank label occupies column 0 on those rows.
		JLabel jll1 = new JLabel(" ");
  	        jll1.setMinimumSize(new Dimension(33,20));
                jll1.setPreferredSize(new Dimension(33,20));
  	      	c.gridx = 0;
              	c.gridy = 0;
  	      	c.gridheight = 1;
              	c.gridwidth = 1;
	     	tmpPanel.add(jll1,c);

		c.anchor=GridBagConstraints.EAST;
  	      	c.gridx = 1;
              	c.gridy = 0;
  	      	c.gridheight = 1;
              	c.gridwidth = 4;
              	c.insets = new Insets(0,50,0,0);
		ctlrIPLabel[0].setHorizontalAlignment(SwingConstants.CENTER);
	     	tmpPanel.add(ctlrIPLabel[0],c);
              	c.insets = new Insets(0,0,0,0);
		c.anchor=GridBagConstraints.CENTER;
		c.gridx = 0;
              	c.gridy = 1;
  	      	c.gridheight = 4;
              	c.gridwidth = 3;
	     	tmpPanel.add(controllerLogo,c);
  	      	c.gridheight = 1;

  	      	c.gridx = 0;
              	c.gridy = 5;
  	      	c.gridheight = 1;
              	c.gridwidth = 1;
	     	tmpPanel.add(jll1,c);

		c.anchor=GridBagConstraints.EAST;
  	      	c.gridx = 1;
              	c.gridy = 5;
  	      	c.gridwidth = 4;
		ctlrIPLabel[1].setHorizontalAlignment(SwingConstants.CENTER);
	     	tmpPanel.add(ctlrIPLabel[1],c);
	    }
        }
	return (tmpPanel);
    }

    // Returns proper swing label positon for ctlrIPLabels or iscsiIPLabels
    public int getLabelPosition(int ctlr, int iscsiPort){
      
	// The alignment follows where the label sits in getController. On four-port systems, ports 0
	// and 1 sit left of the image (right-aligned) and ports 2 and 3 sit right (left-aligned).
	if(md3000i.iscsiPortCount == 4){//four iSCSI ports per controller
	    if(iscsiPort == 0 || iscsiPort == 1)//left port
	        return SwingConstants.RIGHT;
	    else //right port
		return SwingConstants.LEFT;
	}
	else if(md3000i.productId.startsWith("MD36")){//md36, f/fb
	    // On MD36 two-port systems, port 0 is placed left and port 1 right.
	    if(iscsiPort == 0)//left port
	        return SwingConstants.RIGHT;
	    else
		return SwingConstants.LEFT;
	}
	else{
	    // The remaining two-port layout places whole controllers on either side, so only the
	    // controller index matters.
	    if(ctlr == 0)//left controller
	        return SwingConstants.RIGHT;
	    else
		return SwingConstants.LEFT;
	}
   }
}
