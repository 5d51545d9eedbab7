package zaltevo.v0834api00.sam.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows directories and the files with one
 * extension.
 */
public class ExtensionFileFilter extends FileFilter {
   private String m_Extension;
   private String m_Description;

   /**
    * Creates the filter.
    * @param extension the extension, with or without the leading dot
    * @param description the text the file chooser shows for this filter
    */
   public ExtensionFileFilter(String extension, String description) {
      if (extension != null && extension.startsWith(".")) {
         extension = extension.substring(1);
      }
      m_Extension = extension;
      m_Description = description;
   }

   public boolean accept(File f) {
      if (f == null) {
         return false;
      }
      if (f.isDirectory()) {
         return true;
      }
      String extension = getExtension(f);
      return extension != null && m_Extension != null && extension.equalsIgnoreCase(m_Extension);
   }

   public String getDescription() {
      return m_Description;
   }

   /**
    * Returns the extension of a file's name, without the dot and in lower case.
    * @param f the file
    * @return the extension, or null if the name has none
    */
   public static String getExtension(File f) {
      String name = f.getName();
      int i = name.lastIndexOf('.');
      if (i > 0 && i < name.length() - 1) {
         return name.substring(i + 1).toLowerCase();
      }
      return null;
   }
}
