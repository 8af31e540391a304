/*
 * Shows discovered MD3000i disk arrays as radio buttons with their controller addresses in a
 * scrolling area, and lets the user choose one, drop one from the list, start another discovery or
 * make the selected array blink. The constructor creates the Remove and Blink buttons before
 * calling innerPanel, because innerPanel enables or disables them. innerPanel fills arrayButton
 * and ctlrLabel with the same indexes as arrays, leaving null slots for null arrays. getData,
 * actionPerformed, keyPressed and setViewPosition all rely on that matching indexing. The blinking
 * field records the array whose light was turned on; getData and each button action turn it off
 * before doing anything else.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

// Panel for selecting one array from a list of discovered arrays.

public class GetDiscovery extends JPanel implements ActionListener {

    /**
     * One radio button per arrays slot, null where the array slot is null; replaced each time
     * innerPanel runs.
     */
    private JRadioButton[] arrayButton;
    private ButtonGroup    group;
    private MD3000i[]      arrays;
    private JScrollPane    area;
    /**
     * Two labels per array, holding the addresses of controller 0 and controller 1.
     */
    private JLabel[][]     ctlrLabel;
    private String[][]     id;
    private boolean        bad = false;
    /**
     * Height of the whole list minus the 190-pixel visible height, used as the scroll offset when
     * the selection is near the end of the list.
     */
    private int            viewMax;
    /**
     * Pixel height of one label row, taken from the first listed array in innerPanel; stays 16 if
     * no array is listed.
     */
    private int            scrollHeight = 16;
    private JButton        addButton;
    private JButton        removeButton;
    private JButton        blinkButton;
    /**
     * Array whose blink was started by the Blink action, or null when none is blinking.
     */
    private MD3000i        blinking = null;


    /**
     * checkSimp picks instruction text1 and takes priority over findOne, which picks text3; when
     * findOne is set the Add button is neither created nor added.
     */
    public GetDiscovery (MD3000i[] arrays, boolean checkSimp, boolean findOne) {

        // Save discovered arrays.

        this.arrays = arrays;

        // Define the main panel.

        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        this.setBackground(Color.white);

        // Display instruction text.

        JTextArea text;

        if (checkSimp) {
            text = new JTextArea(Wiz.strings.get("select text1"), 0, 60);
        } else if (findOne) {
            text = new JTextArea(Wiz.strings.get("select text3"), 0, 60);
        } else {
            text = new JTextArea(Wiz.strings.get("select text2"), 0, 60);
        }
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setFocusable(false);
        getAccessibleContext().setAccessibleName(Wiz.strings.get("select title1"));
        getAccessibleContext().setAccessibleDescription(text.getText());

        // Create buttons.

        if (!findOne) {
            addButton = new WizButton(Wiz.strings.get("select add"));
            addButton.setActionCommand("again");
            // Keeps the text's natural width but forces a 20-pixel height, the same height as the
            // other two buttons.
            addButton.setPreferredSize(new Dimension((int)addButton.getPreferredSize().getWidth(), 20));
            addButton.setHorizontalAlignment(SwingConstants.CENTER);
            addButton.setMnemonic(Wiz.strings.getMnemonic("select add"));
            addButton.addActionListener(this);
            addButton.setBackground(new Color(0x44AAFF));
            addButton.setForeground(Color.white);
        }

        removeButton = new WizButton(Wiz.strings.get("select remove"));
        removeButton.setActionCommand("remove");
        removeButton.setPreferredSize(new Dimension((int)removeButton.getPreferredSize().getWidth(), 20));
        removeButton.setHorizontalAlignment(SwingConstants.CENTER);
        removeButton.setMnemonic(Wiz.strings.getMnemonic("select remove"));
        removeButton.addActionListener(this);
        removeButton.setBackground(new Color(0x44AAFF));
        removeButton.setForeground(Color.white);

        // Use wider of the blinkButton text.

        blinkButton = new WizButton(Wiz.strings.get("select stop"));
        // The button is first made with the Stop text only to measure it, then replaced by the
        // Blink button, so it keeps one width when its label toggles; for example, Stop at 70
        // pixels and Blink at 60 gives 70.
        int width = (int)blinkButton.getPreferredSize().getWidth();
        blinkButton = new WizButton(Wiz.strings.get("select blink"));
        if (width < blinkButton.getPreferredSize().getWidth()) {
            width = (int)blinkButton.getPreferredSize().getWidth();
        }
        blinkButton.setActionCommand("blink");
        blinkButton.setPreferredSize(new Dimension(width, 20));
        blinkButton.setHorizontalAlignment(SwingConstants.CENTER);
        blinkButton.setMnemonic(Wiz.strings.getMnemonic("select blink"));
        blinkButton.addActionListener(this);
        blinkButton.setBackground(new Color(0x44AAFF));
        blinkButton.setForeground(Color.white);

        // Add text and buttons.

        c.gridx = 0; c.gridy = 0; c.gridwidth = 12; c.gridheight = 1;
        // The 740-pixel strut across all 12 columns fixes the panel width and matches the scroll
        // pane width below.
        this.add(Box.createHorizontalStrut(740), c);
        c.gridx = 0; c.gridy = 1; c.gridwidth = 10;
        this.add(text, c);
        c.gridheight = 1; c.gridwidth = 1; c.gridx = 0; c.gridy = 2;
        // Empty 16-pixel-high filler that acts as vertical space between the text and the list.
        this.add(new Box.Filler(new Dimension(0, 16), new Dimension(0, 16), new Dimension(0, 16)), c);

        // Create and add inner panel containing radio buttons.

        area = new JScrollPane(innerPanel());
        // Full height of the list, read before the visible size is set; for example, a 400-pixel
        // list gives viewMax 400 - 190 = 210.
        viewMax = (int)area.getViewport().getViewSize().getHeight();
        area.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        area.setPreferredSize(new Dimension(740, 190));
        viewMax -= 190;
        // Must run after innerPanel and viewMax are set, since it reads arrayButton and viewMax.
        setViewPosition();
        c.gridx = 0; c.gridy = 3; c.gridwidth = 10; c.gridheight = 4;
        this.add(area, c);

        c.gridheight = 1; c.gridwidth = 1; c.gridx = 0; c.gridy = 8;
        this.add(new Box.Filler(new Dimension(0, 16), new Dimension(0, 16), new Dimension(0, 16)), c);

        // Add "Add" button.

        if (!findOne) {
            // Add goes in column 0 with a spacer in column 1; without it those columns stay empty
            // and Remove still sits in column 2.
            c.gridx = 0; c.gridy = 9; c.gridwidth = 1; c.gridheight = 1;
            this.add(addButton, c);
            c.gridx = 1; c.gridy = 9;
            this.add(new Box.Filler(new Dimension(10, 10), new Dimension(10, 10), new Dimension(10, 10)), c);
        }

        // Add "Remove" button.

        c.gridx = 2; c.gridy = 9;
        this.add(removeButton, c);
        c.gridx = 3; c.gridy = 9;
        this.add(new Box.Filler(new Dimension(10, 10), new Dimension(10, 10), new Dimension(10, 10)), c);

        // Add "Blink" button.

        c.gridx = 4; c.gridy = 9;
        this.add(blinkButton, c);
    }


    // Make the display of discovered arrays.

    public JPanel innerPanel() {

        // Flag for any arrays found.

        boolean arrayFound = false;

        // Allocate space for control IP addresses.

        arrayButton = new JRadioButton[arrays.length];
        group = new ButtonGroup();
        ctlrLabel = new JLabel[arrays.length][2];

        // Make a panel to hold array names and control IP addresses.

        JPanel p = new JPanel();
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        p.setLayout(g);
        p.setBackground(Color.white);
        c.gridwidth = 1; c.gridx = 0; c.gridy = 0;
        p.add(Box.createHorizontalStrut(40), c);
        c.gridx = 1; c.gridy = 0; c.gridwidth = 5;
        p.add(Box.createHorizontalStrut(640), c);
        c.gridwidth = 1; c.gridx = 2; c.gridy = 1;
        p.add(Box.createHorizontalStrut(40), c);
        int row = 1;
        int arrayNumber = -1;

        // Look for arrays and add them to the panel.

        for (int k = 0; k < arrays.length; ++k) {
            if (arrays[k] != null) {
                ++arrayNumber;
                arrayFound = true;
                // An array with an empty name is shown with the tag0 placeholder between angle
                // brackets.
                if (arrays[k].saName.length() > 0) {
                    arrayButton[k] = new JRadioButton(arrays[k].saName);
                } else {
                    arrayButton[k] = new JRadioButton("< "+Wiz.strings.get("select tag0")+" >");
                }
                arrayButton[k].setBackground(Color.white);
                arrayButton[k].setSelected(arrays[k].selected);
                group.add(arrayButton[k]);
                if (arrays[k].controlIP[0].length == 1) {
                    ctlrLabel[k][0] = new JLabel(arrays[k].controlIP[0][0]);
                } else if (arrays[k].controlIP[0].length > 0) {
                    if (arrays[k].controlIP[0][0].contains(".")) {
                        ctlrLabel[k][0] = new JLabel(arrays[k].controlIP[0][0] + " " + arrays[k].controlIP[0][1]);
                    } else {
                        ctlrLabel[k][0] = new JLabel(arrays[k].controlIP[0][1] + " " + arrays[k].controlIP[0][0]);
                    }
                } else {
                    ctlrLabel[k][0] = new JLabel("             ");
                }
                // Only the first listed array sets the row height used by setViewPosition.
                if (arrayNumber == 0) {
                    scrollHeight = (int)ctlrLabel[k][0].getPreferredSize().getHeight();
                }
                // A simplex array always gets a blank second label, whatever controlIP[1] holds.
                if (!arrays[k].simplex) {
                    if (arrays[k].controlIP[1].length == 1) {
                        ctlrLabel[k][1] = new JLabel(arrays[k].controlIP[1][0]);
                    } else if (arrays[k].controlIP[1].length > 0) {
                        if (arrays[k].controlIP[1][0].contains(".")) {
                            ctlrLabel[k][1] = new JLabel(arrays[k].controlIP[1][0] + " " + arrays[k].controlIP[1][1]);
                        } else {
                            ctlrLabel[k][1] = new JLabel(arrays[k].controlIP[1][1] + " " + arrays[k].controlIP[1][0]);
                        }
                    } else {
                        ctlrLabel[k][1] = new JLabel("             ");
                    }
                } else {
                    ctlrLabel[k][1] = new JLabel("             ");
                }
                arrayButton[k].getAccessibleContext().setAccessibleDescription(ctlrLabel[k][0].getText() + " " + ctlrLabel[k][1].getText());
                // Every array after the first is preceded by a blank separator row, so from the
                // second array on each takes four rows.
                if (arrayNumber > 0) {
                    c.gridx = 0; c.gridy = row++;
                    p.add(new JLabel(" "), c);
                }
                c.gridx = 0; c.gridy = row; c.gridwidth = 2;
                p.add(arrayButton[k], c);
                c.gridx = 1; c.gridy = row+1; c.gridwidth = 1;
                p.add(ctlrLabel[k][0], c);
                c.gridx = 1; c.gridy = row+2;
                p.add(ctlrLabel[k][1], c);
                // connected takes priority over complete; an array with neither flag gets no tag.
                if (arrays[k].connected) {
                    c.gridx = 3; c.gridy = row;
                    p.add(new JLabel("   < "+Wiz.strings.get("select tag2")+" >"), c);
                } else if (arrays[k].complete) {
                    c.gridx = 3; c.gridy = row;
                    p.add(new JLabel("   < "+Wiz.strings.get("select tag1")+" >"), c);
                }
                row += 3;
            }
        }
        // The trailing blank row is added only when at least two arrays are listed.
        if (arrayNumber > 0) {
            c.gridx = 0; c.gridy = row++;
            p.add(new JLabel(" "), c);
        }
        // With no arrays, a red message takes the first row and both Remove and Blink end up
        // disabled.
        if (!arrayFound) {
            JLabel noArray = new JLabel(Wiz.strings.get("select msg"));
            noArray.setForeground(Color.red);
            c.gridx = 0; c.gridy = 1; c.gridwidth = 2;
            p.add(noArray, c);
            removeButton.setEnabled(arrayFound);
        } else {
            // Pads short lists with 16-pixel fillers up to row 10; for example, one array leaves
            // row at 4, so fillers go in rows 4 through 10.
            while (row < 11) {
                c.gridx = 0; c.gridy = row++; c.gridwidth = 1;
                p.add(new Box.Filler(new Dimension(10, 16), new Dimension(10, 16), new Dimension(10, 16)), c);
            }
        }

        removeButton.setEnabled(arrayFound);
        blinkButton.setEnabled(arrayFound);

        return p;
    }


    // Set view position to put selected radio button at top of display.

    public void setViewPosition() {

        // selectedArray is the position among listed arrays, not the index into arrays, of the
        // first selected button. arrayIndex ends as the number of listed arrays minus one.
        int selectedArray = -1;
        int arrayIndex = -1;
        int pos = 0;

        for (int k = 0; k < arrays.length; ++k) {
            if (arrays[k] != null) {
                ++arrayIndex;
                if (arrayButton[k].isSelected() && selectedArray == -1) {
                    selectedArray = arrayIndex;
                }
            }
        }
        // Scrolls only when at least three arrays are listed. No selection, or the first array
        // selected, scrolls to the top. One of the last two selected scrolls to viewMax. Otherwise
        // each position moves four rows of scrollHeight plus 2, so with height 16 the third array
        // gives 2*18*4 = 144.
        if (arrayIndex >= 2) {
            if (selectedArray > 0) {
                if (selectedArray > arrayIndex-2) {
                    pos = viewMax;
                } else {
                    pos = selectedArray*(scrollHeight+2)*4;
                }
            }
            area.getViewport().setViewPosition(new Point(0, pos));    
        }
    }


    // Return selected disk array (null if none and all others marked not selected).

    public MD3000i getData() {

        // Stop any blinking array and clear the selected state of all arrays.

        if (blinking != null) {
            blinking.blink(false);
            blinking = null;
        }
        int selectedArray = -1;
        for (int k = 0; k < arrays.length; ++k) {
            if (arrayButton[k] != null) {
                // If several buttons were selected the last index would win; the shared
                // ButtonGroup normally allows only one.
                if (arrayButton[k].isSelected()) selectedArray = k;
                arrays[k].selected = false;
            }
        }
        if (selectedArray > -1) return arrays[selectedArray];
        else                    return null;
    }


    // Process table selections.

    public void actionPerformed (ActionEvent event) {

        // Get the command that called this.

        String command = new String(event.getActionCommand());

        // Remove any prior error message.

        Wiz.instance.hideError();

        // Stop a blinking array.

        if (blinking != null) {
            // The wait cursor stays up while the blink-off call runs; on failure a two-line error
            // naming the array is shown, and the button returns to Blink in either case.
            Wiz.instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (!blinking.blink(false)) {
                String[] text = new String[2];
                text[0] = blinking.saName+" - "+Wiz.strings.get("error msg2");
                text[1] = Wiz.strings.get("error msg4");
                Wiz.instance.setError(text);
            }
            Wiz.instance.setCursor(Cursor.getDefaultCursor());
            blinking = null;
            blinkButton.setText(Wiz.strings.get("select blink"));
            blinkButton.setActionCommand("blink");
        }

        // Start new discovery.

        if (command.equals("again")) {

            // Save any state change.

            for (int k = 0; k < arrays.length; ++k) {
                // Copies the radio states into each array's selected flag before the event goes on
                // to Wiz.instance, so the choice is kept in the array objects.
                if (arrayButton[k] != null) {
                    arrays[k].selected = arrayButton[k].isSelected();
                }
            }
            Wiz.instance.actionPerformed(event);

        // Remove selected array from the list.

        } else if (command.equals("remove")) {

            // Look for the selected array.

            for (int k = 0; k < arrays.length; ++k) {
                if (arrayButton[k] != null) {
                    if (arrayButton[k].isSelected()) {

                        // Remove array and rebuild table.

                        arrays[k] = null;
                        area.getViewport().setView(innerPanel());
                        viewMax = (int)area.getViewport().getViewSize().getHeight();
                        viewMax -= 190;
                        Wiz.instance.actionPerformed(event);
                        break;
                    }
                }
            }

        // Make select array blink.

        } else if (command.equals("blink")) {

            // Look for the selected array.

            for (int k = 0; k < arrays.length; ++k) {
                if (arrayButton[k] != null) {
                    if (arrayButton[k].isSelected()) {

                        // Set the blink on.

                        Wiz.instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // blinking is set before the call, so the array is recorded whether or not
                        // the blink starts.
                        blinking = arrays[k];
                        if (blinking.blink(true)) {
                            // On success the button becomes Stop with the stop command, and the
                            // radio button's label is set again to the array name or placeholder.
                            blinkButton.setText(Wiz.strings.get("select stop"));
                            blinkButton.setActionCommand("stop");
                            if (arrays[k].saName.length() > 0) {
                                arrayButton[k].setText(arrays[k].saName);
                            } else {
                                arrayButton[k].setText("< "+Wiz.strings.get("select tag0")+" >");
                            }
                        } else {
                            String[] text = new String[2];
                            text[0] = blinking.saName+" - "+Wiz.strings.get("error msg2");
                            text[1] = Wiz.strings.get("error msg4");
                            Wiz.instance.setError(text);
                        }
                        Wiz.instance.setCursor(Cursor.getDefaultCursor());
                        break;
                    }
                }
            }

        // Change the "Stop" button back to "Blink".

        } else if (command.equals("stop")) {
            // The blink was already turned off by the block at the top of this method, so only the
            // button label and command are reset here.
            blinkButton.setText(Wiz.strings.get("select blink"));
            blinkButton.setActionCommand("blink");
        }
    }


    // Process arrow keys and make sure that only one radio button is selected.

    public void keyPressed (KeyEvent key) {

        // Process arrow keys.

        if ((key.getKeyCode() == KeyEvent.VK_DOWN) || (key.getKeyCode() == KeyEvent.VK_KP_DOWN)) { // Down.

            // Find the first selected array.

            for (int k = 0; k < arrays.length; ++k) {
                if (arrays[k] != null) {
                    if (arrayButton[k].isSelected()) {

                        // Look for the next array.

                        for (++k; k < arrays.length; ++k) {
                            if (arrays[k] != null) {

                                // If the next array is not selected, select it.

                                if (!arrayButton[k].isSelected()) {
                                    arrayButton[k].setSelected(true);
                                    break;
                                }
                            }
                        }
                        setViewPosition();
                        return;
                    }
                }
            }

            // No selected array found: make sure a radio button is selected.

            for (int k = 0; k < arrays.length; ++k) {
                if (arrays[k] != null) {
                    if (arrayButton[k].isSelected()) {
                        setViewPosition();
                    } else {
                        arrayButton[k].setSelected(true);
                        return;
                    }
                }
            }

        // Up.

        } else if ((key.getKeyCode() == KeyEvent.VK_UP) || (key.getKeyCode() == KeyEvent.VK_KP_UP)) {

            // Find the last selected array.

            for (int k = arrays.length-1; k >= 0; --k) {
                if (arrays[k] != null) {
                    if (arrayButton[k].isSelected()) {

                        // Look for the previous array.

                        for (--k; k >= 0; --k) {
                            if (arrays[k] != null) {

                                // If the previous array is not selected, select it.

                                if (!arrayButton[k].isSelected()) {
                                    arrayButton[k].setSelected(true);
                                    break;
                                }
                            }
                        }
                        setViewPosition();
                        break;
                    }
                }
            }
        }
    }
}
