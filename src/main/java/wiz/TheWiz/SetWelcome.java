/*
 * Builds the welcome panel: four read-only wrapped text areas stacked in a centered flow inside
 * panels sized from Wiz dimensions, with a version label in a strip at the bottom. The accessible
 * name and description come from the same localized strings that are shown. getAccessibleContext
 * creates an AccessibleSetWelcome on first call and returns that same instance afterwards.
 */
package wiz.TheWiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SetWelcome extends JPanel implements Accessible {

    /**
     * Returns the AccessibleContext of this panel,
     * creating it if necessary.
     *
     * @return the AccessibleSetWelcome of this panel
     */
    public AccessibleContext getAccessibleContext() {
	// accessibleContext is the inherited field, so after the first call the context is reused
	// rather than rebuilt.
	if (accessibleContext == null) {
	    accessibleContext = new AccessibleSetWelcome();
	}
	return accessibleContext;
    }
    
    /**
     * Accessibility support for this panel.
     */
    protected class AccessibleSetWelcome extends JComponent.AccessibleJComponent {

        /**
         * No args constructor.
         */
        protected AccessibleSetWelcome() {
	    super();
	}

    }
    
	public SetWelcome() {
		
		setBackground(Color.white);
		
		JPanel contentJPanel = new JPanel();
		contentJPanel.setPreferredSize( 
				new Dimension( 
						Wiz.contentPanelWidth, 
						Wiz.contentPanelHeight ) );
		contentJPanel.setBackground(Color.white);
		
		// Going through getAccessibleContext makes the AccessibleSetWelcome exist before the name
		// is set; the description joins the four texts with single spaces in display order.
		getAccessibleContext().setAccessibleName( Wiz.strings.get("welcome title") );
		getAccessibleContext().setAccessibleDescription(
				Wiz.strings.get("welcome text") + " " +
				Wiz.strings.get("welcome text1") + " " +
				Wiz.strings.get("welcome text2") + " " +
				Wiz.strings.get("welcome text3") );
		
		contentJPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
				
		JPanel textJPanel = new JPanel();
		JPanel seperatorJPanel = new JPanel();
		
		
		// The vertical gap of 20 places 20 pixels above each text area in the flow.
		textJPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 20 ) );
		
		textJPanel.setPreferredSize( 
				new Dimension( 
						Wiz.textPanelWidth, 
						Wiz.contentPanelHeight ) );
		textJPanel.setBackground(Color.white);
				
    	JTextArea nextText = new JTextArea( Wiz.strings.get("welcome text"), 0, Wiz.contentPanelColumnWidth );
    	nextText.setLineWrap(true);
    	nextText.setEditable(false);
    	nextText.setWrapStyleWord(true);
    	// Only the first area gets an explicit 14-point plain font; the other three areas and the
    	// version label copy it, so changing it here changes all of them.
    	nextText.setFont( new Font( 
    			nextText.getFont().getName(), 
    			Font.PLAIN, 
    			14) );
    	nextText.setFocusable(false);
    	// The component name is set to the displayed text itself.
    	nextText.setName( Wiz.strings.get("welcome text") );
    	nextText.setSize( 
    			Wiz.textPanelWidth,
    			50);
    	
		JTextArea nextText1 = new JTextArea( Wiz.strings.get("welcome text1"), 0, Wiz.contentPanelColumnWidth );
    	nextText1.setLineWrap(true);
    	nextText1.setEditable(false);
    	nextText1.setWrapStyleWord(true);
    	nextText1.setFont( nextText.getFont() );
    	nextText1.setFocusable(false);
    	nextText1.setSize( 
    			Wiz.textPanelWidth,
    			50);
    	
		JTextArea nextText2 = new JTextArea( Wiz.strings.get("welcome text2"), 0, Wiz.contentPanelColumnWidth );
    	nextText2.setLineWrap(true);
    	nextText2.setEditable(false);
    	nextText2.setWrapStyleWord(true);
    	nextText2.setFont( nextText.getFont() );;
    	nextText2.setFocusable(false);
    	nextText2.setSize( 
    			Wiz.textPanelWidth,
    			50);
    	
		JTextArea nextText3 = new JTextArea( Wiz.strings.get("welcome text3"), 0, Wiz.contentPanelColumnWidth );
    	nextText3.setLineWrap(true);
    	nextText3.setEditable(false);
    	nextText3.setWrapStyleWord(true);
    	nextText3.setFont( nextText.getFont() );;
    	nextText3.setFocusable(false);
    	nextText3.setSize( 
    			Wiz.textPanelWidth,
    			50);

    	textJPanel.add(nextText);
    	textJPanel.add(nextText1);
    	textJPanel.add(nextText2);
    	textJPanel.add(nextText3);
    	
	    // The label shows the localized prefix, a space and Wiz.WIZ_PRODUCT_VERSION.
	    JLabel version = new JLabel( 
	    		Wiz.strings.get("welcome version") + 
	    		" " +
			    Wiz.WIZ_PRODUCT_VERSION);
	     version.setFont( nextText.getFont() );
	     
	     // Trailing alignment with a 20-pixel gap puts the version label near the right edge of
	     // the bottom strip.
	     seperatorJPanel.setLayout( new FlowLayout( FlowLayout.TRAILING, 20, 5) );
	     seperatorJPanel.add( version );
	     seperatorJPanel.setBackground(Color.white);
	     seperatorJPanel.setPreferredSize(new Dimension(100, 30));
	     
	     // The content fills the center, and the bottom strip keeps its 30-pixel preferred height.
	     setLayout( new BorderLayout() );

	     contentJPanel.add(textJPanel);
	     
	     add(contentJPanel, BorderLayout.CENTER);
	     add(seperatorJPanel, BorderLayout.PAGE_END);
	     
	}
	
}
