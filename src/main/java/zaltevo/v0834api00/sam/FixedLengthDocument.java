package zaltevo.v0834api00.sam;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain text document that holds at most a given number of characters.
 * Text that does not fit is cut off, with the look and feel's error feedback.
 */
public class FixedLengthDocument extends PlainDocument {
   private int m_MaximumLength;

   /**
    * Creates the document.
    * @param maximumLength the most characters the document holds
    */
   public FixedLengthDocument(int maximumLength) {
      m_MaximumLength = maximumLength;
   }

   public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
      if (str == null) {
         return;
      }
      int room = m_MaximumLength - getLength();
      if (str.length() > room) {
         UIManager.getLookAndFeel().provideErrorFeedback(null);
         if (room <= 0) {
            return;
         }
         str = str.substring(0, room);
      }
      super.insertString(offset, str, a);
   }
}
