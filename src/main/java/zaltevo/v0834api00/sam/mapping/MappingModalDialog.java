package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class MappingModalDialog extends ParentModalDialog implements BackgroundTaskComplete{
	//Instance data

	BusyWindow m_BusyWindow = null;
	boolean m_CloseAfterOperation;
	JComponent m_DefaultFocusWidget = null;
	String m_FeatureEnableID = null;

		  //Constructor

	public MappingModalDialog(Window parent, StorageArrayInfo storageArray)
	{
		super(parent);
		m_CloseAfterOperation = true;
		m_FeatureEnableID = (Convert.toHexNoSpaces(storageArray.getSafeId().getWorldWideName())).toUpperCase();
		addWindowListener(new DialogWindowListener(this));
	}
	  //Utils
	private void closeBusyWindow(){
		if(m_BusyWindow !=null){
			m_BusyWindow.dispatchEvent(new WindowEvent (m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			m_BusyWindow = null;
		}
	}

	public void createEscapeListener(JComponent comp)
	{
		SwingUtilities.invokeLater( new EscapeRunnable(comp,this));
	}

	public void done(){
		closeBusyWindow();
		if(m_CloseAfterOperation) dispatchEvent(new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
	}

	public void handleException(Exception e){
		m_CloseAfterOperation = false;
		if(e instanceof ManagementOperationFailedException) {
			ManagementOperationFailedException jmofe = (ManagementOperationFailedException) e;
			String jal_error_string = SamResource.getErrorString(jmofe.getJALReturnCode());
			if(jmofe.getJALReturnCode().getValue() == 89) {
				/* parameter has too many partitions */
				Object [] messageArguments = new Object[1];
				messageArguments[0] = m_FeatureEnableID;
					jal_error_string = jal_error_string +
						(MessageFormat.format(Resource.getString("ERROR_STRING_TOO_MANY_PARTITIONS"),messageArguments));
			}
			new MessageBox(this, SamResource.getGlobalString("ERROR"), jal_error_string,
																	18, 4, 10).setVisible(true);
		} else {
			new MessageBox(this, SamResource.getGlobalString("ERROR"), e.toString(),
																	18, 4, 10).setVisible(true);
		}
		closeBusyWindow();

	}

	public void setInitialFocus(JComponent comp)
	{
		m_DefaultFocusWidget = comp;
	}

	void showBusyWindow()
	{
		if(m_BusyWindow == null){
			m_BusyWindow=new BusyWindow(this);
		}
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();
	}

	  //Inner Classes

	static class DialogWindowListener extends WindowAdapter {
		private final MappingModalDialog dialog;
		
		DialogWindowListener( MappingModalDialog dialog )
		{
			this.dialog=dialog;
		}
		
		public void windowOpened(WindowEvent e)
		{
			if(dialog.m_DefaultFocusWidget != null)
				dialog.m_DefaultFocusWidget.requestFocus();
		}        
	}

	class EscapeRunnable implements Runnable
	{
		JComponent m_Comp;
		MappingModalDialog m_Dialog;

		public EscapeRunnable(JComponent comp, MappingModalDialog dialog)
		{
			m_Comp = comp;
			m_Dialog = dialog;
		}

		public void run()
		{
			m_Dialog.addEscapeListener(m_Comp);
		}
	}
}
