/*
 * Builds a white Swing panel that summarizes the settings held in an MD3000i object, and keeps a
 * plain-text copy of the same lines for saving. The constructor lays everything out in one pass on
 * a GridBagLayout: title, CHAP state, optional port speed, then per present controller a
 * management section and sections for data ports 0 and 1, plus ports 2 and 3 when four iSCSI ports
 * are reported. Controller 0 fills the left half of the grid and controller 1 the right, sharing
 * one running row counter. ipv4Display and ipv6Display add three address rows each, and saveAs
 * writes the collected text.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Summary: a screen to display a summary */
public class DoSummary extends javax.swing.JPanel {

    /**
     * Source of every value shown; read in the constructor and again by ipv4Display and
     * ipv6Display, so it must be set before either helper is called.
     */
    private MD3000i md;             // array settings to summarize
    /**
     * One constraints object reused for every add. GridBagLayout copies the constraints when a
     * component is added, so changing this object afterwards does not move components that are
     * already placed; every field used must be reset before each add, because leftover values from
     * the previous add carry over.
     */
    private GridBagConstraints gridBagConstraints;
    /**
     * Number of grid columns in each half. Controller 0 uses columns starting at 1 and controller
     * 1 the same offsets shifted by this value, e.g. its management label sits at gwidth + 2 = 22
     * against 2 for controller 0.
     */
    private int gwidth = 20;        // panel is divided into 2 parts with this width each
    /**
     * A controller counts as present when its IPv4 management port entry in md is non-null; an
     * absent controller gets no heading, rows or text lines.
     */
    private boolean hasCtrl0;
    private boolean hasCtrl1;
    /**
     * These four flags are loaded twice in the constructor, first for the management port and
     * later for the data ports, and each section reads whichever set was loaded last.
     */
    private boolean ipv4;
    private boolean ipv6;
    private boolean dhcp;
    private boolean auto;
    /**
     * Plain-style copy of the default label font; bold and larger or smaller variants are derived
     * from its name and size.
     */
    private Font cFont;

    // Arrays to hold info which is saved to a text file.
    private String c0text[];    // array to hold controller 0 IP info
    /**
     * Next free slot in c0text, and after construction the count of lines saveAs writes for
     * controller 0. Every append uses c0idx++ so the array fills in display order.
     */
    private int c0idx = 0;
    private String c1text[];    // array to hold controller 1 IP info
    /**
     * Same role as c0idx for c1text, which holds only controller 1 lines.
     */
    private int c1idx = 0;

