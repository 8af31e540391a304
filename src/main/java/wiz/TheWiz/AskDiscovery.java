/*
 * Builds the wizard panel that chooses between automatic discovery and manual entry of controller
 * addresses, with single or dual controllers and IPv4 or IPv6 editors. The constructor seeds the
 * widgets from the shared MD3000i object and lays them out on an eight-column grid. The
 * actionPerformed method then keeps editability, visibility and label targets in step with the
 * selected buttons. When the page is left, getData writes manual choices back into that same
 * MD3000i and returns it, or reports the collected errors and returns null. After that, setBad can
 * mark the controller fields that were rejected in red.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 *<br>
 * This panel prompts for control addresses and whether to run autoDiscovery.
 *
 */
public class AskDiscovery extends JPanel implements ActionListener
{
    // auto mode, manual mode
    public JRadioButton   auto;              // autoDiscovery of controller IP addresses
    private JRadioButton   manual;          // manual entry of controller IP addresses
    private JRadioButton   dual;            // dual controller
    private JRadioButton   single;          // single controller
    private JRadioButton  ipv4Button;
    private JRadioButton  ipv6Button;
    /**
     * Two editors per address family, index 0 for controller 0 and index 1 for controller 1; both
     * families are built and placed in the same grid cells, and visibility decides which pair the
     * user sees.
     */
    private IpV4Edit[]  ipctlr;             // IP address input for the controllers
    private IpV6Edit[]  ip6ctlr;            // IP address input for the controllers
    /**
     * The object getData modifies in place; its controlIP, ipv4enable, ipv6enable and simplex
     * fields are read here and written back there.
     */
    private MD3000i     md;
    /**
     * Labels for the address rows; actionPerformed re-points their setLabelFor target when the IP
     * type changes.
     */
    private JLabel      controller0;
    private JLabel      controller1;

