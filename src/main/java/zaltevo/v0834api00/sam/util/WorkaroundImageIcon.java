package zaltevo.v0834api00.sam.util;

import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An ImageIcon that tolerates a missing image: a null location gives an
 * empty icon instead of a NullPointerException.
 */
public class WorkaroundImageIcon extends ImageIcon {

   /**
    * Creates the icon from the image at the given location.
    * @param location the image's URL; may be null
    */
   public WorkaroundImageIcon(URL location) {
      super();
      if (location != null) {
         setImage(Toolkit.getDefaultToolkit().getImage(location));
         setDescription(location.toExternalForm());
      }
   }
}
