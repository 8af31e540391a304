/*
 * Builds a Swing page for the iSCSI host ports. On it the user chooses whether IPv4 and IPv6 are
 * enabled and whether each family uses DHCP or auto configuration or manual addresses. On MD3600
 * models the page also asks for the host port speed. Every control sits in an inner GridBagLayout
 * panel wrapped by this FlowLayout panel and is seeded from flags on the shared MD3000i object.
 * itemStateChanged and actionPerformed write user choices back to those flags and, for port speed,
 * switch the wizard's Next button. getData then copies the flags to every port of both indexes in
 * the per-port arrays and reports whether manual addressing was chosen.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Collects MD30x0i iSCSI Network Configuration. 
 *
 */

public class GetNetConfigure extends JPanel
implements ItemListener, ActionListener {
    //
    // Controls Ports configuration
    //
    public JCheckBox ipv4Button;
    /**
     * Unlike on the management page, all these controls are always created. The IPv6 ones are only
     * added to the layout when ipv6Support is true, so the listeners can use them without null
     * checks.
     */
    public JCheckBox ipv6Button;
    // Controller Network Interface IPv4 addresses configuration choice
    private JRadioButton dhcpButton;
    private JRadioButton ipv4Manual;
    // Controller Network Interface IPv6 addresses configuration choice
    private JRadioButton autoButton;
    private JRadioButton ipv6Manual;
    /**
     * Each group holds one DHCP or auto button and one manual button, and the constructor selects
     * exactly one of each pair.
     */
    private ButtonGroup ipv4group;
    private ButtonGroup ipv6group;

    /**
     * Created only for MD3600 models and null otherwise, which requestFocusForComboBox checks.
     */
    private JComboBox portSpeedComboBox;	
    
    private MD3000i md3000i;
    private GridBagConstraints gridBagConstraints;

    //
    // Constructor
    //
    public GetNetConfigure(MD3000i md3000i) {

        // row tracks the next free grid row after the fixed rows 0 to 5, so the IPv6 and port
        // speed blocks stack without gaps whichever of them is present.
        int row;
        String portSpeed[];

        this.md3000i = md3000i;
        setBackground(Color.white);
        setLayout(new FlowLayout(10, 20, 10));
        
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBackground(Color.white);
        
        getAccessibleContext().setAccessibleName(Wiz.strings.get("net title"));
        getAccessibleContext().setAccessibleDescription(Wiz.strings.get("net text"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        
        //
        // Without IPv6 support only a single IPv4 configuration
        // is offered for all iSCSI ports.
        //
        if (!md3000i.ipv6Support) {
            // These forced values reach the per-port arrays through getData, which then writes
            // only the IPv4 entries.
            md3000i.ipv4Net = true;
            md3000i.ipv6Net = false;
            md3000i.ipv6AutoNet = false;
        }
        
        //
        // Create the controls for an ipv4 port
        //
        ipv4Button = new JCheckBox(Wiz.strings.get("net ipv4"));
        ipv4Button.setBackground(Color.white);
        ipv4Button.setSelected(md3000i.ipv4Net);
        // Disabled when IPv6 is unsupported, so the user cannot clear IPv4 and leave no family
        // enabled; the state is set before the listener is added, so seeding fires no event.
        ipv4Button.setEnabled(md3000i.ipv6Support);
        ipv4Button.addItemListener(this);
        ipv4Button.setMnemonic(Wiz.strings.getMnemonic("net ipv4"));

        
        //
        // Create the controls for an ipv6 port.
        //
        ipv6Button = new JCheckBox(Wiz.strings.get("net ipv6"));
        ipv6Button.setBackground(Color.white);
        ipv6Button.setSelected(md3000i.ipv6Net);
        ipv6Button.addItemListener(this);
        ipv6Button.setMnemonic(Wiz.strings.getMnemonic("net ipv6"));

        //
        // IPv4 iSCSI port's addresses configurations options.
        //
        dhcpButton = new JRadioButton(Wiz.strings.get("net dhcp"));
        dhcpButton.setBackground(Color.white);
        dhcpButton.setActionCommand("dhcp");
        dhcpButton.setMnemonic(Wiz.strings.getMnemonic("net dhcp"));
        
        dhcpButton.setSelected(md3000i.ipv4DhcpNet);
        // dhcpButton is selected when ipv4DhcpNet is true and ipv4Manual otherwise; both are
        // greyed out while ipv4Net is false.
        dhcpButton.setEnabled(md3000i.ipv4Net);
        
        ipv4Manual = new JRadioButton(Wiz.strings.get("net ipv4manual"));
        ipv4Manual.setBackground(Color.white);
        ipv4Manual.setActionCommand("ipv4manual");
        ipv4Manual.setMnemonic(Wiz.strings.getMnemonic("net ipv4manual"));
        ipv4Manual.setSelected(! md3000i.ipv4DhcpNet);
        ipv4Manual.setEnabled(md3000i.ipv4Net);
        
        ipv4group = new ButtonGroup();
        ipv4group.add(dhcpButton);
        ipv4group.add(ipv4Manual);        
        // Radio buttons report through actionPerformed, identified by their action commands.
        dhcpButton.addActionListener(this);
        ipv4Manual.addActionListener(this);

        //
        // IPv6 iSCSI port's addresses configurations options.
        // 
        autoButton = new JRadioButton(Wiz.strings.get("net auto"));
        autoButton.setBackground(Color.white);
        autoButton.setActionCommand("auto");
        autoButton.setMnemonic(Wiz.strings.getMnemonic("net auto"));
        // autoButton is selected when ipv6AutoNet is true and ipv6Manual otherwise; both are
        // greyed out while ipv6Net is false.
        autoButton.setSelected(md3000i.ipv6AutoNet);
        autoButton.setEnabled(md3000i.ipv6Net);
        
        ipv6Manual = new JRadioButton(Wiz.strings.get("net ipv6manual"));
        ipv6Manual.setBackground(Color.white);
        ipv6Manual.setActionCommand("ipv6manual");
        ipv6Manual.setMnemonic(Wiz.strings.getMnemonic("net ipv6manual"));
        ipv6Manual.setSelected(! md3000i.ipv6AutoNet);
        ipv6Manual.setEnabled(md3000i.ipv6Net);
        
        ipv6group = new ButtonGroup();
        ipv6group.add(autoButton);
        ipv6group.add(ipv6Manual);        
        autoButton.addActionListener(this);
        ipv6Manual.addActionListener(this);
        
        //
        // Lay out the buttons from left to right.
        //
        // |horizontal strut| |
        // |b|
        //   |      b1        |
        //   |b|
        //     |b|
        //   |      b2        |
        //   ...etc for ipv4
        //   |      b1        |
        //   |b|
        //     |b|
        //   |      b2        |
        //   ...etc for ipv6
        //   |vertical strut  |
        //
        //
        
        JLabel l = new JLabel(Wiz.strings.get("net text"));
        Font f = l.getFont();
        // Rebuilds the label's font with PLAIN style, keeping the same face and size; the port
        // speed texts below reuse this face and size.
        l.setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
        
        //
        // Column 0
        //
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 1;
        // A 700-pixel strut across all seven columns sets the minimum width of the inner grid.
        jp.add(Box.createHorizontalStrut(700), gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        jp.add(l, gridBagConstraints);
        
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 9;
        // A 264-pixel strut in column 6 spanning rows 2 to 10 sets a minimum height for the
        // address rows.
        jp.add(Box.createVerticalStrut(264), gridBagConstraints);
        
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // This fixed 40x16 filler makes column 0 40 pixels wide, the indent the radio buttons at
        // gridx 1 get beneath their check box.
        jp.add(new Box.Filler(new Dimension(40,16),
                              new Dimension(40,16),
                              new Dimension(40,16)), gridBagConstraints);
        
        //
        // ipv4 stuff
        //
        // Columns 1 and 2
        //
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        jp.add(ipv4Button, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        jp.add(dhcpButton, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        jp.add(ipv4Manual, gridBagConstraints);
        
        //
        // ipv6 stuff
        //
        // Columns 1 and 2
        //
        row = 6;
        
        // With IPv6 support this block fills rows 6, 7 and 8 and leaves row at 9; without it row
        // stays 6 and the port speed block moves up.
        if (md3000i.ipv6Support) {	
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 2;
            jp.add(ipv6Button, gridBagConstraints);
            
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 1;
            // Shares the IPv6 check box's cell; its 25-pixel height keeps that row at least that
            // tall.
            jp.add(new Box.Filler(new Dimension(40,25),
                                  new Dimension(40,25),
                                  new Dimension(40,25)), gridBagConstraints);
            
            row++;
            
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 3;
            jp.add(autoButton, gridBagConstraints);
            
            row++;
            
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = row;
            jp.add(ipv6Manual, gridBagConstraints);

            row++;
            
        }

        //
        //MD3600 only Port speed configuration
        //
        if (md3000i.isMD3600()) {
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 7;
            gridBagConstraints.gridheight = 1;
            // A second full-width strut on its own row separates the port speed block from the
            // address choices. Worked rows: with IPv6 support the strut is on row 9, the
            // description on 10 and the label and combo box on 11; without it they fall on 6, 7
            // and 8.
            jp.add(Box.createHorizontalStrut(700), gridBagConstraints);

            row++;
            
            // The switch below selects by these indexes: 0 unknown, 1 10 Gbps, 2 1 Gbps.
            // actionPerformed matches against the same localized strings.
            portSpeed = new String[] {Wiz.strings.get("net portspeed unknown"), 
                                      Wiz.strings.get("net portspeed 10gbps"), 
                                      Wiz.strings.get("net portspeed 1gbps")};

            JTextArea description = new JTextArea(Wiz.strings.get("net portspeed text"));
            description.setLineWrap(true);
            description.setEditable(false);
            description.setWrapStyleWord(true);
            description.setFocusable(false);
            description.setName(Wiz.strings.get("welcome text"));
            // Gives the wrapping text area a starting width of Wiz.textPanelWidth minus 40, so its
            // line wrapping has a width to work with.
            description.setSize(Wiz.textPanelWidth - 40, 20);
            description.setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));

            JLabel label1 = new JLabel(Wiz.strings.get("net portspeed label"));
            label1.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

            portSpeedComboBox = new JComboBox(portSpeed);
            label1.setLabelFor(portSpeedComboBox);
            // An unknown speed disables the wizard's Next button and puts focus on the combo box.
            // Next stays disabled until actionPerformed sees a known speed. A known speed leaves
            // the Next button as it is.
            switch (md3000i.portSpeed) {
            case HOST_PORT_SPEED_UNKNOWN:
                portSpeedComboBox.setSelectedItem(portSpeed[0]);
                Wiz.instance.enableNextButton(false);
                portSpeedComboBox.requestFocus();
                break;
            case HOST_PORT_SPEED_10G:
                portSpeedComboBox.setSelectedItem(portSpeed[1]);
                break;
            case HOST_PORT_SPEED_1G:
                portSpeedComboBox.setSelectedItem(portSpeed[2]);
                break;
            default:
                break;
            }
            // The listener is added after the initial selection, so seeding the combo box fires no
            // action event. The action command is read when an event arrives, so setting it after
            // the add still takes effect.
            portSpeedComboBox.addActionListener(this);
            portSpeedComboBox.setActionCommand("portspeed");

            //
            // Column 0
            //
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 3;
            jp.add(description, gridBagConstraints);

            row++;
            
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 2;
            jp.add(label1, gridBagConstraints);

            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 2;
            jp.add(portSpeedComboBox, gridBagConstraints);

        }
        
        // Only the inner panel is added here; this panel's FlowLayout keeps that grid at its
        // preferred size.
        add(jp);
    }

    //
    // Gets the data filled in the controls on the panel
    //
    public boolean getData() {
        // Writes the single set of choices to every port j (0 to iscsiPortCount-1) of both indexes
        // i (0 and 1); with iscsiPortCount 2 that is four entries per array. A port's DHCP or auto
        // flag is only overwritten when that family is enabled. The IPv6 arrays are left alone
        // without IPv6 support.
        for (int i=0; i < 2; i++)
        {
            for (int j=0; j< md3000i.iscsiPortCount ;j++)
            {
                md3000i.ipv4enable[i][j] = md3000i.ipv4Net;
                if (md3000i.ipv4enable[i][j])
                {
                    md3000i.ipv4dhcp[i][j] = md3000i.ipv4DhcpNet;
                }
                
                if (md3000i.ipv6Support) {
                    md3000i.ipv6enable[i][j] = md3000i.ipv6Net;
                    if(md3000i.ipv6enable[i][j])
                    {
                        md3000i.ipv6config[i][j] = md3000i.ipv6AutoNet;
                    }
                }
            }
        }
        
        // Returns true if an enabled family uses manual addresses: ipv4Net true with ipv4DhcpNet
        // false returns true at once. Otherwise IPv6 counts only with ipv6Support, e.g. ipv6Net
        // true and ipv6AutoNet false returns true. IPv4 on DHCP with IPv6 off returns false.
        if ((md3000i.ipv4Net && (! md3000i.ipv4DhcpNet)))
        {
            return true;
        }
        
        if (md3000i.ipv6Support) {
            if ((md3000i.ipv6Net && (! md3000i.ipv6AutoNet)))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only the two check boxes register this listener. Without IPv6 support ipv4Button is
        // disabled and ipv6Button is not on the page, so then no user click reaches here.
        ItemSelectable source = e.getItemSelectable();
        
        if (source == ipv4Button) {
            md3000i.ipv4Net = (e.getStateChange() == ItemEvent.SELECTED);

            // Only dhcpButton is switched here; ipv4Manual copies its enabled state at the end of
            // the method.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                dhcpButton.setEnabled(true);
            } else {
                dhcpButton.setEnabled(false);
            }
            
            if (((md3000i.ipv4Net == false) && (md3000i.ipv6Net == false))) {
                // Keeps at least one family on. setSelected fires a nested itemStateChanged for
                // ipv6Button that sets ipv6Net and enables autoButton; there ipv6Net is true, so
                // the nested call does not bounce back.
                ipv6Button.setSelected(true);
                md3000i.ipv6Net = true;
                autoButton.setEnabled(true);
            }
        } else if (source == ipv6Button) {
            md3000i.ipv6Net = (e.getStateChange() == ItemEvent.SELECTED);
            
            if (e.getStateChange() == ItemEvent.SELECTED) {
                autoButton.setEnabled(true);
            } else {
                autoButton.setEnabled(false);
            }
            
            if (((md3000i.ipv4Net == false) && (md3000i.ipv6Net == false))) {
                // Mirror case: clearing IPv6 while IPv4 is already off re-checks IPv4 through a
                // nested event for ipv4Button.
                ipv4Button.setSelected(true);
                md3000i.ipv4Net = true;
                dhcpButton.setEnabled(true);
            }
        }
        
        // Each manual radio button follows its DHCP or auto partner, so the pair is enabled or
        // disabled as one.
        ipv4Manual.setEnabled(dhcpButton.isEnabled());
        ipv6Manual.setEnabled(autoButton.isEnabled());
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // Radio button commands only update the summary flags; the per-port arrays change only
        // when getData runs.
        String command = new String(e.getActionCommand());
        
        if (command.equals("dhcp")) {
            md3000i.ipv4DhcpNet = true;
        } else if (command.equals("ipv4manual")) {
            md3000i.ipv4DhcpNet = false;
        } else if (command.equals("auto")) {
            md3000i.ipv6AutoNet = true;
        } else if (command.equals("ipv6manual")) {
            md3000i.ipv6AutoNet = false;
        } else if (command.equals("portspeed")) {
            
            // Matches the selected text against the localized strings that filled the combo box,
            // checking 1 Gbps, then 10 Gbps, then unknown. A known speed enables Next, and unknown
            // disables it again.
            if (((String) portSpeedComboBox.getSelectedItem()).equals(
                                                                      Wiz.strings.get("net portspeed 1gbps"))) {
                md3000i.portSpeed = MD3000i.PortSpeed.HOST_PORT_SPEED_1G;
                Wiz.instance.enableNextButton(true);
            } else if (((String) portSpeedComboBox.getSelectedItem()).equals(
                                                                            Wiz.strings.get("net portspeed 10gbps"))) {
                md3000i.portSpeed = MD3000i.PortSpeed.HOST_PORT_SPEED_10G;
                Wiz.instance.enableNextButton(true);
            } else if (((String) portSpeedComboBox.getSelectedItem()).equals(
                                                                            Wiz.strings.get("net portspeed unknown"))) {
                md3000i.portSpeed = MD3000i.PortSpeed.HOST_PORT_SPEED_UNKNOWN;
                Wiz.instance.enableNextButton(false);
            }
        }
    }

    /**
     * portSpeedComboBox exists only on MD3600 models, so on others this does nothing.
     */
    public void requestFocusForComboBox() {
        if (portSpeedComboBox != null) {
            portSpeedComboBox.requestFocus();
        }
    }
}
