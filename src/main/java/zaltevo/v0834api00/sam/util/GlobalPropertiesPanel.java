package zaltevo.v0834api00.sam.util;

import java.awt.Dimension;

/**
 * An interface that must be implemented by panels used by 
 * GlobalListPropertiesDialog.  It allows
 * one to update a common set of properties for a group of
 * selected objects
 */
public interface GlobalPropertiesPanel {
	/**
	 * Called by the GlobalListPropertiesDialog during creation
	 * to build the panel
	 */
	public void buildPanel();
	
	/**
	 * Updates the values this panel presents to show the 
	 * properties of this object.
	 * @param obj the object whose properties are to be shown
	 */
	public void updateProperties(Object obj);
		
	/**
	 * Initializes this panels values
	 */
	public void initializeProperties();
		
	/***
	 * Returns an array of objects which represent the properties
	 * the dialog would like updated
	 * @return the new properties of this panel
	 */
	public Object[] getProperties();
	
	/**
	 * Used by the GlobalListPropertiesDialog to determine the initial
	 * positioning of dialog components
	 * @return the dimensions of this panel
	 */
	public Dimension getPanelSize();
}
