package zaltevo.v0834api00.sam.util;

import java.awt.Window;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;

/**
 * A DefaultHelpBroker that keeps its help set and, once the presentation is
 * initialized, the frame the help is shown in, for the brokers that extend it.
 */
public class FrameHelpBroker extends DefaultHelpBroker {
	protected JFrame frame;

	protected HelpSet helpset;

	public FrameHelpBroker() {
		super();
	}

	public FrameHelpBroker(HelpSet hs) {
		super(hs);
		helpset = hs;
	}

	public void setHelpSet(HelpSet hs) {
		super.setHelpSet(hs);
		helpset = hs;
	}

	public void initPresentation() {
		super.initPresentation();
		Window window = getWindowPresentation().getHelpWindow();
		if (window instanceof JFrame) {
			frame = (JFrame)window;
		}
	}
}
