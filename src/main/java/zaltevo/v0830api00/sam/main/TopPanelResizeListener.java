package zaltevo.v0830api00.sam.main;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TopPanelResizeListener extends ComponentAdapter
{
	private final MainFrame mainFrame;

	TopPanelResizeListener (MainFrame parent)
	{
		mainFrame = parent;
	}

	public void componentResized(ComponentEvent e)
	{
		// Only the width is used. With width 800 and a logo width of 120, the logo sits at x 680,
		// one pixel down.
		Rectangle thisRectangle = e.getComponent().getBounds();
		// keep the logo at the right edge; m_LogoWidth must be initialized before the first resize
		mainFrame.m_LogoLabel.setLocation(thisRectangle.width - mainFrame.m_LogoWidth, 1);
	}
}
