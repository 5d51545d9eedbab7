package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.symbol.HostPortName;

import javax.swing.JComboBox;

/**
 * Fills the list of a host port identifier combo box with the identifiers of the
 * host ports that the storage array sees but that no host port defines. The first
 * item of the combo box (the "type or select" prompt) stays; the identifiers are
 * read in the background and replace the other items.
 */
class PortComboInitializer implements BackgroundTaskComplete
{
	MappingModalDialog m_Dialog;
	StorageArrayFacade m_Facade;
	JComboBox m_PortIDCombo;
	HostPortName[] m_UnnamedPorts = null;

	public PortComboInitializer(MappingModalDialog dialog, StorageArrayFacade facade, JComboBox portIDCombo)
	{
		m_Dialog = dialog;
		m_Facade = facade;
		m_PortIDCombo = portIDCombo;

		new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				m_UnnamedPorts = m_Facade.getUnnamedHostPortIDs();
			}
		}.start();
	}

	public void done()
	{
		String text = (String)m_PortIDCombo.getEditor().getItem();

		// keep the prompt, replace the identifiers
		while (m_PortIDCombo.getItemCount() > 1)
			m_PortIDCombo.removeItemAt(m_PortIDCombo.getItemCount() - 1);

		for (int i = 0; i < m_UnnamedPorts.length; i++)
			m_PortIDCombo.addItem(Convert.toHexNoSpaces(m_UnnamedPorts[i].getValue()));

		// the combo box shows its selected item again: keep what the user has typed,
		// unless a host port has been defined with it meanwhile
		if (text != null && !text.equals(m_PortIDCombo.getEditor().getItem()) && !isDefinedPortID(text))
			m_PortIDCombo.getEditor().setItem(text);

		Trace.println(17, new StringBuffer("PortComboInitializer: ")
			.append(m_UnnamedPorts.length).append(" unnamed host port IDs.").toString());
	}

	private boolean isDefinedPortID(String text)
	{
		HostPortInfo[] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();

		for (int i = 0; i < hostPorts.length; i++)
		{
			if (hostPorts[i].getHostPortIdentifier().equalsIgnoreCase(text.trim()))
				return true;
		}
		return false;
	}

	public void handleException(Exception e)
	{
		Trace.println(17, "PortComboInitializer: reading the unnamed host port IDs failed");
		Trace.printStackTrace(17, e);

		if (e instanceof ManagementOperationFailedException)
		{
			ManagementOperationFailedException mofe = (ManagementOperationFailedException) e;

			if (mofe.getJALReturnCode().getValue() != 14)
			{
				new MessageBox(m_Dialog, SamResource.getGlobalString("ERROR"),
					SamResource.getErrorString(mofe.getJALReturnCode()), 18, 4, 10).setVisible(true);
			}
		}
	}
}
