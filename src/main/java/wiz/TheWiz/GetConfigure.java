package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
* The GetConfigure class implements the wiz panel that pertains to the
* configuration of the system.  The only items configuration are the system
* name and the user-defined password for the Storage Array.
* There is a name field that contains the System Name (Array Name).
* There is a password field that contains the Storage Array's Password.
* In addition, there is a "changePassword" checkbox.  If the checkbox is
* selected, then the new password fields become editable.
*/
public class GetConfigure extends JPanel
    implements ItemListener
{
    /**
     * The text area to hold the name entered.
     */
    private NameField saNameText;

    /**
     * The password text area.
     */
    private PwordField password;

    /**
     * The new password text area.
     */
    private PwordField newPassword;

    /**
     * The confirmation text area for the new password.
     */
    private PwdField confirm;

    /**
     * The name label.
     */
    private JLabel nameLabel;

    /**
     * The password label.
     */
    private JLabel passwordLabel;

    /**
     * The new password label.
     */
    private JLabel newPasswordLabel;

    /**
     * The confirm label.
     */
    private JLabel confirmLabel;

    /**
     * When selected, the new password fields become editable.
     */
    private JCheckBox changePassword;

    /**
     * The GridBagLayout constraints used for this panel.
     */
    private GridBagConstraints gridBagConstraints;

    /**
     * The MD3000i object.
     */
    private MD3000i md3000i;

    /**
     * This is the constructor for the GetConfigure class.  It initializes all
     * of the GUI components of this wiz panel.
     *
     * @param  mdArray the Storage Array whose name and password are edited.
     * @param  readOnly if true, the name cannot be edited and the password
     * change fields are not shown.
     */
    public GetConfigure(MD3000i mdArray, boolean readOnly)
    {
        // Kept so getData can write the edited values back into the same object.
        md3000i = mdArray;
        JTextArea filler;
        setBackground(Color.white);
        setLayout(new GridBagLayout());
        this.getAccessibleContext().setAccessibleName(
            Wiz.strings.get("name title"));
        this.getAccessibleContext().setAccessibleDescription(
            Wiz.strings.get("name text"));

        //**********************************************************************
        // Set the original name if it is not set.
        //**********************************************************************
        if (md3000i.originalName == null)
        {
            // Only a null originalName is replaced, so building this panel again after the name
            // was edited keeps the first name.
            md3000i.originalName = md3000i.saName;
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        //**********************************************************************
        // This is the descriptive text at the top of the panel.
        //**********************************************************************
        setBackground(Color.white);

        filler = new JTextArea(Wiz.strings.get("name text"), 0, 60);
        filler.setLineWrap(true);
        filler.setWrapStyleWord(true);
        filler.setEditable(false);
        filler.setFocusable(false);

        //**********************************************************************
        // This is a changePassword button.
        //**********************************************************************
        changePassword = new JCheckBox(Wiz.strings.get("name set"));
        changePassword.setBackground(Color.white);
        // The checkbox and the editable and focusable state of both new password fields all come
        // from md3000i.changePassword, so they agree at start.
        changePassword.setSelected(md3000i.changePassword);
        // Added after setSelected, so the initial state does not trigger itemStateChanged.
        changePassword.addItemListener(this);
        changePassword.setMnemonic(Wiz.strings.getMnemonic("name set"));
        nameLabel = new JLabel(Wiz.strings.get("name label1"));
        saNameText = new NameField(md3000i.saName, 20);
        // In read-only mode the name can be neither edited nor reached by Tab. The current
        // password field stays editable either way.
        saNameText.setEditable(!readOnly);
        nameLabel.setLabelFor(saNameText);
        saNameText.setFocusable(!readOnly);
        passwordLabel = new JLabel(Wiz.strings.get("name label2"));
        password = new PwordField(mdArray.password, 20);
        passwordLabel.setLabelFor(password);

        newPasswordLabel = new JLabel(Wiz.strings.get("name label3"));
        newPassword = new PwordField(md3000i.newPassword, 20);
        newPassword.setEditable(md3000i.changePassword);
        newPasswordLabel.setLabelFor(newPassword);
        newPassword.setFocusable(md3000i.changePassword);
        confirmLabel = new JLabel(Wiz.strings.get("name label4"));
        // Prefilled with the same stored new password as newPassword, so returning to this panel
        // without retyping still passes the match in getData.
        confirm = new PwdField(md3000i.newPassword, 20);
        confirm.setEditable(md3000i.changePassword);
        confirm.setFocusable(md3000i.changePassword);
        confirmLabel.setLabelFor(confirm);
        //**********************************************************************
        // Place all of the components on the panel in accordance with the
        // layout determined by the gridbag constraints.
        //**********************************************************************
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 1;
        // A 740-pixel strut across the seven columns of row 0 sets the minimum width.
        add(Box.createHorizontalStrut(740), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        add(filler, gridBagConstraints);
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        // A 264-pixel strut in column 6 over rows 2 to 13 sets the minimum height. gridheight goes
        // back to 1 at once because the constraints object is reused.
        gridBagConstraints.gridheight = 12;
        add(Box.createVerticalStrut(264), gridBagConstraints);
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(new Box.Filler(new Dimension(40,16), new Dimension(40, 16),
                           new Dimension(40,16)), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        add(nameLabel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        add(saNameText, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        add(passwordLabel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        add(password, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 1;
        // A 20 by 20 gap in row 7 separates the current password from the change password
        // controls.
        add(new Box.Filler(new Dimension(20, 20), new Dimension(20, 20),
                           new Dimension(20, 20)), gridBagConstraints);
        // In read-only mode these components are built but not shown. The checkbox keeps the state
        // set above, so getData still follows md3000i.changePassword.
        if (!readOnly)
        {
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 8;
            gridBagConstraints.gridwidth = 2;
            add(changePassword, gridBagConstraints);
            // Column 1 indents the new password fields under the checkbox.
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 9;
            gridBagConstraints.gridwidth = 2;
            add(newPasswordLabel, gridBagConstraints);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 10;
            gridBagConstraints.gridwidth = 2;
            add(newPassword, gridBagConstraints);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 11;
            gridBagConstraints.gridwidth = 2;
            add(confirmLabel, gridBagConstraints);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 12;
            gridBagConstraints.gridwidth = 2;
            add(confirm, gridBagConstraints);
        }
    }

    /**
     * This method stores the entered name and password in the Storage Array
     * object.  The name must not be empty, and if the password is to be
     * changed, the new password and its confirmation must match.
     *
     * @return String containing an error message, or null if the data is OK.
     */
    public String getData()
    {
        // Name and password are stored before any check, so they are kept even when an error
        // message is returned.
        md3000i.saName = saNameText.getText();
        md3000i.password = password.getText();
        // An empty name returns before the password change state is touched and puts focus back on
        // the name.
        if (md3000i.saName.length() == 0)
        {
            saNameText.requestFocus();
            return Wiz.strings.get("error msg14");
        }

        if (!changePassword.isSelected())
        {
            md3000i.changePassword = false;
            // Unchecked means no change; any new password held from before is cleared to an empty
            // string.
            md3000i.newPassword = new String();
        }
        else
        {
            // Exact text match. Two empty fields count as matching, so with the box checked an
            // empty new password is accepted.
            if (newPassword.getText().equals(confirm.getText()))
            {
                md3000i.changePassword = true;
                md3000i.newPassword = newPassword.getText();
            }
            else
            {
                // On a mismatch only the confirmation is cleared, and md3000i.newPassword keeps
                // its previous value.
                confirm.setText("");
                md3000i.changePassword = false;

                return Wiz.strings.get("error msg13");
            }
        }
        return null;
    }

    /**
     * This method processes the checkbox changes that occur on this panel.
     * It enables and disables the text edit fields that relate to changing the
     * default password during the configuration of the Storage Array.
     *
     * @param event the ItemEvent that caused this function to be called.
     */
    public void itemStateChanged(
        ItemEvent event)
    {
        // Only checkbox events toggle the fields, but any item event clears the wizard's error
        // display.
        if (event.getItemSelectable() == changePassword)
        {
            boolean state = (event.getStateChange() == ItemEvent.SELECTED);
            newPassword.setEditable(state);
            newPassword.setFocusable(state);
            confirm.setEditable(state);
            confirm.setFocusable(state);
            if (state)
            {
                // Focus moves to the new password only when the fields become editable.
                newPassword.requestFocus();
            }
        }
        Wiz.instance.hideError();
    }
}
