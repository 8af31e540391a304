/*
 * Builds a white panel that asks with a yes/no pair whether to repeat the configuration, with
 * instruction text chosen by the constructor flags in the order multi, iscsi, loop, then a default
 * case. The public repeat field holds the answer. The constructor presets it from the controllers'
 * state, and the radio buttons' listener updates it afterwards. In the default case an extra
 * wrapped text area and an empty area take rows 1 and 2, shifting every later row down by two.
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

// This is the tabpanel that presents the options
// to continue the configuration process.
public class SetFinish extends JPanel implements ActionListener {
	
	/**
	 * Starts true; when multi, loop or iscsi is set it stays true only if some non-null controller
	 * still lacks the relevant flag, and the yes/no buttons change it later.
	 */
	public boolean repeat;
	
	 public SetFinish( boolean iscsi, boolean multi, boolean loop, MD3000i[] controllers ) {
		
		setBackground(Color.white);
		
		// Row offset for the label, strut, filler and buttons; it is 2 only in the default branch,
		// so for example the yes button lands on row 3 normally and on row 5 there.
		int y_off = 0;
		
		repeat = true;
		
		setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		JTextArea nextTextTop = null;
		
		JLabel instructionsLabel = null;
		// multi is tested first, so when multi and iscsi are both set the multi text and name win;
		// the loop branch sets no accessible name or description.
		if( multi ) {
			instructionsLabel = new  JLabel( Wiz.strings.get("another text2") );
			
			getAccessibleContext().setAccessibleName( Wiz.strings.get("another title2") );
			getAccessibleContext().setAccessibleDescription( instructionsLabel.getText() );
			
		} else if( iscsi ) {
			instructionsLabel = new  JLabel( Wiz.strings.get("another text1") );
			
			getAccessibleContext().setAccessibleName( Wiz.strings.get("another title1") );
			getAccessibleContext().setAccessibleDescription( instructionsLabel.getText() );
			
		} else if( loop ){
			
			instructionsLabel = new  JLabel( Wiz.strings.get("another text3") );
			
		} else {
			
			y_off = 2;
			
			nextTextTop = new JTextArea( Wiz.strings.get("another text5"), 0, 50);
			nextTextTop.setLineWrap(true);
	    	nextTextTop.setWrapStyleWord(true);
	    	nextTextTop.setEditable(false);
	    	nextTextTop.setFocusable(false);
			
	    	Font nextTextTopFont = nextTextTop.getFont();
			nextTextTop.setFont( new Font( 
					nextTextTopFont.getName(), 
					Font.PLAIN, 
					nextTextTopFont.getSize() ));
			
			instructionsLabel = new  JLabel( Wiz.strings.get("another text4") );
			
			getAccessibleContext().setAccessibleName( Wiz.strings.get("another title4") );
			getAccessibleContext().setAccessibleDescription( nextTextTop.getText() + " " +
					instructionsLabel.getText() );
			
		}
		
		// instructionsLabel is non-null here because every branch assigns it.
		Font instructionsLabelFont = instructionsLabel.getFont();
		instructionsLabel.setFont( new Font( 
				instructionsLabelFont.getName(), 
				Font.PLAIN, 
				instructionsLabelFont.getSize() ));
		
		 // if a loop scenario is indicated, check that there is
		 // still at least 1 controller not in a complete (or connected) state.
		 // if at least one is not, then repeating is preselected.
		if( multi || loop || iscsi ) {
			
			 // Example: with iscsi and controllers {null, complete, not complete}, the null is
			 // skipped, the second does not match and the third sets repeat true; an array of only
			 // nulls leaves it false.
			 repeat = false;
			 for( int x = 0; x < controllers.length; x++) {
				 
				 // complete is checked for iscsi or loop and connected for multi, so with multi
				 // plus iscsi a controller missing either flag triggers repeating.
				 if((
						 controllers[x] != null ) && 
						 (
							( ! controllers[x].complete && ( iscsi || loop ) ) ||
							( ! controllers[x].connected && multi )
						 )) {
					 
						repeat = true;
						break;
					}
				 	
			 }
						
		} 
		
		JRadioButton yesButton = new JRadioButton( Wiz.strings.get("another yes") );
		yesButton.setBackground(Color.white);
		yesButton.setActionCommand("yes");
		yesButton.setMnemonic( Wiz.strings.getMnemonic("another yes" ) );
		// The preselection mirrors the computed repeat value, and the ButtonGroup keeps one of the
		// two buttons selected.
		yesButton.setSelected( repeat );
		
		JRadioButton noButton = new JRadioButton( Wiz.strings.get("another no") );
		noButton.setBackground(Color.white);
		noButton.setActionCommand("no");
		noButton.setMnemonic( Wiz.strings.getMnemonic("another no" ));
		noButton.setSelected( ! repeat );
		
	    ButtonGroup group = new ButtonGroup();
	    group.add(yesButton);
	    group.add(noButton);
	    
	    yesButton.addActionListener(this);
	    noButton.addActionListener(this);
		
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 7;
	    gbc.gridheight = 1;
	    // Spans seven columns to give the grid a minimum width of 740 pixels.
	    add( Box.createHorizontalStrut(740), gbc);	
	    
	    JTextArea nextTextBot = null;
	    if( nextTextTop != null ) {
		    gbc.gridx = 0;
		    gbc.gridy = 1;
		    gbc.gridwidth = 8;
		    add( nextTextTop, gbc);
	    	
		    // Empty read-only area filling row 2, which is why y_off pushes the label down to row
		    // 3.
		    nextTextBot = new JTextArea( "", 0, 50);
		    nextTextBot.setLineWrap(true);
		    nextTextBot.setWrapStyleWord(true);
		    nextTextBot.setEditable(false);
		    nextTextBot.setFocusable(false);
		    
		    gbc.gridx = 0;
		    gbc.gridy = 2;
		    gbc.gridwidth = 8;
		    add( nextTextBot, gbc);
		    
	    }
	    
	    gbc.gridx = 0;
	    gbc.gridy = 1 + y_off;
	    gbc.gridwidth = 3;
	    add( instructionsLabel, gbc);
	    
	    gbc.gridx = 6;
	    gbc.gridy = 2 + y_off;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 11;
	    // Column 6 strut spanning 11 rows reserves 264 pixels of height beside the buttons.
	    add( Box.createVerticalStrut(264), gbc);	
	    
	    // gridheight must be reset, otherwise later components would inherit the 11-row span.
	    gbc.gridheight = 1;	    
	    gbc.gridwidth = 1;
	    gbc.gridx = 0;
	    gbc.gridy = 2 + y_off;
	    // Fixed 40 by 16 spacer between the label and the yes button.
	    add(new Box.Filler(new Dimension(40, 16), new Dimension(40, 16), new Dimension(40, 16)), gbc);	    
	    gbc.gridx = 0;
	    gbc.gridy = 3 + y_off;
	    gbc.gridwidth = 4;
	    add( yesButton, gbc);
	    
	    gbc.gridx = 0;
	    gbc.gridy = 4 + y_off;
	    gbc.gridwidth = 4;
	    add( noButton, gbc);	    
	 	
	}

	/**
	 * Uses the "yes" and "no" action commands set in the constructor; any other command leaves
	 * repeat unchanged.
	 */
	public void actionPerformed(ActionEvent evt) {
			    
	    String arg = new String(evt.getActionCommand());
	    	    	    
	    if( arg.equals("yes") )
	    	repeat = true;

	    if( arg.equals("no") )
	    	repeat = false;
	    	    
	};	
	
	
}
