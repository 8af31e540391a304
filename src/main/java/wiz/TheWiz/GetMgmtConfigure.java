/*
 * Builds a Swing page where the user picks, for the management ports, whether IPv4 and IPv6 are
 * enabled and whether each family gets its addresses by DHCP or auto configuration or by manual
 * entry. The constructor seeds every control from flags on the shared MD3000i object. The IPv6
 * check boxes and radio buttons are built and laid out only when md3000i.ipv6Management is true.
 * User clicks flow back through itemStateChanged (check boxes) and actionPerformed (radio
 * buttons), which only rewrite those summary flags. getData later copies the flags into the
 * two-entry per-port arrays and reports whether manual addressing was chosen.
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

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Collects MD30x0i Management Network Configuration. 
 *
 */

public class GetMgmtConfigure extends JPanel
implements ItemListener, ActionListener {

    //
    // Controls Ports configuration
    //

    public JCheckBox ipv4Button;
    /**
     * Both check boxes stay null unless md3000i.ipv6Management is true; in that case only the IPv4
     * radio buttons appear on the page.
     */
    public JCheckBox ipv6Button;

    // Management Port IPv4 addresses configuration choice
    private JRadioButton dhcpButton;
    private JRadioButton ipv4Manual;

    // Management Port IPv6 addresses configuration choice
    private JRadioButton autoButton;
    /**
     * autoButton and ipv6Manual are, like the check boxes, only created when ipv6Management is
     * true.
     */
    private JRadioButton ipv6Manual;

    /**
     * Each group allows at most one of its two radio buttons to be selected, and the constructor
     * selects exactly one of each pair.
     */
    private ButtonGroup ipv4group;
    private ButtonGroup ipv6group;

    /**
     * Shared model object: this panel reads its starting choices from it and writes each user
     * change back into it.
     */
    private MD3000i md3000i;
    private GridBagConstraints gridBagConstraints;
    private String error = null;

    //
    // Constructor
    //
    public GetMgmtConfigure(MD3000i md3000i) {

        this.md3000i = md3000i;
        setBackground(Color.white);
        setLayout(new GridBagLayout());

        getAccessibleContext().setAccessibleName(Wiz.strings.get("net mgmt title"));
        getAccessibleContext().setAccessibleDescription(Wiz.strings.get("net mgmt text"));
        
        gridBagConstraints = new GridBagConstraints();
        // The WEST anchor is kept for every add below, so components sit left-aligned in their
        // cells; only gridx, gridy, gridwidth and gridheight change between adds.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        
        if (md3000i.ipv6Management) {

            //
            // Create the controls for an ipv4 port
            //
            
            ipv4Button = new JCheckBox(Wiz.strings.get("net ipv4"));
            ipv4Button.setBackground(Color.white);
            // The selected state is set before the listener is attached, so seeding it from ip4Net
            // does not fire itemStateChanged.
            ipv4Button.setSelected(md3000i.ip4Net);
            ipv4Button.addItemListener(this);
            ipv4Button.setMnemonic(Wiz.strings.getMnemonic("net ipv4"));
            //
            // Create the controls for an ipv6 port.
            //
            ipv6Button = new JCheckBox(Wiz.strings.get("net ipv6"));
            ipv6Button.setBackground(Color.white);
            ipv6Button.setSelected(md3000i.ip6Net);
            ipv6Button.addItemListener(this);
            ipv6Button.setMnemonic(Wiz.strings.getMnemonic("net ipv6"));
        }
        
        //
        // IPv4 management port's addresses configurations options.
        //
        dhcpButton = new JRadioButton(Wiz.strings.get("net dhcp"));
        dhcpButton.setBackground(Color.white);
        dhcpButton.setActionCommand("dhcp");
        dhcpButton.setMnemonic(Wiz.strings.getMnemonic("net dhcp"));
        
        // Exactly one of the pair is selected: dhcpButton when ipDhcpNet is true, ipv4Manual
        // otherwise. Both are greyed out while ip4Net is false.
        dhcpButton.setSelected(md3000i.ipDhcpNet);
        dhcpButton.setEnabled(md3000i.ip4Net);
        
        ipv4Manual = new JRadioButton(Wiz.strings.get("net ipv4manual"));
        ipv4Manual.setBackground(Color.white);
        ipv4Manual.setActionCommand("ipv4manual");
        ipv4Manual.setMnemonic(Wiz.strings.getMnemonic("net ipv4manual"));
        ipv4Manual.setSelected(! md3000i.ipDhcpNet);
        ipv4Manual.setEnabled(md3000i.ip4Net);
        
        ipv4group = new ButtonGroup();
        ipv4group.add(dhcpButton);
        ipv4group.add(ipv4Manual);
        
        // Radio buttons report through actionPerformed, identified by the action commands set
        // above, not through item events.
        dhcpButton.addActionListener(this);
        ipv4Manual.addActionListener(this);
        
        if (md3000i.ipv6Management) {
            
            //
            // IPv6 management port's addresses configuration options.
            // 
            autoButton = new JRadioButton(Wiz.strings.get("net auto"));
            autoButton.setBackground(Color.white);
            autoButton.setActionCommand("auto");
            autoButton.setMnemonic(Wiz.strings.getMnemonic("net auto"));
            // autoButton is selected when ipAutoNet is true and ipv6Manual otherwise; both are
            // greyed out while ip6Net is false.
            autoButton.setSelected(md3000i.ipAutoNet);
            autoButton.setEnabled(md3000i.ip6Net);
            
            ipv6Manual = new JRadioButton(Wiz.strings.get("net ipv6manual"));
            ipv6Manual.setBackground(Color.white);
            ipv6Manual.setActionCommand("ipv6manual");
            ipv6Manual.setMnemonic(Wiz.strings.getMnemonic("net ipv6manual"));
            ipv6Manual.setSelected(! md3000i.ipAutoNet);
            ipv6Manual.setEnabled(md3000i.ip6Net);
            
            ipv6group = new ButtonGroup();
            ipv6group.add(autoButton);
            ipv6group.add(ipv6Manual);
            
            autoButton.addActionListener(this);
            ipv6Manual.addActionListener(this);
        }
        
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
        
        JLabel l = new JLabel(Wiz.strings.get("net mgmt text"));
        Font f = l.getFont();
        // Rebuilds the label's font with PLAIN style, keeping the same face and size.
        l.setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
        
        //
        // Column 0
        //
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 1;
        // A 740-pixel strut across all seven columns sets the minimum width of the grid.
        add(Box.createHorizontalStrut(740), gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        add(l,gridBagConstraints);

        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 9;
        // A 264-pixel strut in column 6 spanning rows 2 to 10 gives the page the same minimum
        // height whether or not the IPv6 rows are present.
        add(Box.createVerticalStrut(264), gridBagConstraints);
        
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // This fixed 40x16 filler makes column 0 40 pixels wide, which becomes the indent of radio
        // buttons placed at gridx 1 under their check box.
        add(new Box.Filler(new Dimension(40,16),
                           new Dimension(40,16),
                           new Dimension(40,16)), gridBagConstraints);
        
        if (md3000i.ipv6Management) {
            //
            // Columns 1 and 2
            //
            gridBagConstraints.gridx = 0;
            // With a check box on row 3, the radio buttons go to column 1 so they sit indented
            // below it.
            gridBagConstraints.gridy = 3;
            gridBagConstraints.gridwidth = 2;
            add(ipv4Button, gridBagConstraints);
            
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.gridwidth = 3;
            add(dhcpButton, gridBagConstraints);

            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 5;
            add(ipv4Manual, gridBagConstraints);
            
        } else {
            
            //
            // Columns 1 and 2
            //
            gridBagConstraints.gridx = 0;
            // No check box in this case, so the radio buttons start at column 0 without an indent.
            gridBagConstraints.gridy = 4;
            gridBagConstraints.gridwidth = 3;
            add(dhcpButton, gridBagConstraints);

            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 5;
            add(ipv4Manual, gridBagConstraints);
        }	
        
        if (md3000i.ipv6Management) {
            
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 6;
            gridBagConstraints.gridwidth = 2;
            add(ipv6Button, gridBagConstraints);
            
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 6;
            gridBagConstraints.gridwidth = 1;
            // Shares cell (0,6) with the IPv6 check box; its 25-pixel height keeps that row at
            // least that tall.
            add(new Box.Filler(new Dimension(40,25),
                               new Dimension(40,25),
                               new Dimension(40,25)), gridBagConstraints);

            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 7;
            gridBagConstraints.gridwidth = 3;
            add(autoButton, gridBagConstraints);
            
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 8;
            add(ipv6Manual, gridBagConstraints);
        }
    }
    
    //
    // Gets the data filled in the controls on the panel
    //
    public boolean getData() 
    {
        // Copies the single set of choices to both entries (index 0 and 1) of each per-port array.
        // A port's DHCP or auto flag is only overwritten when that family is enabled; for a
        // disabled family the earlier value in the array stays.
        for (int i=0; i < 2; i++) {
            md3000i.ipv4enableMgmtPort[i] = md3000i.ip4Net;
            if (md3000i.ipv4enableMgmtPort[i]) {
                md3000i.ipv4dhcpMgmtPort[i] = md3000i.ipDhcpNet;
            }
            if (md3000i.ipv6Management) {
                md3000i.ipv6enableMgmtPort[i] = md3000i.ip6Net;
                if (md3000i.ipv6enableMgmtPort[i]) {
                    md3000i.ipv6configMgmtPort[i] = md3000i.ipAutoNet;
                }
            }
        }
        
        // Returns true when any enabled family uses manual addressing. Examples: ip4Net true with
        // ipDhcpNet false returns true at once; IPv4 on DHCP with ip6Net true and ipAutoNet false
        // returns true only if ipv6Management is set; IPv4 on DHCP with IPv6 off returns false.
        if (md3000i.ip4Net && (! md3000i.ipDhcpNet))
        {
            return true;
        }
        
        if (md3000i.ipv6Management) {
            if (md3000i.ip6Net && (! md3000i.ipAutoNet))
                return true;
        }
        return false;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only the two check boxes register this listener, and they exist only when ipv6Management
        // is true, so autoButton and ipv6Manual are present whenever this runs.
        ItemSelectable source = e.getItemSelectable();
        
        if (source == ipv4Button) {
            md3000i.ip4Net = (e.getStateChange() == ItemEvent.SELECTED);
            // Only dhcpButton is switched here; ipv4Manual copies its enabled state at the end of
            // the method.
            if (md3000i.ip4Net) {
                dhcpButton.setEnabled(true);
            } else {
                dhcpButton.setEnabled(false);
            }
            
            // At least one family stays on: turning IPv4 off while IPv6 is off checks IPv6.
            if (((md3000i.ip4Net == false)
                 && (md3000i.ip6Net == false))) {
                // setSelected fires a nested itemStateChanged for ipv6Button that sets ip6Net and
                // enables autoButton; in that nested call ip6Net is already true, so it does not
                // flip IPv4 back.
                ipv6Button.setSelected(true);
                md3000i.ip6Net = true;
                autoButton.setEnabled(true);
            }
        } else if (source == ipv6Button) {
            md3000i.ip6Net = (e.getStateChange() == ItemEvent.SELECTED);
            if (e.getStateChange() == ItemEvent.SELECTED) {
                autoButton.setEnabled(true);
            } else {
                autoButton.setEnabled(false);
            }
            
            // Mirror case: clearing IPv6 while IPv4 is already off re-checks IPv4, again through a
            // nested event, this time for ipv4Button.
            if (((md3000i.ip4Net == false)
                 && (md3000i.ip6Net == false))) {
                ipv4Button.setSelected(true);
                md3000i.ip4Net = true;
                dhcpButton.setEnabled(true);
            }
        }
        
        // Each manual radio button follows its partner's enabled state, so each pair is enabled or
        // disabled as one.
        ipv4Manual.setEnabled(dhcpButton.isEnabled());
        ipv6Manual.setEnabled(autoButton.isEnabled());
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // The action command tells which radio button was clicked; only the matching summary flag
        // changes, and the per-port arrays are not touched until getData runs.
        String command = new String(e.getActionCommand());
        
        if (command.equals("dhcp")) {
            md3000i.ipDhcpNet = true;
        } else if (command.equals("ipv4manual")) {
            md3000i.ipDhcpNet = false;
        } else if (command.equals("auto")) {
            md3000i.ipAutoNet = true;
        } else if (command.equals("ipv6manual")) {
            md3000i.ipAutoNet = false;
        }
    }
    
    /**
     * Returns the stored error text; the field starts as null.
     */
    public String getError() {
        return error;
    }

}
