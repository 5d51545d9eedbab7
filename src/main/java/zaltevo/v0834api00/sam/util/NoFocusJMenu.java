package zaltevo.v0834api00.sam.util;

import javax.swing.JMenu;

/**
	This class is a specialized JMenu that is non-focus traversable, which
	prevents focus from being transferred to the menu bar.
 */
public class NoFocusJMenu extends JMenu
{
	/**
		Default constructor
	 */
	public NoFocusJMenu()
	{
	}
	
	/**
		use this constructor to specify the menu's label
		@param menuLabel the menu's label 
	 */
	public NoFocusJMenu(String menuLabel)
	{
		super( menuLabel );
	}

	/**
		Method that indicates whether or not this component can be a focus traversal
		target.
		@return false always
	 */
	public boolean isFocusTraversable()
	{
		return false;
	}

}
