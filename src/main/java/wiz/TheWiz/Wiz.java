/*
 * Drives a Swing wizard that configures storage arrays (MD3000i objects), writes array
 * descriptions to XML files and sets up the host's iSCSI logins to those arrays. main reads the
 * command-line options, builds the single Wiz instance and shows the welcome page on the event
 * thread. Every Next, Back or Cancel press reaches actionPerformed, which reads the page on
 * display (numbered by here), adjusts step, then starts doStep on a new thread to show page step
 * and advance both counters. The pages share the arrays list, the array being edited (md3000i) and
 * the mode flags; DoArrayConfigure and DoHostConfigure apply the result through external tools.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import wiz.Common.Utility;

/**
 * One frame serves both as the window and as the listener for its own Next, Back and Cancel
 * buttons, so all navigation state lives in this object's fields.
 */
public class Wiz extends JFrame implements ActionListener 
{
    /**
     * Assigned in main before the options are parsed, because -s calls readSimulatorDataFile on
     * it; the static MAC-map helpers dereference it and so need main to have run first.
     */
    public static Wiz instance = null;
    /**
     * Starts true but the constructor overwrites it from the os.name property; it selects the
     * login tool, the agent restart commands and the msiscsi service start.
     */
    public static boolean  windows = true;
    /**
     * Read in DoHostConfigure: on this OS a port with no chosen login adapter is still recorded as
     * an "<Any Port>" session so the cleanup after the login covers that address.
     */
    public static boolean  windows2003 = false;
    /**
     * Refreshed from WizPortList.hasIPv6() each time doStep reaches page 1; DoArrayConfigure adds
     * IPv6 management addresses to the SMcli command only while it is true.
     */
    public static boolean  hasIPv6 = true;

    // is windows msicsi installed
    public static boolean  isMSiSCSIInstalled = false;

    /**
     * Set by -s; discovery and the real array configuration are skipped, and changes go into the
     * simulator data file through addToXml instead.
     */
    public static boolean  simulator = false;
    public static String  simulatorDataFile = null;
    /**
     * Set by -hostips; readHostIpsDataFile returns null while it stays null.
     */
    public static String  hostIpsDataFile = null;
    /**
     * -host and -mgmt preset the configuration type, so doStep skips the selection page and the
     * Back handler sends page 2 or 3 to step 0 rather than 1.
     */
    public static boolean  hostConfigOption = false;
    public static boolean  mgmtConfigOption = false;

    //Debug
    public static final int DEBUG_LEVEL_NONE = -1;  // no debug
    public static final int DEBUG_LEVEL_0    = 0;
    public static final int DEBUG_LEVEL_1    = 1;
    public static final int DEBUG_LEVEL_2    = 2;
    
    /**
     * Compared as a string against portal suffixes and used as the port part of session keys;
     * DoHostConfigure tests tcpPort against the literal 3260, so both must change together.
     */
    public static final String WIZ_DEFAULT_TCP_PORTNUMBER = "3260";
    
    /**
     * log prints a message only when its level is no greater than this value, so -debug1 shows
     * level 0 and 1 messages and hides level 2; the default DEBUG_LEVEL_NONE silences everything.
     */
    public static int dbgLevel = DEBUG_LEVEL_NONE;
    /**
     * SimpleDateFormat pattern for the timestamp that log puts before each message.
     */
    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
    
    public static final String WIZ_PRODUCT_VERSION = "1.5.0.20";

    /**
     * In setConfiguring the demo branch is the first of an if/else-if, so demo runs also skip the
     * WizFixLSI step taken for static IPv6 addresses.
     */
    public static boolean demo = false; // demo mode: skip password and target CHAP changes
    
    /************** Host parameter file option parameters  ***********************/
    public static String  HostFilepath;       // output file for the host configuration
    /**
     * Passed to addToXml as its verify flag: false overwrites the host file with just this array,
     * true parses it first and merges. After the first write that returns null it becomes true.
     */
    public static boolean HostFileExists = false;
    /*****************************************************************************/

    //Help
    public String helpID;

    // Host IP list
    public Vector <String> hostIpList = null;    

    // localized strings
    public static StrReadXML strings = null;

    private JLabel title   = null;
    private JLabel titlePanel = null;
    /**
     * Created in createAndShowGUI; keyPressed sends F1 to its getHelp.
     */
    protected WizBanner banner = null;
    private WizError errorPanel = null;
    /**
     * hideError touches errorPanel only while this is true, and doStep clears it at the start of
     * every page change.
     */
    private boolean errorDisplay = false;

    /**
     * Black container holding the title strip and, below it, whatever page setCurrent installs;
     * its preferred size is 780 x 435 pixels from the layout constants.
     */
    private JPanel currentPanel = null;
    private JLabel currentTitleLabel = null;
    private JLabel currentArrayLabel = null;
    /**
     * The page now on display; setCurrent swaps it and keyPressed compares panels against it by
     * identity to route keys.
     */
    private JPanel contentPanel = null;
    private JPanel titleLabelBackground = null;
    /**
     * Lives in the layered pane at layer 2 rather than in the flow layout, so it floats over the
     * footer image placed at the same spot.
     */
    private JPanel buttonPanel = null;
    private JButton nextButton = null;
    private JButton backButton = null;
    private JButton cancelButton = null;
    
    // wizard panels
    public SetWelcome setWelcomePanel = null;
    /**
     * Each page field is replaced with a new panel every time its page is shown; actionPerformed
     * reads the field that matches here, so the values it holds belong to the page most recently
     * shown.
     */
    public GetSelection getSelectionPanel = null;
    public GetConfFile getConfFilePanel = null;
    public GetConfHost getConfHostPanel = null;
    public AskDiscovery askDiscoveryPanel = null;
    public HostDiscovery hostDiscoveryPanel = null;
    public GetDiscovery getDiscoveryPanel = null;
    public GetConfigure getConfigurePanel = null;
    public GetNetConfigure getNetConfigurePanel = null;
    public GetMgmtConfigure getMgmtConfigurePanel = null;
    public PortConfigure portConfigurePanel = null;
    public GetChap getChapPanel = null;
    public HostChap hostChapPanel = null;
    /**
     * Unlike the other page fields this panel is cached per array in md3000i.iscsiLoginPanel_0 and
     * _1, so revisiting a login page keeps what was entered.
     */
    public GetiScsiLogin getiScsiLoginPanel;    // host iSCSI login panel
    public GetSummary getSummaryPanel = null;
    public SetConfiguring setConfiguringPanel = null;
    /**
     * Its repeat flag, read in actionPerformed case 25, decides whether the wizard loops back for
     * another array.
     */
    public SetFinish setFinishPanel = null;
    public FinalFinish finalFinishPanel = null;
    
    /**
     * Added to the layered pane at busyLevel while slow work runs; doStep removes it and resets
     * its visibility when a page change ends.
     */
    public JLabel busyDisplay = null;
    /**
     * Layer 5, set in getCurrent, above the button bar's layer 2 so the busy image covers the
     * buttons.
     */
    public Integer busyLevel = null;
    /**
     * True means controllers are found by broadcast or in-band discovery; false means getDiscovery
     * uses the addresses held in discoveryArray.
     */
    public boolean automatic = true;
    
    /**
     * Starts empty and is regrown by copying whenever arrays are merged in, so it can contain null
     * slots; every loop over it skips nulls.
     */
    public MD3000i [] arrays = null;
    /**
     * The array the current pages edit; most page methods dereference it, so it must be set before
     * any page after the selection page.
     */
    public MD3000i md3000i = null;
    /**
     * Holds one address per controller for manual discovery; it is filled from the first valid XML
     * entry or from the selected array on "again", and becomes md3000i itself for a manually
     * entered host.
     */
    private MD3000i discoveryArray = null;
    /**
     * First array chosen in array mode; when case 25 turns the run into host configuration it is
     * the one reselected on the selection page.
     */
    private MD3000i firstArray = null;
    /**
     * The array chosen on the selection page; case 25 uses it to move the selection to the next
     * array when the user repeats.
     */
    private MD3000i currentArray = null;
    /**
     * Arrays parsed from an XML file and waiting to be merged into arrays by getDiscovery(false),
     * which then sets this back to null.
     */
    private MD3000i addArrays[] = null;

    /**
     * Number of the page doStep shows next. doStep sets it to the successor of the page it just
     * showed, so between presses it normally equals here + 1, or 20 after page 115.
     */
    private int step   = 1;
    /**
     * Number of the page on display; actionPerformed switches on it to read and validate that page
     * before moving.
     */
    private int here   = 0;
    /**
     * True for Next and "again", false for Back and Cancel; set before the page switch and read by
     * the page methods to choose between loading new data and just redisplaying.
     */
    private boolean next;

    // flags whether or not to go through again
    private boolean again = false;

    // configure array
    private boolean arrayConfigure = true;
    // configure host
    private boolean hostConfigure  = false;
    // config file without applying
    private boolean fileConfigure  = false;
    

    //To use open-iscsi or not
    private boolean openiscsi = true;
    /**
     * Host configuration with addresses typed by the user: the HostDiscovery page replaces
     * AskDiscovery, DoDiscovery runs in-band, and Back from CHAP returns to page 3.
     */
    public boolean hostmanual = false;
    /**
     * Copied from the selection page; together with arrayConfigure it makes case 4 and case 25
     * turn the run into host configuration instead of ending it.
     */
    public boolean isHost = false;  // if this system is a host
    
    /**
     * Set by Next on the summary page and by a clean controller 1 login; setConfiguring applies
     * the array settings only while it is true and clears it before doing so.
     */
    private boolean configuring = false;
    /**
     * Set once the host login command has run; agentRestart restarts the management agent only in
     * that case and then clears it.
     */
    private boolean configured = false;
    /**
     * False skips the iSCSI port pages: case 11 sets step 18 instead of 12, and Back from CHAP
     * goes straight to page 11.
     */
    private boolean portconfig = false;
    /**
     * False skips the management port pages 7 to 10 going forward, and Back from page 11 returns
     * directly to page 6.
     */
    private boolean mgmtconfig = false;
    
    /**
     * Path of the XML file named on the host-file page or by -s; file mode rewrites it on "remove"
     * and on Next from the CHAP page.
     */
    private String xmlFilepath;
    /**
     * Set to xmlFilepath when a file with more than one entry is loaded and no final path was set
     * before.
     */
    private String xmlFilepathFinal;
    private boolean existingFile = false;
    /**
     * Single-array XML written by setConfiguring and handed to WizSAconfig.SAConfigure; the name
     * is fixed, under TEMP on Windows and /tmp elsewhere.
     */
    private String tmpFilepath;
    private WizDomXml xmlDom  = null;
    
    private String javapath;
    private String classpath;
    
    private String os;
    /**
     * Directory holding SMcli, taken from the selection page; when set, DoArrayConfigure runs
     * "SMcli -A" with the new management addresses after a clean configuration.
     */
    public String smcliPath;
    
    // Map FOR IPV4/IPV6 address and MAC address
    public Map <String, String> mapIpAddressMacAddress;
    public Vector <String> interfaceNames;
    //variables
    protected static int contentPanelBorderWidth = 8;
    /**
     * Frame size in pixels; the derived sizes follow from it, e.g. contentPanelWidth = 796 - 2*8 =
     * 780, contentPanelHeight = 561 - 182 + 25 = 404, currentPanelHeight = 561 - 146 + 20 = 435
     * and textPanelWidth = 780 - 40 = 740.
     */
    protected static int fwidth = 796;
    protected static int fheight = 561;
    protected static int contentPanelWidth = fwidth-contentPanelBorderWidth*2;
    protected static int contentPanelHeight = fheight-182+25;
    protected static int currentPanelWidth = fwidth-contentPanelBorderWidth*2;
    protected static int currentPanelHeight = fheight-146+20;
    protected static int contentPanelColumnWidth = 50;
    protected static int textPanelWidth = contentPanelWidth-40;

