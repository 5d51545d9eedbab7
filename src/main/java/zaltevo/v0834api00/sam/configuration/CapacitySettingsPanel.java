/*
 * Builds the capacity panel for a snapshot repository. It lists the repository's capacity, the
 * bytes used with their percentage, and the bytes left, then offers a warning threshold spin box
 * limited to 1 to 99 and two radio buttons for the full policy. Everything is laid out once in
 * buildPanel from the constructor's values; buildPanel and getPercentUsed are the only readers of
 * those stored fields. The dialog reads the user's choices back through getRepositoryPercentFull
 * and getRepositoryFullPolicy, which look only at the widgets.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
  * Capacity panel of the snapshot repository volume properties dialog: the
  * repository's capacity and use, the warning threshold and the full policy.
  */

public class CapacitySettingsPanel extends JPanel
{
   /**
    * Lowest threshold the spin box accepts.
    */
   private static final int MIN_PERCENT = 1;
   /**
    * Highest threshold; two digits, which matches the maximum length set on the spin box.
    */
   private static final int MAX_WARNING_PERCENT = 99;

   private long                      m_Capacity;
   private long                      m_RepositoryUsage;
   private int                       m_WarnThreshold;
   private RepositoryFullPolicy      m_FullPolicy;

   private SpinBox                   m_WarningSpinBox;
   private JRadioButton              m_FailSnapshotButton;
   private JRadioButton              m_FailWritesButton;


   //**********************************************************
   //******************** public methods **********************
   //**********************************************************

   /**
    * @param capacity the capacity of the repository volume (bytes)
    * @param repositoryUsage the capacity of the repository in use (bytes)
    * @param warnThreshold the percentage full at which the array warns
    * @param fullPolicy what the array does when the repository is full
    */
   public CapacitySettingsPanel(long capacity, long repositoryUsage, int warnThreshold, RepositoryFullPolicy fullPolicy)
   {
      super();
      m_Capacity = capacity;
      m_RepositoryUsage = repositoryUsage;
      m_WarnThreshold = warnThreshold;
      m_FullPolicy = fullPolicy;
      buildPanel();
   }

