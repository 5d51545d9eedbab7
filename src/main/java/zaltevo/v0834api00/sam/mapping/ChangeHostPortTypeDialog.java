/*
 * Dialog that changes the host type of one host port on a storage array. The constructor
 * translates the array's host port types into labels twice: m_HostTypeChoices keeps the array's
 * order, and a sorted copy fills the combo box. The index given to the facade is a position in the
 * unsorted list, so each combo choice is mapped back through indexInArray. OK either refuses a
 * non-default type, when isAnyPartitionsFeatureEnabled is false, or starts a BackgroundTask that
 * calls setHostPortType. Cancel closes the dialog.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

class ChangeHostPortTypeDialog extends MappingModalDialog implements ActionListener
{
	StorageArrayFacade       	m_Facade;
	private JButton				m_OkButton;
	private JButton				m_CancelButton;
	HostPortInfo				m_SelectedPort;
	private JTree				m_OwningTree;
	private TreePath			m_CurrentSelectionPath;
	JComboBox					m_HostTypeCombo;
	/**
	 * Translated labels indexed exactly like storageArrayInfo.getHostPortType(), so a position
	 * here is the type index the facade and the default index use.
	 */
	String[]					m_HostTypeChoices;
	private Window				m_ParentWindow;
	/**
	 * Same labels, sorted; the combo box holds them in this order, so a combo index is a position
	 * here.
	 */
	String[]					m_SortedHostTypeArray;
	/**
	 * Label of the port's current type; it stays null when the port's type index lies outside the
	 * array.
	 */
	private String				m_HostPortType;


	public ChangeHostPortTypeDialog(
		Window pWindow, StorageArrayFacade facade, StorageArrayInfo storageArrayInfo,
		JTree owningTree, HostPortInfo selectedPort, HelpBroker broker )
	{
		super( pWindow, storageArrayInfo );

		m_ParentWindow = pWindow;
		m_HostTypeChoices = new String[storageArrayInfo.getHostPortType().length];
		m_SortedHostTypeArray = new String[storageArrayInfo.getHostPortType().length];
		// Stays true only when every translated label is empty, including when the array has no
		// types at all.
		boolean isEmpty = true;

		for( int i=0; i<storageArrayInfo.getHostPortType().length; i++ )
		{
			m_HostTypeChoices[i] = HostTypeLabelTranslator.getTranslatedLabel(
				storageArrayInfo.getHostPortType()[i].getValue() );
			m_SortedHostTypeArray[i] = new String(m_HostTypeChoices[i]);
			if( i == selectedPort.getHostPortTypeIndex() )
			{
				m_HostPortType = m_HostTypeChoices[i];
			}
			if( m_HostTypeChoices[i].length() > 0 )
			{
				isEmpty = false;
			}
		}
		
		// Only the copy is sorted, so m_HostTypeChoices keeps the array's order.
		StringSorter.sortStringArray(m_SortedHostTypeArray);

		setTitle( Resource.getString( "CHANGE_HOST_PORT_TYPE_TITLE" ) );
		int width = 370;
		int height = 200;

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

		getContentPane().add(Box.createHorizontalStrut(20));
		if( broker != null )
		{
			broker.enableHelpKey(getRootPane(), "change_hostport_type", null);
		}
		Container mainBox = Box.createVerticalBox();
		
		mainBox.add(Box.createVerticalStrut(15));
		Container topBox = Box.createHorizontalBox();
		Object[] args = new Object[1];
		args[0] = selectedPort.getHostPortLabel();
		topBox.add(new WorkaroundJLabel( 
			MessageFormat.format( Resource.getString( "CHANGE_HOST_PORT_TYPE_PORT_LABEL" ), args) ) );
		topBox.add(Box.createHorizontalGlue());
		mainBox.add(topBox);
		mainBox.add(Box.createVerticalStrut(2));
		
		topBox = Box.createHorizontalBox();
		args[0] = selectedPort.getHostPortIdentifier();
		topBox.add(new WorkaroundJLabel( 
			MessageFormat.format( Resource.getString( "CHANGE_HOST_PORT_TYPE_PORT_ID" ), args) ) );
		topBox.add(Box.createHorizontalGlue());
		mainBox.add(topBox);
		mainBox.add(Box.createVerticalStrut(2));

		topBox = Box.createHorizontalBox();
		if (isEmpty)
		{
			args[0] = "";
		}
		else
		{
			// Indexes the unsorted labels with the port's own type index, showing the current type
			// even though the combo box is sorted.
			args[0] = m_HostTypeChoices[selectedPort.getHostPortTypeIndex()];
		}
		topBox.add(new WorkaroundJLabel( 
			MessageFormat.format( Resource.getString( "CHANGE_HOST_PORT_TYPE_CURRENT_PORT_TYPE" ), args) ) );
		topBox.add(Box.createHorizontalGlue());
		mainBox.add(topBox);
		mainBox.add(Box.createVerticalStrut(10));

		topBox = Box.createHorizontalBox();
		topBox.add(new WorkaroundJLabel( Resource.getString( "CHANGE_HOST_PORT_TYPE_PORT_TYPE" )));
		topBox.add(Box.createHorizontalGlue());
		mainBox.add(topBox);
		mainBox.add(Box.createVerticalStrut(2));
		
		Container row = Box.createHorizontalBox();
		m_HostTypeCombo = new JComboBox();
		// setSelectedIndex(i) matches the combo position because items are added in sorted order;
		// with duplicate labels the last match is selected.
		if (!isEmpty)
		{
			for( int i=0; i<m_SortedHostTypeArray.length; i++ )
			{
				m_HostTypeCombo.addItem(m_SortedHostTypeArray[i] );
				if (m_SortedHostTypeArray[i].equals(m_HostPortType))
				{
					m_HostTypeCombo.setSelectedIndex(i);
				}
			}
			m_HostTypeCombo.setMaximumRowCount(3);
		}
		else
		{
			// With no labels a single default entry is shown instead.
			m_HostTypeCombo.addItem(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
		}
		row.add(m_HostTypeCombo);

		setInitialFocus( m_HostTypeCombo );
		row.add(Box.createHorizontalStrut(100));
		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(10));
		
		row = Box.createHorizontalBox();
		m_OkButton = new JButton( Resource.getString( "OK" ) );
		m_OkButton.addActionListener( this );
		row.add(m_OkButton);
		row.add(Box.createHorizontalStrut(10));
		
		m_CancelButton = new JButton( Resource.getString( "CANCEL" ) );
		m_CancelButton.addActionListener( this);
		row.add(m_CancelButton);
		row.add(Box.createHorizontalStrut(10));
		
		JButton helpButton = new JButton( Resource.getString( "HELP" ) );
		helpButton.setMnemonic(Resource.getChar( "HELP_MNEMONIC" ) );
		row.add(helpButton);
		if( broker != null )
		{
			broker.enableHelpOnButton( helpButton, "change_hostport_type", null );
		}
		CSH.setHelpIDString( helpButton, "change_hostport_type" );
		
		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(10));
		
		getContentPane().add(mainBox);
		getContentPane().add(Box.createHorizontalStrut(20));

		createEscapeListener( m_HostTypeCombo );

		setSize(width, height);
		setResizable(false);
		m_Facade = facade;
		m_SelectedPort = selectedPort;
		m_OwningTree = owningTree;

		// The tree selection is captured once, at construction.
		m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
	}

	public void actionPerformed( ActionEvent e )
	{
		Object obj = e.getSource();

		if( obj == m_OkButton )
		{
			int defaultIndex =
				m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
			int currentIndex =
				m_HostTypeCombo.getSelectedIndex();
			// The selected label is mapped back to its unsorted index before it is compared with
			// the default index. For example, with default index 2 and no partitions feature
			// enabled, a label at unsorted index 5 is refused and the combo box is reset to the
			// label at index 2.
			if( indexInArray(m_HostTypeCombo.getSelectedItem(), m_HostTypeChoices) != defaultIndex &&
				!m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
			{
				MessageBox mb = new MessageBox(
					this,
					Resource.getString( "OPERATION_NOT_ALLOWED" ),
					Resource.getString( "CHANGE_HOST_PORT_HET_HOSTS_DISABLED" ),
					18, 4,
					10 );
				mb.setVisible( true );
				m_HostTypeCombo.setSelectedItem(m_HostTypeChoices[defaultIndex]);
			}
			else
			{
				// The flag is set before the busy window appears and the task starts.
				m_CloseAfterOperation = true;
				showBusyWindow();
				changeHostPortType();
			}
		}
		else if( obj == m_CancelButton )
		{
			dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	public void changeHostPortType()
	{
		BackgroundTask task = new BackgroundTask( this )
		{
			// The combo selection is read when the task runs, then mapped from sorted position to
			// label to unsorted index. For example, with choices ["C","A","B"] the combo holds
			// ["A","B","C"]; combo index 0 gives "A", so index 1 is sent.
			public void performOp() throws ManagementOperationFailedException
			{
				m_Facade.setHostPortType( m_SelectedPort,
										  indexInArray(
											  m_SortedHostTypeArray[(
						   						  m_HostTypeCombo.getSelectedIndex() )],
											  m_HostTypeChoices) );
			}
		};

		task.start();
	}

	/**
	 * Adds nothing beyond the superclass handling.
	 */
	public void done()
	{
		super.done();
	}

	/**
	 * Linear scan with no early exit, so a duplicate returns its last position; -1 means no
	 * element equals o, including when o is null.
	 */
	final int indexInArray(Object o, Object[] array)
	{
		int index = -1;
		
		for (int i = 0; i < array.length; i++)
		{
			if (array[i].equals(o))
			{
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Requires every rendered value to be a UserAssignedLabel; any other value makes the cast
	 * throw ClassCastException.
	 */
	static class HostTypeComboRenderer extends DefaultListCellRenderer
	{
		private final ChangeHostPortTypeDialog dialog;

		HostTypeComboRenderer(ChangeHostPortTypeDialog dialog)
		{
			this.dialog = dialog;
		}

		public Component getListCellRendererComponent( JList list,
													   Object value,
													   int index,
													   boolean isSelected,
													   boolean cellHasFocus )
		{
			// The superclass call applies selection colors and focus, then setText replaces the
			// raw value with its translated label.
			super.getListCellRendererComponent( list, value, index, isSelected,
												cellHasFocus );

			setText( HostTypeLabelTranslator.getTranslatedLabel(
				((UserAssignedLabel)value).getValue() ) );

			return this;
		}
	}
}