    /** Constructor */
    public DoSummary(MD3000i m) {
        super();
        this.setBackground(Color.white);
        // GridBagLayout lets the two controller halves line up on shared rows while each item
        // picks its own column and span.
        this.setLayout (new java.awt.GridBagLayout());

        // Gives assistive technology a name and a description built by joining two localized
        // strings with a space.
        this.getAccessibleContext().setAccessibleName(Wiz.strings.get("summary title"));
        this.getAccessibleContext().setAccessibleDescription(Wiz.strings.get("summary text1") +
                    " " + Wiz.strings.get("summary text2"));

        // Fixed capacity of 100 lines per controller; the constructor and helpers write into these
        // without a bounds check.
        c0text = new String[100];    // array to hold controller 0 IP info
        c1text = new String[100];    // array to hold controller 1 IP info

        // set up the row of struts to make the panel the desired width. This panel
        // is divided into two parts, side by side. Each will be the preferred width.
        gridBagConstraints = new GridBagConstraints ();
        // Row 0 holds two 350-pixel horizontal struts, each spanning gwidth columns, so each half
        // of the panel is at least that wide even when one controller is absent.
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = gwidth;
        this.add (Box.createHorizontalStrut(350), gridBagConstraints);
        // Second strut starts where the first span ends, at column gwidth, marking the start of
        // controller 1's half.
        gridBagConstraints.gridx = gwidth;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = gwidth;
        this.add (Box.createHorizontalStrut(350), gridBagConstraints);

        // Create a panel to display the saved info
        int row = 2;

        // md is assigned only here, after the struts; nothing before this line reads it.
        md = m;

        // Presence of each controller is decided once here and drives every hasCtrl0 or hasCtrl1
        // branch below, including the text arrays.
        hasCtrl0 = (md.ipv4MgmtPort[0] != null);
        hasCtrl1 = (md.ipv4MgmtPort[1] != null);


        // row starts at 2, so the top gap lands below the strut row. edgeGap places a fixed filler
        // in column 0 and the post-increment moves row past it.
        edgeGap(row++);         // top gap

        JLabel label1 = new JLabel (Wiz.strings.get("summary name"));
        JLabel label2 = new JLabel (md.saName);
        // The array name line goes into c0text only, as do the CHAP and port speed lines, so a
        // saved file begins with them even if controller 0 is absent.
        c0text[c0idx++] = new String(label1.getText() + " " + label2.getText());
        // cFont is taken from label2 before any font changes, so it reflects the default label
        // font, forced to plain style.
        cFont = label2.getFont();       // base font for all labels
        cFont = new Font (cFont.getName(), Font.PLAIN, cFont.getSize());
        // Title label and name are both bold and 4 points larger than cFont; the label also gets a
        // 1-pixel black bottom border as an underline.
        label1.setFont(new Font(cFont.getName(), Font.BOLD, cFont.getSize()+4));
        label1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
        label2.setFont(new Font(cFont.getName(), Font.BOLD, cFont.getSize()+4));
        // A left-aligned FlowLayout with no gaps keeps the title and name together on one line,
        // separated only by the 5-pixel strut.
        JPanel p1 = new JPanel (new FlowLayout(FlowLayout.LEFT, 0, 0));
        p1.setBackground(Color.white);
        p1.add (label1);
        p1.add (Box.createHorizontalStrut(5));
        p1.add (label2);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        // Spans 2 * gwidth = 40 columns, the full width of both halves, so the title is not
        // confined to controller 0's side.
        gridBagConstraints.gridwidth = 2 * gwidth;
        this.add (p1, gridBagConstraints);
        row++;

        edgeGap(row++);

        label1 = new JLabel(Wiz.strings.get("summary chap") + "  ");
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridwidth = 4;
        this.add (label1, gridBagConstraints);
        // CHAP state is reported as enabled or not enabled from md.targetChapEnable; label1 in
        // column 1 and the value in column 5 share one row.
        if (md.targetChapEnable) {
            label2 = new JLabel (Wiz.strings.get("summary enabled"));
        } else {
            label2 = new JLabel (Wiz.strings.get("summary notenabled"));
        }
        // No space is added between the two texts because label1 already ends with two spaces.
        c0text[c0idx++] = new String(label1.getText() + label2.getText());
        label2.setFont(cFont);
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = row;
        gridBagConstraints.gridwidth = 4;
        this.add (label2, gridBagConstraints);
        row++;

        edgeGap(row++);

        // Port speed row appears only when md.isMD3600() is true; otherwise no row, gap or text
        // line is produced for it.
        if (md.isMD3600()) {
            label1 = new JLabel(Wiz.strings.get("summary port speed") + "  ");
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
            label2 = new JLabel ();
            // Only the three listed speeds set text; any other portSpeed value leaves label2 with
            // empty text, and the saved line is then the label alone.
            switch (md.portSpeed) {
                case HOST_PORT_SPEED_UNKNOWN:
                    label2.setText(Wiz.strings.get("net portspeed unknown"));
                    break;

                case HOST_PORT_SPEED_1G:
                    label2.setText(Wiz.strings.get("net portspeed 1gbps"));
                    break;

                case HOST_PORT_SPEED_10G:
                    label2.setText(Wiz.strings.get("net portspeed 10gbps"));
                    break;
            }
            c0text[c0idx++] = new String(label1.getText() + label2.getText());
            label2.setFont(cFont);
            gridBagConstraints.gridx = 5;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label2, gridBagConstraints);
            row++;

            edgeGap(row++);
        }