    /**
     * Create the panel.
     *
     * @param autoMode current autoDiscovery setting
     * @param md remember the MD3000i to update during getData()
     */
    public AskDiscovery(boolean autoMode, MD3000i md)
    {
        this.md = md;
        setBackground(Color.white);
        setLayout(new GridBagLayout());
        GridBagConstraints  gbc = new GridBagConstraints();
        gbc.anchor              = GridBagConstraints.NORTHWEST;

        setBackground(Color.white);

        JLabel label = new JLabel(Wiz.strings.get("discover text"));

        label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont()
            .getSize()));
        this.getAccessibleContext().setAccessibleName(Wiz.strings.get("discover title"));
        this.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("discover text"));

        dual = new JRadioButton(Wiz.strings.get("discover duplex"));
        dual.setBackground(Color.white);
        dual.setActionCommand("duplex");
        dual.setMnemonic(Wiz.strings.getMnemonic("discover duplex"));
        dual.setFocusable(true); //set true for access bridge
        single = new JRadioButton(Wiz.strings.get("discover simplex"));
        single.setBackground(Color.white);
        single.setActionCommand("simplex");
        single.setMnemonic(Wiz.strings.getMnemonic("discover simplex"));
        single.setFocusable(true); //set true for access bridge
        ButtonGroup duplex = new ButtonGroup();
        duplex.add(dual);
        duplex.add(single);
        // Chooses IPv4 editors unless controller 0 is IPv6-only and IPv6 is supported; for
        // example, ipv4enable false, ipv6enable true and hasIPv6 true gives false, so the IPv6
        // pair is shown.
        boolean  ipv4 = this.md.ipv4enable[0][0] || !this.md.ipv6enable[0][0] || !Wiz.hasIPv6;
        ipctlr      = new IpV4Edit[2];
        ipctlr[0]   = new IpV4Edit();
        ipctlr[0].setBackground(Color.white);
        // In auto mode the address editors are read-only; controller 1's IPv4 editability is
        // decided below, once the controller count is known.
        ipctlr[0].setEditable(!autoMode);
        ipctlr[0].setVisible(ipv4);
        ipctlr[1]   = new IpV4Edit();
        ipctlr[1].setBackground(Color.white);
        ipctlr[1].setVisible(ipv4);
        ip6ctlr     = new IpV6Edit[2];
        ip6ctlr[0]  = new IpV6Edit();
        ip6ctlr[0].setBackground(Color.white);
        ip6ctlr[0].setEditable(!autoMode);
        ip6ctlr[0].setVisible(!ipv4);
        ip6ctlr[1]  = new IpV6Edit();
        ip6ctlr[1].setBackground(Color.white);
        ip6ctlr[1].setEditable(!autoMode);
        ip6ctlr[1].setVisible(!ipv4);
        // Only the visible family's editor receives controller 0's stored address.
        if (ipv4)
               ipctlr[0].setValue(this.md.controlIP[0][0]);
        else   ip6ctlr[0].setValue(this.md.controlIP[0][0]);
        // An empty address array for controller 1 marks a single-controller array, so both
        // second-controller editors are locked and "single" ends up selected.
        if (this.md.controlIP[1].length == 0)
        {
            dual.setSelected(false);
            ipctlr[1].setEditable(false);
            ip6ctlr[1].setEditable(false);
        }
        else
        {
            if (ipv4)
                   ipctlr[1].setValue(this.md.controlIP[1][0]);
            else   ip6ctlr[1].setValue(this.md.controlIP[1][0]);
            // Only the IPv4 editor for controller 1 is set here; the IPv6 one keeps the
            // editability given when it was built.
            ipctlr[1].setEditable(!autoMode);
            dual.setSelected(true);
        }
        // The two count buttons share a group, so "single" is simply the opposite of whatever
        // "dual" became above.
        single.setSelected(!dual.isSelected());
        // In auto mode the controller count cannot be changed, matching what actionPerformed does
        // for the "auto" command.
        dual.setEnabled(!autoMode);
        single.setEnabled(!autoMode);
        dual.addActionListener(this);
        single.addActionListener(this);

        /* ------------------------------  autoDiscovery or Manual ----------------------- */

        auto = new JRadioButton(Wiz.strings.get("discover auto"));
        auto.setBackground(Color.white);
        auto.setActionCommand("auto");
        auto.setMnemonic(Wiz.strings.getMnemonic("discover auto"));
        auto.setSelected(autoMode);
        auto.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("discover text1")
            + Wiz.strings.get("discover text3"));

        manual = new JRadioButton(Wiz.strings.get("discover manual"));
        manual.setBackground(Color.white);
        manual.setActionCommand("manual");
        manual.setMnemonic(Wiz.strings.getMnemonic("discover manual"));
        manual.setSelected(!autoMode);
        // Give the button an accessible description
        manual.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("discover text2")
            + Wiz.strings.get("discover text4"));

        // This group makes auto and manual mutually exclusive and selects the button matching the
        // starting mode.
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(auto);
        modeGroup.add(manual);
        auto.getModel().setGroup(modeGroup);
        manual.getModel().setGroup(modeGroup);
        // Selecting through the group's model marks the right button as the group's current
        // selection.
        modeGroup.setSelected((autoMode ? auto : manual).getModel(), true);

        // Four wrapped, read-only description paragraphs, fifty columns wide; two sit under each
        // mode button, and none takes focus.
        JTextArea blurb1 = new JTextArea(Wiz.strings.get("discover text1"), 0, 50);

        blurb1.setLineWrap(true);
        blurb1.setWrapStyleWord(true);
        blurb1.setEditable(false);
        blurb1.setFocusable(false);

        JTextArea blurb3 = new JTextArea(Wiz.strings.get("discover text3"), 0, 50);

        blurb3.setLineWrap(true);
        blurb3.setWrapStyleWord(true);
        blurb3.setEditable(false);
        blurb3.setFocusable(false);

        JTextArea blurb2 = new JTextArea(Wiz.strings.get("discover text2"), 0, 50);

        blurb2.setLineWrap(true);
        blurb2.setWrapStyleWord(true);
        blurb2.setEditable(false);
        blurb2.setFocusable(false);

        JTextArea blurb4 = new JTextArea(Wiz.strings.get("discover text4"), 0, 50);

        blurb4.setLineWrap(true);
        blurb4.setWrapStyleWord(true);
        blurb4.setEditable(false);
        blurb4.setFocusable(false); //set false for access bridge

        // Auto and manual are also added to a second group; either group deselects the other
        // button when one is pressed.
        ButtonGroup g = new ButtonGroup();

        g.add(auto);
        g.add(manual);

        // Add action listeners
        auto.addActionListener(this);
        // The panel itself handles every button's action command in actionPerformed.
        manual.addActionListener(this);

        // Add the text and buttons
        ipv4Button = new JRadioButton(Wiz.strings.get("discover ipv4"));
        ipv6Button = new JRadioButton(Wiz.strings.get("discover ipv6"));
        // The IPv4/IPv6 buttons always exist so getData and actionPerformed can reference them,
        // but they are only configured, grouped, listened to and added to the layout when IPv6 is
        // supported.
        if (Wiz.hasIPv6)
        {
            ButtonGroup ipTypeButtons = new ButtonGroup();
            ipv4Button.setBackground(Color.white);
            ipv4Button.setActionCommand("ipv4");
            ipv4Button.setMnemonic(Wiz.strings.getMnemonic("discover ipv4"));
            ipv4Button.setEnabled(!autoMode);
            // The starting selection follows the same ipv4 decision that chose which editors are
            // visible.
            ipv4Button.setSelected(ipv4);
            ipv6Button.setBackground(Color.white);
            ipv6Button.setActionCommand("ipv6");
            ipv6Button.setMnemonic(Wiz.strings.getMnemonic("discover ipv6"));
            ipv6Button.setEnabled(!autoMode);
            ipv6Button.setSelected(!ipv4);
            ipv4Button.setVisible(true);
            ipv6Button.setVisible(true);
            ipTypeButtons.add(ipv4Button);
            ipTypeButtons.add(ipv6Button);
            ipv4Button.addActionListener(this);
            ipv6Button.addActionListener(this);
        }

        // Add controller IP text fields

        controller0 = new JLabel(Wiz.strings.get("discover controller") + " 0: ");
        // Fixes the row label height at 30 pixels while keeping its natural width; controller 1's
        // label copies this size so both rows align.
        controller0.setPreferredSize(new Dimension((int) controller0.getPreferredSize().getWidth(), 30));
        // Ties the controller label to the manual button for assistive technology, since these
        // fields belong to manual entry.
        controller0.getAccessibleContext().setAccessibleParent(manual);
        controller1 = new JLabel(Wiz.strings.get("discover controller") + " 1: ");
        controller1.setPreferredSize(controller0.getPreferredSize());

        // The GridBagLayout is set up with 8 columns:
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.gridwidth   = 8;
        gbc.gridheight  = 1;
        add(Box.createHorizontalStrut(740), gbc);   //used to set width of contents
        gbc.gridx       = 0;
        gbc.gridy       = 1;
        gbc.gridwidth   = 6;
        add(label, gbc);

        gbc.gridx       = 7;
        gbc.gridy       = 2;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 14;
        add(Box.createVerticalStrut(264), gbc);

        gbc.gridheight  = 1;
        gbc.gridwidth   = 1;

        gbc.gridx = 0;
        gbc.gridy = 2;
        // A fixed 40×16 filler in column 0 indents everything placed from column 1 under the mode
        // buttons.
        add(new Box.Filler(new Dimension(40, 16), new Dimension(40, 16), new Dimension(40, 16)), gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 4;
        add(auto, gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 5;
        add(blurb1, gbc);

        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 5;
        add(blurb3, gbc);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 4;
        add(manual, gbc);
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.gridwidth = 5;
        add(blurb2, gbc);

        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.gridwidth = 5;
        add(blurb4, gbc);

        gbc.gridwidth   = 1;
        gbc.gridx       = 1;
        gbc.gridy       = 9;
        // The count buttons span columns 1–3, leaving columns 4 and 5 for the IP-type spacer and
        // buttons.
        gbc.gridwidth   = 3;
        add(dual, gbc);
        gbc.gridx       = 1;
        gbc.gridy       = 10;
        add(single, gbc);

        if (Wiz.hasIPv6) // Only depict if IPv6 is supported
        {
            // A 150-pixel strut in column 4 separates the controller count buttons from the
            // IPv4/IPv6 buttons on rows 9 and 10.
            gbc.gridx       = 4;
            gbc.gridy       = 9;
            gbc.gridwidth   = 1;
            add(Box.createHorizontalStrut(150), gbc);
            gbc.gridx   = 5;
            gbc.gridy   = 9;
            gbc.gridwidth = 1;
            add(ipv4Button, gbc);
            gbc.gridx = 5;
            gbc.gridy = 10;
            add(ipv6Button, gbc);
        }

        gbc.gridx = 1;
        gbc.gridy = 11;
        gbc.gridwidth = 1;
        // A 20×5 filler on row 11 adds a small gap before the address rows.
        add(new Box.Filler(new Dimension(20,  5), new Dimension(20,  5), new Dimension(20,  5)), gbc);

        // Show the controller IP address edit boxes regardless
        gbc.gridx = 2;
        gbc.gridy = 12;
        add(controller0, gbc);
        gbc.gridx = 3;
        gbc.gridy = 12;
        gbc.gridwidth = 4;
        add(ipctlr[0], gbc);
        // Labels start out pointing at the IPv4 editors; actionPerformed moves them to the IPv6
        // editors on the "ipv6" command.
        controller0.setLabelFor(ipctlr[0]);

        gbc.gridx = 2;
        gbc.gridy = 13;
        gbc.gridwidth = 1;
        add(controller1, gbc);
        gbc.gridx = 3;
        gbc.gridy = 13;
        gbc.gridwidth = 4;
        add(ipctlr[1], gbc);
        controller1.setLabelFor(ipctlr[1]);
        // The IPv6 editors share the cells of the IPv4 editors (column 3, rows 12 and 13) but span
        // five columns instead of four; only the visible one of each pair shows.
        gbc.gridx = 3;
        gbc.gridy = 12;
        gbc.gridwidth = 5;
        add(ip6ctlr[0], gbc);

        gbc.gridx = 3;
        gbc.gridy = 13;
        add(ip6ctlr[1], gbc);

    } // end constructor


    /**
     * Get the data.  If there are no errors, tell the MD3000i object the information.
     *
     * @return MD3000i object if no errors, null if errors.
     */
    public MD3000i getData()
    {
        // keepgoing becomes false on any bad address; errtext has room for two messages, one per
        // controller.
        boolean     keepgoing   = true;
        int         count       = 0;
        String[]    errtext     = new String[2];

        // In auto mode nothing is read from the editors, and md is returned unchanged.
        if (manual.isSelected())
        {
            // Without IPv6 support the IPv4 branch is always taken, whatever the hidden IPv6
            // button holds.
            if (Wiz.hasIPv6 && !ipv4Button.isSelected()) // if IPv6 addresses are being entered
            {
                if (!ip6ctlr[0].updateValue())
                {
                    errtext[count++] = "illegal controller 0 ip address";
                    keepgoing = false;
                }

                // The family flags and address string are stored even when updateValue rejected
                // the input; a null return is what tells the caller not to use them.
                md.ipv6enable[0][0] = true;
                md.ipv4enable[0][0] = false;
                md.controlIP[0][0]  = ip6ctlr[0].asString();
            }
            else
            {
                if (!ipctlr[0].updateValue())
                {
                    errtext[count++] = "illegal controller 0 ip address";
                    keepgoing = false;
                }

                md.ipv4enable[0][0] = true;
                md.ipv6enable[0][0] = false;
                md.controlIP[0][0]  = ipctlr[0].asString();
            }
            if (dual.isSelected())
            {
                md.simplex = false;
                // Creates a one-slot array when controller 1 had none, such as when switching from
                // single to dual.
                if (md.controlIP[1].length == 0) md.controlIP[1] = new String[1];
                if (Wiz.hasIPv6 && !ipv4Button.isSelected()) // if IPv6 addresses are being entered
                {
                    if (!ip6ctlr[1].updateValue())
                    {
                        // The second message goes to errtext[count]: if controller 0 was valid,
                        // count is 0 and it fills slot 0; if both were bad, count is 1 and it
                        // fills slot 1.
                        errtext[count]   = "illegal controller 1 ip address";
                        keepgoing = false;
                    }
                    md.controlIP[1][0] = ip6ctlr[1].asString();
                }
                else
                {
                    if (!ipctlr[1].updateValue())
                    {
                        errtext[count]   = "illegal controller 1 ip address";
                        keepgoing = false;
                    }
                    md.controlIP[1][0] = ipctlr[1].asString();
                }
            }
            else
            {
                md.simplex      = true; // Simplex mode (1 controller): there is no 2nd controller
                // An empty array records the single-controller case, the same test the constructor
                // uses to select "single".
                md.controlIP[1] = new String[0];
            }
        }

        // Print the error message to the screen
        if (keepgoing == false)
        {
            // The error array always has length 2, and any slot without a message stays null.
            Wiz.instance.setError(errtext);
        }
        // Returns the same md passed to the constructor, or null after an error has been shown.
        if (keepgoing) { return md; }
        return null;
    } // getData


    /**
     * Marks the controller address fields that had problems.
     *
     * @param bad per controller, true if its address was bad
     */
    public void setBad(boolean[] bad)
    {
        // Marks fields only in manual mode; bad[0] is for controller 0, and bad[1] is read only
        // when dual is selected.
        if (   auto.isSelected() == false)
        {
            if (bad[0])
            {
            // Both editors of a controller are colored because either family may be the visible
            // one.
            ipctlr[0].setColor(Color.red);
            ip6ctlr[0].setColor(Color.red);
            }
            if (dual.isSelected() && bad[1])
            {
                ipctlr[1].setColor(Color.red);
                ip6ctlr[1].setColor(Color.red);
            }
        }
    }

    /**
     *<br>
     * process actions in the panel.
     *
     * @param ae
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Branches on the action command strings assigned to the buttons in the constructor.
        String action = new String(ae.getActionCommand());

        // Auto mode locks every editor and disables the count buttons, plus the IP-type buttons
        // when they are in use.
        if (action.equals("auto") == true)
        {
            ipctlr[0].setEditable(false);
            ipctlr[1].setEditable(false);
            ip6ctlr[0].setEditable(false);
            ip6ctlr[1].setEditable(false);
            dual.setEnabled(false);
            single.setEnabled(false);
            if (Wiz.hasIPv6)
            {
                ipv4Button.setEnabled(false);
                ipv6Button.setEnabled(false);
            }
        }
        else if (action.equals("manual") == true)
        {
            ipctlr[0].setEditable(true);
            // The second controller's editors become editable only if dual is currently selected.
            ipctlr[1].setEditable(dual.isSelected());
            ip6ctlr[0].setEditable(true);
            ip6ctlr[1].setEditable(dual.isSelected());
            dual.setEnabled(true);
            single.setEnabled(true);
            if (Wiz.hasIPv6)
            {
                ipv4Button.setEnabled(true);
                ipv6Button.setEnabled(true);
                // Focus goes to the first entry of ipFields in controller 0's visible editor.
                if (ipv4Button.isSelected())
                {
                    ipctlr[0].ipFields[0].requestFocus();
                }
                else
                {
                    ip6ctlr[0].ipFields[0].requestFocus();
                }
            }
            else
            {
            ipctlr[0].ipFields[0].requestFocus();
            }
        }
        else if (action.equals("duplex") == true)
        {
            // Toggling dual or single changes only whether controller 1's editors accept input;
            // their contents are kept.
            ipctlr[1].setEditable(true);
            ip6ctlr[1].setEditable(true);
        }
        else if (action.equals("simplex") == true)
        {
            ipctlr[1].setEditable(false);
            ip6ctlr[1].setEditable(false);
        }

        else if (action.equals("ipv4") == true)
        {
            // Switching family swaps which pair is visible and re-points the row labels, so
            // accessibility follows the shown fields.
            ipctlr[0].setVisible(true);
            ipctlr[1].setVisible(true);
            ip6ctlr[0].setVisible(false);
            ip6ctlr[1].setVisible(false);
            controller0.setLabelFor(ipctlr[0]);
            controller1.setLabelFor(ipctlr[1]);
        }
        else if (action.equals("ipv6") == true)
        {
            ipctlr[0].setVisible(false);
            ipctlr[1].setVisible(false);
            ip6ctlr[0].setVisible(true);
            ip6ctlr[1].setVisible(true);
            controller0.setLabelFor(ip6ctlr[0]);
            controller1.setLabelFor(ip6ctlr[1]);
        }

        // Every handled action clears any error message shown by getData.
        Wiz.instance.hideError();
    }
}