   /**
    * buildPanel
    */
   public void buildPanel()
   {
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints gbc;
      // Reused for each message; args[1] keeps the percentage after the second label.
      Object[] args = new Object[2];

      this.setLayout(layout);

      // One constraints object is shared by the labels and the warning panel, with only its insets
      // changed before each setConstraints call.
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets (1, 20, 1, 20);

      // the capacity of the repository and how much of it is used
      args[0] = Resource.createCapacityString(m_Capacity);
      addLabel(layout, gbc, MessageFormat.format(Resource.getString("CAPACITY_REPOSITORY_CAPACITY"), args), 15);

      args[0] = Resource.createCapacityString(m_RepositoryUsage);
      // The used percentage, truncated to a whole number, e.g. 250 bytes of 1000 gives 25.
      args[1] = Integer.toString(getPercentUsed());
      addLabel(layout, gbc, MessageFormat.format(Resource.getString("CAPACITY_REPOSITORY_USED"), args), 1);

      // Floored at 0, so usage above capacity shows nothing left rather than a negative amount.
      args[0] = Resource.createCapacityString(Math.max(m_Capacity - m_RepositoryUsage, 0));
      addLabel(layout, gbc, MessageFormat.format(Resource.getString("CAPACITY_REPOSITORY_AVAILABLE"), args), 1);

      // the warning threshold
      JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      JLabel warningLabel = new WorkaroundJLabel(Resource.getString("CAPACITY_WARNING_THRESHOLD"));
      warningLabel.setDisplayedMnemonic(Resource.getChar("CAPACITY_WARNING_THRESHOLD_MNEMONIC"));
      warningPanel.add(warningLabel);

      m_WarningSpinBox = new SpinBox();
      m_WarningSpinBox.setMinimum(MIN_PERCENT);
      m_WarningSpinBox.setMaximum(MAX_WARNING_PERCENT);
      m_WarningSpinBox.setMaximumLength(2);
      // Set after both limits, so a stored threshold out of range is clamped, e.g. 0 shows as 1
      // and 150 as 99.
      m_WarningSpinBox.setPosition(m_WarnThreshold);
      m_WarningSpinBox.setPreferredSize(new Dimension(60, m_WarningSpinBox.getPreferredSize().height));
      warningLabel.setLabelFor(m_WarningSpinBox);
      warningPanel.add(m_WarningSpinBox);
      warningPanel.add(new WorkaroundJLabel(Resource.getString("CAPACITY_PERCENT_FULL")));
      warningPanel.setBorder(new TitledBorder(Resource.getString("CAPACITY_WARNING_BORDER")));

      gbc.insets = new Insets (15, 20, 1, 20);
      layout.setConstraints(warningPanel, gbc);
      this.add(warningPanel);

      // the full policy
      JPanel policyPanel = new JPanel(new GridBagLayout());
      ButtonGroup group = new ButtonGroup();
      GridBagConstraints buttonGbc = new GridBagConstraints();
      buttonGbc.gridx = GridBagConstraints.RELATIVE;
      buttonGbc.weightx = 1.0;
      buttonGbc.anchor = GridBagConstraints.WEST;
      buttonGbc.gridwidth = GridBagConstraints.REMAINDER;
      buttonGbc.insets = new Insets (1, 5, 1, 5);

      m_FailSnapshotButton = new JRadioButton(Resource.getString("CAPACITY_FAIL_SNAPSHOT"));
      m_FailSnapshotButton.setMnemonic(Resource.getChar("CAPACITY_FAIL_SNAPSHOT_MNEMONIC"));
      policyPanel.add(m_FailSnapshotButton, buttonGbc);

      m_FailWritesButton = new JRadioButton(Resource.getString("CAPACITY_FAIL_WRITES"));
      m_FailWritesButton.setMnemonic(Resource.getChar("CAPACITY_FAIL_WRITES_MNEMONIC"));
      policyPanel.add(m_FailWritesButton, buttonGbc);

      // The group allows only one of the two buttons to be selected at a time.
      group.add(m_FailSnapshotButton);
      group.add(m_FailWritesButton);

      // A null policy, or any value other than fail writes, selects fail snapshot, so exactly one
      // button starts selected.
      if (m_FullPolicy != null && m_FullPolicy.getValue() == RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES)
      {
         m_FailWritesButton.setSelected(true);
      }
      else
      {
         m_FailSnapshotButton.setSelected(true);
      }
      policyPanel.setBorder(new TitledBorder(Resource.getString("CAPACITY_FULL_POLICY_BORDER")));

      gbc.insets = new Insets (15, 20, 15, 20);
      // The last row takes all spare height, and NORTHWEST keeps the policy panel at the top.
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      layout.setConstraints(policyPanel, gbc);
      this.add(policyPanel);
   }

   /**
    * Returns the warning threshold chosen, in percent full.
    */
   public int getRepositoryPercentFull()
   {
      // Clamps typed text first: "0" becomes 1, and text that is not a number falls back to the
      // last value set.
      m_WarningSpinBox.setPosition(m_WarningSpinBox.getValue());
      return m_WarningSpinBox.getValue();
   }

   /**
    * Returns the full policy chosen.
    */
   public RepositoryFullPolicy getRepositoryFullPolicy()
   {
      // A new policy object is built on each call from whichever button is selected.
      RepositoryFullPolicy policy = new RepositoryFullPolicy();
      if (m_FailWritesButton.isSelected())
      {
         policy.setValue(RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES);
      }
      else
      {
         policy.setValue(RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP);
      }
      return policy;
   }


   //**********************************************************
   //****************** private methods *****************
   //**********************************************************

   private void addLabel(GridBagLayout layout, GridBagConstraints gbc, String text, int topInset)
   {
      JLabel label = new WorkaroundJLabel(text);
      // Only the top inset varies; 15 separates the first label from the border, and 1 keeps the
      // following labels close together.
      gbc.insets = new Insets (topInset, 20, 1, 20);
      layout.setConstraints(label, gbc);
      this.add(label);
   }

   private int getPercentUsed()
   {
      // A capacity of zero or less returns 0 instead of dividing by it.
      if (m_Capacity <= 0)
      {
         return 0;
      }
      // Multiplies before dividing in long arithmetic, so small usage still gives a percentage,
      // e.g. 5 of 200 bytes gives 2.
      return (int)(m_RepositoryUsage * 100 / m_Capacity);
   }

}