    /**
     * Sets up platform flags, localized strings, the temp file path and the default discovery
     * addresses; the visible layout is built later by createAndShowGUI on the event thread.
     */
    public Wiz()
    {
        super();

        // With DISPOSE_ON_CLOSE, closing the window fires windowClosed, and exiting there also
        // ends any doStep thread still running.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
            System.exit(0);
        }});

        os = System.getProperty("os.name");
        // String.matches tests the whole name, so any name starting with "Windows" sets the flag,
        // and one starting with "Windows 2003" sets both flags.
        windows = os.matches("Windows.*");
        mapIpAddressMacAddress = new HashMap <String, String> ();
        interfaceNames = new Vector <String> ();

        windows2003 = os.matches("Windows 2003.*");
        
        // path to java executable
        javapath = new String(System.getProperty("java.home") + File.separator + "bin"+ File.separator + "java");

        //  Same for classpath
        classpath = System.getProperty("java.class.path");

        setIconImage (new ImageIcon("images" + File.separator + "array.png").getImage());

        String userDir = System.getProperty("user.dir");
        String userLang = System.getProperty("user.language");
        // Must run before any strings.get call; the strings file is looked up from the working
        // directory and the user's language.
        strings = new StrReadXML(userDir, userLang);
        strings.parse();
        
        JPanel root = new JPanel();
        root.setBackground(new Color(0xffffff));
        setContentPane(root);
        // A centred FlowLayout with no gaps stacks banner, page area and footer by their preferred
        // sizes within the fixed frame width.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER,0 ,0));
        getContentPane().setBackground(new Color(0xffffff));
        
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        if (windows) {
            // Both branches use the fixed name md3000i.xml; only the directory differs by
            // platform.
            tmpFilepath = System.getenv().get("TEMP") + File.separator + "md3000i.xml";
        } else {
            tmpFilepath = File.separator + "tmp" + File.separator + "md3000i.xml";
        }
        
        busyDisplay = new JLabel(new ImageIcon("images" + File.separator + "busy.gif"));
                
        // An empty array rather than null, so the merge code can copy currentArrays.length == 0
        // elements on the first pass.
        arrays = new MD3000i[0];
        discoveryArray = new MD3000i();
        // Two rows, one per controller, each holding a single address; AskDiscovery and
        // HostDiscovery receive discoveryArray, and the manual branch of getDiscovery reads
        // controlIP[0][0] and controlIP[1][0].
        String [][] ips = new String[2][1];
        ips[0][0] = new String("192.168.128.101");
        ips[1][0] = new String("192.168.128.102");
        discoveryArray.controlIP = ips;
        step = 1;
        here = 0;
        helpID = "overview";
    }

    //display the title at title bar
    public void setTitleBar()
    {
        // The frame title comes from the localized strings; a copy is drawn as a label at x 120, y
        // 12 on layered-pane layer 1.
        setTitle(strings.get("Wiz title"));
        title = new JLabel(getTitle(), JLabel.LEFT);
        title.setFont(new Font(title.getFont().getName(), Font.BOLD, 12));
        title.setForeground(new Color(0xdcdbd9));
        show();
        title.setBounds(120, 12, title.getWidth(), title.getHeight());
        getLayeredPane().add(title, new Integer(1));
    }

    // builds the title area and the button bar
    public void getCurrent()
    {
        //main layout   
        currentPanel = new JPanel();
        // Builds the page frame: a black panel with a title strip, an image footer and a button
        // bar. contentPanel stays null until setCurrent installs the first page, so setCurrent and
        // the buttons must not be used before this has run.
        currentPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0 ,0));
        currentPanel.setBackground (Color.black);
        
            titleLabelBackground = new JPanel(new FlowLayout(FlowLayout.CENTER,0 ,0));
            titleLabelBackground.setPreferredSize(new Dimension (currentPanelWidth-40, 30));
            titleLabelBackground.setBackground (Color.black);
                currentTitleLabel = new JLabel("", JLabel.LEFT);
                currentTitleLabel.setFont(new Font(currentTitleLabel.getFont().getName(), Font.BOLD, 14));
                // The two labels share the strip width: (780 - 70) / 2 + 40 = 395 for the title
                // and (780 - 70) / 2 - 10 = 345 for the array name, 740 in total, matching the
                // strip's currentPanelWidth - 40.
                currentTitleLabel.setPreferredSize(new Dimension ((currentPanelWidth-70)/2+40,30));
                currentTitleLabel.setForeground(Color.white);
                titleLabelBackground.add(currentTitleLabel);
                
                currentArrayLabel = new JLabel("", JLabel.RIGHT);
                currentArrayLabel.setPreferredSize(new Dimension ((currentPanelWidth-70)/2-10,30));
                currentArrayLabel.setForeground(Color.white);                
                titleLabelBackground.add(currentArrayLabel);
            
                currentPanel.add(titleLabelBackground);

             // contentPanel is added to  currentPanel at
            // setCurrent call 
            contentPanel = null;

        currentPanel.setPreferredSize(new Dimension (currentPanelWidth, currentPanelHeight));
        JLabel jl = new JLabel(new ImageIcon("images" + File.separator + "control_background.GIF"));
        jl.setPreferredSize(new Dimension (fwidth-16, 41));
                

        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize (new Dimension (fwidth-16, 41));
        buttonPanel.setLayout (new FlowLayout(FlowLayout.RIGHT, 20, 8));

        // Each localized Cancel caption is measured and the widest kept, so the button keeps one
        // width as doStep swaps "cancel add", "cancel array" and "cancel host" in; the last
        // construction leaves the plain "cancel" caption on the button.
        cancelButton = new WizButton(strings.get("cancel add"));
        int maxButtonWidth = (int)cancelButton.getPreferredSize().getWidth();
        cancelButton = new WizButton(strings.get("cancel array"));
        if (maxButtonWidth < cancelButton.getPreferredSize().getWidth())
            maxButtonWidth = (int)cancelButton.getPreferredSize().getWidth();
        cancelButton = new WizButton(strings.get("cancel host"));
        if (maxButtonWidth < cancelButton.getPreferredSize().getWidth())
            maxButtonWidth = (int)cancelButton.getPreferredSize().getWidth();
        cancelButton = new WizButton(strings.get("cancel"));
        if (maxButtonWidth < cancelButton.getPreferredSize().getWidth())
            maxButtonWidth = (int)cancelButton.getPreferredSize().getWidth();

        //Format cancelButton    
        cancelButton.setActionCommand("cancel");
        cancelButton.setPreferredSize(new Dimension (maxButtonWidth, 20));
        cancelButton.setHorizontalAlignment(SwingConstants.CENTER);
        cancelButton.addActionListener(this);
        cancelButton.setBackground(new Color (0x44aaff));
        cancelButton.setForeground(Color.white);
        cancelButton.setMnemonic(strings.getMnemonic("cancel"));
        // Hidden on the welcome page; doStep shows it from page 2 onward.
        cancelButton.setVisible(false);

        buttonPanel.add(cancelButton);

        //Format backButton
        backButton = new WizButton(strings.get("back"));
        backButton.setActionCommand("back");
        backButton.setPreferredSize(new Dimension ((int)backButton.getPreferredSize().getWidth(),20));
        backButton.setHorizontalAlignment(SwingConstants.CENTER);
        backButton.addActionListener(this);
        backButton.setBackground(new Color (0x44aaff));
        backButton.setForeground(Color.white);
        backButton.setMnemonic(strings.getMnemonic("back"));
        backButton.setVisible(false);

        buttonPanel.add(backButton);

        // Same widest-caption sizing for finish, apply and next, which doStep and actionPerformed
        // switch between on this one button.
        nextButton = new WizButton(strings.get("finish"));
        maxButtonWidth = (int)nextButton.getPreferredSize().getWidth();
        nextButton = new WizButton(strings.get("apply"));
        if (maxButtonWidth < nextButton.getPreferredSize().getWidth())
            maxButtonWidth = (int)nextButton.getPreferredSize().getWidth();
        nextButton = new WizButton(strings.get("next"));
        if (maxButtonWidth < nextButton.getPreferredSize().getWidth())
            maxButtonWidth = (int)nextButton.getPreferredSize().getWidth();

        //Format nextButton
        nextButton.setActionCommand("next");
        nextButton.setPreferredSize(new Dimension (maxButtonWidth,20));
        nextButton.setHorizontalAlignment(SwingConstants.CENTER);
        nextButton.addActionListener(this);
        nextButton.setBackground (new Color (0x44aaff));
        nextButton.setForeground (Color.white);
        nextButton.setMnemonic(strings.getMnemonic("next"));
        buttonPanel.add(nextButton);


        // The busy image and button bar are briefly added and shown so they receive laid-out
        // sizes; they are then removed and placed by hand, the image centred at fwidth/2 -
        // width/2, fheight/2 - height/2.
        getContentPane().add(busyDisplay);
        getContentPane().add(buttonPanel);

        show();
        getContentPane().remove(busyDisplay);
        getContentPane().remove(buttonPanel);
        busyDisplay.setBounds(fwidth/2-busyDisplay.getWidth()/2, 
                               fheight/2-busyDisplay.getHeight()/2,
                              busyDisplay.getWidth(), busyDisplay.getHeight());
        busyLevel = new Integer (5);

        //final layout
        getContentPane().add(currentPanel);
        getContentPane().add(jl);
        getContentPane().setBackground(new Color(0xeeeeee));
	// Placed at x 5, y 561 - 60 = 501, over the footer image jl, at layered-pane layer 2.
	buttonPanel.setBounds(5, fheight-(60), buttonPanel.getWidth(), buttonPanel.getHeight());
        getLayeredPane().add(buttonPanel, new Integer(2));
    }

    /**
     * Shows a page: sets the title and array labels, re-adds the button bar, and, when panel is
     * non-null, replaces the current content panel with it at 780 x 404. A null panel changes only
     * the labels. The accessible name combines title and array name.
     */
    public void setCurrent(String s, String arrayName, JPanel panel)
    {
        // Null means no array name; the right-hand label is then emptied.
        if (arrayName == null) arrayName = new String("");
        currentTitleLabel.setText(s); 
        currentArrayLabel.setText(arrayName);
        getLayeredPane().add(buttonPanel, new Integer(2));

        // The old page is hidden and removed before the new one is added, so currentPanel holds at
        // most one page below the title strip.
        if (contentPanel != null && panel != null) {
            contentPanel.setVisible (false);
            currentPanel.remove (contentPanel);
            contentPanel = null;
        }
        if (panel != null) {
            panel.setPreferredSize(new Dimension(contentPanelWidth, contentPanelHeight));
            currentPanel.add(panel);
            getAccessibleContext().setAccessibleDescription(
                  panel.getAccessibleContext().getAccessibleDescription());
            getAccessibleContext().setAccessibleName(s + " " + arrayName);
            contentPanel = panel;
            contentPanel.setVisible(true);
        }
    }

    /**
     * Shows the busy image over the page and puts the message in the title label; doStep takes the
     * image away when it finishes.
     */
    public void setBusy(String s) {
        currentTitleLabel.setText(s);
        getAccessibleContext().setAccessibleName(s);
        getLayeredPane().add(busyDisplay, busyLevel);
    }

    public void setError(String s) {
        // Hides the busy image so it does not sit over the error dialog.
        busyDisplay.setVisible(false);
        WizErrDialog eSet = new WizErrDialog();
        eSet.setText(s);
    }

    public void setError(String[] e) {
        busyDisplay.setVisible(false);
        WizErrDialog eSet = new WizErrDialog();
        eSet.setText(e);
    }

    public void hideError() {
        if (errorDisplay) errorPanel.setVisible(false);
    }

    public void setWelcome() {
        helpID = "overview";
        setWelcomePanel = new SetWelcome();
        setCurrent(strings.get("welcome title"), null, setWelcomePanel);
    }

    public void finalFinish() 
    {
        helpID = "overview";
        finalFinishPanel = new FinalFinish();
        setCurrent(strings.get("final title"), null, finalFinishPanel);
    }

    public void enableNextButton(boolean b) {
        nextButton.setEnabled(b);
    }

    /**
     * Shows the end-of-configuration page. In host mode with a chosen array it first runs the host
     * login; failure returns false with the messages shown, and doStep then stays on the earlier
     * page. The title follows host, then array, then file mode, then the remaining case.
     */
    public boolean setFinish() {
        helpID = "overview";
        if (hostConfigure && (md3000i != null)) {
            setBusy(strings.get("another busy"));
            String[] errmsg = DoHostConfigure();
            // The login tool's output counts as success when it is null, empty, or its last line
            // is exactly "Connection complete". Otherwise error msg15 is put first, e.g. output
            // {"a", "b"} becomes {msg15, "a", "b"}.
            if (errmsg != null && errmsg.length > 0
                && !(errmsg[errmsg.length-1].equals("Connection complete"))) {
                String[] msg = new String[1];
                msg[0] = strings.get("error msg15");
                String[] newmsg = Arrays.copyOf(msg, msg.length+errmsg.length);
                System.arraycopy(errmsg, 0, newmsg, msg.length, errmsg.length);
                setError (newmsg);
                return false;
            } else {
                // With a host file named on the command line the connected array is written to it;
                // the first call overwrites and later calls merge, because HostFileExists turns
                // true after a write that returns null.
                if (HostFilepath != null) {
                    HostFileExists = (addToXml(HostFilepath,HostFileExists) == null);
                }
            }
        }
        setFinishPanel = new SetFinish(arrayConfigure,
                                   hostConfigure,
                                   fileConfigure,
                                   arrays);

        if (hostConfigure) {
            setCurrent(strings.get("another title2"), null, setFinishPanel);
        } else if (arrayConfigure) {
            setCurrent(strings.get("another title1"), null, setFinishPanel);
        }else if (fileConfigure) {
            setCurrent(strings.get("another title3"), null, setFinishPanel);
        }else {
            setCurrent(strings.get("another title4"), null, setFinishPanel);
        }
        return true;
    }

    public void getSelection() 
    {
        helpID = "config_task";

        getSelectionPanel = new GetSelection(arrayConfigure,
                                             hostConfigure);

        setCurrent(strings.get("task title"), null, getSelectionPanel);
    }

    public void getConfFile() 
    {
        helpID = "discovery_method";
        // The conf-file page exists for host mode; in other modes nothing is installed here.
        if (hostConfigure) {
            getConfHostPanel = new GetConfHost(xmlFilepath, existingFile, hostmanual);
            setCurrent(strings.get("obtain host title"), null, getConfHostPanel);
        } 
    }

    public void askDiscovery() 
    {
        helpID = "discover_arrays";
        // Manual host entry and array discovery use different pages, each given discoveryArray to
        // show and fill.
        if (hostmanual) {
            hostDiscoveryPanel = new HostDiscovery(discoveryArray);
	    	setCurrent(strings.get("discover host title"), null, hostDiscoveryPanel);
        } else {
	        askDiscoveryPanel = new AskDiscovery(automatic,discoveryArray);
	    	setCurrent(strings.get("discover title"), null, askDiscoveryPanel);
	    }
    }

    /**
     * Builds the array selection page. With discover true outside simulator mode it finds
     * controller addresses, identifies each one on its own thread and merges the results,
     * returning false after an error so doStep stays on the earlier page. With discover false it
     * merges any arrays parsed from an XML file, then redisplays.
     */
    public boolean getDiscovery(boolean discover) 
    {
        // do controller discovery
        if (discover && !simulator) {
            String [] discoveredIps = null;
            setBusy(strings.get("select busy"));
            if (automatic) {
                // discover controllers on the network
                if (discoveredIps == null) {
                    // DoDiscovery returns an empty list when nothing answers; a null is still
                    // turned into an empty list so the loops below run zero times.
                    discoveredIps = DoDiscovery();
                }
                if (discoveredIps == null) {
                    discoveredIps = new String[0];
                }
            } else {
                // manually entered control ips, deal with them later
                if (!discoveryArray.simplex) {
                    discoveredIps = new String[2];
                    discoveredIps[1] = discoveryArray.controlIP[1][0];
                } else {
                    discoveredIps = new String[1];
                }
                discoveredIps[0] = discoveryArray.controlIP[0][0]; 
            }
            
            // id controllers
            boolean problem[] = new boolean[discoveredIps.length];
            String [][] id = new String[discoveredIps.length][];
            WizIdentifyThread [] wiz = new WizIdentifyThread[discoveredIps.length];
            // All identify threads start before any join, so the controllers are queried in
            // parallel and the wait lasts about as long as the slowest one.
            for (int i = 0; i < discoveredIps.length; i++) {
                if (discoveredIps[i] == null) {
                    problem[i] = true;
                } else {
                    wiz[i] = new WizIdentifyThread(discoveredIps[i]);
                    wiz[i].start();
                }
            }
            boolean valid = false;
            boolean invalid = false;
            String problemText = null;
            for (int i = 0; i < discoveredIps.length; i++) {
                if (!problem[i]) {
                    try {
                        wiz[i].join();
                        id[i] = wiz[i].id;
                        // Overwritten at each join, so it holds the error text of the last
                        // identified address, which may be null.
                        problemText = wiz[i].error;
                    } catch (InterruptedException e) {}
                    if (id[i] != null) {
                        problem[i] = false;
                        valid = true;
                    } else {
                        problem[i] = true;
                        invalid = true;
                    }
                }
            }

            // Automatic discovery fails only when no controller answered; manual entry fails when
            // any entered address did not answer, and the bad fields are flagged on the discovery
            // page.
            if (!valid || (invalid && !automatic)) {
                if (automatic) {
                    setError(strings.get("select error msg1"));
                } else {
                    askDiscoveryPanel.setBad(problem);
                    if (problemText != null) {
                        setError(problemText);
                    } else {
                        setError(strings.get("error msg2"));
                    }
                }
                return false;
            } else {
                // foundArrays groups the good addresses by array id and updates or adds entries in
                // arrays.
                foundArrays(discoveredIps, id, problem);
            }

        } else {    // if not discover 
            // add arrays from the discovery file, then fall through to display
            if (addArrays != null) {
                MD3000i [] currentArrays = arrays;
                arrays = new MD3000i[addArrays.length + currentArrays.length];
                System.arraycopy(currentArrays,0,arrays,0,currentArrays.length);
                boolean selected = true;
                int offset = currentArrays.length;
                for (int i = 0; i < addArrays.length; i++) {
                    if (addArrays[i] == null) continue;
                    for (int j = 0; j < arrays.length; j++) {
                        if (j == offset) {
                            arrays[offset++] = addArrays[i];
                            addArrays[i].selected = selected;
                            selected = false;
                            break;
                        }
                        // A simplex array has no second controller address to compare.
                        if (arrays[j] != null &&
                            addArrays[i].saName.equals(arrays[j].saName) &&
                            (addArrays[i].controlIP[0][0].equals(arrays[j].controlIP[0][0]) ||
                             (arrays[j].controlIP[1].length > 0 && addArrays[i].controlIP[0][0].equals(arrays[j].controlIP[1][0])) ||
                             (addArrays[i].controlIP[1].length > 0 && addArrays[i].controlIP[1][0].equals(arrays[j].controlIP[0][0])))) {
                            if (!arrays[j].complete) arrays[j] = addArrays[i];
                            arrays[j].selected = selected;
                            selected = false;
                            break;
                        }
                    }
                }
                addArrays = null;
            }
        }
        // The title varies with the mode; the page receives the whole list along with the
        // selection flags set during the merge.
        helpID = "select_arrays";
        getDiscoveryPanel = new GetDiscovery(arrays, arrayConfigure,fileConfigure);
        if (hostConfigure) {
            setCurrent(strings.get("select title2"), null, getDiscoveryPanel);
        } else if (fileConfigure) {
            setCurrent(strings.get("select title3"), null, getDiscoveryPanel);
        } else {
            setCurrent(strings.get("select title1"), null, getDiscoveryPanel);
        }
        return true;
    }

    /**
     * Name page. On a forward move the array's data is loaded with setData behind the busy image;
     * a failed load returns false so doStep keeps the selection page. Going back redisplays
     * without reloading.
     */
    public boolean getConfigure() {
        if (next) {
            getLayeredPane().add(busyDisplay, busyLevel);
            if (!md3000i.setData()) {
                String msg [] = new String[] {md3000i.saName + " - " + strings.get("error msg2"), strings.get("error msg4")};
                setError(msg);
                return false;
            }
        }
        helpID = "name_password";
        getConfigurePanel = new GetConfigure (md3000i, fileConfigure);
        setCurrent(strings.get("name title"), null, getConfigurePanel);
        return true;
    }

    public void getNetConfigure() {
        helpID = "port_configuration";
        getNetConfigurePanel = new GetNetConfigure(md3000i);
        setCurrent(strings.get("net title"), md3000i.saName, getNetConfigurePanel);
    }

    public void getMgmtConfigure() {
        helpID = "port_configuration";
        getMgmtConfigurePanel = new GetMgmtConfigure(md3000i);
        setCurrent(strings.get("net mgmt title"), md3000i.saName, getMgmtConfigurePanel);
    }

    // A: controller index
    public boolean mgmtConfigure(int which) {
        boolean ipv4 = md3000i.ip4Net;
        int A = 0;
        switch (which) {
            case 0: // controller 0, IPv4
                if (!md3000i.ip4Net || md3000i.ipDhcpNet) return false;
                A = 0;
                break;
            case 1:	// controller 0, IPv6
                if (!md3000i.ip6Net || md3000i.ipAutoNet) return false;
                A = 0;
    	        ipv4 = false;
                break;
    	    case 2:	// controller 1, IPv4
                if (!md3000i.ip4Net || md3000i.ipDhcpNet || md3000i.simplex) return false;
                A = 1;
                break;
            case 3: // controller 1, IPv6
                if (!md3000i.ip6Net || md3000i.ipAutoNet || md3000i.simplex) return false;
                A = 1;
    	        ipv4 = false;
                break;
            default:
                return false;
        }
        if (ipv4) {
             helpID = "port_configuration_ipv4";
        } else {
            helpID = "port_configuration_ipv6";
        }
  
        portConfigurePanel = new PortConfigure(md3000i, A, MD3000i.MGMT_PORT_CHANNEL_NUMBER, ipv4);
        setCurrent(strings.get("port mgmt title"), md3000i.saName, portConfigurePanel);
        return true;
    }

    // A: controller index, P: iSCSI port index
    public boolean portConfigure(int which) {
        boolean ipv4 = md3000i.ipv4Net;
        int A = 0;
        int P = 0;
        switch (which) {
            case 0: // controller 0 port 0, IPv4
            case 100:
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet) return false;
                A = 0;
                P = 0;
                break;
            case 1: // controller 0 port 0, IPv6
            case 101:
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet) return false;
                A = 0;
                P = 0;
        	    ipv4 = false;
                break;
            case 2: // controller 0 port 1, IPv4
            case 102:
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet) return false;
                A = 0;
                P = 1;
                break;
            case 3: // controller 0 port 1, IPv6
            case 103:
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet) return false;
                A = 0;
                P = 1;
        	    ipv4 = false;
                break;
            case 4: // controller 1 port 0, IPv4
            case 108:
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet || md3000i.simplex) return false;
                A = 1;
                P = 0;
                break;
            case 5: // controller 1 port 0, IPv6
            case 109:
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet || md3000i.simplex) return false;
                A = 1;
                P = 0;
        	    ipv4 = false;
                break;
            case 6: // controller 1 port 1, IPv4
            case 110:
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet || md3000i.simplex) return false;
                A = 1;
                P = 1;
                break;
            case 7: // controller 1 port 1, IPv6
            case 111:
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet || md3000i.simplex) return false;
                A = 1;
                P = 1;
        	    ipv4 = false;
                break;
            case 104:	// controller 0 port 2, IPv4
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet) return false;
                A = 0;
                P = 2;
                break;
            case 105: // controller 0 port 2, IPv6
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet) return false;
                A = 0;
                P = 2;
        	    ipv4 = false;
                break;
            case 106: // controller 0 port 3, IPv4
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet) return false;
                A = 0;
                P = 3;
                break;
            case 107: // controller 0 port 3, IPv6
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet) return false;
                A = 0;
                P = 3;
        	    ipv4 = false;
                break;
            case 112: // controller 1 port 2, IPv4
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet || md3000i.simplex) return false;
                A = 1;
                P = 2;
                break;
            case 113: // controller 1 port 2, IPv6
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet || md3000i.simplex) return false;
                A = 1;
                P = 2;
        	    ipv4 = false;
                break;
            case 114: // controller 1 port 3, IPv4
                if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet || md3000i.simplex) return false;
                A = 1;
                P = 3;
                break;
            case 115: // controller 1 port 3, IPv6
                if (!md3000i.ipv6Net || md3000i.ipv6AutoNet || md3000i.simplex) return false;
                A = 1;
                P = 3;
        	    ipv4 = false;
                break;
            default:
                return false;
        }
        if (ipv4) {
             helpID = "port_configuration_ipv4";
        } else {
            helpID = "port_configuration_ipv6";
        }
  
        portConfigurePanel = new PortConfigure(md3000i, A, P, ipv4);
        setCurrent(strings.get("port title"), md3000i.saName, portConfigurePanel);
        return true;
    }

    /**
     * Array mode shows the target CHAP page. Host mode shows the host CHAP page, loading the
     * array's data first on a forward move unless it was entered manually, is complete or is
     * marked written; a failed load returns false so doStep stays on the earlier page.
     */
    public boolean getChap() {
        if (arrayConfigure) {
            helpID = "chap_configuration";
            getChapPanel = new GetChap(md3000i);
            setCurrent(strings.get("chap title"), md3000i.saName, getChapPanel);
        } else {
            // manually entered hosts have no discovered array data to load
            if (next && !hostmanual && !md3000i.complete && !md3000i.written) {
                getLayeredPane().add(busyDisplay, busyLevel);
                if (!md3000i.setData()) {
                    String msg [] = new String[] {md3000i.saName + " " + strings.get("error msg2"), strings.get("error msg4")};
                    setError(msg);
                    return false;
                }
            }
            helpID = "chap_configuration";
            hostChapPanel = new HostChap(md3000i);
            setCurrent(strings.get("chap host title"), md3000i.saName, hostChapPanel);
        }
        return true;
    }

    // iSCSI login panel for one controller
    public void getiScsiLogin(int controller) {
        helpID = "port_login";
        // On Windows, a forward move to the controller 0 login page starts the msiscsi service and
        // waits 3 seconds unless the command output contains "FAILED"; errors from the command are
        // printed and ignored.
        if (controller == 0 && windows && next) {
           getLayeredPane().add(busyDisplay, busyLevel);
            try {
                if (!Utility.execCmd ("sc start msiscsi")[0].contains("FAILED")) {
                    Thread.sleep (3*1000);
                }
            } catch(Exception e) {
                System.err.println(e);
            }
        }
        // Login panels are cached on the array so Back and Next keep their entries; doStep's page
        // 4 clears both caches whenever the selection page is shown again.
        if (controller == 0) {
            if (md3000i.iscsiLoginPanel_0 == null) {
                getiScsiLoginPanel = new GetiScsiLogin(md3000i, hostmanual, controller);
                md3000i.iscsiLoginPanel_0 = getiScsiLoginPanel;
            }else {
                getiScsiLoginPanel = md3000i.iscsiLoginPanel_0;
            }
        } else {
            if (md3000i.iscsiLoginPanel_1 == null) {
                getiScsiLoginPanel = new GetiScsiLogin(md3000i, hostmanual, controller);
                md3000i.iscsiLoginPanel_1 = getiScsiLoginPanel;
            }else {
               getiScsiLoginPanel = md3000i.iscsiLoginPanel_1;
            }
        }
        setCurrent(strings.get("iscsi title") + " - " + strings.get("iscsi controller") + " " + controller, md3000i.saName, getiScsiLoginPanel);
    }

   public void getSummary() {
        helpID = "summary";
        getSummaryPanel = new GetSummary(md3000i);
        setCurrent(strings.get("summary title"), md3000i.saName, getSummaryPanel);
    }

    /**
     * Applies the array settings when configuring is set; otherwise it only writes to the data
     * file in simulator mode and returns true. It returns false with the errors shown when the
     * configuration tool fails; doStep then stays on the summary page, whose Apply sets
     * configuring again.
     */
    public boolean setConfiguring() {

        log (2,"Wiz:setConfiguring ...");

        if (configuring) {

            setBusy(strings.get("done busy"));

            // Demo runs drop the password and target CHAP changes. Otherwise, when static IPv6
            // addresses are configured on iSCSI or management ports, WizFixLSI's setAuto runs and
            // the code waits 5 seconds before continuing.
            if (demo) {
                md3000i.changePassword = false;
                md3000i.newPassword = new String();
                md3000i.targetChapEnable = false;
                md3000i.targetChap = new String();
            } else if ((md3000i.ipv6Net && !md3000i.ipv6AutoNet) || (md3000i.ip6Net && !md3000i.ipAutoNet)) {
                WizFixLSI lsiRepair = new WizFixLSI(md3000i);
                lsiRepair.setAuto();
                try {
                    Thread.sleep(5*1000);
                } catch( Exception e ) {
                    System.err.println( e );
                }
            }
            log (2,"Wiz:setConfiguring: Update xml file "); 
            // Cleared before the work so a repeated call applies nothing until the summary page or
            // a login page sets it again.
            configuring = false;
            // A fresh document with just this array is written to the temp file that
            // DoArrayConfigure hands to the configuration tool.
            xmlDom = new WizDomXml();
            xmlDom.addArray(md3000i);
            xmlDom.writeFile(tmpFilepath);

            log (2,"Wiz:setConfiguring: DoArrayConfigure ");

            int [] passwordResult = new int[1];
            passwordResult [0] = 0;
            String [] errors;
            errors = DoArrayConfigure(passwordResult);
            if (errors != null) {
                setError (errors);
                return false;
            }


            // After a clean apply the controller addresses are rebuilt from the new management
            // settings: per controller, the IPv4 management address, then the link-local IPv6 one
            // if non-zero, gathered in a four-slot buffer. E.g. duplex with both protocols gives
            // controlIP[0] = {mgmt4[0], mgmt6[0]} and controlIP[1] = {mgmt4[1], mgmt6[1]}.
            String [] ipv4 = new String[4];
            int j = 0;
            if (md3000i.ip4Net) {
                // On a simplex array controller 1's management port, when present, supplies the
                // controller 0 list.
                if (md3000i.simplex && md3000i.ipv4MgmtPort[1] != null) {
                    ipv4[j++] = md3000i.ipv4MgmtPort[1].asString();
                } else {
                    ipv4[j++] = md3000i.ipv4MgmtPort[0].asString();
                }
            }
            if (md3000i.ip6Net) {
                if (md3000i.simplex && md3000i.ipv6LocalMgmtPort[1] != null) {
                    if (!md3000i.ipv6LocalMgmtPort[1].isZero()) {
                        ipv4[j++] = md3000i.ipv6LocalMgmtPort[1].asString();
                    }
                } else {
                    if (!md3000i.ipv6LocalMgmtPort[0].isZero()) {
                        ipv4[j++] = md3000i.ipv6LocalMgmtPort[0].asString();
                    }
                }
            }
            md3000i.controlIP [0] = new String[j];
            System.arraycopy(ipv4, 0, md3000i.controlIP[0], 0, j);
            if (!md3000i.simplex) {
                j = 0;
                if (md3000i.ip4Net) {
                    ipv4[j++] = md3000i.ipv4MgmtPort[1].asString();
                }
                if (md3000i.ip6Net) {
		            if (!md3000i.ipv6LocalMgmtPort[1].isZero()) {
		                ipv4[j++] = md3000i.ipv6LocalMgmtPort[1].asString();
		            }
                }
	            md3000i.controlIP [1] = new String[j];
            	System.arraycopy(ipv4, 0, md3000i.controlIP[1], 0, j);
            } else {
                // Simplex arrays get an empty controller 1 list, matching foundArrays, which
                // treats an empty controller 1 list as simplex.
                md3000i.controlIP [1] = new String[0];
            }
            md3000i.selected = false;
            md3000i.started = false;
            // Data is reloaded through the new addresses and the array marked complete, which
            // later lets host mode skip reloading and, with CHAP settled, the CHAP page.
            md3000i.setData();	    // reload the array data with the new addresses
            md3000i.complete = true;
        }
        // In simulator mode the array is written into the data file on each call, whether or not
        // anything was applied.
        if (simulator) addToXml(xmlFilepath,true);

        log (2,"Wiz:setConfiguring done.");
        return true;
    }

    /**
     * Order matters: the banner goes into the content pane first so it sits at the top of the flow
     * layout, and getCurrent must build the labels and buttons before setWelcome calls setCurrent
     * and before Next can take focus.
     */
    private static void createAndShowGUI() {
        instance.banner = new WizBanner();
        instance.getContentPane().add(instance.banner);
        instance.setTitleBar();
        instance.getCurrent();
        instance.setWelcome();
        instance.nextButton.requestFocus();
        instance.setSize(fwidth,fheight);
        instance.setVisible(true);
        instance.setResizable(false);
        instance.show();
    }

    // read simulator data file if command line opted for simulator mode
    
	private void readSimulatorDataFile() {
	    arrays = new MD3000i [0];
	    WizReadXML file = new WizReadXML (xmlFilepath);
	    String error = file.parse ();
	    if (error != null) {
	    	System.out.println("Failed to parse the simulator xml file:" + error);
	    	System.exit(0);
	    }
	    addArrays = file.arrays;
	    boolean valid = false;
	    for (int i = 0; i < addArrays.length; i++) {
	        if (addArrays[i] == null) continue;
	        addArrays[i].password = new String();
	        addArrays[i].originalWwid = addArrays[i].wwid;
	        addArrays[i].sourceFile = xmlFilepath;
	        addArrays[i].written = !fileConfigure;
	        if (!valid) {
	        	valid = true;
	        	automatic = false;
	        	hostmanual = false;
	        	if (addArrays[0].controlIP[0].length > 0) {
                    discoveryArray.controlIP[0][0]= addArrays[0].controlIP[0][0];
                }
	        	if (addArrays[0].controlIP[1].length > 0) {
                    discoveryArray.controlIP[1][0]= addArrays[0].controlIP[1][0];
                }
	        }
	    }
	    if (valid) {
            // A multi-entry file becomes the final file path unless one was already set.
            if (addArrays.length > 1 && (xmlFilepathFinal == null || xmlFilepathFinal.length()==0) ) {
	        	xmlFilepathFinal = xmlFilepath;
	        }
        } else {
        	addArrays = null;
        	System.out.println("No arrays found in the simulator file.");
        	xmlFilepath = null;
        	System.exit(0);
        }
	}
	
    /**
     * Builds the frame first, since -s loads its data file into it. Options are read left to
     * right; -h prints usage and exits, and -s or -hostips without a following path exits too. A
     * non-option argument is taken as the host file path only when it is the sole argument:
     * "MDSAConfig hosts.xml" sets HostFilepath, "MDSAConfig -debug1 hosts.xml" ignores the path.
     */
    public static void main(final String[] args) 
    {
         instance = new Wiz();
        
        if( args.length>0) 
        {

            // read the argument list, for each element
            for( int i=0; i<args.length; i++)
            {
                String arg = new String(args[i]);

                if (arg.equals("-h"))
                {   // extended help option
                    System.out.println ("iSCSI Modular Disk Configuration Utility");
                    System.out.println ("Usage: MDSAConfig [-s <filepath>] [-debug[0-2]] [-host | -mgmt] [-h] [hostfilepath]");
                    System.out.println ("\t\t-s <simulator data xml filepath> : simulator mode");
                    System.out.println ("\t\t-hostips <host ip list text file> : host ips listed in the text file");
                    System.out.println ("\t\t-debug[0-2] : Debug level");
                    System.out.println ("\t\t-host : Host configuration mode");

                    System.out.println ("\t\t-mgmt : Management station or Array configuration mode");
                    System.out.println ("\t\t<hostfilepath>"); 
                    System.out.println ("\t\t-h : prints this help/usage message");
                    System.out.println ("When executed without any option, the utility will ask for configuration");
                    System.out.println ("task (array configuration/host configuration) and always discovers the arrays in-band or out-of-band.");
                    System.exit(0);
                } else if (arg.equals("-s")) {
                    simulator = true;
                    if (i+1 < args.length) {
                        // The path after -s is consumed by advancing i, so the loop does not see
                        // it as a separate argument.
                        simulatorDataFile = new String(args[++i]);
                        instance.xmlFilepath = simulatorDataFile;
                        instance.readSimulatorDataFile();
                    } else {
                        System.err.println ("simulator option missing required data file path");
                        System.exit(0);
                    }
                }
                else if(arg.equals("-hostips")){
                    if (i+1 < args.length) {
                        hostIpsDataFile = new String(args[++i]);
                    } else {
                        System.err.println ("hostips option missing required data file path");
                        System.exit(0);
                    }
                }
                else if (arg.equals("-d")) {
                    demo = true;
                } else if (arg.equals("-host"))
                {
                    hostConfigOption = true;
                } else if (arg.equals("-mgmt"))
                {
                    mgmtConfigOption = true;
                } else if (arg.equals("-debug") ||
                            arg.equals("-debug0")) {
                    System.out.println ("Wiz: debug level set to 0");
                    dbgLevel = DEBUG_LEVEL_0;
                }  else if (arg.equals("-debug1")) {
                    System.out.println ("Wiz: debug level set to 1");
                    dbgLevel = DEBUG_LEVEL_1;
                } else if (arg.equals("-debug2")) {
                    System.out.println ("Wiz: debug level set to 2");
                    dbgLevel = DEBUG_LEVEL_2;
                } else {
                   if (args.length == 1 && arg.length() > 0) {
                        System.out.println ("host path >" + arg);
                        HostFilepath = arg;
                    }
                }
            }
        }
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            // The GUI is built on the event thread; later page changes run on threads started by
            // actionPerformed.
            public void run() {
                createAndShowGUI();
            }
        });
    }

        // actionPerformed code for different pages
        public void actionPerformed(ActionEvent event) {
        String action = new String(event.getActionCommand());
        
        //deal with event
        log (2,"actionPerformed: here"+here+" step: "+step);

        if (action.equals("back")) 
        {
            // Because step is normally here + 1, subtracting 2 lands on the page before: on page
            // 5, step 6 becomes 4. The corrections re-route targets that do not apply: page 2
            // outside host mode and page 3 in simulator mode go to 1, 99 (Back from page 100) goes
            // to the network page 11, and 19 or 18 go to the four-port pages 115 or 114.
            if (step > 1) step -= 2;
            if (step == 2 && !hostConfigure) step = 1;
            if (simulator && step == 3) {
                step = 1;
            }
            if (step == 99) {
                step = 11;
            }
            if (step == 19 && md3000i.iscsiPortCount == 4) step = 115;
            if (step == 18 && md3000i.iscsiPortCount == 4) step = 114;
            // If it is -host or -mgmt, we can't go back to Welcome page
            if ((hostConfigOption || mgmtConfigOption) && (step == 1) && (here == 2 || here == 3)){
                step = 0;
            }
            log (2,"actionPerformed back: here"+here+" step: "+step);

        } 
        // Discover MD3000 change to previous selection and go forward
        else if (action.equals("again")) {
            // Handled on the selection page: the mode pages are revisited from step 2 with here =
            // 1, so the second phase runs case 1, which keeps the old mode because again is
            // already true. Each selected array's controller addresses are copied into
            // discoveryArray and the array deselected, controller 1's row being regrown to one
            // slot if it was empty.
            if (here == 4) {
                here = 1;
                step = 2;
                cancelButton.setText(strings.get("cancel add"));
                for(int i=0; i<arrays.length; i++) {
                    if (arrays[i] != null && arrays[i].selected) {
                        discoveryArray.controlIP [0][0] = arrays[i].controlIP[0][0];
                        if (arrays[i].controlIP[1].length > 0) {
                            if (discoveryArray.controlIP[1].length == 0) discoveryArray.controlIP[1] = new String[1];
                            discoveryArray.controlIP [1][0] = arrays[i].controlIP[1][0];
                        }
                        arrays[i].selected = false;
                    }
                }
            }
            again = true;
        } else if (action.equals("cancel")) {
            // Cancel on pages 2 or 3 after "again" returns to the selection page; otherwise those
            // pages fall through to case 4 and restart from step 1. Any array page returns to the
            // selection page. Pages without a case here, such as 0, 1, 22, 25 and 26, exit the
            // program.
            switch (here) {
                case 2:
                case 3:
                    if (again) {
                        step = 4;
                        again = false;
                        break;
                    }
                case 4:
                    step = 1;
                    break;
                case 5:  // name array page
                case 6:  // internet protocol of build in management page
                case 7:  // management port configuration
                case 8:  
                case 9: 
                case 10: 
                case 11: // network configuration page
                case 12: // iSCSI port configuration
                case 13: 
                case 14: 
                case 15: 
                case 16: 
                case 17: 
                case 18: 
                case 19: 
                case 20: 
                case 21: 
                case 23: 
                case 24: 
                case 100: 
                case 101: 
                case 102: 
                case 103: 
                case 104: 
                case 105: 
                case 106: 
                case 107: 
                case 108: 
                case 109: 
                case 110: 
                case 111: 
                case 112: 
                case 113: 
                case 114:
                case 115:
                    // Edits to an array found by discovery are discarded by putting a fresh
                    // MD3000i in its slot that keeps the original name, WWID, simplex flag and
                    // controller addresses; arrays loaded from a file (sourceFile set) keep their
                    // edits.
                    if (arrayConfigure) {
                        for (int i = 0; i < arrays.length; i++) {
                            if (arrays[i] == null){
                                continue;
                            }
                            if (arrays[i] == md3000i &&
                                md3000i.sourceFile == null) {
                                arrays[i] = new MD3000i();
                                arrays[i].saName = md3000i.originalName;
                                arrays[i].wwid = md3000i.wwid;
                                arrays[i].simplex = md3000i.simplex;
                                arrays[i].controlIP = md3000i.controlIP;
                            }
                        }
                    }
                    step = 4;
                    break;
                default:
                    System.exit(0);
                    break;
            }
            // Zero has no case in the second switch, so after Cancel no page is read or validated.
            here = 0;
        } else if (action.equals("remove")) {
            // File mode rewrites the XML file with the current list; the page stays as it is since
            // doStep is not started.
            if (fileConfigure) {
                xmlDom = new WizDomXml();
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays[i] != null) xmlDom.addArray(arrays[i]);
                }
                xmlDom.writeFile(xmlFilepath);
            }
            return;
        } else if (action.equals("close")) {
             System.exit(0);
        } else if (!action.equals("next")){
            return;
        }
        // Back and Cancel count as backward moves, Next and "again" as forward ones.
        next = !(action.equals("back") || action.equals("cancel"));
        log (2,"action performed2: here: "+here+" step "+step);
        switch (here) {
            case 1: // select configuration type
                // Mode is read from the selection page; neither box checked means file mode. On an
                // "again" pass the earlier mode is kept.
                if (!again) {
                    arrayConfigure = getSelectionPanel.array;
                    hostConfigure = getSelectionPanel.host;
                    fileConfigure = !arrayConfigure && !hostConfigure;
                    if (!hostConfigure) hostmanual = false;
                    isHost = getSelectionPanel.isHost();
                    smcliPath = getSelectionPanel.smcliPath;
                    openiscsi = getSelectionPanel.openiscsi;
                }				                    
                break;
            case 2: // control status, discovery method
                // Reset to true on each pass through this page, overriding the value read from the
                // selection page.
                openiscsi = true;
                // In simulator mode, modes other than host stop here without starting doStep.
                if (simulator) {       // in simulator skip askDiscovery
                    step = here + 1;
                    if (!hostConfigure)  return;
                }

                // A manual setting is replaced by the existingFile flag from the previous visit,
                // before the panel's new values are read.
                if (!automatic) automatic = existingFile;
                if (hostConfigure) {
                    xmlFilepath = getConfHostPanel.xmlText.getText();
                    existingFile = getConfHostPanel.existing;
                    hostmanual = getConfHostPanel.manual;
                }
                if (!next) {
                } else {
                    // The early returns here follow one rule used throughout: step is set back to
                    // here + 1 and doStep is not started, so the page stays and the next press
                    // behaves as if nothing had happened.
                    if (existingFile && xmlFilepath.length() == 0) {
                        setError(strings.get("error msg5"));
                        step = here + 1;
                        return;
                    } else if (existingFile && xmlFilepath.length() > 0) {
                        // File mode replaces the list with the file's contents rather than adding
                        // to it.
                        if (fileConfigure) arrays = new MD3000i [0];
                        
                        // parsing xml file                        
                        WizReadXML file = new WizReadXML (xmlFilepath);
                        String error = file.parse ();
                        
                        if (error != null) {
                            setError(error);
                            xmlFilepath = null;
                            step = here + 1;
                            return;
                        }
                        addArrays = file.arrays;
                        boolean valid = false;
                        for (int i = 0; i < addArrays.length; i++) {
                            if (addArrays[i] == null) {
                                continue;
                            }
                            // Each entry gets an empty password, its WWID saved as originalWwid so
                            // addToXml can still find it in the file after the WWID changes, its
                            // source path, and written = !fileConfigure.
                            addArrays[i].password = new String();
                            addArrays[i].originalWwid = addArrays[i].wwid;
                            addArrays[i].sourceFile = xmlFilepath;
                            addArrays[i].written = !fileConfigure;
                            if (!valid) {
                                valid = true;
                                automatic = false;
                                hostmanual = false;
                                // the first valid entry gives the addresses it has
                                if (addArrays[i].controlIP[0].length > 0) {
                                    discoveryArray.controlIP [0][0]= addArrays[i].controlIP[0][0];
                                }
                                if (addArrays[i].controlIP[1].length > 0) {
                                    discoveryArray.controlIP [1][0]= addArrays[i].controlIP[1][0];
                                }
                            }
                        }
                        if (valid) {
                            if (addArrays.length > 1 && (xmlFilepathFinal == null || xmlFilepathFinal.length()==0) ) {
                                xmlFilepathFinal = xmlFilepath;
                            }
                            // Jumping to page 4 with next false makes getDiscovery merge addArrays
                            // instead of discovering.
                            next = false;
                            step = 4;
                            break;
                        } else {
                            addArrays = null;
                            // A file with no usable entry is rejected and the page stays.
                            setError(strings.get("error msg6") + ": " + xmlFilepath);
                            xmlFilepath = null;
                            step = here + 1;
                            return;
                        }
                    }
                }
                break;

            case 3: //control status, select discovery method
                if (next) {
                    // For discovery the page's getData returns null on bad input. The manual host
                    // path goes straight to the CHAP page with discoveryArray as the array,
                    // skipping discovery and selection.
                    if (!hostmanual) {  // auto
                        if (askDiscoveryPanel.getData() == null) {
                            step = here + 1;
                            return;
                        }
                        //Automatic discovery option
                        automatic = askDiscoveryPanel.auto.isSelected();  // whether or not to discover
                        
                    } else {    // manual
                        //if user select next, check array ip addresses are valid
                        
                        if (hostDiscoveryPanel.getData() == null) {
                            step = here + 1;
                            return;
                        }
                        automatic = false;  // whether or not to discover
                        md3000i = discoveryArray;
                        step = 20;
                    }
                }
                break;

            case 4: // select md3000 page
                // getData returns the selected array or null. With nothing selected, an array-mode
                // run on a host continues as host configuration on the finish page (25); otherwise
                // it goes to the final page (26).
                md3000i = getDiscoveryPanel.getData();
                currentArray = null;
                if (next) {
                    if (md3000i == null) {  // it means no selection
                        if (arrayConfigure && isHost) {
                            // pressed Next with no selection on a host: configure the host for iSCSI connection
                            arrayConfigure = false;  // going to act like a host system
                            step = 25;     // go to set_finish page
                        } else {
                            step = 26;  // go to FinalFinish page
                        }
                    } else {

                        if (hostConfigure) {
                            // In host mode an array that is complete and whose target CHAP is off
                            // or already set goes straight to the controller 0 login page;
                            // otherwise the CHAP page comes first.
                            if (md3000i.complete && (!md3000i.targetChapEnable || md3000i.configureTargetChap)) {
                                step = 23;
                            } else {
                                step = 20;
                            }

                        } else {
                            if (firstArray == null) firstArray = md3000i;
                        }
                    }
                    currentArray = md3000i;
                } else if (existingFile) {
                    step = 2;
                } 
                break;

            case 5: // name array page
                // getData returns an error message or null; file mode then skips the network pages
                // and goes to CHAP.
                String conf = getConfigurePanel.getData();
                if (conf != null && next) {
                    setError(conf);
                    step = here + 1;
                    return;
                }
                if (next && fileConfigure) step = 20;
                break;

            case 6: // internet protocol of build in management page 
                mgmtconfig = getMgmtConfigurePanel.getData();
                // Skipping the management port pages goes straight to the network page.
                if (next && !mgmtconfig) step = 11;
                break;

            case 7: // management port configuration
            case 8: 
            case 9: 
            case 10: 
                if (next) {
                    if (!portConfigurePanel.getData()) {
                        step = here + 1;
                        return;
                    }
                }
                break;

            case 11: // network configuration page
                portconfig = getNetConfigurePanel.getData();
                setCursor(Cursor.getDefaultCursor());
                // Without iSCSI port changes, step 18 is used instead of 12; Back without
                // management changes returns to page 6 instead of the last management port page.
                if (next && !portconfig) {
                    step = 18;
                } else if (!next && !mgmtconfig) {
                    step = 6;
                }
                break;

            case 13:
            case 101:
                // Back from page 13 or 101 normally lands on the controller 0 port 0 IPv4 page;
                // when IPv4 is off or by DHCP that page would be skipped, so the network page is
                // taken directly. The case then falls through, but the check below runs only on
                // Next.
                if (!next) {
                    if (!md3000i.ipv4Net || md3000i.ipv4DhcpNet)  step = 11;
                }
            case 12: // iSCSI port configuration
            case 14:
            case 15: 
            case 16: 
            case 17: 
            case 18: 
            case 19: 
            case 100: 
            case 102: 
            case 103: 
            case 104: 
            case 105: 
            case 106: 
            case 107: 
            case 108: 
            case 109: 
            case 110: 
            case 111: 
            case 112: 
            case 113: 
            case 114: 
            case 115:
                if (next) {
                    if (!portConfigurePanel.getData()) {
                        // The successor of page 115 is the CHAP page 20, not 116, matching doStep.
                        if (here == 115) {
                            step = 20;
                        } else {
                            step = here+1;
                        }
                        return;
                    }
                }
                break;

            case 20: // chap page
                log (2,"actionPerformed: case 20 : step "+step);
                if (next) {
                    log (2,"actionPerformed: case 20 : next ");
                    // Array and host modes use different CHAP pages; either returns an error
                    // message or null.
                    if (arrayConfigure)
                        conf = getChapPanel.getData();
                    else
                        conf = hostChapPanel.getData();
                        
                    if (conf != null) {
                        setError(conf);
                        step = here + 1;
                        return;
                    }
                    // For a manually entered host, typing a target secret turns target CHAP on, so
                    // DoHostConfigure adds the -h and -t options.
                    if (hostmanual && md3000i.targetChap.length() > 0) {
                        md3000i.targetChapEnable = true;
                    }
                    // Host mode goes on to the login page and file mode writes the array into its
                    // file and finishes; array mode keeps the step doStep set, the summary page
                    // 21.
                    if (hostConfigure) {
                        step = 23;
                    } else if (fileConfigure) {
                        addToXml(xmlFilepath,true);
                        step = 25;
                    }
                } 
                else {
                    log (2,"actionPerformed: case 20 : next else");
                    // Back from CHAP in host mode returns to the manual entry page or the
                    // selection page; array mode without iSCSI port changes returns to the network
                    // page.
                    if (!arrayConfigure) {
                        if (hostmanual) {
                            step = 3;
                        } else {
                            step = 4;
                        }
                    } else if (!portconfig) {
                        // display the network configuration page
                        step = 11;
                    }
                }
                log (2,"actionPerformed: case 20 : exiting... step: "+step);
                break;

            case 21: // summary page
                // Apply on the summary page arms setConfiguring; Back disarms it.
                configuring = next;
                break;


            case 22: // apply configuration
                    log (2,"actionPerformed: case 22 : step "+step);
                    if (next) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // in simulator mode the changes are written to the data file
                        if (simulator) {
                            log (2,"actionPerformed: case 22 : write to xml... ");
                            String retStr = addToXml(xmlFilepath, true);
                            if (retStr != null) {
                                setError(retStr); // pop up error message
                                setCursor(Cursor.getDefaultCursor());
                                step = here + 1;
                                return;
                            }
                        }
                        step = 25;           
                    }
                    break;
            case 23: // iscsi login page, controller 0
            {            	
                log (2,"actionPerformed: case 23 : step "+step);
                // Page 23 may have shown "apply" on a simplex array, so the caption is reset
                // first.
                nextButton.setText(strings.get("next"));
                nextButton.setMnemonic(strings.getMnemonic("next"));

                if (next) {
                    // getData returns null when the entries are acceptable. Otherwise a warning
                    // the user may accept continues on response 0 and stays on any other answer;
                    // an error that still allows moving on goes back to the selection page; any
                    // other error keeps this page.
                    String error [] = getiScsiLoginPanel.getData();
                    if (error != null)
                    {  
                    	  if (getiScsiLoginPanel.nextStepAllowed)
                    	  {
                          //only warning 
                    		  if (getiScsiLoginPanel.warningOnPanel)
                    		  {
                              WizWarningDialog dialog = new WizWarningDialog();
                              dialog.setText(error);
                              int response = dialog.getResponse();
                              log (2,"actionPerformed: case 23 : optionPane response "+response);
                              if (response != 0)
                              {
                                  // Response 0 leaves step as doStep set it, the next page.
                                  step = 23; // Go back to current panel if NO has been clicked.
                              }
                    		  }
                    		  else
                    		  {
                                  nextButton.setEnabled(false);
                                  setError(error);
                                  step = 4; // go back to select array page
                    		  }
                    	  }
                    	  else
                    	  {
                            nextButton.setEnabled(false);
                            setError(error);
                            step = 23; // Go back to current panel
                    	  }
                
                    }                    
                
                } else {
                    // Back from the controller 0 login page: complete arrays return to the
                    // selection page, others to CHAP.
                    if (md3000i.complete) {
                        step = 4;
                    } else {
                        step = 20;
                    }
                }
            } 
                break;
            case 24: // iscsi login page, controller 1
            {                	
                log (2,"actionPerformed: case 24 : step "+step);               

                if (next) {
                    String error [] = getiScsiLoginPanel.getData();
                    if (error != null)
                    {
                  	  if (getiScsiLoginPanel.nextStepAllowed)
                  	  {
                  		  if (getiScsiLoginPanel.warningOnPanel)
                  		  {
                		      WizWarningDialog dialog = new WizWarningDialog();
                		      dialog.setText(error);
                		      int response = dialog.getResponse();
                                log (2,"actionPerformed: case 24 : optionPane response "+response);                            
                		      if (response != 0)
                        	  {
                		          step = 24;  // Go back to current panel if NO has been clicked.
                        	  }
                  		  }
                  		  else
                  		  {
                                nextButton.setEnabled(false);
                                setError(error);
                                step = 4; // just go back to select array page
                  		  }
                  	  }
                  	  else
                  	  {
                  		nextButton.setEnabled(false);
                      	setError(error);
                      	step = 24; // Go back to current panel to correct iSCSI settings
                  	  }                    	  
                    }
                    else
                    {
                        // A clean last login page sets configuring; step stays at 25, the finish
                        // page, whose setFinish runs the host login command.
                        configuring = true;
                    }
                } else {
                    // On a simplex array page 24 was really the controller 0 page, so Back skips
                    // page 23 and, like a manual host, returns to selection or CHAP; otherwise
                    // Back leads to page 23.
                    if (md3000i.simplex || hostmanual) {
                        if (md3000i.complete) {
                            step = 4;
                        } else {
                            step = 20;
                        }
                    }
                }
                break;
            } 
            case 25: //SetFinish
                //final screen before exiting the wiz
                log (2,"actionPerformed: case 25 : step "+step);
                // Without repeat, an array run on a host changes to host mode and shows the finish
                // page again (step 25) with configured cleared; otherwise the final page follows.
                if (!setFinishPanel.repeat) {
                    if (arrayConfigure && isHost) {
                        arrayConfigure = false;  // going to act like a host system
                        configured = false;
                        step = 25;
                    } else {
                        step = 26;
                    }
                } else {
                    // With repeat and any mode active the wizard loops: a manual host returns to
                    // address entry, other runs return to the selection page with the array after
                    // currentArray selected.
                    if (setFinishPanel.repeat && (arrayConfigure || hostConfigure || fileConfigure)) {
                        next = false;
                        if (hostmanual)  {
                            step = 3;
                        } else {
                            // newArrayIndex starts past the end; finding currentArray at i
                            // deselects it and sets it to i + 1, and the first non-null slot at or
                            // after that is selected. E.g. [A, B, C] with B current selects C;
                            // with C current nothing is selected.
                            int newArrayIndex = arrays.length;
                            for (int i = 0; i < arrays.length; i++) {
                                if (arrays[i] != null) {
                                    if (arrays[i] == currentArray) {
                                        arrays[i].selected = false;
                                        newArrayIndex = i+1;
                                    }
                                    if (i >= newArrayIndex) {
                                        arrays[i].selected = true;
                                        break;
                                    }
                                }
                            }
                            step = 4;
                        }
                    } else {
                        // Reached when all three mode flags are false, i.e. after case 25 turned
                        // an array run into host work: host mode starts at the selection page with
                        // only the first configured array selected.
                        hostConfigure = true;
                        if (firstArray != null) {
                            for(int i=0; i<arrays.length; i++) if (arrays[i] != null) arrays[i].selected = false;
                            firstArray.selected = true;
                        }
                        next = false;
                        step = 4;
                    }
                }
                break;

        default:
        }
        // Disabled before the worker thread starts, so a second click cannot start another step.
        nextButton.setEnabled(false);
        backButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // doStep runs on its own thread so the button handler returns while the slow discovery and
        // configuration work goes on.
        new Thread() {
            public void run () 
            {
                doStep();
            }
        }.start();
    }

    /**
     * Shows page step. Each case sets here to the page it shows and step to its successor; when a
     * page does not apply, the case moves step and falls through into the next case. A page method
     * returning false leaves both counters alone so the earlier page stays. At the end the busy
     * image is removed, the cursor reset and the buttons enabled again.
     */
    private void doStep() 
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (errorDisplay) errorDisplay = false;
        log (2,"doStep: step: "+step+" "+mgmtConfigOption);
        switch (step) {
            // Welcome Page
            case 0:
                setWelcome();
                backButton.setVisible(false);
                cancelButton.setVisible(false);
                here = step;
                step++;
                break;
            // Select configuration type: array/host
            case 1:
                log (2,"windows="+windows+" 2003="+windows2003);

                // Re-read every time page 1 is reached.
                hasIPv6 = WizPortList.hasIPv6();

                if (!hostConfigOption && !mgmtConfigOption) 
                {
                    getSelection();
                    backButton.setVisible(true);
                    cancelButton.setVisible(false);
                    here = step;
                    step++;
                    break;
                } 
                // With -mgmt or -host the selection page is skipped: the mode is set, here and
                // step move past 1, and control falls into case 2.
                if (mgmtConfigOption) {
                    hostConfigure = false;
                    arrayConfigure = true;
                    here = step;
                    step++;
                } else if (hostConfigOption) {

                    // invoking wiz with -host option.
                    hostConfigure = true;   
                    arrayConfigure = false;
                    here = step;
                    step++;	
                } 
                // the configuration type is preset, continue with the next page
            case 2: // control status: auto/manual
                if (!hostConfigOption && !mgmtConfigOption) {
                    cancelButton.setVisible(true);
                } 
                // Back is hidden on an "again" pass, where page 2 is the first page.
                backButton.setVisible(!again);

                if (hostConfigure) {
                    getConfFile();
                }
                here = step;
                step++;
                // Outside host mode page 2 shows nothing, so control falls into the discovery
                // page.
                if (hostConfigure) break;
            case 3: // discovery method: auto/manual
                // Simulator mode skips the discovery page and falls into the selection page.
                if (!simulator) {  
                    askDiscovery();
                    backButton.setVisible(true);
                    here = step;
                    step++;
                    break;    
                } else {
                    here = step;
                    step++;
                }
            // Select MD3000 page of 'Array configuration'
            case 4: 
                nextButton.setText(strings.get("next"));
                nextButton.setMnemonic(strings.getMnemonic("next"));
                cancelButton.setText(strings.get("cancel"));
                cancelButton.setVisible(true);
                backButton.setVisible(true);
                // next decides between discovering (forward) and merging or redisplaying
                // (backward, or after a file load that set next to false); on failure here and
                // step stay, keeping the earlier page.
                if (getDiscovery(next)) {
                    again = false;
                    here = step;
                    step++;
                }
                // Cached login pages of the array last chosen are dropped so its next visit builds
                // fresh ones.
                if (md3000i != null) {
                    md3000i.iscsiLoginPanel_0 = null;
                    md3000i.iscsiLoginPanel_1 = null;
                }
                break;
            // name array page
            case 5: 
                if (getConfigure()) {
                    cancelButton.setText(strings.get("cancel array"));
                    here = step;
                    step++;
                }
                break;
            // internet protocol of build in management page
            case 6: 
                getMgmtConfigure();
                here = step;
                step++;
                break;
            case 7: // management port configuration
            case 8: 
            case 9: 
            case 10: 
                // Calls mgmtConfigure(step - 7) and moves one page in the direction of travel
                // while it returns false. Whenever step leaves 7..10, in either direction, control
                // falls into case 11, the network page. E.g. forward on a simplex IPv6-only array:
                // 7 (controller 0 IPv4) is skipped and 8 (controller 0 IPv6) is shown.
                while (!mgmtConfigure (step - 7)) {
                    if (step >= 11 || step <= 6) break;
                    step = next?step+1:step-1;
                }
                if (step < 11 && step > 6) {
                    here = step;
                    step++;
                    break;
                }
            // network configuration page
            case 11:
                getNetConfigure();
                here = step;
                step++;
                break;
            case 12: // four-port arrays use the 100.. pages
                // Four-port arrays jump to 100; the two-port loop below then does nothing and
                // control falls into case 100.
                if (md3000i.iscsiPortCount == 4) step = 100;
            case 13: // iSCSI port configuration, two-port arrays
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // Two-port pages use portConfigure(step - 12), so step 12 is controller 0 port 0
                // IPv4. Pages that do not apply are skipped in the direction of travel; reaching
                // 20 falls through case 100, whose loop does not run, into the CHAP page.
                while (step < 20 && step > 11 && !portConfigure (step - 12)) {
                    step = next?step+1:step-1;
                }
                if (step < 20 && step > 11) {
                    here = step;
                    step++;
                    break;
                }
            case 100: // iSCSI port configuration, four-port arrays
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
                // Skip all pages that do not apply
                while (step < 116 && step > 99 && !portConfigure (step)) {
                    if (next) {
                        if (step == 115) { // end of iscsi configuration
                            step = 20;
                        } else {
                            step++;
                        }
                    } else {
                        if (step == 100) { // start of iscsi configuration
                            step = 11;
                        } else {
                            step--;
                        }
                    }
                }
                if (step < 116 && step > 99) {
                    here = step;
                    if (step == 115) { // end of iscsi configuration
                        step = 20;
                    } else {
                        step++;
                    }
                    break;
                } 
            case 20: // chap page
                cancelButton.setVisible(true);
                backButton.setVisible(true);
                if (getChap()) {
                    nextButton.setText(strings.get("next"));
                    nextButton.setMnemonic(strings.getMnemonic("next"));
                    // The Cancel caption differs in host mode; getCurrent sized the button for the
                    // widest caption.
                    if (hostConfigure) {
                        cancelButton.setText(strings.get("cancel host"));
                    }
                    here = step;
                    step++;
                }
                break;
            case 21: //get Summary
log (2,"doStep: calling getSummary ... step: "+step+" here :"+here);
                getSummary();
                // The summary page's Next becomes Apply; actionPerformed case 21 then arms
                // setConfiguring.
                nextButton.setText(strings.get("apply"));
                nextButton.setMnemonic(strings.getMnemonic("apply"));
                here = step;
                step++;
                log (2,"doStep: calling getSummary ... step: "+step+" here :"+here);
                break;

            case 22: // ConfigureComplete
log (2,"doStep: calling setConfugering...step: "+step+" here :"+here);
                // After a successful apply the finish page is shown directly and here is set to
                // 25, so the next press is handled by case 25 with step 26 as the default.
                if (setConfiguring()) {
                    setFinish();
                    nextButton.setText(strings.get("next"));
                    nextButton.setActionCommand("next");
                    nextButton.setMnemonic(strings.getMnemonic("next"));
                    backButton.setVisible(false);
                    cancelButton.setVisible(false);
                    here = 25;
                    step = 26;
                }
log (2,"doStep: calling setConfugering...step: "+step+" here :"+here);
                break;
            case 23: // iscsi login page, controller 0
log (2,"Wiz: calling getiScsiLogin(0)...");
                getiScsiLogin(0);
                if (hostConfigure) {
                    cancelButton.setText(strings.get("cancel host"));
                }
                // A simplex array has no controller 1 page: step is set to 24 so this page is
                // recorded as here = 24 and step becomes 25. Next then goes through case 24, which
                // arms configuring and leads to the finish page; the caption is Apply.
                if (md3000i.simplex) {
                    nextButton.setText(strings.get("apply"));
                    nextButton.setMnemonic(strings.getMnemonic("apply"));
                    step = 24;
                } else {
                    nextButton.setText(strings.get("next"));
                    nextButton.setMnemonic(strings.getMnemonic("next"));
                }
                here = step;
                step++;
                break;
            case 24:
                getiScsiLogin(1);
                nextButton.setText(strings.get("apply"));
                nextButton.setMnemonic(strings.getMnemonic("apply"));
                here = step;
                step++;
                break;

            case 25: //SetFinish
log (2,"DoStep: case 25: step:"+step+" here:"+here); 
                // setFinish performs the host login in host mode; a false return keeps the earlier
                // page.
                if (here != 22) {
                   
                   if (setFinish()) {               
                       backButton.setVisible(false);
                       cancelButton.setVisible(false);
                       nextButton.setText(strings.get("next"));
                       nextButton.setMnemonic(strings.getMnemonic("next"));
                       here = step;
                       step++;                                        
                   }
                   
                } else {
                    here = step;
                    step++;
                }
log (2,"DoStep: case 25: step:"+step+" here:"+here);                
                break;

            case 26:
                // agentRestart restarts the management agent if a host login ran; Next then
                // carries "close", which exits.
                agentRestart();
                finalFinish();
                here = step;
                backButton.setVisible(false);
                cancelButton.setVisible(false);
                nextButton.setText(strings.get("finish"));
                nextButton.setActionCommand("close");
                nextButton.setMnemonic(strings.getMnemonic("finish"));
                break;

            default:
log (2,"Default case: Step# "+step);
                System.exit(0);
        }

        busyDisplay.setVisible(false);
        getLayeredPane().remove(busyDisplay);
        setCursor(Cursor.getDefaultCursor());
        // Step 12 means the network page was just shown; for an isMD3600 array with an unknown
        // port speed, Next stays disabled and focus goes to the page's combo box.
        if (step == 12 && md3000i.isMD3600() && md3000i.portSpeed.toString().equals(MD3000i.PortSpeed.HOST_PORT_SPEED_UNKNOWN.toString())) {
            nextButton.setEnabled(false);
            getNetConfigurePanel.requestFocusForComboBox();
        } else {
            nextButton.setEnabled(true);
            nextButton.requestFocus();
        }
        backButton.setEnabled(true);
        cancelButton.setEnabled(true);
        show();
        busyDisplay.setVisible(true);
    }
    

    // write to xml file
    private String addToXml (String filepath, boolean verify) {
        String retStr = null;

        if (filepath.length() == 0) return retStr;
        log(1,"writing " + filepath);
        xmlDom = new WizDomXml();
        int match = -1;
        int originalMatch = -1;
        if (verify) {
            WizReadXML file = new WizReadXML (filepath);
            String error = file.parse ();
            if (error != null) {
                return error;
            }
            MD3000i [] arrays = file.arrays;
            for (int i = 0; i < arrays.length; i++) {
                // Match rules: an entry whose originalWwid equals the current WWID wins; else the
                // first entry with the same WWID; when either WWID is null, the first entry with
                // the same name. E.g. entries X (wwid w1) and Y (wwid w2, originalWwid w3) with
                // md3000i.wwid w3 replace Y.
                if (arrays[i].wwid != null && md3000i.wwid != null) {
                    if (md3000i.wwid.equals(arrays[i].wwid) && match== -1) match = i;
                    if (md3000i.wwid.equals(arrays[i].originalWwid) && originalMatch == -1) originalMatch = i;
                } else {
                    if (md3000i.saName.equals(arrays[i].saName) && match== -1) match = i;
                }
            }
            if(originalMatch > -1) {
                match = originalMatch;
            }
            for (int i = 0; i < arrays.length; i++) {
                if (i == match) {
                    xmlDom.addArray(md3000i);
                } else if (arrays [i] != null) {
                    xmlDom.addArray(arrays [i]);
                }
            }            
        }

        if (match == -1) {
            xmlDom.addArray(md3000i);
        }
        // getChap in host mode does not reload arrays marked written.
        md3000i.written = true;
        retStr = xmlDom.writeFile(filepath);
        return retStr;
    }

    // discover controllers in-band or by broadcast
    private String [] DoDiscovery() {
        String [] discoveredIps = new String[0];

        if (simulator) return discoveredIps;

        if (hostmanual) {
            WizInbandDiscovery discover = new WizInbandDiscovery();
            discover.start();
            try {
                discover.join();
            } catch (InterruptedException e) {}
            if (discover.ipAddrs.size() > 0) {
                discoveredIps = new String[discover.ipAddrs.size()];
                for (int i = 0; i < discoveredIps.length; i++) {
                    discoveredIps[i] = discover.ipAddrs.elementAt(i);
                    log (2,"DoDiscovery:in-band: discovered: "+discoveredIps[i]);
                }
            }
        } else {
            WizBroadCaster discover = new WizBroadCaster("broadcast");
            discover.start();
            try {
                discover.join();
            } catch (InterruptedException e) {}
            if (discover.table.size() > 0) {
                discoveredIps = new String[discover.table.size()];
                Enumeration ips = discover.table.keys();
                int i = 0;
                while (ips.hasMoreElements()) {
                    // Any slash in a table key is removed before the address is used.
                    discoveredIps[i] = ((String) ips.nextElement()).replace("/", "");
                    log (2,"DoDiscovery:out-of-band: discovered: "+discoveredIps[i]);
                    i++;
                }
            }
        }
        return discoveredIps;
    }

    /**
     * Applies tmpFilepath through WizSAconfig.SAConfigure and returns its error messages for a
     * nonzero result that has messages, else null. Simulator mode returns null at once.
     */
    private String[] DoArrayConfigure (int [] passwordResult) {
        String [] result = null;

        log (2,"Wiz:DoArrayConfigure ...");

        if (simulator) return result;

            int Ret = WizSAconfig.SAConfigure(tmpFilepath);
            if (Ret != 0 && WizSAconfig.SAconfig.errMsg != null) {
                result = WizSAconfig.SAconfig.errMsg;
            }
            // A pending password change is committed when the tool returns 0 or 3, so
            // md3000i.password holds the new value and the change is not requested again.
            if (md3000i.changePassword && (Ret == 0 || Ret == 3) ) {
                md3000i.password = md3000i.newPassword;
                md3000i.newPassword = new String();
                md3000i.changePassword = false;
            }

        try {
            // After a clean run with an SMcli directory, "SMcli -A" is run with the management
            // addresses, both controllers on a duplex array or whichever port is set on a simplex
            // one, e.g. "<dir>/SMcli -A <mgmt4 0> <mgmt4 1> <mgmt6 0> <mgmt6 1>". Its output and
            // IOExceptions are not passed back to the caller.
            if ((smcliPath != null) && (Ret == 0)) {
                String cmd = new String(smcliPath + File.separator + "SMcli -A");
                if (md3000i.ip4Net) {
                    if (!md3000i.simplex) {
                        cmd = cmd.concat(" " + md3000i.ipv4MgmtPort[0].asString());
                        cmd = cmd.concat(" " + md3000i.ipv4MgmtPort[1].asString());
                    } else {
                        if (md3000i.ipv4MgmtPort[0] != null) {
                            cmd = cmd.concat(" " + md3000i.ipv4MgmtPort[0].asString());
                        } else {
                            cmd = cmd.concat(" " + md3000i.ipv4MgmtPort[1].asString());
                        }
                    }
                }
                if (md3000i.ip6Net && hasIPv6) {
                    if (!md3000i.simplex) {
                        cmd = cmd.concat(" " + md3000i.ipv6LocalMgmtPort[0].asString());
                        cmd = cmd.concat(" " + md3000i.ipv6LocalMgmtPort[1].asString());
                    } else {
                        if (md3000i.ipv6LocalMgmtPort[0] != null) {
                            cmd = cmd.concat(" " + md3000i.ipv6LocalMgmtPort[0].asString());
                        } else {
                            cmd = cmd.concat(" " + md3000i.ipv6LocalMgmtPort[1].asString());
                        }
                    }
                }

                log (1,"DoArrayConfigure: running: "+cmd);

    	        Utility.execCmd (cmd);
            }
        }
        catch( IOException e) {
            System.err.println( e );
        }
        
        log (2,"Wiz:DoArrayConfigure done.");
        return result;
    }

    // Do host connection
    private String[] DoHostConfigure() 
    {
        String [] result = null;
        windowsiScsiSessions session = null;
        Map <String, String> uniqueSessions;
        uniqueSessions = new HashMap <String, String> ();
        // a private list of sessions with targetAddress:targetPort as key
        // and login port as value
        openiScsiSession openSession = null;

        if (md3000i == null) return result;
        
        String cmd;
        if (windows) {
            // Windows uses iscsiwiz.exe and a session list; other systems use the open-iscsi
            // script while openiscsi is true.
            cmd = new String("iscsiwiz.exe");
            session = new windowsiScsiSessions();
        } else {
            if (openiscsi) {
                cmd = new String ("./openiscsiwiz.sh");
                openSession = new openiScsiSession();
            } else {
                cmd = new String ("./iscsiwiz.sh");
            }
        }

        boolean firstEntry = true;
        for (int controller = 0; controller < 2; controller++) {
            if ((md3000i.ipv4MgmtPort[controller] != null) &&
                md3000i.ipv4MgmtPort[controller].getInt() != 0) {
                for (int port = 0; port < md3000i.iscsiPortCount; port++) {
                    // firstEntry turns false for any port marked for login, which is what allows
                    // the command to run below.
                    if (md3000i.iscsiLogin[controller][port]) {
                        firstEntry = false;
                        // A login port of -256 leaves the address out; -1 means no specific login
                        // port, so no -s option is added.
                        if (md3000i.ipv4enable[controller][port] && md3000i.iscsiLoginPort4[controller][port] != -256) {
                            cmd = cmd.concat(" " + md3000i.ipv4[controller][port].asString());

                            String portKey   = WIZ_DEFAULT_TCP_PORTNUMBER;
                            String portValue = WIZ_DEFAULT_TCP_PORTNUMBER;
                            
                            // With the default port, portKey stays "3260", the same string as
                            // WIZ_DEFAULT_TCP_PORTNUMBER.
                            if (md3000i.tcpPort[controller][port].intValue() != 3260) {
                                cmd = cmd.concat(" -p " + md3000i.tcpPort[controller][port].toString());
                                portKey = md3000i.tcpPort[controller][port].toString();
                            }
                            if (md3000i.iscsiLoginPort4[controller][port] != -1) {
                                portValue = Integer.toString(md3000i.iscsiLoginPort4[controller][port]);
                                // On non-Windows hosts the -s value is the interface name rather
                                // than the port number. uniqueSessions maps "address:tcpPort" to
                                // that value for the cleanup below.
                                if (!windows) portValue = md3000i.iscsiInterface4[controller][port];
                                uniqueSessions.put( md3000i.ipv4[controller][port].asString() + ":" + portKey, portValue );
                                cmd = cmd.concat(" -s " + portValue);
                            } else if (windows && windows2003) {
                                uniqueSessions.put( md3000i.ipv4[controller][port].asString() + ":" + portKey, "<Any Port>" );
                            }
                        }

                        if( md3000i.ipv6enable[controller][port] && md3000i.iscsiLoginPort6[controller][port] != -256 ) {

                           String ipv6Str = "";
                           // A non-zero public IPv6 address is preferred over the link-local one;
                           // either is bracketed, e.g. "[fe80::1]", and the session key has its
                           // scope id removed by removeScopeId.
                           if( (md3000i.ipv6Public[controller][port] != null) && (!md3000i.ipv6Public[controller][port].isZero()) ) {
                               ipv6Str = "[" + md3000i.ipv6Public[controller][port].asString(true) + "]";
                           } else {
                               ipv6Str = "[" + md3000i.ipv6Local[controller][port].asString(true)  + "]";
                           }

                            cmd = cmd.concat (" " + ipv6Str);

                            String portKey = WIZ_DEFAULT_TCP_PORTNUMBER; 
                            String portValue = WIZ_DEFAULT_TCP_PORTNUMBER;

                            if( md3000i.tcpPort[controller][port].intValue() != 3260 ) {
                                cmd = cmd.concat(" -p " + md3000i.tcpPort[controller][port].toString());
                                portKey = md3000i.tcpPort[controller][port].toString();
                            }

                            if( md3000i.iscsiLoginPort6[controller][port] != -1 ) {
                                
                                portValue = Integer.toString( md3000i.iscsiLoginPort6[controller][port]);
                                
                                if (!windows) { 
                                    String intf = md3000i.iscsiInterface6[controller][port]; 
                                    // Non-Windows IPv6 logins also pass the Ethernet interface,
                                    // giving "-s <iface> -e <eth>".
                                    portValue = intf + " -e " + md3000i.ethernetInterface6[controller][port];
                                }
                                uniqueSessions.put( windowsiScsiSessions.removeScopeId( ipv6Str + ":" + portKey ), portValue );
                                cmd = cmd.concat(" -s " + portValue);
                            } else {
                                if( windows && windows2003 ) {
                                    uniqueSessions.put( windowsiScsiSessions.removeScopeId( ipv6Str + ":" + portKey ), "<Any Port>" );
                                }
                            }
                        }
                    }
                }
            }
        }

        // configure target chap
        if (md3000i.targetChapEnable) {
            cmd = cmd.concat(" -h " +md3000i.hostNodename);
            cmd = cmd.concat(" -t " +md3000i.targetChap);
        }

        // run the login command if at least one port was selected
        if (firstEntry == false) {
            
            log (1,"Wiz: DoHostConfigure: running: "+cmd);

            try {
                // Output lines are echoed to standard output and returned; setFinish treats a last
                // line of "Connection complete" as success.
                result = Utility.execCmd(cmd);
                for( int i=0; i<result.length; i++) {
                    System.out.println( result[i] );
                }        
                configured = true;
                md3000i.connected = true;
                
            } catch( IOException e) {
                System.err.println( e );
                // The login command did not run: setFinish reports this line after error msg15.
                result = new String[] { e.toString() };
            }
            
        }

        // Remove oldsessions through this Storage array only
        if( !uniqueSessions.isEmpty() ) {
            if( windows ) {
                windowsiScsiSessions session2 = new windowsiScsiSessions();
                
                // Remove old sessions that win app has not removed
                if( session2 != null ) {
                	session2.deleteOldSessions( uniqueSessions, session.sessions );
                }               
                // Remove old targets
                windowsiScsiTargets targets2 = new windowsiScsiTargets( session2.targetName );
                if( session2 != null ) {
                    targets2.deleteOldTargets( uniqueSessions );
                }
                
            } else {
                openiScsiSession session2 = new openiScsiSession();
                if( session2 != null ) {
                    session2.deleteOldSessions( uniqueSessions, openSession );
                }
            }
        }
        return result;
    }

    // restart the storage management agent after a host configuration
    private String[] agentRestart () {
        String [] result = null;

        if (configured) {
            setBusy(strings.get("final busy"));
            configured = false;

            if (windows) {
                Wiz.stopWinSMagent();
                Wiz.startWinSMagent();
            } else {
                restartLinuxSMagent();
            }
        }
        return result;
    }

    /**
     * The output of net stop is ignored; an IOException is printed.
     */
    public static void stopWinSMagent() {

        try {
            Utility.execCmd(new String("net stop SMagent"));
        } catch( IOException e) {
            System.err.println( e );
        }
    }

    /**
     * Waits 3 seconds after the start command.
     */
    public static void startWinSMagent() {

        try {
            Utility.execCmd(new String("net start SMagent"));
            Thread.sleep (3*1000);
        } catch( IOException e) {
            System.err.println( e );
        } catch (InterruptedException ex) 
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the restart script from the working directory and waits 3 seconds.
     */
    public static void restartLinuxSMagent() {

        try {
            Utility.execCmd(new String("./smagentRestart.sh"));
            Thread.sleep(3*1000);
        } catch( IOException e) {
            System.err.println( e );
        }
        catch (InterruptedException ex) 
        {
            ex.printStackTrace();
        }
    }

    /**
     * F1 opens help from the banner; other keys go to the selection or summary page when it is the
     * one on display, compared by identity with contentPanel. Any key hides the error panel.
     */
    public void keyPressed(KeyEvent evt) {
        if (KeyEvent.getKeyText(evt.getKeyCode()).equals("F1")) {
            banner.getHelp();
        } else if (getDiscoveryPanel == contentPanel) {
            getDiscoveryPanel.keyPressed(evt);
        } else if (getSummaryPanel == contentPanel) {
            getSummaryPanel.keyPressed(evt);
        }
        hideError();
    }

    // merge the identified controllers into the array list
    public void foundArrays(String [] discoveredArrays,
                             String [][] id,
                             boolean [] problem) {
        MD3000i [] currentArrays = arrays;
        arrays = new MD3000i[discoveredArrays.length + currentArrays.length];
        System.arraycopy(currentArrays,0,arrays,0,currentArrays.length);
        int defaultI = -1;
        System.out.println ("found arrays "+discoveredArrays.length);
        for (int i = 0; i < discoveredArrays.length; i++) {
            if (problem[i]) continue;
            String [][] controlIP = new String[2][0];

            String [][] ips = new String[2][4];
            int [] size = new int[2];
            // E.g. addresses a, b, c where a and b report WWID W on controllers 0 and 1 and c
            // reports V on controller 0: W gets {[a], [b]} and is duplex, V gets {[c], []} and is
            // simplex, and with no earlier arrays one of the three new slots stays null.
            for (int j = i; j < discoveredArrays.length; j++) {
                if (problem[j] || !id[i][1].equals(id[j][1])) continue;
                problem[j] = true;
                int k = Integer.parseInt(id[j][2]);
                ips[k][size[k]++] = discoveredArrays[j];
            }
            controlIP[0] = new String[size[0]];
            controlIP[1] = new String[size[1]];
            System.arraycopy(ips[0], 0, controlIP[0], 0, size[0]);
            System.arraycopy(ips[1], 0, controlIP[1], 0, size[1]);
            boolean matchFound = false;
            int nullEntry = -1;
            for (int j = 0; j < arrays.length; j++) {
                if (arrays[j] != null) {
                    if (id[i][1].equals(arrays[j].wwid)) {
                        arrays[j].controlIP[0] = controlIP[0];
                        arrays[j].controlIP[1] = controlIP[1];
                        arrays[j].simplex = controlIP[1].length == 0;
                        arrays[j].saName = id[i][0];
                        matchFound = true;
                        // An array re-identified from manually entered addresses is marked
                        // unwritten and not started.
                        if (!automatic) {
                            arrays[j].written = false;
                            arrays[j].started = false;
                        }
                        if (defaultI == -1) defaultI = j;
                    }
                } else if (nullEntry == -1) {
                    nullEntry = j;
                }
            }
            if (nullEntry > -1 && !matchFound) {
                arrays[nullEntry] = new MD3000i();
                arrays[nullEntry].controlIP[0] = controlIP[0];
                arrays[nullEntry].controlIP[1] = controlIP[1];
                arrays[nullEntry].simplex = controlIP[1].length == 0;
                arrays[nullEntry].saName = id[i][0];
                arrays[nullEntry].wwid = id[i][1];
                if (defaultI == -1) defaultI = nullEntry;
            }
        }
        if (defaultI > -1) arrays[defaultI].selected = true;
    }

    // Logging
    public static void log (int level,String msg) {
            
      if (dbgLevel == DEBUG_LEVEL_NONE) return;

      if ( level <= dbgLevel ) {
              Calendar calendar =  Calendar.getInstance();
              SimpleDateFormat sdf = new SimpleDateFormat( DATE_FORMAT_NOW  );          
              System.out.println ( sdf.format(calendar.getTime())+":"+msg);         
      } 
 }


    /**************************************************************************/
    /* Host IPs data file read OPTION
     * Read the entire contents of the host ip list file and return a vector of 
     * ip addresses as a string    
     * ****/ 
    public static Vector<String> readHostIpsDataFile() {
        // Returns null without -hostips; otherwise one entry per line of the file, the lines read
        // before an I/O error, or an empty vector if the file cannot be opened, with the exception
        // printed.
        Vector<String> vhostIpList = null;
      
        if (hostIpsDataFile == null) return vhostIpList;
        vhostIpList = new Vector<String>();

        File hostIpsFile = new File(hostIpsDataFile);
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;

        try {
          fis = new FileInputStream(hostIpsFile);
          bis = new BufferedInputStream(fis);
          dis = new DataInputStream(bis);
          while ( dis.available() != 0 ) {
              String h = dis.readLine();
              vhostIpList.addElement( h );
          }
          
          fis.close();
          bis.close();
          dis.close();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return vhostIpList;
      }
    /**************************************************************************/
    /**************************************************************************/
    /* returns the host's IPv4 and IPv6 addresses
     *  ****/ 
    public static Vector<String> getHostIpAddresses() {
        // IPv4 addresses come first, then IPv6; the two WizPortList objects differ only in their
        // first two flags.
        Vector <String> ipv4v6Addrs = new Vector <String>();
        WizPortList portList4 = new WizPortList(true, false, true);
        WizPortList portList6 = new WizPortList(false, true, true);
        if (portList4 != null) {
            for (int i = 0; i < portList4.ports.length; i++) {
                ipv4v6Addrs.addElement(portList4.ports[i]);
            }
        }
        if (portList6 != null) {
            for (int i = 0; i < portList6.ports.length; i++) {
                ipv4v6Addrs.addElement(portList6.ports[i]);
            }
        }
        return ipv4v6Addrs;
    }
    
    /**************************************************************************/

    // compares two IPv6 addresses, ignoring brackets and scope ids
    public static boolean isEqualIpv6Addr (String src, String dst) {
        // Brackets are removed only when splitting on them gives exactly two parts, then any scope
        // id after %: "[fe80::1%4]" splits into "" and "fe80::1%4" and becomes "fe80::1". A string
        // with text after the bracket, such as "[fe80::1]:3260", splits into three parts and keeps
        // its brackets. The comparison itself is IpV6Addr.isEqual.
        if ( src.contains("[") && src.contains("]") ) {
            String[] srcA = src.split("[\\[\\]]");
            if (srcA.length == 2) { 
                src = srcA[ 1 ];
            }
        }

        if ( dst.contains("[") && dst.contains("]") ) {
            String[] dstA = dst.split("[\\[\\]]");
            if (dstA.length == 2) {
                dst = dstA[ 1 ];
            }
        }

        if ( src.contains("%") ) {
            src = src.substring(0,src.indexOf("%"));
        }

        if ( dst.contains("%") ) {
            dst = dst.substring(0,dst.indexOf("%"));
        }

        IpV6Addr srcV6 = new IpV6Addr(src);
        IpV6Addr dstV6 = new IpV6Addr(dst);

        if (srcV6.isEqual(dstV6)) {
            return true;
        }

        return false;
    }    
    
    /**
     * True when dstPortal, "address:port", has port 3260 and the same address as srcIp. Mixed
     * families are false; IPv4 compares strings exactly, and an IPv6 portal must be bracketed:
     * "[fe80::1]:3260" yields "fe80::1" for isEqualIpv6Addr.
     */
    public static boolean isEqualIpPortalAddr (String srcIp, String dstPortal) {
        boolean result = false;
        String src = srcIp;
        String dst = null;

        int prt = dstPortal.lastIndexOf(":");

        if ( !(dstPortal.substring(prt+1)).equals(WIZ_DEFAULT_TCP_PORTNUMBER) ) {
            return false;
        }    

        dst = dstPortal.substring(0,dstPortal.lastIndexOf(":"));

        if ( ((src.contains(":")) && (!dst.contains(":")))
             || ((!src.contains(":")) && (dst.contains(":"))) ) {
            return false;
        }  

        if (dst.contains(":")) {
            String prtStr = dstPortal.substring(0,dstPortal.lastIndexOf(":"));            
            String invStr[] = prtStr.split("[\\[\\]]");
            if (invStr.length == 2) {
                dst = invStr[1];
                result = isEqualIpv6Addr(src, dst);
            }
            return result;
        } else {
            return src.equals(dst);    
        }
    }

    
   public static boolean compareIpAddrs (String ip1, String ip2) {
        // Addresses containing ":" are IPv6; a family mismatch is unequal, IPv6 pairs go through
        // isEqualIpv6Addr and IPv4 pairs compare as strings.
        if ((ip1.contains(":")) ^ (ip2.contains(":"))) {
            return false;
        }

        if (ip1.contains(":")) {
            return isEqualIpv6Addr(ip1,ip2);
        } else {
            return ip1.equals(ip2);
        }
    }


    // If input is IPv6 address, remove the '[' and ']' and 
    // the port after the ']'
    public static String extractIpv6Addrs (String in) {
        // Strings without "[" come back unchanged. Otherwise a "]:port" suffix is cut at the last
        // colon and the brackets split away: "[fe80::1]:3260" becomes "[fe80::1]", splits into ""
        // and "fe80::1", and returns "fe80::1".
        String result = ""; //  empty

        if (!in.contains("[")) {
                return in;
        }

        // Remove the port
        if (in.contains("]:")) {
            in = in.substring(0,in.lastIndexOf(":"));
        }
        String outStr[] = in.split("[\\[\\]]");

        if ((outStr.length == 1) && (!outStr[0].equals(""))) {
            result = outStr[0]; 
        } else {
          result = outStr[1]; 
        }
        return result;
    }
    
    /* Set timeout parameters in the configuration file of open-iscsi */
    public static void setOpeniScsiTimeouts(boolean md3000) {

       try {
           // Runs the timeout script with the argument md3000 when the flag is set, md3200
           // otherwise; an IOException is printed.
           String optCmd = new String("./openiscsitimeout.sh md3200"); // Default type as MD3200         
           if (md3000){ optCmd = new String("./openiscsitimeout.sh md3000"); }         
           log (2,"setOpeniScsiTimeouts : cmd: "+optCmd);

           Utility.execCmd(optCmd);
       } catch( IOException e) {
       	   System.err.println( e );
       }
       
    }
    
    // add all MAC values, updating existing ones
    public static void updateMapIpAddressMacAddress(Map <String, String> mapIpMac) {
        // Builds a new map from the old entries plus the new ones, new values winning for the same
        // address, and replaces the instance's map; code still holding the old map keeps its old
        // contents. E.g. {ip1: m1} plus {ip1: m2, ip2: m3} gives {ip1: m2, ip2: m3}.
        Map <String, String> tmp = new HashMap <String, String> ();
        tmp.putAll(instance.mapIpAddressMacAddress);
        tmp.putAll(mapIpMac); 
        instance.mapIpAddressMacAddress = tmp;
    }
   // add one MAC value at a time (for building the list initially)
    public static void updateMapIpAddressMacAddress(String ip, String mac) {
        // Unlike the bulk version this puts into the existing map in place; both need Wiz.instance
        // from main.
        log (2,"updateMapIpAddressMacAddress :  " + ip + " " + mac + " current map size " + instance.mapIpAddressMacAddress.size());
        instance.mapIpAddressMacAddress.put(ip, mac);
        log (2,"updateMapIpAddressMacAddress : map size after update: " + instance.mapIpAddressMacAddress.size());
    }
}
