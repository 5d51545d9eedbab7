package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.GlobalListPropertiesDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * GlobalVolumeListPropertiesDialog is the dialog class for configuring volume
 * properties.  GlobalListPropertiesDialog are controlled
 * by a list of items where each item is selected to display the associated properties
 * for that item.
 *
 */
public abstract class GlobalVolumeListPropertiesDialog
                           extends GlobalListPropertiesDialog
{
   private StorageArrayFacade  m_Facade;
   private VolumeInfo          m_SelectedVolume;


   /**
    * Constructs a global list properties dialog.
    * @param facade The StorageArrayFacade this dialog is associated with.
    * @param w The parent window of this dialog.
    * @param selectedVolume The volume that is selected when the dialog is shown.
    */
   public GlobalVolumeListPropertiesDialog(StorageArrayFacade facade, Window w, VolumeInfo selectedVolume)
   {
      super(w);
      m_Facade = facade;
      m_SelectedVolume = selectedVolume;
   }



   /**
    * buildListData - This method builds the data in the items, sequenced
    * by the Vector,  m_ListData.
    */
    public void buildListData()
    {
      StorageArrayInfo m_ArrayInfo = m_Facade.getStorageArrayInfo();

      Vector sortedVG = new Vector();
      int j;

      VolumeGroupInfo[] volGroups = m_ArrayInfo.getVolumeGroupInfos();

      for (int i = 0; i < volGroups.length; i++)
      {
         for (j = 0; j < sortedVG.size(); j++)
         {
            if (volGroups[i].getSequenceNum() < ((VolumeGroupInfo)sortedVG.elementAt(j)).getSequenceNum())
            {
               sortedVG.insertElementAt(volGroups[i], j);
               break;
            }
         }

         if (j == sortedVG.size())
            sortedVG.addElement(volGroups[i]);
      }

      for (int i = 0; i < sortedVG.size(); i++)
      {
         if (!((VolumeGroupInfo)sortedVG.elementAt(i)).getOffline())
         {
            m_ListData.addElement((VolumeGroupInfo)sortedVG.elementAt(i));

            //
            // Sort all volumes for each volume group
            //
            VolumeInfo[] volumes = m_ArrayInfo.getVolumeInfosInVolGroup(((VolumeGroupInfo)sortedVG.elementAt(i)).getVolumeGroupRef());
            Vector sortedVolumes = new Vector();

            for (int k = 0; k < volumes.length; k++)
            {
               for (j = 0; j < sortedVolumes.size(); j++)
               {
                  if (volumes[k].getSectorOffset() < ((VolumeInfo)sortedVolumes.elementAt(j)).getSectorOffset())
                  {
                     sortedVolumes.insertElementAt(volumes[k], j);
                     break;
                  }
               }

               if (j == sortedVolumes.size())
                  sortedVolumes.addElement(volumes[k]);
            }

            //
            // Add volumes in the right order
            //
            for (int k = 0; k < sortedVolumes.size(); k++)
            {
               m_ListData.addElement((VolumeInfo)sortedVolumes.elementAt(k));
            }
         }
      }

   }


   /**
    * customizeListPanel - This method customizes the
    * items panel.
    */
   protected void customizeListPanel()
   {
      // Customize the rendering of the panel
      m_List.setCellRenderer(  new GlobalVolumePropertiesListCellRenderer(this) );

      // Allow multiple selections
      m_List.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );   // This is default
      m_List.setSelectionModel(new GlobalVolumePropertiesListSelectionModel(this, m_ListData));

      m_List.setListData( m_ListData );

      m_ListActionPanel.setBorder (new TitledBorder ( Resource.getString ("GLOBAL_VOLUME_PROP_LIST_TITLE") ) );

      // adjust the size of this panel if it is smaller than some minimum size.
      if (m_ListScrollPane.getPreferredSize().width < 250)
         m_ListScrollPane.setPreferredSize( new Dimension( 250, m_ListScrollPane.getPreferredSize().height) );
   }


   public void setVisible(boolean b)
   {
      super.setVisible(b);

      if (b == true)
      {
         m_List.setSelectedValue(m_SelectedVolume, true);  // Set the selected index AND ensure that index is visible
      }
   }




   /**
    * GlobalVolumePropertiesListCellRenderer - This class builds the proper cell
    * renderer depending on the type of the object it is given.
    * Elements in the list include:  VolumeGroupInfo and VolumeInfo
    */
   public static class GlobalVolumePropertiesListCellRenderer extends DefaultListCellRenderer
   {
      private Font m_Font;
      private final GlobalVolumeListPropertiesDialog outerDialog;

      /**
       * Renderer constructor
       */
      public GlobalVolumePropertiesListCellRenderer(GlobalVolumeListPropertiesDialog outerDialog)
      {
         super();
         this.outerDialog = outerDialog;
      }


      /**
       * Return a component that has been configured to display the specified value.
       * That component's paint method is then called to "render" the cell.
       */
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
         Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         String text;
         Object[] args = new Object[1];

         if (m_Font == null)
         {
            m_Font = comp.getFont();
            m_Font = new Font(m_Font.getName(), Font.BOLD, m_Font.getSize());
         }

         // If it is a VolumeGroupInfo
         if (value instanceof VolumeGroupInfo)
         {
            args[0] = Integer.toString(((VolumeGroupInfo)value).getSequenceNum());
            text = MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_LIST_GROUP"), args);
            comp.setFont(m_Font);
         }
         else // must be a VolumeInfo
         {
            args[0] = ((VolumeInfo)value).getUserAssignedLabel();
            text = MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_LIST_VOLUME"), args);
         }

         ((JLabel)comp).setText(text);

         return comp;
      }
   } // GlobalVolumePropertiesListCellRenderer




   /**
    * This class overrides the DefaultListSelectionModel.
    * specifically isSelectedIndex() for the purpose of preventing
    * VolumeGroupInfo objects from showing selected. These VolumeGroupInfo
    * objects are not selectable in this list so no condition needs to
    * be made to check for those types of objects.
    */
   protected static class GlobalVolumePropertiesListSelectionModel extends DefaultListSelectionModel
   {
      private Vector m_ListData;
      private final GlobalVolumeListPropertiesDialog outerDialog;

      /**
       * Selection model constructor
       */
      public GlobalVolumePropertiesListSelectionModel(GlobalVolumeListPropertiesDialog outerDialog, Vector listData)
      {
         super();
         this.outerDialog = outerDialog;
         m_ListData = listData;
      }


      public boolean isSelectedIndex(int index)
      {
          Object obj = m_ListData.elementAt(index);

          // Prevent VolumeGroupInfo objects from showing selected
          if (obj instanceof VolumeGroupInfo)
             return false;
          else
             return super.isSelectedIndex(index);
      }
   }




}
