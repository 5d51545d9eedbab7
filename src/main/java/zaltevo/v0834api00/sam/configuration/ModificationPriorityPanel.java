package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Dictionary;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

public class ModificationPriorityPanel extends JPanel implements GlobalPropertiesPanel{

	public static final int INIT_VALUE=0;
	public static final int MAX_VALUE=4;
	
	int m_Value;
	JSlider m_ReconRateSlider;
	
	
 /**
 * This panel lets the user select the modification priority with a slider.
 *	@param initalValue The initial priority value.
 */

	public ModificationPriorityPanel(int initalValue)
		{
		m_Value=initalValue;

		this.buildPanel();
		
		}
	
	public void buildPanel()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// add static text.
		Box hboxText=Box.createHorizontalBox();
		hboxText.add(Box.createHorizontalStrut(20));	
		TextAreaNoFocus textConfiguredValue = new TextAreaNoFocus();
		textConfiguredValue.setLineWrap(true);
		textConfiguredValue.setWrapStyleWord(true);
		textConfiguredValue.setEnabled(false);
		textConfiguredValue.setEditable(false);
		textConfiguredValue.setDisabledTextColor(new Color(0,0,00));
		textConfiguredValue.setBackground(hboxText.getBackground());
		textConfiguredValue.setText(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_STATIC_TEXT"));	
		textConfiguredValue.setFont(hboxText.getFont());
		hboxText.add(textConfiguredValue);
		hboxText.add(Box.createHorizontalGlue());	
		hboxText.add(Box.createHorizontalStrut(30));	
		this.add(hboxText);
		
		
		

		

		m_ReconRateSlider=new JSlider(JSlider.HORIZONTAL,0,MAX_VALUE,MAX_VALUE-m_Value);
		m_ReconRateSlider.setSnapToTicks(true);
		m_ReconRateSlider.setValueIsAdjusting(true);
		m_ReconRateSlider.setPaintTicks(true);
		m_ReconRateSlider.setMajorTickSpacing(1);
		m_ReconRateSlider.setPaintLabels(true);
		m_ReconRateSlider.setBackground(this.getBackground());
		 	

		Dictionary labels=m_ReconRateSlider.getLabelTable();
		
		labels.put(new Integer(0), new WorkaroundJLabel(Resource.getString("VOLUME_PROP_SLOW")));
		labels.put(new Integer(1), new WorkaroundJLabel(""));
		labels.put(new Integer(2), new WorkaroundJLabel(""));
		labels.put(new Integer(3), new WorkaroundJLabel(""));
		labels.put(new Integer(4), new WorkaroundJLabel(Resource.getString("VOLUME_PROP_FAST")));
		
		
		m_ReconRateSlider.setLabelTable(labels);		

		// add extra height to the slider for the labels.
		m_ReconRateSlider.setPreferredSize(new Dimension( 
		(int)m_ReconRateSlider.getPreferredSize().getWidth(),
		(int)m_ReconRateSlider.getPreferredSize().getHeight()+50));		
			
		this.add(m_ReconRateSlider);
		this.setBorder(new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_BORDER")));	
	}
	


	/**
	* returns the size that the panel would like to be.
	* 
	* @return the size (width, height) that this panel would be comfortable with.
	*/  
	public Dimension getPanelSize()
	{ 
		return this.getPreferredSize();
	}
	
	public Object[] getProperties()
	{
		Object[]values= new Object[1];
		
		values[0]=new Integer(m_ReconRateSlider.getValue());
		return values;
		
	}	
	
	/**
	* initializes the default values for the properties this panel represents.
	*
	* This method is called typically to initialize the dialog so that the user can see
	* and edit the default values.
	*
	*/
	public void initializeProperties()
	{
		
		m_ReconRateSlider.setValue(0);
		
	}

	
	/**
	* updates the given properties this panel represents.
	*
	* This method is called to update the dialog so that it matches the values passed in.
	*
	*/
	public void updateProperties(Object info)
	{

		m_Value=((VolumeInfo)info).getReconPriority();
		


		m_ReconRateSlider.setValue(MAX_VALUE-m_Value);
					
		
		
	}	
	
	

} // end ModificationPriorityPanel
