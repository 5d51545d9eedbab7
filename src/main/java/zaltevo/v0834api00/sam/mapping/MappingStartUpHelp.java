package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Displays a help text in its own frame
 */
public class MappingStartUpHelp extends JFrame
{
  /**
   * Constructs the help frame.
   *
   * @param image is the icon of the frame.
   * @param szTitle is the title to be displayed in the title bar.
   * @param szMessage is the help text.
   */
  public MappingStartUpHelp(ImageIcon image, String szTitle, String szMessage)
  {
    Insets insets = new Insets(25, 25, 25, 25);
    GridBagLayout gbl = new GridBagLayout();

	getContentPane().setLayout(new BorderLayout());
	setResizable(true);
	setVisible(false);

	setIconImage(image.getImage());//Take the image associated with this image icon and saves it as this window's image
	setSize(400, 405);

	JPanel jp = new JPanel();
	jp.setLayout(gbl);
	getContentPane().add(jp,"Center");

	Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	Border etchedBorder	= BorderFactory.createEtchedBorder();

	TextAreaNoFocus m_HelpText = new TextAreaNoFocus();
	m_HelpText.setText(szMessage);
	m_HelpText.setLineWrap(true);
	m_HelpText.setWrapStyleWord(true);

	m_HelpText.setSelectionColor(Color.black);
	m_HelpText.setDisabledTextColor(Color.black);

	m_HelpText.setFont((Font)UIManager.get("Label.font"));

	m_HelpText.setEditable(false);
	m_HelpText.setEnabled(false);
	m_HelpText.setPreferredSize(new Dimension(350,355));
	m_HelpText.setBorder(BorderFactory.createCompoundBorder(etchedBorder, emptyBorder));
	m_HelpText.setBackground(Color.white);


    GridBagConstraints textGBC = new GridBagConstraints();


    textGBC.gridx = GridBagConstraints.RELATIVE;
    textGBC.weightx=1;
    textGBC.weighty=1;
    textGBC.fill =  GridBagConstraints.BOTH ;
    textGBC.anchor =  GridBagConstraints.WEST ;
    textGBC.gridwidth = GridBagConstraints.REMAINDER;//last component in Row
    textGBC.insets = insets;

    gbl.setConstraints(m_HelpText,textGBC);
    jp.add(m_HelpText);

    getContentPane().add(jp,"Center");
    setBackground(jp.getBackground());
    setTitle(szTitle);
  }

    /**
     * Centers the frame over a window passed in
     *
     * @param comp the window over which to center this frame
     */

	public void centerOverWindow(Window comp)
	{
		Dimension frameSize = comp.getSize();
		Point compoLoc = comp.getLocationOnScreen();

		Rectangle r = getBounds();
		int morh, morv, morx, mory;
		morh = (frameSize.width - r.width) >> 1;
		morv = (frameSize.height - r.height) >> 1;

		morx = compoLoc.x + morh;
		mory = compoLoc.y + morv;

		Dimension sdim = comp.getToolkit().getScreenSize();
		if ((mory + r.height) > sdim.height)
		{	mory = sdim.height - r.height;
		if (compoLoc.x < (sdim.width >> 1))
				morx = compoLoc.x + frameSize.width;
		else
				morx = compoLoc.x - r.width;
		}
		if ((morx + r.width) > sdim.width)
			morx = sdim.width - r.width;
		if (morx < 0)
			morx = 0;
		if (mory < 0)
			mory = 0;


		setLocation(morx, mory);
	}

  public void  dispose()
  {
  	Container con = getContentPane();
  	if(con != null) removeComponents(con);
  	super.dispose();
  }

  private void removeComponents(Container con)
  {
  	Component [] components = con.getComponents();

  	for ( int i = 0 ; i < components.length ; i++ )
	{     // If a container, remove its components also
		Component comp = components[i] ;
		if(comp != null) {
			con.remove(comp);
			if (comp instanceof Container){
				removeComponents ( (Container) comp ) ;
			}
		}
	}
  }

}
