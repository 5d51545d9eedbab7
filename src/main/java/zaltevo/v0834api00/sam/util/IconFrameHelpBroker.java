package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.PreferenceStore;
import zaltevo.v0834api00.sam.SamResource;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A DefaultHelpBroker which uses a JFrame with an iconified
 * image and reusable size and location 
 */
public class IconFrameHelpBroker extends FrameHelpBroker {
	private String HELP_WINDOW_SIZE_KEY = "zaltevo.v0834api00.sam.util.IconFrameHelpBroker_SIZE";
	
	private String HELP_WINDOW_LOCATION_KEY = "zaltevo.v0834api00.sam.util.IconFrameHelpBroker_LOCATION";
	
	private PreferenceStore m_Preferences;
	private WindowListener m_FrameListener;
	
	public IconFrameHelpBroker() {
		super();
	}
	
	public IconFrameHelpBroker(HelpSet hs) {
		super(hs);
	}	
	
	/**
	 * Stores the window preferences and disposes the help frame
	 */
	public void dispose() {
		if (super.frame != null) {
			if (super.frame.isVisible()) {
				storeWindowPreferences(super.frame);
			}
			super.frame.setVisible(false);
			super.frame.removeWindowListener(m_FrameListener);
			m_FrameListener = null;
			super.frame.dispose();
		}
		m_Preferences = null;
	}
	
	/**
	 * Performs this objects required initialization, including
	 * setting the icon and registering as a window listener
	 */
	public void initPresentation() {
		if (super.frame == null) {
			super.frame = new JFrame(super.helpset.getTitle());
		} 
		super.initPresentation();
		Icon iconImage; 
		iconImage = SamResource.getGlobalIcon( "ICON_MINIMIZED_AMW_HELP_IMAGE" );
		if ( iconImage != null )
		{
			super.frame.setIconImage(((ImageIcon)iconImage).getImage());
		}

		m_FrameListener = new WindowAdapter() 
		{
			public void windowClosing( WindowEvent e ) 
			{
				dispose();
			}
		};

		super.frame.addWindowListener(m_FrameListener);
	}
	
	/**
	 * Looks for previous window size and position preferences in the 
	 * assigned preference store and sets the size/position accordingly
	 */ 
	public void restorePreferences() {
		if (m_Preferences != null) {
			Point winPos = (Point)m_Preferences.get( HELP_WINDOW_LOCATION_KEY );
			Dimension winSize = (Dimension)m_Preferences.get( HELP_WINDOW_SIZE_KEY );

			if( winPos != null )
			{
				super.frame.setLocation( winPos );
			}

			if( winSize != null )
			{
				super.frame.setSize( winSize );
			}
		}
	}
	
	public void setPreferenceStore(PreferenceStore store) {
		m_Preferences = store;
	}
	
	/***
	 * Sets the window position and size preferences to those of the given window
	 * @param frame the window whose size/position preferences are to be stored
	 */
	private void storeWindowPreferences(Window frame) {
		Point currPosition = frame.getLocation();
		Dimension currSize = frame.getSize();
		if (m_Preferences != null) {
			m_Preferences.put( HELP_WINDOW_LOCATION_KEY, currPosition );
			m_Preferences.put( HELP_WINDOW_SIZE_KEY, currSize );
		}		
	}
}
