/*
 * Builds the wizard page where the user chooses, for each iSCSI port of one storage controller,
 * whether to log in and which host IP address the session starts from. The constructor calls
 * setData to get the host node name and the host IPv4/IPv6 address lists, then fills per-port
 * checkboxes and storage address labels from the shared MD3000i object. It then computes one
 * load-balanced host IP per port with getLoadBalancedPaths and shows the result through portPanel
 * as radio buttons and combo boxes. The item and action listeners keep md3000i.iscsiLogin and
 * widget enablement in step with the user's clicks. getData later writes the chosen host IP
 * indexes back into md3000i and runs CheckForErrors, whose result is also exposed through
 * warningOnPanel and nextStepAllowed; in duplex mode the controller 1 page reads lists and choices
 * that the controller 0 page stored in md3000i.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wiz.Common.Utility;

/**
 * The panel is its own listener: each port checkbox reports to itemStateChanged and each IPv4/IPv6
 * radio button reports to actionPerformed, using an action command that encodes controller and
 * port.
 */
public class GetiScsiLogin extends JPanel 
implements  ItemListener ,
			ActionListener
{
	/**
	 * Shared model this page reads its port, address and login state from, and writes the user's
	 * choices back into; other pages see the same object.
	 */
	private MD3000i md3000i;
	/**
	 * Login checkboxes indexed [controller][port]; their selected state mirrors md3000i.iscsiLogin
	 * and is kept in sync by itemStateChanged.
	 */
	private JCheckBox inBox[][];
	/**
	 * Storage-side port addresses used as radio button labels; an entry stays null when that IP
	 * version is off or has no address, and portPanel then creates no radio button for it.
	 */
	private String[][] ip4;
	private String[][] ip6;
	/**
	 * True only for the controller whose widgets this page built; the constructor loop sets at
	 * most one entry to true.
	 */
	private boolean[] controller;
	private JLabel hostText;
	/**
	 * Host address lists built by setData; the indexes arrays of these lists are what
	 * getOriginalPortIndex and getHostAddrFromIndex translate to and from.
	 */
	private WizPortList portlist4;
	private WizPortList portlist6;
    private WizPortList[][] newPortList4;
    private WizPortList[][] newPortList6;
    /**
     * Per-port host IP combo boxes shown next to the radio buttons; they are replaced by the
     * setDefault/setNew port list methods, which only fill the ctlrIndex row.
     */
    private WizPortList[][] portBoxList4;
    private WizPortList[][] portBoxList6;
    /**
     * Set when any port has both IPv4 and IPv6 enabled with IPv6 usable on the host.
     */
    private boolean ipvboth = false;
    private JRadioButton ip4Button[][];
    private JRadioButton ip6Button[][];
    /**
     * Port count per controller; every [2][pc] array in this class is sized from it.
     */
    public int pc;
    /**
     * Row of the two-row arrays this page works on; set in the constructor, and in duplex mode 0
     * marks the page that computes and stores the shared load-balanced lists.
     */
    private int ctlrIndex;
    /**
     * Both flags are reset and then set by CheckForErrors: warningOnPanel becomes true when
     * redundancy warnings are returned, nextStepAllowed becomes false when the mandatory selection
     * is missing.
     */
    public boolean warningOnPanel;
    public boolean nextStepAllowed;


	/**
	 * md3000i.ipv4, ipv4enable, ipv6enable, iscsiLogin and ipv4MgmtPort must be filled for the two
	 * controllers before this runs, since the constructor indexes them directly.
	 */
	public GetiScsiLogin( MD3000i md3000i, boolean odd, int ctlrIndex  )
	{
		this.md3000i = md3000i;
		this.ctlrIndex = 0;
		warningOnPanel = false;
		nextStepAllowed = true;
		// A simplex setup with nothing in slot 0 always uses row 1, whatever index the caller
		// passed.
		if (md3000i.simplex && md3000i.slot[0] == null)
			this.ctlrIndex = 1;
		else
		    this.ctlrIndex = ctlrIndex;
		
        // pc must be set before setData and the array allocations below, because
        // getLoadBalancedPaths and the set* methods loop up to it.
        pc = this.md3000i.iscsiPortCount;
		controller =  new boolean[2];
		
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		this.setBackground(Color.white);
		String text = Wiz.strings.get("iscsi text");
		JTextArea label = new JTextArea(text, 0, Wiz.contentPanelColumnWidth);
		label.setLineWrap(true);
		label.setEditable(false);
		label.setWrapStyleWord(true);
		label.setFont(new Font(label.getFont().getName(), Font.PLAIN, 14));
		label.setFocusable(false);
		label.setSize(Wiz.textPanelWidth, 50);
		Font font = label.getFont();

        JLabel connectLabel = new JLabel(Wiz.strings.get("iscsi host"));
        connectLabel.setFont(new Font(font.getName(),
                                      font.BOLD, font.getSize()+1));
        // hostText has to exist before setData runs, because setData writes the host node name
        // into it.
        hostText = new JLabel();
        hostText.setFont(new Font(font.getName(), font.PLAIN, font.getSize()+1));
        // Extract connectivity data from the data file ...
        setData();
        // These arrays are created after setData so that setData's update of Wiz.hasIPv6 is
        // already in place when the loop below decides whether to show IPv6 addresses.
        inBox = new JCheckBox[2][ pc ];
		ip4 = new String[2][ pc ];
		ip6 = new String[2][ pc ];
        newPortList4 = new WizPortList[2][pc];
        newPortList6 = new WizPortList[2][pc];
        portBoxList4 = new WizPortList[2][pc];
        portBoxList6 = new WizPortList[2][pc];
        ip4Button = new JRadioButton[2][pc];
        ip6Button = new JRadioButton[2][pc];
         
         // The loop starts at the constructor argument and stops at the first controller with a
         // management port (see the break), so only that controller's widgets are built and every
         // other controller flag stays false.
         for (int j = ctlrIndex; j < 2; j++)
         {
				if (this.md3000i.ipv4MgmtPort[j] == null)
				{
					controller[j] = false;
					continue;
				}
				controller[j] = true;
				for (int k = 0; k < pc; k++)
				{
					// IPv6 is offered for a port only if the storage port has it enabled and the
					// host data file listed at least one IPv6 address.
					if (this.md3000i.ipv6enable[j][k] && Wiz.hasIPv6 )
					{
						if (this.md3000i.ipv4enable[j][k])
							ipvboth = true;
						// The public IPv6 address is preferred; a null or all-zero public address
						// falls back to the link-local one, and if that is null too ip6 stays
						// null.
						if (this.md3000i.ipv6Public[j][k] == null || this.md3000i.ipv6Public[j][k].isZero())
						{
							if (this.md3000i.ipv6Local[j][k] != null)
							{
								ip6[j][k] = this.md3000i.ipv6Local[j][k].asString();							
							}
						}
						else
						{
								ip6[j][k] = this.md3000i.ipv6Public[j][k].asString();
						}
					}
	
					if (this.md3000i.ipv4enable[j][k])
						ip4[j][k] = this.md3000i.ipv4[j][k].asString();
					// String keys are built from controller and port, e.g. j=1, k=2 gives "iscsi
					// port12", which is looked up for both the label and the mnemonic.
					String key = "iscsi port" + j + k;
					inBox[j][k] = new JCheckBox (Wiz.strings.get(key));
					inBox[j][k].setMnemonic(Wiz.strings.getMnemonic( key));
					inBox[j][k].setBackground(Color.white);
					// The checkbox starts from the stored login flag, so going back to this page
					// keeps earlier choices.
					inBox[j][k].setSelected( this.md3000i.iscsiLogin[j][k] );
					inBox[j][k].addItemListener( this );
					
					// On Windows 2003 each port first gets a full copy of the host IPv4 list, and
					// every port is recorded as able to reach every host IPv4 address.
					if (Wiz.windows2003 && portlist4 != null)
					{
						portBoxList4[j][k] = new WizPortList(portlist4); 
						portBoxList4[j][k].setSelectedIndex(0);
						Vector v = new Vector();
						for (int i=0; i<portlist4.ports.length; i++)
							v.addElement(portlist4.ports[i]);
						// The reachability table is created on first use for both controllers,
						// sized by the storage port count.
						if (this.md3000i.reachableHostIpsIpv4 == null)
							this.md3000i.reachableHostIpsIpv4 = new WizPortList[2][this.md3000i.iscsiPortCount];
						this.md3000i.reachableHostIpsIpv4[j][k] = new WizPortList(v);
					}
				}
				// Leaves the loop after the first controller that has a management port.
				break;
         }
		
		/* Setup default paths */
        if (Wiz.windows2003)
        	setDefaultPortListIpv4( md3000i );
		else
			setLoadBalancedPortListIpv4( md3000i );
		// IPv6 lists are built after IPv4 because isUnusedHostIp and setNewPortListIpv6 compare
		// IPv6 MAC addresses against md3000i.loadBalancedPortListIpv4, which the IPv4 step stores.
		setLoadBalancedPortListIpv6( md3000i );
         
		// Row 0 holds a 740-pixel horizontal strut across 12 columns and the tall vertical strut
		// in column 11 reserves height, which keeps the grid's size stable whatever rows are
		// filled.
		c.gridx=0; c.gridy=0; c.gridwidth=12;  c.gridheight=1;
		add ( Box.createHorizontalStrut( 740 ), c );

		c.gridx=0; c.gridy=1; c.gridwidth=6;
		add( label, c );

		c.gridx=11; c.gridy=1; c.gridwidth=1; c.gridheight=14;
		add ( Box.createVerticalStrut( 264 ), c );

		c.gridheight=1; c.gridwidth=1;
		c.gridx=0; c.gridy=2;
		Box.Filler box = new Box.Filler( new Dimension(40,16),  new Dimension(40,16),  new Dimension(40,16) );
		add( box, c );

		c.gridx=0; c.gridy=3;  c.gridwidth=1;
		add( connectLabel, c );
		c.gridx=1; c.gridy=3; c.gridwidth=4;
		add( hostText, c );

		// Only a controller whose flag the first loop set gets a header and port rows, and since
		// the grid rows are fixed numbers a second controller would sit on the same rows.
		for (int j = ctlrIndex; j < 2; j++)
			if (controller[j])
			{
				c.gridx=0; c.gridy=4; c.gridwidth=2;
				JLabel l = new JLabel(Wiz.strings.get("iscsi controller") + " " + j);
				l.setFont(connectLabel.getFont());
				add( l, c );
				c.gridx=3; c.gridy=4; c.gridwidth=1;
				box = new Box.Filler( new Dimension(60,4), new Dimension(230,4), new Dimension(60,4) );
				add( box, c );
				c.gridx=4; c.gridy=4;
				add( new JLabel(Wiz.strings.get("iscsi source")), c );

				c.gridwidth=2;
				c.gridx=1;  c.gridy=5;
				add( inBox[j][0], c);
				c.gridx=2; c.gridy=6; c.gridwidth=6;
				add( portPanel( j, 0 ), c );

				c.gridx=0; c.gridy=7; c.gridwidth=1;
				box = new Box.Filler( new Dimension(40,4),  new Dimension(40,4),  new Dimension(40,4) );
				add( box, c );
				c.gridx=1;  c.gridy=8; c.gridwidth=2;
				add( inBox[j][1], c);
				c.gridx=2; c.gridy=9; c.gridwidth=6;
				add( portPanel( j, 1 ), c );

			    // Rows for ports 2 and 3 are added only when the storage has exactly four ports;
			    // for any other count only ports 0 and 1 get rows.
			    if (this.md3000i.iscsiPortCount == 4)
			    {
					c.gridx=0; c.gridy=10; c.gridwidth=1;
					box = new Box.Filler( new Dimension(40,4),  new Dimension(40,4),  new Dimension(40,4) );
					add( box, c );
					c.gridx=1;  c.gridy=11; c.gridwidth=2;
					add( inBox[j][2], c);
					c.gridx=2; c.gridy=12; c.gridwidth=6;
					add( portPanel( j, 2 ), c );
	
					c.gridx=0; c.gridy=13; c.gridwidth=1;
					box = new Box.Filler( new Dimension(40,4),  new Dimension(40,4),  new Dimension(40,4) );
					add( box, c );
					c.gridx=1;  c.gridy=14; c.gridwidth=2;
					add( inBox[j][3], c);
					c.gridx=2; c.gridy=15; c.gridwidth=6;
					add( portPanel( j, 3 ), c );
			    }

			} // ... controller[j]

	}
	
	/**
	 * Fills the host side of the page: node name from an external command, then the host IPv4 and
	 * IPv6 lists, which the data file replaces when it can be read.
	 */
	public void setData()
	{
    	String command;

    	// The helper command is chosen by platform: an executable on Windows, a shell script in
    	// the working directory elsewhere.
    	if (Wiz.windows) command = new String("nodewiz.exe");
    	else command = new String("./nodewiz.sh");

    	try
    	{
    		// Only the first output line is used as the node name; empty output leaves both the
    		// label and md3000i.hostNodename unchanged, and an IOException is only printed.
    		String[] data = Utility.execCmd( command);
    		if (data.length > 0)
    		{
    			hostText.setText( data[0] );
    			md3000i.hostNodename = hostText.getText();
			}
    	}
    	catch(IOException ie)
    	{
			System.err.println (ie);
    	}

    	// Fallback lists built from the storage networks; they stay in use only if the host data
    	// file yields nothing.
    	portlist4 = new WizPortList( md3000i.ipv4Net, false, false );
    	portlist6 = new WizPortList( false, md3000i.ipv6Net, false );

    	//Also read data from the host connectivity data file
    	Vector v = Wiz.readHostIpsDataFile();
    	// A null result keeps the fallback lists and leaves Wiz.hasIPv6 unchanged.
    	if (v != null)
            {
                Vector v4 = new Vector();
                Vector v6 = new Vector();
                // On Windows 2003 the IPv4 list starts with the "iscsi default" entry, which
                // getOriginalPortIndex later maps to -1.
                if (Wiz.windows2003)
                	v4.addElement(Wiz.strings.get("iscsi default"));
                
                for (int i=0; i< v.size(); i++)
                    {
                        // The dot test runs first, so any entry containing a "." goes to the IPv4
                        // list even if it also has colons; entries with neither are dropped.
                        if (((String)v.elementAt(i)).contains("."))
                            v4.addElement( v.elementAt(i));
                        else if (((String)v.elementAt(i)).contains(":"))
                            v6.addElement( v.elementAt(i));
                    }
                // The host counts as IPv6-capable exactly when the data file had at least one
                // colon-only entry; the constructor checks this flag before showing IPv6
                // addresses.
                if (v6.isEmpty())
                    Wiz.hasIPv6 = false;
                else
                    Wiz.hasIPv6 = true;

		        portlist4 = new WizPortList( v4 );
		        portlist6 = new WizPortList( v6 );
            }
    	
    	Wiz.log(2, "GetiScsiLogin: Host ipv4 IPs:" + portlist4.strPortList() );
    	Wiz.log(2, "GetiScsiLogin: Host ipv6 IPs:" + portlist6.strPortList() );
	}

	    /*
         * set loadBalanced port List for ipv4 vaLues , if not possible 
         * use default ip list  
         */
    public void setLoadBalancedPortListIpv4(MD3000i md3000i)
    {
        // With no host IPv4 list there is nothing to balance and the combo boxes are left as the
        // constructor made them.
        if (portlist4 == null)
        	return;
        
        // Only a simplex page or the controller 0 page refreshes the host IP data; a controller 1
        // page relies on what the controller 0 page already stored.
        if (this.md3000i.simplex || ctlrIndex == 0)
 	   		md3000i.updateHostIpsIpv4( portlist4 );
 	   	// An update result of -1 means no usable reachability data, so the plain per-port lists
 	   	// are shown instead.
 	   	if (md3000i.hostIpsIpv4Updated == -1)
            {
                setDefaultPortListIpv4(md3000i);
                return;
            }
        
        int [][] loadBalancedPortList4 = null;
        // The page that computes the balanced list stores it in md3000i, where the controller 1
        // page and the IPv6 MAC checks read it.
        if (this.md3000i.simplex || ctlrIndex == 0) {
            loadBalancedPortList4 = getLoadBalancedPaths( md3000i.reachableHostIpsIpv4 );
            md3000i.loadBalancedPortListIpv4 = loadBalancedPortList4;
        } else {
            loadBalancedPortList4 = md3000i.loadBalancedPortListIpv4;
        }
        // A null list, as when controller 1 runs before anything was stored, falls back to the
        // default lists.
        if (loadBalancedPortList4 ==  null)
            setDefaultPortListIpv4(md3000i);
        else
            setNewPortListIpv4(loadBalancedPortList4, md3000i);
    }

    /*
     * Get load balanced paths for the given possible host paths
     */
	public int[][] getLoadBalancedPaths(WizPortList[][] possibleList )
	{
		// Returns, for each [controller][port], the position of the chosen host IP in
		// possibleList[controller][port].ports, or -1 for none. It tries each start port and each
		// candidate IP, greedily extends the assignment with unused IPs on further ports, and
		// returns the first assignment that covers every port; otherwise the best partial one kept
		// in finalList.
		int[][] loadBalancedList = new int[2][pc];
		for (int j = 0; j < 2; j++)
			for ( int k = 0 ; k < pc; k++)
				loadBalancedList[j][k] = -1;

		// tempList is the assignment being built for one starting choice; finalList keeps the
		// assignment with the most placed ports seen so far and is returned if no full one is
		// found.
		int[][] tempList = new int[2][pc];
		int[][] finalList = new int[2][pc];
		for (int j = 0; j < 2; j++)
			for ( int k = 0 ; k < pc; k++)
			{
				tempList[j][k] = -1;
				finalList[j][k] = -1;
			}
		// Ports are always tried in the order of md3000i.sortediscsiPortList, so that order
		// decides which port gets the first pick of host IPs.
		int [][]portIndexList = md3000i.sortediscsiPortList;
		// Simplex: only the ctlrIndex row is filled, and each port needs a host IP not used by any
		// other port.
		if (md3000i.simplex)
		{
			Wiz.log(2, "GetiScsiLogin: Find load balanced paths for simplex config ... " );

			// Example with pc=2 and order [0,1]: port 0 list {"", A, B}, port 1 list {"", A}.
			// Start A on port 0: port 1 can only offer A, already used, so one port is placed and
			// this is kept as finalList. Start B on port 0: port 1 takes A, both ports are placed,
			// and {B, A} is returned.
			for (int i=0; i<pc; i++)
			{
				int a = portIndexList[ctlrIndex][i];
				for (int m=0; m< possibleList[ctlrIndex][a].ports.length; m++)
				{
					if (possibleList[ctlrIndex][a].ports[m].equals(""))
						continue;
					for (int n=0; n<2; n++)
					{
						for (int p = 0; p < pc; p++)
						{
							tempList[n][p] = -1;
						}
					}
					tempList[ctlrIndex][a] = m;
					// Second path: the first port in sorted order that offers an unused IP gets
					// it, and deeper loops then look for a third and fourth port.
					for (int n=0; n<pc; n++)
					{
						int o = portIndexList[ctlrIndex][n];
						if (o == a )
							continue;

						for (int p=0; p<  possibleList[ctlrIndex][o].ports.length; p++)
						{
							if (possibleList[ctlrIndex][o].ports[p].equals("")
								|| !isUnusedHostIp(possibleList[ctlrIndex][o].ports[p], tempList, possibleList))
								continue;

							// Each level takes the first usable IP at its port and then breaks, so
							// the search does not go back to try a later IP at an earlier level.
							tempList[ctlrIndex][o] = p;
							// two port storages need no search for a 3rd path
							if (pc != 2)
							{
								for (int n1=0; n1<pc; n1++)
								{
									int o1 = portIndexList[ctlrIndex][n1];
									if (o1 == o || o1 == a)
										continue;
									for (int p1=0; p1<  possibleList[ctlrIndex][o1].ports.length; p1++)
									{
										if (possibleList[ctlrIndex][o1].ports[p1].equals("")
											|| !isUnusedHostIp(possibleList[ctlrIndex][o1].ports[p1], tempList, possibleList))
											continue;

										tempList[ctlrIndex][o1] = p1;
										for (int n2=0; n2< pc; n2++)
										{
											int o2 = portIndexList[ctlrIndex][n2];
											if (o2 == o || o2 == a  || o2 == o1)
												continue;
											for (int p2=0; p2<  possibleList[ctlrIndex][o2].ports.length; p2++)
											{
												if (!possibleList[ctlrIndex][o2].ports[p2].equals("")
													&& isUnusedHostIp(possibleList[ctlrIndex][o2].ports[p2], tempList, possibleList))
												{
													tempList[ctlrIndex][o2] = p2;
													break;
												}
											}
											if (tempList[ctlrIndex][o2] != -1)
												break;
										}
										break;
									}
									if (tempList[ctlrIndex][o1] != -1)
										break;
								}
							}
							break;
						}
						// Once a second port is placed, no other port is tried as the second port
						// for this starting IP.
						if (tempList[ctlrIndex][o] != -1)
							break;
					}

					// A result of 1 means every port of the row is placed; a partial result may
					// have replaced finalList as a side effect of the check.
					if ( checkPortIndexList(tempList, finalList, possibleList) == 1 ) 
					{
						Wiz.log(2, "GetiScsiLogin: returning ideal matching list ... " +
								strPortIndexList( tempList, possibleList) );
						return tempList;
					}
				}
			}
			Wiz.log(2, "GetiScsiLogin: returning lastMatching list ...  " +
					strPortIndexList( finalList, possibleList) );

			// If no start gave a full assignment, the best partial one is returned; if nothing was
			// ever placed it is all -1, never null.
			return finalList;
		}
		Wiz.log(2, "GetiScsiLogin:getLoadBalancedPaths: Find load balanced paths for duplex ... " );

		// Duplex: a host IP is chosen for a controller 0 port only together with a controller 1
		// port that can also reach it, so each host IP ends up paired across both controllers.
		for( int i = 0; i < pc; i++)  // 0.. nports
		{
			int a = portIndexList[0][i]; // get a non-failed ctlr 0 port
			for (int m = 0; m < possibleList[0][a].ports.length; m++)
			{
				if (possibleList[0][a].ports[m].equals(""))
					continue;

				for (int n=0; n< 2; n++)
				{
					for( int p = 0; p < pc; p++)
					{
						tempList[n][p] = -1;
					}
				}
				// findHostIp gives the position of the same address in the controller 1 port's
				// list; -1 means that port cannot reach it. For example, if A sits on controller 0
				// port 0 and controller 1 port 1, tempList[0][0] and tempList[1][1] get A's
				// positions in their own lists.
				for (int q = 0; q<  pc; q++)
				{
					int r = portIndexList[1][q]; // get a non-failed ctlr 1 port
					// find out if this ip is visible via ctlr 1
					int t = possibleList[1][r].findHostIp( possibleList[0][a].ports[m] ) ;
					if ( t == -1 || !isUnusedHostIp(possibleList[0][a].ports[m], tempList, possibleList))
						continue;

					tempList[0][a] = m;
					tempList[1][r] = t;
					/* looking for another ctlr 0 port*/
					for (int n = 0; n<  pc; n++)
					{
						int  o = portIndexList[0][n]; // get a non-failed ctlr 0 port
						if (o == a )
							continue;
						for (int p1=0; p1<  possibleList[0][o].ports.length; p1++)
						{
							if (possibleList[0][o].ports[p1].equals(""))
								continue;

							for (int s = 0; s < pc; s++)
							{
								int  p = portIndexList[1][s]; // get a non-failed ctlr 1 port
								if (p == r)
									continue;
								/* find out if this ip is visible via ctlr1*/
								int t1 = possibleList[1][p].findHostIp(possibleList[0][o].ports[p1]) ;
								if (t1 != -1 && 
									isUnusedHostIp(possibleList[0][o].ports[p1], tempList, possibleList)) {
									tempList[0][o] = p1;
									tempList[1][p] = t1;
									// With two ports per controller one pair per controller port
									// is enough, so the search for a third pair is skipped.
									if (pc == 2) break;
									/* 3rd path looking for another ctlr 0 port*/
									for (int n1 = 0; n1<  pc; n1++)
									{
										int o1 = portIndexList[0][n1]; // get a non-failed ctlr 0 port
										if (o1 == a || o1 == o)
											continue;
										for (int p2=0; p2<  possibleList[0][o1].ports.length; p2++)
										{
											if (possibleList[0][o1].ports[p2].equals(""))
												continue;

											for (int s1 = 0; s1 < pc; s1++)
											{
												int r1 = portIndexList[1][s1]; // get a non-failed ctlr 1 port
												if (r1 == r || r1 == p)
													continue;
												/* find out if this ip is visible via ctlr1*/
												int t2 = possibleList[1][r1].findHostIp(possibleList[0][o1].ports[p2]) ;
												if (t2 != -1 && 
													isUnusedHostIp(possibleList[0][o1].ports[p2], tempList, possibleList)) {
													tempList[0][o1] = p2;
													tempList[1][r1] = t2;
													// for four ports storages 4th path looking for another ctlr 0 port
													for (int n2 = 0; n2<  pc; n2++)
													{
														int o2 = portIndexList[0][n2]; // get a non-failed ctlr 0 port
														if (o2 == o  || o2 == a || o2 == o1)
															continue;
														for (int p3=0; p3<  possibleList[0][o2].ports.length; p3++)
														{
															if (possibleList[0][o2].ports[p3].equals(""))
																continue;

															for (int s2 = 0; s2 < pc; s2++)
															{
																int r2 = portIndexList[1][s2]; // get a non-failed ctlr 1 port
																if (r2 == r || r2 == p || r2 == r1)
																	continue;
																/* find out if this ip is visible via ctlr1*/
																int t3 = possibleList[1][r2].findHostIp(possibleList[0][o2].ports[p3]) ;
																if (t3 != -1 && 
																	isUnusedHostIp(possibleList[0][o2].ports[p3], tempList, possibleList)) {
																	tempList[0][o2] = p3;
																	tempList[1][r2] = t3;
																	break;
																}
															}
															if (tempList[0][o2] != -1) break;
														} /* end duplex 4 ports*/
														if (tempList[0][o2] != -1) break;
													}
													/*  end duplex 3 ports */
													break;
												}
											}
											if (tempList[0][o1] != -1) break;
										}
										if (tempList[0][o1] != -1) break;
									}
									/* end with 2 ports */
									break;
								}
							}
							if (tempList[0][o] != -1) break;
						}
						if (tempList[0][o] != -1) break;
					}
					// Only the first controller 1 port that accepts this IP is used; the remaining
					// controller 1 ports are not tried for it.
					break;
				} //q
				// Checked for each starting IP; the first complete assignment ends the search.
				if ( checkPortIndexList(tempList, finalList, possibleList) == 1 ) 
				{
					Wiz.log(2, "GetiScsiLogin: returning ideal matching list ... " +
							strPortIndexList( tempList, possibleList) );

					return tempList;
				}
			} //m
		}// i
		Wiz.log(2, "GetiScsiLogin: returning lastMatching list ...  " +
				strPortIndexList( finalList, possibleList) );

		return finalList;
	}

    /**
     * Shows every reachable host IP for each port of the ctlrIndex row without any balanced pick;
     * updatePortList and a fresh combo copy are made per port and the first entry is selected.
     */
    public void setDefaultPortListIpv4(MD3000i md3000i)
    {
    	Wiz.log(2, "GetiScsiLogin: Set default host IP list for ipv4 ... " );
    	// md3000i.reachableHostIpsIpv4 and the ctlrIndex row of it must already be filled, or this
    	// loop fails on the first port.
    	for (int k= 0; k < pc; k++)
    	{
    		md3000i.reachableHostIpsIpv4[ctlrIndex][k].updatePortList();
    		portBoxList4[ctlrIndex][k] = new WizPortList(md3000i.reachableHostIpsIpv4[ctlrIndex][k]);
    		portBoxList4[ctlrIndex][k].setSelectedIndex(0);
    	}
    }
	
    /**
     * Rebuilds each port's combo from its reachable list, passing the balanced position (or -1)
     * and a flag to updatePortList, and selects the first entry.
     */
    public void setNewPortListIpv4(int[][] loadBalancedPortList, MD3000i md3000i)
    {
    	Wiz.log(2, "GetiScsiLogin: Set new host IP list for ipv4 ... " );
    	for (int i = 0; i < pc; i++)
    	{
    		boolean commonIp = false;
    		// For a port with no balanced pick, commonIp records whether its first listed host IP
    		// is the one already picked for some other port.
    		if (loadBalancedPortList[ctlrIndex][i] == -1) {
    			for (int j = 0; j< pc; j++) {
    				if (loadBalancedPortList[ctlrIndex][j] != -1) {
    					if ( j != i && !md3000i.reachableHostIpsIpv4[ctlrIndex][j].ports[ loadBalancedPortList[ctlrIndex][j]].equals("")) {
    						if (md3000i.reachableHostIpsIpv4[ctlrIndex][i].ports[0].equals(
                                    md3000i.reachableHostIpsIpv4[ctlrIndex][j].ports[ loadBalancedPortList[ctlrIndex][j]])) 
                            {
    							commonIp = true;
                                break;
                            }
    					}
    				}
    			}
    		}
    		// The combo is a new copy made after updatePortList, so it shows the list as
    		// updatePortList left it.
    		md3000i.reachableHostIpsIpv4[ctlrIndex][i].updatePortList( loadBalancedPortList[ctlrIndex][i], commonIp );
    		portBoxList4[ctlrIndex][i] = new WizPortList(md3000i.reachableHostIpsIpv4[ctlrIndex][i]);
    		portBoxList4[ctlrIndex][i].setSelectedIndex(0);
    	}
    }


	/*
         * set loadBalanced port List for ipv6 vaLues , if not possible 
         * use default ip list  
         */
    public void setLoadBalancedPortListIpv6(MD3000i md3000i)
    {
        // Same flow as the IPv4 version, using the IPv6 host list, the IPv6 update result and
        // md3000i.loadBalancedPortListIpv6.
        if (portlist6 == null)
        	return;
        
        if (this.md3000i.simplex || ctlrIndex == 0)
 	   		md3000i.updateHostIpsIpv6( portlist6 );
 	   	if (md3000i.hostIpsIpv6Updated == -1)
            {
                setDefaultPortListIpv6(md3000i);
                return;
            }
        
        int [][] loadBalancedPortList6 = null;
        if (this.md3000i.simplex || ctlrIndex == 0) {
            loadBalancedPortList6 = getLoadBalancedPaths( md3000i.reachableHostIpsIpv6 );
            md3000i.loadBalancedPortListIpv6 = loadBalancedPortList6;
        } else {
            loadBalancedPortList6 = md3000i.loadBalancedPortListIpv6;
        }
        if (loadBalancedPortList6 ==  null)
            setDefaultPortListIpv6(md3000i);
        else
            setNewPortListIpv6(loadBalancedPortList6, md3000i);
    }

    /**
     * IPv6 counterpart of setDefaultPortListIpv4; md3000i.reachableHostIpsIpv6 must be filled for
     * the ctlrIndex row.
     */
    public void setDefaultPortListIpv6(MD3000i md3000i)
    {
    	Wiz.log(2, "GetiScsiLogin: Set default host IP list for ipv6 ... " );
    	for (int k= 0; k < pc; k++)
    	{
    		md3000i.reachableHostIpsIpv6[ctlrIndex][k].updatePortList();
    		portBoxList6[ctlrIndex][k] = new WizPortList(md3000i.reachableHostIpsIpv6[ctlrIndex][k]);
    		portBoxList6[ctlrIndex][k].setSelectedIndex(0);
    	}
    }
	
    /**
     * Like setNewPortListIpv4, but for a port without a balanced pick commonIp is also set when
     * its first IPv6 address has the same MAC address as the IPv4 host IP balanced onto another
     * port.
     */
    public void setNewPortListIpv6(int[][] loadBalancedPortList, MD3000i md3000i)
    {
    	Wiz.log(2, "GetiScsiLogin: Set new host IP list for ipv6 ... " );
    	for (int i = 0; i < pc; i++)
    	{
    		Wiz.log(2, "GetiScsiLogin: Set new host IP list for ipv6 : k = " + i);
    		boolean commonIp = false;
    		// Ports that have a balanced pick skip both checks and pass commonIp as false.
    		if (loadBalancedPortList[ctlrIndex][i] == -1) {
    			Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "portIndex[ctlrIndex][k] == -1");
    			for (int j = 0; j< pc; j++) {
    				Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "idx:" +   j);
    				if ( loadBalancedPortList[ctlrIndex][j] != -1 && (j != i)
    						&& !md3000i.reachableHostIpsIpv6[ctlrIndex][j].ports[ loadBalancedPortList[ctlrIndex][j]].equals("")
    						&& md3000i.reachableHostIpsIpv6[ctlrIndex][i].ports[0].equals(
                                    md3000i.reachableHostIpsIpv6[ctlrIndex][j].ports[ loadBalancedPortList[ctlrIndex][j]])) 
    				{
    					commonIp = true;
    					break;
    				}
    				//check if this is the IPv4 and IPv6 duplicate entry - if yes 
    				// check MAC address
    				Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "idx:" +  j+ " check for IPv4 and IPv6 dup MAC");
    				// The MAC comparison runs for every j whose first test did not match,
    				// including j equal to i.
    				if ((md3000i.reachableHostIpsIpv6[ctlrIndex][i].ports != null) &&
    					!md3000i.reachableHostIpsIpv6[ctlrIndex][i].ports[0].equals(""))
    				{
    					Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "idx:" +  j+ "after cont..");
    					String ipv6Addr = md3000i.reachableHostIpsIpv6[ctlrIndex][i].ports[0];                                        
                        String truncIpv6Addr = ipv6Addr;
                        // A zone suffix is cut off before the MAC lookup, e.g. "fe80::1%eth0"
                        // becomes "fe80::1"; a string that splits into other than two parts is
                        // kept whole.
                        if (truncIpv6Addr.contains("%")) {
                            String[] splitAddr = truncIpv6Addr.split("%");
                            if ( splitAddr.length == 2 ) {
                                truncIpv6Addr = splitAddr[0];
                            }
                        }
    					Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "idx:" +  j + " ipv6addr "+ truncIpv6Addr);
    					// The MAC comparison needs the IP-to-MAC map, an entry for the address,
    					// and a balanced IPv4 pick at port j, so it relies on the IPv4 lists
    					// having been set first.
    					if ((Wiz.instance.mapIpAddressMacAddress != null) && (Wiz.instance.mapIpAddressMacAddress.containsKey(truncIpv6Addr)) &&
    							(md3000i.reachableHostIpsIpv4 != null) && 
    							(md3000i.reachableHostIpsIpv4[ctlrIndex][j].ports != null) && 
    							(md3000i.loadBalancedPortListIpv4[ctlrIndex][j] >=0))
    					{
    						Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "idx:" +  j + " inside if loop");
    						String macIpv6 = Wiz.instance.mapIpAddressMacAddress.get(truncIpv6Addr);
    						String macIpv4 = Wiz.instance.mapIpAddressMacAddress.get(md3000i.reachableHostIpsIpv4[ctlrIndex][j].ports[md3000i.loadBalancedPortListIpv4[ctlrIndex][j]]);
    						Wiz.log(2, "setNewPortListIpv6: Set new host IP list for ipv6 : k = " + i + "idx:" +  j + " inside if loop: macaddrIpv4: "+ macIpv4 + " macaddrIpv6:" + macIpv6);
    						// If the IPv4 address has no map entry, macIpv4 is null and the
    						// comparison is simply false.
    						if (macIpv6.equals(macIpv4))
    						{
    							commonIp = true;
    							break;
    						}
    					}
    				}
    			}
    		}
    		// The first entry is selected after the rebuild, as in the IPv4 version.
    		md3000i.reachableHostIpsIpv6[ctlrIndex][i].updatePortList( loadBalancedPortList[ctlrIndex][i], commonIp );
    		portBoxList6[ctlrIndex][i] = new WizPortList(md3000i.reachableHostIpsIpv6[ctlrIndex][i]);
    		portBoxList6[ctlrIndex][i].setSelectedIndex(0);
    	}
    }


	/**
	 * Stores the user's choices in md3000i and returns error or warning lines, or null when there
	 * are none. Stored values are a host IP index of 0 or more, -1 for the default or "please
	 * choose" entry, and -0x100 for the IP version not in use on that port.
	 */
	public String[] getData()
	{

		int j, k;

		Wiz.log(2, "GetData :... "  );
		String[] none = null;

		for (j = 0 ; j < 2; j ++)
		{

			if (controller[j])
			{
				Wiz.log(2, "GetData : j = "  + j);
				for (k = 0; k < md3000i.iscsiPortCount ; k++)
				{
					// Ports without a login keep whatever values md3000i already held.
					if (md3000i.iscsiLogin[j][k])
					{
						//IPv4
						if ((ip4Button[j][k] != null) && (ip4Button[j][k].isSelected()))
						{
							// check for the default value (before selection) => -1
							if (portlist4 != null)
							{
								// A first index of -1 makes getSelection supply the value;
								// otherwise the selected text is mapped back to its index in the
								// full host list.
								if (portBoxList4[j][k].indexes[0] == -1)
									md3000i.iscsiLoginPort4[j][k] = portBoxList4[j][k].getSelection();
								else
								{
									// get original port index
									// portIndex is the index in the list of all ports from the data file ...
									md3000i.iscsiLoginPort4[j][k] = getOriginalPortIndex(portBoxList4[j][k].ports[portBoxList4[j][k].getSelectedIndex()], portlist4);
									// Interface names are stored only off Windows;
									// getIscsiInterfaceName returns "default" for a list that has
									// no iSCSI interface names.
									if (!Wiz.windows) {
										md3000i.iscsiInterface4[j][k] = getIscsiInterfaceName(portBoxList4[j][k].ports[portBoxList4[j][k].getSelectedIndex()], portlist4);
										md3000i.ethernetInterface4[j][k] = getEthernetInterfaceName(portBoxList4[j][k].ports[portBoxList4[j][k].getSelectedIndex()], portlist4);
									}
								}
							}
							else
								md3000i.iscsiLoginPort4[j][k] = -1;
							// Choosing IPv4 marks the IPv6 value as not in use, so at most one
							// version per port carries a host index.
							md3000i.iscsiLoginPort6[j][k] = -0x100;

						}
						//IPv6
						if ((ip6Button[j][k] != null) && ip6Button[j][k].isSelected())
						{
							// The radio buttons share one group, so at most one of the two
							// branches runs for a port.
							md3000i.iscsiLoginPort4[j][k] = -0x100;
							
							if (portlist6 != null)
							{
								if (portBoxList6[j][k].indexes[0] == -1)
									md3000i.iscsiLoginPort6[j][k] = portBoxList6[j][k].getSelection();
								else
								{
									md3000i.iscsiLoginPort6[j][k] = getOriginalPortIndex(portBoxList6[j][k].ports[portBoxList6[j][k].getSelectedIndex()], portlist6);
									if (!Wiz.windows) {
										md3000i.iscsiInterface6[j][k] = getIscsiInterfaceName(portBoxList6[j][k].ports[portBoxList6[j][k].getSelectedIndex()], portlist6);
										md3000i.ethernetInterface6[j][k] = getEthernetInterfaceName(portBoxList6[j][k].ports[portBoxList6[j][k].getSelectedIndex()], portlist6);
									}

								}
							}
							else
								md3000i.iscsiLoginPort6[j][k] = -1;
						}
					}
				}

				// The checks run once per shown controller; with one shown controller the result
				// is that controller's.
				none = CheckForErrors();
			}

		}

		return none;
	}

	/**
	 * Runs the checks in order and stops at the first failure: a missing mandatory selection, then
	 * no usable path, then a list of redundancy warnings. Only the first case clears
	 * nextStepAllowed and only the last sets warningOnPanel.
	 */
	private String[] CheckForErrors()
	{

		Vector errgrp = new Vector();
		String[] none = null;
		warningOnPanel = false;
		nextStepAllowed = true;

		// A missing mandatory choice blocks moving on and returns a single message.
		if (! isMandatorySelectionDone()) 
		{
			String[] err = new String[1];
			err[0] = Wiz.strings.get("iscsi error3");
			nextStepAllowed = false;
			return err;
		}
		// A missing path returns an error without clearing nextStepAllowed.
		if (! verifyMinHostConnectivity()) {
			String[] err;
			
			// On Windows a second sentence is appended after a space; the first message depends on
			// whether the storage is an MD3600 model.
			if (Wiz.windows) {
				err = new String[1];
				err[0] = "";
				if (md3000i.isMD3600())
					err[0] = Wiz.strings.get("iscsi error4");
				else 
					err[0] = Wiz.strings.get("iscsi error2");
				
				err[0] = err[0].concat(" "+ Wiz.strings.get("iscsi error5"));
			}
			else {
				err = new String[1];
				
				if (md3000i.isMD3600())
					err[0] = Wiz.strings.get("iscsi error4");
				else 
					err[0] = Wiz.strings.get("iscsi error2");
			}
			
			return err;
		}
		
		// Warnings are built only after both error checks pass.
		String warningText = Wiz.strings.get("iscsi warning1");
		Vector v = verifyControllerRedundancy();
		if (v.size() != 0)
		{
			// Two extra slots hold the header and trailer, e.g. two unpaired addresses give
			// {warning1, addr1, addr2, warning0}.
			String[] err = new String[v.size() + 2];
			err[0] = warningText;
			int j = 1;
			for (int i = 0 ; i < v.size() ; i++, j++)
				err[j] = (String) v.elementAt(i);
			warningOnPanel = true;
			err[j] = Wiz.strings.get("iscsi warning0");
			return err;
			
		}
		
		return  none;
	}

	/**
	 * Outside Windows 2003 there is nothing mandatory; on it, any logged-in port whose IPv4 choice
	 * is still -1 fails the check.
	 */
	private boolean isMandatorySelectionDone()
	{

	    if (! Wiz.windows2003)
	    	return true;
	    
		int j, k;

		for (j = 0 ; j < 2; j ++)
		{

			if (controller[j])
			{
				for (k = 0; k < md3000i.iscsiPortCount ; k++)
				{
					if (md3000i.iscsiLogin[j][k])
					{
						if ((ip4Button[j][k] != null) && (ip4Button[j][k].isSelected()))
						{

							Wiz.log(2, "md3000i.iscsiLoginPort4["+j+"]["+k+"]: " + md3000i.iscsiLoginPort4[j][k]);
							// -1 is what getOriginalPortIndex returns for the default and "please
							// choose" entries, so either one left selected counts as no choice.
							if (md3000i.iscsiLoginPort4[j][k] == -1)
								return false;
						}
					}
				}
			}
	    }
		return true;
	}
	
	/**
	 * True when at least one logged-in port has a usable host index. The duplex controller 0 page
	 * always passes, leaving the check to the controller 1 page.
	 */
	private boolean verifyMinHostConnectivity()
	{

		// The duplex controller 0 page returns at once.
		if (!md3000i.simplex && ctlrIndex == 0)
			return true;
		
		int j, k ;

		for (j = 0 ; j < 2; j ++)
		{

			for (k = 0; k < md3000i.iscsiPortCount ; k++)
			{
				if (md3000i.iscsiLogin[j][k])
				{
					if ((ip4Button[j][k] != null) && (ip4Button[j][k].isSelected()))
					{
						if (Wiz.windows2003)
						{
							// On Windows 2003 -1 also counts as usable, while -0x100 does not.
							if (md3000i.iscsiLoginPort4[j][k] >= (-1))
								return true;
						}
						else
						{
							if (md3000i.iscsiLoginPort4[j][k] >= 0)
								return true;
						}
					}
					
					if ((ip6Button[j][k] != null) && ip6Button[j][k].isSelected())
					{
						if (md3000i.iscsiLoginPort6[j][k] >= 0)
							return true;
					}
					
					// In duplex mode a logged-in controller 1 port also passes when the same port
					// number on controller 0 has a usable choice stored by the controller 0 page.
					if (!md3000i.simplex && j == 1)
					{
						if (Wiz.windows2003)
						{
							if (md3000i.iscsiLoginPort4[0][k] >= (-1)) // NONE or a port
								return true;
						}
						else
						{
							if (md3000i.iscsiLoginPort4[0][k] >= 0)
								return true;
						}
						
						if (md3000i.iscsiLoginPort6[0][k] >= 0)
							return true;
					}
				}
			}
		}
		return false;
	}
	

	
	/**
	 * Returns the host addresses used by a logged-in port that no logged-in port on the other
	 * controller also uses; in duplex mode only the controller 1 page checks, because it needs
	 * both controllers' stored choices.
	 */
	private Vector<String> verifyControllerRedundancy()
	{
		Vector<String> v = new Vector();
		
		// Simplex and duplex controller 0 pages return an empty list, so CheckForErrors shows no
		// warnings for them.
		if (md3000i.simplex || ctlrIndex == 0)
			return v;
		
		int j, k, m;
                int ctlIndex = 0;
		boolean isRedundant = false;

		for (j = 0 ; j < 2; j ++)
		{

			for (k = 0; k < md3000i.iscsiPortCount ; k ++)
			{
				if (md3000i.iscsiLogin[j][k])
				{
					// Only real host indexes count; -1 and -0x100 are skipped.
					if (md3000i.iscsiLoginPort4[j][k] >= 0)
					{
						isRedundant = false;
						ctlIndex=0;
						// ctlIndex is the other controller: 1 when j is 0, else 0.
						if (j == 0) ctlIndex = 1;
						for (m = 0; m < md3000i.iscsiPortCount ; m++)
						{
							if (md3000i.iscsiLogin[ctlIndex][m])
							{
								if (md3000i.iscsiLoginPort4[ctlIndex][m] >= 0)
								{
									if (md3000i.iscsiLoginPort4[ctlIndex][m] == 
										md3000i.iscsiLoginPort4[j][k])
                                            {
                                                isRedundant = true;
                                                break;
                                            }
								}
							}
						}
						if (!isRedundant)
						{
							// The index is turned back into an address for the message; duplicates
							// are added once.
							String value = getHostAddrFromIndex(md3000i.iscsiLoginPort4[j][k], portlist4);
							if (!v.contains(value))
								v.addElement(value);
						}
					}
					if (md3000i.iscsiLoginPort6[j][k] >= 0)
					{
						isRedundant = false;
						ctlIndex=0;
						if (j == 0) ctlIndex = 1;
						for (m = 0; m < md3000i.iscsiPortCount ; m++)
						{
							if (md3000i.iscsiLogin[ctlIndex][m])
							{
								if (md3000i.iscsiLoginPort6[ctlIndex][m] >= 0)
								{
									if (md3000i.iscsiLoginPort6[ctlIndex][m] == md3000i.iscsiLoginPort6[j][k])
									{
										isRedundant = true;
										break;
									}
								}
							}
						}
						if (!isRedundant)
						{
							String value = getHostAddrFromIndex(md3000i.iscsiLoginPort6[j][k], portlist6);
							if (!v.contains(value))
									v.addElement(value);
						}
						
					}
				}
			}
		}
		return v;
	}

	
	/**
	 * Lists host addresses that two logged-in ports of the same controller both use, checked
	 * separately for IPv4 and IPv6.
	 */
	private Vector<String> verifyHostAdaptorSessions()
	{
		Vector<String> v = new Vector();
		
		int j, k, m;
		boolean isRedundant = false;

		for (j = 0 ; j < 2; j ++)
		{

			if (controller[j])
			{
				for (k = 0; k < md3000i.iscsiPortCount ; k ++)
				{
					if (md3000i.iscsiLogin[j][k])
					{
						if ((ip4Button[j][k] != null) && (ip4Button[j][k].isSelected()))
						{
							isRedundant = false;
							for (m = 0; m < md3000i.iscsiPortCount ; m++)
							{
								if (md3000i.iscsiLogin[j][m])
								{
									if ((ip4Button[j][m] != null) && (ip4Button[j][m].isSelected()))
									{
										
										// A port is never compared with itself and unset values
										// below 0 are skipped.
										if (m != k && md3000i.iscsiLoginPort4[j][m] >= 0) {
											if (md3000i.iscsiLoginPort4[j][m] == md3000i.iscsiLoginPort4[j][k])
											{
												isRedundant = true;
												break;
											}
										}
									}
								}
							}
							if (isRedundant)
							{
								// The address is looked up from the controller 0 row at port k,
								// for either controller.
								String value = getHostAddrFromIndex(md3000i.iscsiLoginPort4[0][k], portlist4);
								if (!v.contains(value))
									v.addElement(value); 
							}
						}
						if ((ip6Button[j][k] != null) && ip6Button[j][k].isSelected())
						{
							isRedundant = false;
							for (m = 0; m < md3000i.iscsiPortCount ; m++)
							{
								if (md3000i.iscsiLogin[j][m])
								{
									if ((ip6Button[j][m] != null) && ip6Button[j][m].isSelected())
									{
										
										if (m != k && md3000i.iscsiLoginPort6[j][m] >= 0) {
											if (md3000i.iscsiLoginPort6[j][m] == md3000i.iscsiLoginPort6[j][k]) {
												isRedundant = true;
												break;
											}
										}
									}
								}
							}
							if (isRedundant)
							{
								String value = getHostAddrFromIndex(md3000i.iscsiLoginPort6[0][k], portlist6);
								if (!v.contains(value))
									v.addElement(value); 
							}
						}
					}
				}
			}
		}
		return v;
	}

	
	/**
	 * Builds one port's choices: an IPv4 and/or IPv6 radio button, each with its host IP combo
	 * box. Both portBoxList4[i][j] and portBoxList6[i][j] must be non-null, since the size test at
	 * the end reads both.
	 */
	private JPanel portPanel( int i, int j )
	{
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		
		// Both radio buttons join this one group, so choosing IPv6 clears IPv4 and the reverse.
		ButtonGroup ipv4Group = new ButtonGroup();
		
		panel.setBackground(Color.white);
        int k = 0;
		c.gridx=2; c.gridy=0; c.gridwidth=1;
        Box.Filler box = new Box.Filler(new Dimension(10,10), new Dimension(10,10), new Dimension(10,10) );
        panel.add(box, c);
        if (ip4[i][j] != null)
        {
            ip4Button[i][j] = new JRadioButton( ip4[i][j] );
            ip4Button[i][j].setPreferredSize(new Dimension(300, 25));
            ip4Button[i][j].setMinimumSize(new Dimension(300, 25));
            ip4Button[i][j].setBackground(Color.white);
            ip4Button[i][j].setActionCommand("ip4"+":"+i+":"+j);
            
            ipv4Group.add( ip4Button[i][j] );
            
            // A host list with a single entry leaves the radio disabled and clear; with more
            // entries it starts selected and enabled only when the port's login box is ticked.
            if (portBoxList4[i][j].ports.length > 1)
            {
            	ip4Button[i][j].setSelected( true );
            	ip4Button[i][j].setEnabled( md3000i.iscsiLogin[i][j]);
            }
            else
            {
            	ip4Button[i][j].setSelected( false );
            	ip4Button[i][j].setEnabled( false );
            }

            ip4Button[i][j].addActionListener( this );
        	c.gridx=0; c.gridy=k++; c.gridwidth=2;
            panel.add( ip4Button[i][j], c);
            // The combo box is added only when a host IPv4 list exists.
            if (portlist4 != null)
            {
                if (portBoxList4[i][j] == null)
                {
                	Wiz.log(2, "portPanel: " + i + " " + j + " portBoxList4 is null");
                }
                
            	if (portBoxList4[i][j].ports.length > 1)
                	portBoxList4[i][j].setEnabled(md3000i.iscsiLogin[i][j]);
            	else
                	portBoxList4[i][j].setEnabled(false);
            	portBoxList4[i][j].setVisible( true);
                                                                   
                Wiz.log(2, "portPanel: " + i + " " + j + " portBoxList4 size: 250");
                
                portBoxList4[i][j].setMinimumSize(new Dimension(250,20));
                portBoxList4[i][j].setPreferredSize(new Dimension(250,20));
                
                c.gridx = 3;
                panel.add( portBoxList4[i][j], c ); 
            }
        }
        if (ip6[i][j] != null)
        {
            ip6Button[i][j] = new JRadioButton( ip6[i][j] );
            ip6Button[i][j].setPreferredSize(new Dimension(300, 25));
            ip6Button[i][j].setMinimumSize(new Dimension(300, 25));
            ip6Button[i][j].setBackground(Color.white); 
            ip6Button[i][j].setActionCommand("ip6"+":"+i+":"+j);
            ipv4Group.add( ip6Button[i][j] );
            if (portBoxList6[i][j].ports.length > 1)
            {
            	// IPv6 starts selected only when there is no IPv4 button or it was not selected,
            	// so at most one radio starts on.
            	ip6Button[i][j].setSelected( ip4Button[i][j] == null || !ip4Button[i][j].isSelected() );
            	ip6Button[i][j].setEnabled( md3000i.iscsiLogin[i][j] );
            }
            else
            {
            	ip6Button[i][j].setSelected( false );
            	ip6Button[i][j].setEnabled( false );
            }
            
            ip6Button[i][j].addActionListener( this );
            c.gridx=0; c.gridy=k; c.gridwidth=2;
            panel.add( ip6Button[i][j], c);
            if (portlist6 != null)
            {
            	if (portBoxList6[i][j].ports.length > 1)
            	{
                	// The IPv6 combo box starts enabled only if the IPv4 radio is absent or
                	// disabled.
                	portBoxList6[i][j].setEnabled(ip4Button[i][j] == null || !ip4Button[i][j].isEnabled());
            	}
            	else
            	{
                	portBoxList6[i][j].setEnabled(false);
            	}	
            	portBoxList6[i][j].setVisible( true);
                
                portBoxList6[i][j].setMinimumSize(new Dimension(250, 20));
                portBoxList6[i][j].setPreferredSize(new Dimension(250, 20));
                
                c.gridx = 3;
                panel.add( portBoxList6[i][j], c ); 
            }
        }
    	// Disable the check box of a port when both host IP lists hold only a single entry
	    if(portBoxList4[i][j].ports.length == 1 && portBoxList6[i][j].ports.length == 1)
    	    {
    	    	//Disable checkbox
	            inBox[i][j].setEnabled(false);
	            //Uncheck the box
	            inBox[i][j].setSelected(false);
    	    	//Set the iscsi port flag to false
	            md3000i.iscsiLogin[i][j] = false; 
    	    }
    	// Ports whose lists both hold a single entry come back with their checkbox disabled and
    	// login cleared.
    	return panel;
	}
	
	/**
	 * Finds the checkbox that changed by object identity, stores its state as the login flag, and
	 * enables or disables that port's radios and combos from the flag and the list sizes.
	 */
	public void itemStateChanged(ItemEvent e)
	{

		int i, j;
		ItemSelectable selectableLog = e.getItemSelectable();


		for (i = 0 ; i < 2; i ++)
		{
			if ( controller[i] )
			{
				for ( j = 0 ; j < md3000i.iscsiPortCount ; j++ )
				{
					if (inBox[i][j] == selectableLog)
					{
						// The shared login flag is written first, because all the enable calls
						// below read it.
						md3000i.iscsiLogin[i][j] = e.getStateChange() == ItemEvent.SELECTED;
						//IPv4
						if (ip4Button[i][j] != null)
						{
							if (portBoxList4[i][j].ports.length > 1)
							{
		                        ip4Button[i][j].setEnabled( md3000i.iscsiLogin[i][j]);
							}
							else
							{
		                        ip4Button[i][j].setEnabled(false);
							}
						}
						//IPv6
						if (ip6Button[i][j] != null)
						{
							if (portBoxList6[i][j].ports.length >1)
							{
		                		ip6Button[i][j].setEnabled( md3000i.iscsiLogin[i][j]);
							}
							else
							{
		                		ip6Button[i][j].setEnabled(false);
							}
						}
						if (portlist4 != null)
						{
							if (portBoxList4[i][j].ports.length > 1)
							{
		                        portBoxList4[i][j].setEnabled(md3000i.iscsiLogin[i][j]);
							}
	            			else
			            	{
	            				portBoxList4[i][j].setEnabled(false);
	            			}
	            			if (portBoxList6[i][j].ports.length >1)
		            			portBoxList6[i][j].setEnabled(md3000i.iscsiLogin[i][j]);
		            		else
			        			portBoxList6[i][j].setEnabled(false);
						}
					}
				}
			}
		}
		// Any shown error is cleared on each checkbox change, even one from another control.
		Wiz.instance.hideError();
			
	}

	/**
	 * Parses the "ip4:i:j" or "ip6:i:j" command set in portPanel, e.g. "ip6:1:3" gives i=1, j=3,
	 * and enables only the combo box of the chosen IP version.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		String[] strs = new String(ae.getActionCommand()).split(":");
		int i = Integer.parseInt(strs[1]);
		int j = Integer.parseInt(strs[2]);
		if (strs[0].equals("ip4"))
		{
			// Both branches act only when portlist4 is non-null, and both use portBoxList4 and
			// portBoxList6 at [i][j].
			if (portlist4 != null)
			{
				portBoxList4[i][j].setEnabled(true);
				portBoxList6[i][j].setEnabled(false);
			}
		}
		else if (strs[0].equals("ip6"))
		{
			if (portlist4 != null)
			{
				portBoxList4[i][j].setEnabled(false);
				portBoxList6[i][j].setEnabled(true);
			}
		}
	}
    
    /**
     * Maps a shown host address back to its index in the full host list. Returns -1 for the
     * default or "please choose" entries, -0x100 when the text is not in the list, else indexes[j]
     * of the first match.
     */
    public int getOriginalPortIndex(String str, WizPortList list)
    {
    	int index = -0x100;
    	if (str.equals(Wiz.strings.get("iscsi default")) || str.equals(Wiz.strings.get("iscsi option Please Choose")))
    		return -1;
    	
    	for (int j = 0; j < list.ports.length; j++)
    	{
    		if (list.ports[j].equals(str))
    		{
    			index = list.indexes[j];
    			break;
    		}
    	}
    	return index;
		
	}
    
    /**
     * The first matching entry wins; the result is an empty string when str is not in the list.
     * A -hostips list binds no ifaces: its addresses use open-iscsi's "default" iface.
     */
    public String getIscsiInterfaceName(String str, WizPortList list)
    {
    	String name = "";
    	for (int j = 0; j < list.ports.length; j++)
    	{
    		if (list.ports[j].equals(str))
    		{
    			name = list.iscsiInterfaceNames == null ? "default" : list.iscsiInterfaceNames[j];
    			break;
    		}
    	}
    	return name;
    }

    /**
     * Returns the Ethernet interface name of the first entry equal to str, or an empty string when
     * none matches.
     */
    public String getEthernetInterfaceName(String str, WizPortList list)
    {
    	String name = "";
    	for (int j = 0; j < list.ports.length; j++)
    	{
    		if (list.ports[j].equals(str))
    		{
    			name = list.ethInterfaceNames[j];
    			break;
    		}
    	}
    	return name;
    }
    
    
    /**
     * Reverse of getOriginalPortIndex: returns the address whose index equals portIndex, or an
     * empty string when none does, as for -1 or -0x100.
     */
    public String getHostAddrFromIndex(int portIndex, WizPortList list)
    {
    	String addr = "";
    	for (int j = 0; j < list.indexes.length; j++)
    	{
    		if (list.indexes[j] == portIndex)
    		{
    			addr = list.ports[j];
    			break;
    		}
    	}
    	return addr;
    }
    
    /* utility for getLoadBalancedPort */
    
    private boolean isUnusedHostIp(String ip, int[][] tempList,
                                   WizPortList[][] loadBalancedPortList)
    {
    	
    	// Returns false when ip is already chosen by any port in tempList; in simplex mode only
    	// the ctlrIndex row is checked.
    	for (int i = 0; i < 2; i++)
    	{
    		if (md3000i.simplex && i != ctlrIndex)
    			continue;
    		
    		for (int k = 0; k< pc ; k++ )
    		{
    			// tempList holds positions, so the stored address is read from the same port's
    			// list before comparing.
    			if (tempList[i][k] >= 0 && loadBalancedPortList[i][k].ports[tempList[i][k]].equals( ip ))
    				return false;
                        // check if this is an IPv6 IP, if yes check corresponding IPv4 address
                        if (ip.contains(":"))
                            {
                                // For an IPv6 candidate, the address without its zone suffix is
                                // matched by MAC against the IPv4 host IP balanced onto port k, so
                                // an interface already used for IPv4 counts as used.
                                String truncIpv6Addr = ip;
                                if (truncIpv6Addr.contains("%")) {
                                    String[] splitAddr = truncIpv6Addr.split("%");
                                    if ( splitAddr.length == 2 ) {
                                        truncIpv6Addr = splitAddr[0];
                                    }
                                }// check for MAC address
                                // This reads md3000i.loadBalancedPortListIpv4, so it has effect
                                // only after the IPv4 balancing has run.
                                if ((Wiz.instance.mapIpAddressMacAddress != null) && (Wiz.instance.mapIpAddressMacAddress.containsKey(truncIpv6Addr)) &&
                                    (md3000i.reachableHostIpsIpv4 != null) && 
                                    (md3000i.reachableHostIpsIpv4[i][k].ports != null) && 
                                    (md3000i.loadBalancedPortListIpv4[i][k] >=0))
                                    {
                                        String macIpv6 = Wiz.instance.mapIpAddressMacAddress.get(truncIpv6Addr);
                                        String macIpv4 = Wiz.instance.mapIpAddressMacAddress.
                                                                  get(md3000i.reachableHostIpsIpv4[i][k].
                                                                      ports[md3000i.loadBalancedPortListIpv4[i][k]]);
                                        if (macIpv6.equals(macIpv4))
                                            {
							return false;
                                            }
                                    }
                            }// check if it is IPv6 address

		    }// for
    	}//for
	
    	return true;
    }

    	/**
    	 * Returns 1 when every port of the relevant rows is placed. Otherwise it compares placed
    	 * counts in the ctlrIndex row; if tempList places more than portIndexList, it copies
    	 * tempList into portIndexList and returns 0, else returns -1.
    	 */
    	private int checkPortIndexList(int[][] tempList, int[][] portIndexList,
					       WizPortList[][] loadBalancedPortList)
	{
            int placed = 1;
            for (int j = 0; j< 2 ; j++)
                {
                    if (md3000i.simplex && j != ctlrIndex)
                        continue;
                    
                    for (int i=0; i< pc ; i++)
                        {
                            // One -1 in any checked row makes the assignment partial.
                            if (tempList[j][i] == -1)
                                placed = -1;
                        }
                }
            if (placed == 1)
                return placed;
            /* not ideal list keep the max placed counts */
            int temp = 0;
            int portplaced = 0;
            
            /* get occupied no of ports numbers */
            for (int i=0; i< pc ; i++)
                {
                    // Only the ctlrIndex row is counted; getLoadBalancedPaths calls this only when
                    // simplex or ctlrIndex is 0.
                    if (tempList[ctlrIndex][i] != -1)
                        temp++;
                    if (portIndexList[ctlrIndex][i] != -1)
                        portplaced++;
                }
            // A tie keeps the earlier list, so the first best partial assignment is the one kept.
            if (temp > portplaced)
                {
                    for (int j = 0; j< 2 ; j++)
                        {
                            if (md3000i.simplex && j != ctlrIndex)
                                continue;
                            
                            for (int i=0; i< pc ; i++)
                                {
                                    portIndexList[j][i] = tempList[j][i];
                                }
                        }
                    return 0;
                }
            return -1;
	}
    String strPortIndexList(int[][] indexList, WizPortList[][] possibleList)
	{
    	
        String strind = "";
        
        for (int j = 0; j< 2; j++ )
        {
        	if (md3000i.simplex && j != ctlrIndex)
                 continue;
        	for (int i=0; i< pc ; i++)
           	{
        		String str = "";
        		// An unassigned port (-1) shows empty brackets, and an empty address entry is
        		// shown as "none".
        		if (indexList[j][i] != -1)
        		{
        			str = possibleList[j][i].ports[indexList[j][i]];
        			if (str.equals(""))
        				str = "none";
        		}
                strind = strind.concat("["+j+"]["+i+"]:"+indexList[j][i]
                                    +"["+str +"], ");
            }
        }
        return strind;
	}
}
