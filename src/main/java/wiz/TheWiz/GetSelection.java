/*
 * Builds the wizard panel where the user picks a task, either managing an array or configuring
 * this host, and decides which choices to offer by probing the local machine. The constructor
 * creates the message widgets first, then calls setData, which checks for an iSCSI initiator, a
 * storage agent and the command line client path, writing any notice into those widgets and
 * setting the iscsiVer, mdAgent and mdVer flags. The constructor then reads those flags to preset
 * the radio buttons, and disables the host option unless both an initiator and an agent were
 * found. After that, actionPerformed keeps the public array and host flags in step with the
 * clicked button, and isHost reports the same initiator-and-agent test.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wiz.Common.Utility;

public class GetSelection extends JPanel implements
        ActionListener {

    /**
     * Public selection state: the constructor seeds array and host from its arguments, and every
     * radio click in actionPerformed rewrites both, leaving at most one of them true.
     */
    public boolean array = true;
    public boolean host = true;
    /**
     * Set by setData on Linux: true when an iscsid or open-iscsi init script exists, false when
     * only the plain iscsi script does; otherwise it keeps its initial true, as under the
     * simulator and on Windows.
     */
    public boolean openiscsi = true;
    /**
     * Client directory found by setData, from the LAUNCHER_ENV file on Linux or the registry Path
     * value on Windows; stays null when neither source yields one.
     */
    public String smcliPath;

    private JRadioButton management;
    private JRadioButton configHost;
    private JRadioButton configFile;
    private ButtonGroup group;

    /**
     * Detection results written by setData; iscsiVer and mdAgent together decide whether the host
     * task can be chosen.
     */
    private boolean mdVer;
    private boolean mdAgent;
    private boolean iscsiVer;

    private JLabel msgLabel;
    /**
     * Notice row under the buttons; setData fills the text and msgLabel's icon when something is
     * missing, so both must exist before setData runs.
     */
    private JTextArea msg;

    /**
     * Constructor.
     */
    public GetSelection(boolean array, boolean host) {

        // Set data.
        this.array = array;
        this.host = host;
        // Set the default icon and message to empty string.
        msgLabel = new JLabel("");
        msg = new JTextArea("", 0, 50);
        msg.setLineWrap(true);
        msg.setWrapStyleWord(true);
        msg.setEditable(false);     // The user can't input into the area.
        msg.setFocusable(false);    // Tabing skips the notes and goes to the
                                    // next active field.

        Font font = msg.getFont();
        msg.setFont(new Font(font.getName(),
                Font.BOLD, font.getSize()));

        // Accessible info for this panel.
        getAccessibleContext().setAccessibleName(Wiz.strings.get("task title"));
        getAccessibleContext().setAccessibleDescription(
                Wiz.strings.get("task text"));

        // Must come after msgLabel and msg are built, since setData writes into them, and before
        // the button states below, which read the iscsiVer and mdAgent values it sets.
        setData();

        // Panel where the radio buttons are displayed.
        this.setBackground(Color.white);
        this.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        JLabel taskLabel = new JLabel(Wiz.strings.get("task text"));
        taskLabel.setFont(new Font(font.getName(),
                Font.PLAIN, font.getSize()));

        // RadioButtons to pick discover array or a config file.
        management = new JRadioButton(Wiz.strings.get("task array"));
        management.setActionCommand("management");
        management.setMnemonic(Wiz.strings.getMnemonic("task array"));
        management.setBackground(Color.white);
        management.setFocusable(true);
        // The description joins both paragraphs shown under the button, so a screen reader
        // announces the full text.
        management.getAccessibleContext().setAccessibleDescription(
                Wiz.strings.get("task text1") + Wiz.strings.get("task text4"));
        // Set up a two section description.
        JTextArea taskText = new JTextArea(Wiz.strings.get("task text1"), 0, 50);
        taskText.setLineWrap(true);
        taskText.setWrapStyleWord(true);
        taskText.setEditable(false);   // The user can't input into the area.
        taskText.setFocusable(false);  // Tabing skips the label.
        taskText.append("\n");

        JTextArea taskText1 = new JTextArea(Wiz.strings.get("task text4"), 0, 50);
        taskText1.setLineWrap(true);
        taskText1.setWrapStyleWord(true);
        taskText1.setEditable(false);   // The user can't input into the area.
        taskText1.setFocusable(false);  // Tabing skips the label.
        taskText1.append("\n");

        configHost = new JRadioButton(Wiz.strings.get("task host"));
        configHost.setActionCommand("host");
        configHost.setMnemonic(Wiz.strings.getMnemonic("task host"));
        configHost.setBackground(Color.white);
        configHost.setFocusable(true);
        configHost.getAccessibleContext().setAccessibleDescription(
                Wiz.strings.get("task text2") + Wiz.strings.get("task text5"));
        JTextArea taskText2 = new JTextArea(Wiz.strings.get("task text2"), 0, 50);
        taskText2.setLineWrap(true);
        taskText2.setWrapStyleWord(true);
        taskText2.setEditable(false);   // The user can't input into the area.
        taskText2.setFocusable(false);  // Tabing skips the label.
        taskText2.append("\n");

        JTextArea taskText3 = new JTextArea(Wiz.strings.get("task text5"), 0, 50);
        taskText3.setLineWrap(true);
        taskText3.setWrapStyleWord(true);
        taskText3.setEditable(false);   // The user can't input into the area.
        taskText3.setFocusable(false);  // Tabing skips the label.

        configFile = new JRadioButton(Wiz.strings.get("task file"));
        configFile.setActionCommand("file");
        configFile.setMnemonic(Wiz.strings.getMnemonic("task file"));
        configFile.setBackground(Color.white);
        configFile.setFocusable(false);
        JTextArea taskText4 = new JTextArea(Wiz.strings.get("task text3"), 0, 50);
        taskText4.setLineWrap(true);
        taskText4.setWrapStyleWord(true);
        taskText4.setEditable(false);   // The user can't input into the area.
        taskText4.setFocusable(false);  // Tabing skips the label.

        // Set the button states and the default deliverable.
        if (iscsiVer && mdAgent) {
            management.setSelected(this.array);
            configHost.setSelected(this.host);
            configFile.setSelected(!this.array && !this.host);
        } else {
            management.setSelected(this.array);
            configHost.setSelected(false);
            // Clearing the flag as well keeps host consistent with the disabled button even when
            // the caller passed true.
            this.host = false;
            configHost.setEnabled(false);
            configFile.setSelected(!this.array && !this.host);
        }

        // Create a group and add the buttons.
        group = new ButtonGroup();
        group.add(management);
        group.add(configHost);

        // Register a listener for the radio buttons.
        management.addActionListener(this);
        configHost.addActionListener(this);
        configFile.addActionListener(this);

        // Lay out the group of radio buttons in the panel.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 1;
        add(Box.createHorizontalStrut(740), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        add(taskLabel, gridBagConstraints);
        // This vertical strut goes down the rightside of the panel.
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 11;
        // A 264 pixel strut in column 6 spanning rows 2 to 12 keeps the panel height steady
        // whether or not a notice is shown.
        add(Box.createVerticalStrut(264), gridBagConstraints);

        // This next strut spaces between the taskLabel and first RadioButton.
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // This fixed 40 pixel filler in column 0 indents the description areas placed from gridx 1
        // under their buttons at gridx 0.
        add(new Box.Filler(new Dimension(40, 16), new Dimension(40, 16),
                          new Dimension(40, 16)), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        add(management, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        add(taskText, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        add(taskText1, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        add(configHost, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 4;
        add(taskText2, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 4;
        add(taskText3, gridBagConstraints);

        // This pushes down text below the last RadioButton.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridheight = 1;
        add(Box.createVerticalStrut(60), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        add(msgLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 4;
        add(msg, gridBagConstraints);

    }

    /**
     * Under the simulator all three detection flags are forced true and nothing is probed or
     * shown. Otherwise an info notice appears when no initiator is found, and a warning when an
     * initiator is present but the agent is not.
     */
    public void setData() {
        if (Wiz.simulator) {
            iscsiVer = true;
            mdVer = true;
            mdAgent = true;
            return;
        }

        iscsiVer = false;
        mdVer = true;
        mdAgent = true;
        if (!Wiz.windows) {
            // Look for the /etc/init.d/iscsi file.  If it exists, we know
            // that iscsi is installed.
            File linux_scsi = new File("/etc/init.d/iscsi");
            File idf = new File("/etc/init.d/iscsid");
            File oif = new File("/etc/init.d/open-iscsi");
            // Either the iscsid or the open-iscsi script marks open-iscsi; only when both are
            // absent does the plain iscsi script count, with openiscsi false recording that
            // variant.
            if (!idf.exists() && !oif.exists()) {
                if (linux_scsi.exists()) {
                    iscsiVer = true;
                    openiscsi = false;
                } else {
                    msgLabel.setIcon(new ImageIcon("images" + File.separator + "info.png"));
                    msg.setText(Wiz.strings.get("task msg1"));
                }
            } else {
                // If we are here, then the /etc/init.d/iscsid or
                // /etc/init.d/open-iscsi file exists, so we know open iscsi
                // is installed.
                iscsiVer = true;
                openiscsi = true;
            }

            // Look for the file /etc/init.d/SMagent, meaning agent is installed.
            File fso = new File("/etc/init.d/SMagent");
            if (fso.exists() == false) {
                mdAgent = false;
                // The warning only replaces the notice when an initiator exists, so a machine
                // missing both keeps the missing-initiator message.
                if (iscsiVer) {
                    msgLabel.setIcon(new ImageIcon("images" + File.separator + "warning.png"));
                    msg.setText(Wiz.strings.get("task msg2"));
                }
            }
            smcliPath = getSMcliPath();
            if (smcliPath != null) {
                Wiz.log(2, "setData: found smcli path: " + smcliPath);
            }
        } else {
            // We're windows!

            // Find the initiator locally installed.
            try {
                // One-element array through which Utility.execCommand hands back a status, reused
                // for both registry queries; the code treats 0 as success.
                int stat[] = new int[1];
                File dat = new File(System.getenv("windir") + "\\system32\\ISCSIDSC.dll");
                if (dat.exists()) {
                    iscsiVer = true;
                } else {
                    msgLabel.setIcon(new ImageIcon("images" + File.separator + "info.png"));
                    msg.setText(Wiz.strings.get("task msg1"));
                }

                // Find reg.
                // Find the registry entry for data path.
                String reg = "reg";
                // ProgramFiles(x86) is defined only on 64-bit Windows; running the reg under
                // syswow64 makes the query read the 32-bit registry view.
                if (System.getenv("ProgramFiles(x86)") != null) {
                    // We're on a 64 bit system.  Find the 32 bit registry.
                    reg = System.getenv("SystemRoot") + "\\syswow64\\reg";
                }
                String cmd = new String(reg +
                        " query HKLM\\SOFTWARE\\storage\\SMclient /s /f Path");
                String res[] = Utility.execCommand(cmd, stat);
                if (stat[0] == 0) {
                    for (int i = 0; i < res.length; i++) {
                        // A line starting with ERROR is taken as a missing client entry: mdVer
                        // becomes false and scanning stops.
                        if (res[i].matches("\\s*ERROR:.*")) {
                            mdVer = false;
                            break;
                        }
                        // Grab the path.
                        Pattern q = Pattern.compile("\\s*Path\\s+\\S+\\s+((\\S+\\s*\\S*)+)\\s*");
                        Matcher m = q.matcher(res[i]);
                        if (m.matches()) {
                            // We have our data.
                            smcliPath = m.group(1);
                            Wiz.log(2, "setData: found smcli path: " + smcliPath);
                            break;
                        }
                    }
                } else {
                    // The registry values could not be found.
                    mdVer = false;
                }

                // Find the manager agent locally installed.
                cmd = new String(reg +
                        " query HKLM\\SOFTWARE\\storage\\SMagent /s /f Version");
                // Agent presence is judged from a Version value under the agent key; an ERROR line
                // or a nonzero status both clear mdAgent.
                res = Utility.execCommand(cmd, stat);
                if (stat[0] == 0) {
                    for (int i = 0; i < res.length; i++) {
                        if (res[i].matches("\\s*ERROR:.*")) {
                            mdAgent = false;
                            if (iscsiVer) {
                                msgLabel.setIcon(new ImageIcon("images" + File.separator + "warning.png"));
                                msg.setText(Wiz.strings.get("task msg2"));
                            }
                            break;
                        }
                    }
                } else {
                    // The registry values could not be found.
                    mdAgent = false;
                    if (iscsiVer) {
                        msgLabel.setIcon(new ImageIcon("images" + File.separator + "warning.png"));
                        msg.setText(Wiz.strings.get("task msg2"));
                    }
                }
            } catch (IOException e) {
                // The exception is only printed; the flags keep whatever the steps before it set,
                // including the true defaults of mdVer and mdAgent.
                System.err.println(e);
            }
        }
    }

    /**
     * True only when setData found both an initiator and an agent, the same test the constructor
     * uses to enable the host option.
     */
    public boolean isHost() {
        return (iscsiVer && mdAgent);
    }

    /**
     * management sets only array, host sets only host, file clears both; any other command leaves
     * the flags unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = new String(e.getActionCommand());

        if (cmd.equals("management")) {
            array = true;
            host = false;
        } else if (cmd.equals("host")) {
            array = false;
            host = true;
        } else if (cmd.equals("file")) {
            array = false;
            host = false;
        }
    }

    /**
     * Returns the first BASEDIR value with /client appended, e.g. BASEDIR=/opt/SM gives
     * /opt/SM/client. Returns null if the file is missing or unreadable (the exception is printed)
     * or if no line qualifies.
     */
    public String getSMcliPath() {
        String line,path=null;
        String parts[];
        File fi = new File("/var/opt/SM/LAUNCHER_ENV");
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;
        try {
            fis = new FileInputStream(fi);
            bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);

            while(dis.available() != 0){
               line=dis.readLine();
               if(line.contains("BASEDIR=")==true){
               parts=line.split("=");
               // Exactly two parts are required: 'BASEDIR=' alone splits to one part and a value
               // holding another '=' to three, and both are skipped in favour of later lines.
               if(parts.length==2){
                   path=parts[1];
                   path=path.concat("/client");
                   break;
               }
               }
            }
            fis.close();
            bis.close();
            dis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