        // Controller headings are written to the same row for both controllers, at column 1 and
        // gwidth + 1, bold 2 points above cFont and underlined.
        if (hasCtrl0) {
            label1 = new JLabel(Wiz.strings.get("summary controller") + " 0:");
            // An empty string, not null, so saveAs prints it as a blank line before the heading
            // instead of stopping there.
            c0text[c0idx++] = new String();
            c0text[c0idx++] = new String(label1.getText());
            label1.setFont(new Font(cFont.getName(), Font.BOLD, cFont.getSize()+2));
            label1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 8;
            this.add (label1, gridBagConstraints);
        }

        if (hasCtrl1) {
            label1 = new JLabel(Wiz.strings.get("summary controller") + " 1:");
            // Controller 1 lines go to c1text, which saveAs writes after all of controller 0's
            // lines.
            c1text[c1idx++] = new String();
            c1text[c1idx++] = new String(label1.getText());
            label1.setFont(new Font(cFont.getName(), Font.BOLD, cFont.getSize()+2));
            label1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
            gridBagConstraints.gridx = gwidth + 1;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 8;
            this.add (label1, gridBagConstraints);
        }
        // Incremented once after both headings because they share the row.
        row++;

        // For each controller, indent a bit for the mgmt port info, then another
        // bit for the IPV4/IPV6 info.
        // Leave a space then indent again for the data port info.
        gridBagConstraints.gridwidth = 1;
        // 5-pixel fillers in columns 1 and gwidth + 1 widen those columns, so the management label
        // placed one column to the right is indented under each heading.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(5, 2), new java.awt.Dimension(5, 2),
                                    new java.awt.Dimension(5, 2)), gridBagConstraints);
        gridBagConstraints.gridx = gwidth + 1;
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(5, 2), new java.awt.Dimension(5, 2),
                                    new java.awt.Dimension(5, 2)), gridBagConstraints);

        // Management-port flags: ipv4 and ipv6 choose which address families are shown, dhcp
        // switches IPv4 to a single DHCP row and auto switches IPv6 to a single auto row.
        ipv4 = md.ip4Net;
        ipv6 = md.ip6Net;
        dhcp = md.ipDhcpNet;
        auto = md.ipAutoNet;

        // Section headings use a single leading space in the saved text, IPv4 or IPv6 labels two
        // and value rows three, giving a three-level indented outline.
        if (hasCtrl0) {
            label1 = new JLabel(Wiz.strings.get("summary mgmt"));
            c0text[c0idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 7;
            this.add (label1, gridBagConstraints);
        }

        if (hasCtrl1) {
            label1 = new JLabel(Wiz.strings.get("summary mgmt"));
            c1text[c1idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = gwidth + 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 7;
            this.add (label1, gridBagConstraints);
        }
        row++;

        // The IPv4 label row is shared by both controllers; their detail rows start at row + 1 in
        // each controller's own columns.
        if (ipv4) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                // With DHCP only one line follows the IPv4 label; otherwise ipv4Display adds IP,
                // mask and gateway rows starting at row + 1.
                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    // MGMT_PORT_CHANNEL_NUMBER makes ipv4Display read the management port arrays
                    // instead of the per-port arrays.
                    ipv4Display(0, MD3000i.MGMT_PORT_CHANNEL_NUMBER, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    // gwidth + 4 puts controller 1's address rows at the same offset inside the
                    // right half as column 4 is inside the left half.
                    ipv4Display(1, MD3000i.MGMT_PORT_CHANNEL_NUMBER, gwidth + 4, row + 1);
                }
            }

            // Advances past what was just placed. With row = 10: the label is at 10 and DHCP at
            // 11, so row becomes 12; static addressing fills 11 to 13, so row becomes 14. Both
            // controllers follow the same flag, so one advance covers both.
            if (dhcp) {
                row += 2;
            } else {
                row += 4;
            }
        }

        // The IPv6 block mirrors the IPv4 block, with auto in place of dhcp and ipv6Display giving
        // link-local, routable and router rows.
        if (ipv6) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                // The auto label spans 5 columns against 3 for DHCP.
                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(0, MD3000i.MGMT_PORT_CHANNEL_NUMBER, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(1, MD3000i.MGMT_PORT_CHANNEL_NUMBER, gwidth + 4, row + 1);
                }
            }

            // Same row arithmetic as for IPv4: 2 rows for auto, 4 for label plus three address
            // rows.
            if (auto) {
                row += 2;
            } else {
                row += 4;
            }
        }

        // Gap separates the management section from the data port sections.
        edgeGap(row++);

        // Data port sections read a second set of four flags from md; they stay loaded for ports 0
        // through 3.
        ipv4 = md.ipv4Net;
        ipv6 = md.ipv6Net;
        dhcp = md.ipv4DhcpNet;
        auto = md.ipv6AutoNet;

        // Port heading at column 2 spanning 4 columns, one level below the controller heading,
        // same row for both controllers.
        if (hasCtrl0) {
            label1 = new JLabel(Wiz.strings.get("summary port0"));
            c0text[c0idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }

        if (hasCtrl1) {
            label1 = new JLabel(Wiz.strings.get("summary port0"));
            c1text[c1idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = gwidth + 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }
        row++;

        // For each controller, indent a bit for the port indicator, then another
        // bit for the IPV4/IPV6 info.
        gridBagConstraints.gridwidth = 1;
        // Fillers in columns 2 and gwidth + 2 on the next row, and in columns 3 and gwidth + 3 one
        // row lower, fix small column widths so the IPv4/IPv6 labels and address rows are indented
        // under each port heading.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = row;
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(5, 2), new java.awt.Dimension(5, 2),
                                    new java.awt.Dimension(5, 2)), gridBagConstraints);
        gridBagConstraints.gridx = gwidth + 2;
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(5, 2), new java.awt.Dimension(5, 2),
                                    new java.awt.Dimension(5, 2)), gridBagConstraints);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = row+1;
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(5, 2), new java.awt.Dimension(5, 2),
                                    new java.awt.Dimension(5, 2)), gridBagConstraints);
        gridBagConstraints.gridx = gwidth + 3;
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(5, 2), new java.awt.Dimension(5, 2),
                                    new java.awt.Dimension(5, 2)), gridBagConstraints);

        if (ipv4) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    // Port index 0 makes ipv4Display read md.ipv4, md.mask and md.gateway at
                    // [ctrl][0] instead of the management arrays.
                    ipv4Display(0, 0, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv4Display(1, 0, gwidth + 4, row + 1);
                }
            }

            // Same row advance as the management section: 2 rows with DHCP, 4 with static
            // addressing.
            if (dhcp) {
                row += 2;
            } else {
                row += 4;
            }
        }

        if (ipv6) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(0, 0, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(1, 0, gwidth + 4, row + 1);
                }
            }

            if (auto) {
                row += 2;
            } else {
                row += 4;
            }
        }

        // Gap before the port 1 section.
        edgeGap(row++);

        if (hasCtrl0) {
            label1 = new JLabel(Wiz.strings.get("summary port1"));
            c0text[c0idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }

        if (hasCtrl1) {
            label1 = new JLabel(Wiz.strings.get("summary port1"));
            c1text[c1idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = gwidth + 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }
        row++;

        if (ipv4) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    // Port index 1 selects the second column of the per-port address arrays for
                    // controller 0.
                    ipv4Display(0, 1, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv4Display(1, 1, gwidth + 4, row + 1);
                }
            }

            if (dhcp) {
                row += 2;
            } else {
                row += 4;
            }
        }

        if (ipv6) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(0, 1, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(1, 1, gwidth + 4, row + 1);
                }
            }

            if (auto) {
                row += 2;
            } else {
                row += 4;
            }
        }

        edgeGap(row++);

        // Returning here also skips the bottom gap at the end of the constructor, so on arrays
        // without four ports the last gap is the one after port 1.
        if (md.iscsiPortCount != 4) {
            return;         // only 4-port arrays show ports 2 and 3
        }

        // Port 2 section repeats the port 0 and port 1 layout with port index 2 in the helper
        // calls.
        if (hasCtrl0) {
            label1 = new JLabel(Wiz.strings.get("summary port2"));
            c0text[c0idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }

        if (hasCtrl1) {
            label1 = new JLabel(Wiz.strings.get("summary port2"));
            c1text[c1idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = gwidth + 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }
        row++;

        if (ipv4) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv4Display(0, 2, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv4Display(1, 2, gwidth + 4, row + 1);
                }
            }

            if (dhcp) {
                row += 2;
            } else {
                row += 4;
            }
        }

        if (ipv6) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(0, 2, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(1, 2, gwidth + 4, row + 1);
                }
            }

            if (auto) {
                row += 2;
            } else {
                row += 4;
            }
        }

        // Gap before the port 3 section.
        edgeGap(row++);

        if (hasCtrl0) {
            label1 = new JLabel(Wiz.strings.get("summary port3"));
            c0text[c0idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }

        if (hasCtrl1) {
            label1 = new JLabel(Wiz.strings.get("summary port3"));
            c1text[c1idx++] = new String(" " + label1.getText());
            label1.setForeground(Color.blue); // show differently
            gridBagConstraints.gridx = gwidth + 2;
            gridBagConstraints.gridy = row;
            gridBagConstraints.gridwidth = 4;
            this.add (label1, gridBagConstraints);
        }
        row++;

        if (ipv4) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv4Display(0, 3, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv4"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (dhcp) {
                    label1 = new JLabel(Wiz.strings.get("summary dhcp"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 3;
                    this.add (label1, gridBagConstraints);
                } else {
                    // Port index 3 reads the last per-port entries for controller 1.
                    ipv4Display(1, 3, gwidth + 4, row + 1);
                }
            }

            if (dhcp) {
                row += 2;
            } else {
                row += 4;
            }
        }

        if (ipv6) {
            if (hasCtrl0) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c0text[c0idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c0text[c0idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(0, 3, 4, row + 1);
                }
            }

            if (hasCtrl1) {
                label1 = new JLabel(Wiz.strings.get("summary ipv6"));
                c1text[c1idx++] = new String("  " + label1.getText());
                label1.setForeground(new Color(136,136,255)); // show differently
                gridBagConstraints.gridx = gwidth + 3;
                gridBagConstraints.gridy = row;
                gridBagConstraints.gridwidth = 2;
                this.add (label1, gridBagConstraints);

                if (auto) {
                    label1 = new JLabel(Wiz.strings.get("summary auto"));
                    c1text[c1idx++] = new String("   " + label1.getText());
                    label1.setFont(cFont);
                    gridBagConstraints.gridx = gwidth + 4;
                    gridBagConstraints.gridy = row + 1;
                    gridBagConstraints.gridwidth = 5;
                    this.add (label1, gridBagConstraints);
                } else {
                    ipv6Display(1, 3, gwidth + 4, row + 1);
                }
            }

            if (auto) {
                row += 2;
            } else {
                row += 4;
            }
        }

        // Bottom gap below the port 3 section.
        edgeGap(row++);
    }


    /** EdgeGap-add vertical space between top and bottom of panel and text
     
        @param  gridy     row to place it in
    */
    public void edgeGap(int gridy) {

        // Resets width and column on the shared constraints, so callers must set gridx, gridy and
        // gridwidth again before their next add.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = gridy;
        // Minimum, preferred and maximum are all 10 by 6, so the filler neither grows nor shrinks.
        // In column 0 it sets a 10-pixel left margin and a 6-pixel minimum row height.
        this.add(new javax.swing.Box.Filler(new java.awt.Dimension(10, 6),
                 new java.awt.Dimension(10, 6), new java.awt.Dimension(10, 6)),
                 gridBagConstraints);
    }


    /** IPv4 addr display - IP, mask, gateway

        @param  ctrl        controller
        @param  port        port, or MD3000i.MGMT_PORT_CHANNEL_NUMBER for the mgmt port
        @param  gridx       start position, and
        @param  gridy       row
    */
    public void ipv4Display (int ctrl, int port, int gridx, int gridy) {

        // Adds three label-value rows for one controller and port, starting at gridy, and appends
        // one text line per row to that controller's array; the caller advances its row by 4 to
        // cover these three rows plus the IPv4 label row.
        JLabel label1 = new JLabel(Wiz.strings.get("summary ip") + " ");
        String ip, gateway, mask;
        // Any port other than MGMT_PORT_CHANNEL_NUMBER indexes the per-port arrays as [ctrl][port].
        if (port != MD3000i.MGMT_PORT_CHANNEL_NUMBER) {
            // Each address value in md is turned into text with asString before any label is
            // built.
            ip = md.ipv4[ctrl][port].asString();
            gateway = md.gateway[ctrl][port].asString();
            mask = md.mask[ctrl][port].asString();
        } else {
            ip = md.ipv4MgmtPort[ctrl].asString();
            gateway = md.gatewayMgmtPort[ctrl].asString();
            mask = md.maskMgmtPort[ctrl].asString();
        }
        JLabel label2 = new JLabel (ip);
        // ctrl 0 writes to c0text and any other value to c1text, so ctrl chooses both the data
        // indices and the text array.
        if (ctrl == 0) {
            c0text[c0idx++] = new String("   " + label1.getText() + label2.getText());
        } else {
            c1text[c1idx++] = new String("   " + label1.getText() + label2.getText());
        }
        label1.setFont(cFont);
        label2.setFont(cFont);
        // Label at gridx spanning 2 columns, value at gridx + 2 spanning 4, so labels and values
        // line up in two columns for every row.
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        this.add (label1, gridBagConstraints);
        gridBagConstraints.gridx = gridx + 2;
        // Post-increment places the value on the current row and moves gridy down for the next
        // pair; only this local copy changes, not the caller's row.
        gridBagConstraints.gridy = gridy++;
        gridBagConstraints.gridwidth = 4;
        this.add (label2, gridBagConstraints);

        // Mask row follows the IP row, in the same order as the text lines appended to the
        // controller array.
        label1 = new JLabel(Wiz.strings.get("summary mask") + " ");
        label2 = new JLabel (mask);
        if (ctrl == 0) {
            c0text[c0idx++] = new String("   " + label1.getText() + label2.getText());
        } else {
            c1text[c1idx++] = new String("   " + label1.getText() + label2.getText());
        }
        label1.setFont(cFont);
        label2.setFont(cFont);
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        this.add (label1, gridBagConstraints);
        gridBagConstraints.gridx = gridx + 2;
        gridBagConstraints.gridy = gridy++;
        gridBagConstraints.gridwidth = 4;
        this.add (label2, gridBagConstraints);

        // Gateway is the third and last row; with a starting gridy of 11 the rows land on 11, 12
        // and 13.
        label1 = new JLabel(Wiz.strings.get("summary gateway") + " ");
        label2 = new JLabel (gateway);
        if (ctrl == 0) {
            c0text[c0idx++] = new String("   " + label1.getText() + label2.getText());
        } else {
            c1text[c1idx++] = new String("   " + label1.getText() + label2.getText());
        }
        label1.setFont(cFont);
        label2.setFont(cFont);
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        this.add (label1, gridBagConstraints);
        gridBagConstraints.gridx = gridx + 2;
        gridBagConstraints.gridy = gridy++;
        gridBagConstraints.gridwidth = 4;
        this.add (label2, gridBagConstraints);
    }


    /** IPV6 addr display - link-local, global, router

        @param  ctrl        controller
        @param  port        port, or MD3000i.MGMT_PORT_CHANNEL_NUMBER for the mgmt port
        @param  gridx       start position, and
        @param  gridy       row
    */
    public void ipv6Display (int ctrl, int port, int gridx, int gridy) {

        // Works like ipv4Display but for IPv6 link-local, routable and router addresses, with the
        // same three-row layout and text lines.
        JLabel label1 = new JLabel(Wiz.strings.get("summary local") + " ");
        String local, global, router;
        // Any port other than MGMT_PORT_CHANNEL_NUMBER indexes the per-port IPv6 arrays as
        // [ctrl][port].
        if (port != MD3000i.MGMT_PORT_CHANNEL_NUMBER) {
            // Per-port IPv6 entries are indexed [ctrl][port]; the management branch reads the
            // single-entry-per-controller arrays.
            local = md.ipv6Local[ctrl][port].asString();
            global = md.ipv6Public[ctrl][port].asString();
            router = md.ipv6Router[ctrl][port].asString();
        } else {
            local = md.ipv6LocalMgmtPort[ctrl].asString();
            global = md.ipv6PublicMgmtPort[ctrl].asString();
            router = md.ipv6RouterMgmtPort[ctrl].asString();
        }
        JLabel label2 = new JLabel (local);
        if (ctrl == 0) {
            c0text[c0idx++] = new String("   " + label1.getText() + label2.getText());
        } else {
            c1text[c1idx++] = new String("   " + label1.getText() + label2.getText());
        }
        label1.setFont(cFont);
        // IPv6 values use cFont one point smaller, and span 6 columns instead of 4, so the longer
        // addresses fit.
        label2.setFont(new Font (cFont.getName(), cFont.getStyle(), cFont.getSize()-1));
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        this.add (label1, gridBagConstraints);
        gridBagConstraints.gridx = gridx + 2;
        gridBagConstraints.gridy = gridy++;
        gridBagConstraints.gridwidth = 6;
        this.add (label2, gridBagConstraints);

        // Routable row, shown from the value read from ipv6Public or ipv6PublicMgmtPort.
        label1 = new JLabel(Wiz.strings.get("summary routable") + " ");
        label2 = new JLabel (global);
        if (ctrl == 0) {
            c0text[c0idx++] = new String("   " + label1.getText() + label2.getText());
        } else {
            c1text[c1idx++] = new String("   " + label1.getText() + label2.getText());
        }
        label1.setFont(cFont);
        label2.setFont(new Font (cFont.getName(), cFont.getStyle(), cFont.getSize()-1));
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        this.add (label1, gridBagConstraints);
        gridBagConstraints.gridx = gridx + 2;
        gridBagConstraints.gridy = gridy++;
        gridBagConstraints.gridwidth = 6;
        this.add (label2, gridBagConstraints);

        // Router row is the third and last; gridy ends three past its starting value.
        label1 = new JLabel(Wiz.strings.get("summary router") + " ");
        label2 = new JLabel (router);
        if (ctrl == 0) {
            c0text[c0idx++] = new String("   " + label1.getText() + label2.getText());
        } else {
            c1text[c1idx++] = new String("   " + label1.getText() + label2.getText());
        }
        label1.setFont(cFont);
        label2.setFont(new Font (cFont.getName(), cFont.getStyle(), cFont.getSize()-1));
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        this.add (label1, gridBagConstraints);
        gridBagConstraints.gridx = gridx + 2;
        gridBagConstraints.gridy = gridy++;
        gridBagConstraints.gridwidth = 6;
        this.add (label2, gridBagConstraints);
    }


    /** Save the summary screen contents to a text file
     @param  path   path to save to
     */
    public void saveAs(String path) {

        // Writes every line collected during construction, controller 0's first and then
        // controller 1's, one per line. Nothing is rebuilt, so the file matches the panel as it
        // was constructed.
        File f = new File(path);
        try {
            // createNewFile leaves an existing file alone; the PrintStream below then truncates
            // it, so an existing file is overwritten.
            f.createNewFile();
            PrintStream ps = new PrintStream(f);
            // Stops at c0idx, or earlier at the first null slot; empty strings are printed as
            // blank lines.
            for (int i = 0; i < c0idx && c0text[i] != null; ++i) {
                ps.println(c0text[i]);
            }
            // Controller 1 lines follow directly, with its own blank line and heading separating
            // them from controller 0's.
            for (int i = 0; i < c1idx && c1text[i] != null; ++i) {
                ps.println(c1text[i]);
            }
            ps.close();
        } catch (IOException e) {
            // Failures are only reported on standard error; the caller gets no exception or return
            // value showing the save did not happen.
            System.err.println("Caught IOException: " + e.getMessage());
        }
    }
}
