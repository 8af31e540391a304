/*
 * Builds a banner from stacked layers: a background image at the back and a transparent front
 * layer that overlays menu labels, logo and title, and wave art. All layers share one preferred
 * size and 0.5 alignment, so they sit exactly on top of each other. The help label changes color
 * on hover or focus, and a click or an action event calls getHelp. Image paths are relative to an
 * "images" directory.
 */
package wiz.TheWiz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;

import wiz.Common.InvokeHelp;

// Banner with logo, title and a help menu entry, built from overlaid layers.
public class WizBanner extends JPanel implements MouseListener,
												 FocusListener,
												 ActionListener {

	private JLabel helpMenu, helpMenuSeperator;
	
	public InvokeHelp help;
	
	protected static int bannerHeight = 57;
	/**
	 * The 16 subtracted from Wiz.fwidth matches the 8-pixel left and right empty border set in the
	 * constructor.
	 */
	protected static int bannerWidth = Wiz.fwidth - 16;	
	
	private Dimension bannerDimension 
		= new Dimension( bannerWidth, bannerHeight);
	
	/**
	 * Outer size is the inner size plus the border: 8+8 = 16 wider and 4+6 = 10 taller, so 57 + 10
	 * = 67 pixels high.
	 */
	private Dimension bannerDimensionWithBorder 
		= new Dimension( Wiz.fwidth, bannerHeight + 10);	
	
	/**
	 * Layers built here share bannerDimension so the overlay aligns them; passing false lets the
	 * layers beneath show through.
	 */
	private JPanel CreateStdPanel( boolean opaque ) {

		JPanel panel = new JPanel();
		panel.setPreferredSize( bannerDimension );
		panel.setOpaque( opaque );
	
		return panel;
	}
	
	private void CreateLogo( JPanel logoPanel) {

		JLabel logoImg = new JLabel( new ImageIcon( "images" + File.separator + "logo.png" ) );
		logoImg.setOpaque( false );
		// setBounds takes effect because textPanel uses a null layout.
		logoImg.setBounds( 22, 16, 74, 27);
		logoPanel.add( logoImg );		
	
	}

	private void CreateGradiant( JPanel logoPanel) {
		
		JLabel gradiantImg = new JLabel( new ImageIcon( "images" + File.separator + "masthead_gradient.png" ) );
		gradiantImg.setOpaque( false );
		gradiantImg.setBounds( 118, 8, 2, 40 );
		logoPanel.add( gradiantImg );		
		
	}
	
	private void CreateTitle( JPanel logoPanel ) {
		// Wiz.strings must already be loaded when the banner is constructed.
		JLabel title = new JLabel( Wiz.strings.get("Wiz title") );
		title.setFont( 
				new Font(title.getFont().getName(),
	    				Font.BOLD, 
	    				14));
		title.setOpaque( false );
		title.setForeground( new Color( 14474201 ) );
		title.setBounds( 135, 18, 450, 20 );
		logoPanel.add( title );
		
	}

	private JLabel CreateMenuItem( String menuEntry, JPanel menu ) {
		
		JLabel menuItem = new JLabel( menuEntry );
		menuItem.setForeground( new Color( 14474201 ) );
		menuItem.setFont( 
				new Font(menuItem.getFont().getName(),
	    				Font.BOLD, 
	    				12));
		menuItem.setOpaque( false );
		// Both the separator and the help label register this banner, and every handler recolors
		// helpMenu, so hovering or clicking the separator also affects help.
		menuItem.addMouseListener(this);
		menuItem.addFocusListener(this);
		menuItem.setFocusable(false);
		menu.add( menuItem );
		menuItem.setMaximumSize( new Dimension( 200, bannerHeight ) );
		
		return menuItem;
		
	}
	
	public WizBanner() {
		
		this.setPreferredSize( bannerDimensionWithBorder );
		// With an overlay the first child added is drawn on top, so frontLayer, added before the
		// background, appears over it.
		this.setLayout( new OverlayLayout( this ) );
		this.setBorder( new EmptyBorder( 4, 8, 6, 8) );
		
		// Background feature 1, the masthead background image.
		JLabel panel_masthead_background = new JLabel( new ImageIcon( "images" + File.separator + "masthead_background.gif" ) );
		panel_masthead_background.setPreferredSize( bannerDimension );
		panel_masthead_background.setOpaque( true ); 
		panel_masthead_background.setAlignmentX( 0.5f );
		panel_masthead_background.setAlignmentY( 0.5f );
		
		// Transparent layer holding all the front panels.
		JPanel frontLayer = CreateStdPanel( false );
		frontLayer.setLayout( new OverlayLayout( frontLayer ) );
		frontLayer.setAlignmentX( 0.5f );
		frontLayer.setAlignmentY( 0.5f );
		
		// Background feature 2, the wave art.
		JPanel waves = CreateStdPanel( false );
		waves.setLayout( new FlowLayout(FlowLayout.RIGHT, 0, 0 ) );
		waves.setAlignmentX( 0.5f );
		waves.setAlignmentY( 0.5f );
		// Transparent label with the wave image, aligned right
		JLabel wavePanel = new JLabel( new ImageIcon( "images" + File.separator + "waveart.png" ) );
		// The 664-pixel width and the right-aligned flow keep the wave art against the right edge.
		wavePanel.setPreferredSize( new Dimension( 664, bannerHeight ) );
		wavePanel.setOpaque( false ); 
		waves.add( wavePanel );
		
		// Text features, logo and title.
		JPanel textPanel = CreateStdPanel( false );
		// Null layout so the helpers' setBounds calls place the logo, gradient and title at fixed
		// pixel positions.
		textPanel.setLayout( null );
		textPanel.setAlignmentX( 0.5f );
		textPanel.setAlignmentY( 0.5f );
		
		// A Macro to keep code DRY...
		CreateLogo( textPanel );
		CreateGradiant( textPanel );
		CreateTitle( textPanel );
		
		JPanel menuItems = CreateStdPanel( false );
		menuItems.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );
		menuItems.setBorder( new EmptyBorder( 0, 0, 0, 17 ) );
		menuItems.setAlignmentX( 0.5f );
		menuItems.setAlignmentY( 0.5f );

		// An empty label used only as a 6-pixel spacer to the left of Help.
		helpMenuSeperator = CreateMenuItem( new String(""), menuItems );
		helpMenuSeperator.setPreferredSize( new Dimension( 6, bannerHeight ) );

		helpMenu = CreateMenuItem( Wiz.strings.get("Help Menu"), menuItems );
					
		// Adding order sets stacking within the front layer: menu on top, then text, then waves.
		frontLayer.add( menuItems );
		frontLayer.add( textPanel );
		frontLayer.add( waves );
		
		this.add(frontLayer);
		this.add(panel_masthead_background );
	}
	
	/**
	 * One InvokeHelp is created on first use and then reused. It shows the topic given by
	 * Wiz.instance.helpID at the time of the call.
	 */
	public void getHelp() {
		
		if( help == null ) 
			help = new InvokeHelp();
		// The topic is read on each call, so the same InvokeHelp follows changes to helpID.
		help.setDisplayed( Wiz.instance.helpID );
		
	}
	
	public void mouseEntered(MouseEvent e) {
		// Highlight color on hover; mouseExited restores the same color used by the title.
		helpMenu.setForeground( new Color( 7250125 ) );
	}

	public void mouseExited(MouseEvent e) {
		helpMenu.setForeground( new Color( 14474201 ) );
	}

	public void mouseClicked(MouseEvent e) {
	   	getHelp();
	}

	public void mousePressed(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void focusGained(FocusEvent e) {
		// Focus mirrors the hover highlight.
		helpMenu.setForeground( new Color( 7250125 ) );
	}

	public void focusLost(FocusEvent e) {
		helpMenu.setForeground( new Color( 14474201 ) );
	}

	public void actionPerformed(ActionEvent e) {
	   	getHelp();
	}
	
}
