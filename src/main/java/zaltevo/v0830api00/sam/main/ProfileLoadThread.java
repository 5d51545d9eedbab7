/*
 * Runs the profile's host, repository and text queries on a background thread, then queues the
 * dialog's display on the Swing event thread; any exception goes to the dialog's handler.
 */
package zaltevo.v0830api00.sam.main;

import javax.swing.SwingUtilities;

final class ProfileLoadThread extends Thread
{
  private final ProfileDialog dialog;

  ProfileLoadThread(ProfileDialog iDialog)
  {
    dialog = iDialog;
  }

  public void run()
  {
    try
    {
      dialog.m_Profile.getHostInterfaces();

      // Fetch the repository utilization list early, while the busy window is shown.
      dialog.m_Profile.getRepositoryUtilizationList();

      // Filled only once, so later runs don't append the text again.
      if (dialog.m_ProfileString == null)
      {
        dialog.m_ProfileString = dialog.m_Profile.getProfileString();
        dialog.m_AllTabTextAreaProfile.append(dialog.m_ProfileString);
      }

      SwingUtilities.invokeLater(new ShowProfileDialogRunnable(dialog));
    }
    catch (Exception e)
    {
      dialog.handleException(e);
    }

    return;
  }
}
