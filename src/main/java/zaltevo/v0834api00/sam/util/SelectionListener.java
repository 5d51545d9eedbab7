package zaltevo.v0834api00.sam.util;

import java.util.EventListener;

/**
 * A listener for the selections made in the array views.
 */
public interface SelectionListener extends EventListener {
   public void actionPerformed(SelectionEvent event);
}
