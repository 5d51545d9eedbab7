package zaltevo.v0834api00.sam.util;

import java.util.EventListener;

/**
* A listener interface for LaunchPopupEvent events to be implemented by 
* any objects that would like to process LaunchPopupEvent events
*/
public interface LaunchPopupListener extends EventListener {
	public void performPopup(LaunchPopupEvent event);
}
