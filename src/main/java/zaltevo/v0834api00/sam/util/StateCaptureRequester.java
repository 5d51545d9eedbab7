package zaltevo.v0834api00.sam.util;

public interface StateCaptureRequester {

    /**
     *
     * @param percent - what percent to set progress bar
     * @param msg status update to show on progress bar
     */
    public void updateProgress(int percent, String msg);
}
