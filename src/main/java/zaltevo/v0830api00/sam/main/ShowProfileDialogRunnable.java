package zaltevo.v0830api00.sam.main;

/**
 * Shows the profile dialog on the event thread once its loader thread has
 * read the profile.
 */
final class ShowProfileDialogRunnable implements Runnable
{
  private final ProfileDialog dialog;

  ShowProfileDialogRunnable(ProfileDialog iDialog)
  {
    dialog = iDialog;
  }

  /**
   * Expects to run on the event thread, after the profile has been read.
   */
  public void run()
  {
    dialog.showProfileDialog();
  }
}
