package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.SamResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * A controller firmware or NVSRAM package file. A package is a text header
 * followed by the image that is sent to the controllers:
 * <pre>
 * ZALTEVO DOWNLOAD PACKAGE 1
 * Type: FIRMWARE                    (FIRMWARE or NVSRAM)
 * Version: 08.34.01.00              (firmware: four numbers 0-255; NVSRAM: any text)
 * Boards: 2882, 4774                (optional: the controller board IDs it is for)
 * Firmware-Level: 08.34             (optional, NVSRAM: the firmware level it is for)
 * Management-Level: 08.34           (optional: the lowest management software level)
 * Description: any text             (optional, may repeat)
 * Length: 65536                     (bytes of the image)
 * Checksum: 1a2b3c4d                (CRC-32 of the image, hex)
 *                                   (an empty line ends the header)
 * ...the image, Length bytes...
 * </pre>
 * Header lines end with LF or CR LF; field names are not case sensitive and
 * fields the wrapper does not know are ignored.
 */
public class DownloadablePackageWrapper
{
   private static final String MAGIC_LINE = "ZALTEVO DOWNLOAD PACKAGE 1";

   private static final String TYPE_FIRMWARE = "FIRMWARE";
   private static final String TYPE_NVSRAM = "NVSRAM";

   /** The header may not be longer than this. */
   private static final int MAX_HEADER_BYTES = 65536;

   private static final int VERSION_BYTES = 4;

   private File     m_File;
   private String   m_Type;
   private String   m_Version;
   private byte[]   m_FirmwareVersion;
   private String[] m_Boards = new String[0];
   private String   m_FirmwareLevel;
   private String   m_ManagementLevel;
   private Vector   m_Descriptions = new Vector();
   private int      m_ImageLength = -1;
   private long     m_Checksum = -1;
   private long     m_ImageOffset;

   /**
    * Reads the header of a package file.
    * @param file the package file
    * @throws FileNotDownloadableException if the file is not a package
    * @throws IOException if the file cannot be read
    */
   public DownloadablePackageWrapper(File file) throws FileNotDownloadableException, IOException
   {
      m_File = file;
      InputStream in = new BufferedInputStream(new FileInputStream(file));
      try {
         readHeader(in);
      }
      finally {
         in.close();
      }
   }

   public boolean containsFirmwareImage()
   {
      return TYPE_FIRMWARE.equals(m_Type);
   }

   public boolean containsNVSRAMImage()
   {
      return TYPE_NVSRAM.equals(m_Type);
   }

   /**
    * Returns the lines that describe the package to the user.
    */
   public String[] getDisplayableAttributes()
   {
      Vector lines = new Vector();
      Object[] args = new Object[1];

      args[0] = SamResource.getString(containsFirmwareImage() ? "FIRMWARE" : "NVSRAM");
      lines.addElement(MessageFormat.format(Resource.getString("PACKAGE_TYPE"), args));
      args[0] = m_Version;
      lines.addElement(MessageFormat.format(Resource.getString("PACKAGE_VERSION"), args));
      if (m_Boards.length > 0) {
         StringBuffer boards = new StringBuffer();
         for (int i = 0; i < m_Boards.length; i++) {
            if (i > 0) {
               boards.append(", ");
            }
            boards.append(m_Boards[i]);
         }
         args[0] = boards.toString();
         lines.addElement(MessageFormat.format(Resource.getString("PACKAGE_BOARDS"), args));
      }
      if (m_FirmwareLevel != null) {
         args[0] = m_FirmwareLevel;
         lines.addElement(MessageFormat.format(Resource.getString("PACKAGE_FIRMWARE_LEVEL"), args));
      }
      if (m_ManagementLevel != null) {
         args[0] = m_ManagementLevel;
         lines.addElement(MessageFormat.format(Resource.getString("PACKAGE_MANAGEMENT_LEVEL"), args));
      }
      args[0] = Integer.toString(m_ImageLength);
      lines.addElement(MessageFormat.format(Resource.getString("PACKAGE_IMAGE_SIZE"), args));
      for (int i = 0; i < m_Descriptions.size(); i++) {
         lines.addElement(m_Descriptions.elementAt(i));
      }

      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   /**
    * Opens the file and returns it positioned at the start of the image.
    */
   public FileInputStream getDownloadableStream() throws IOException
   {
      FileInputStream in = new FileInputStream(m_File);
      skipFully(in, m_ImageOffset);
      return in;
   }

   /**
    * Returns the length of the image in bytes, as the header gives it.
    */
   public int getDownloadableStreamLength()
   {
      return m_ImageLength;
   }

   /**
    * Returns the firmware version as four bytes ({8, 34, 1, 0} for 08.34.01.00),
    * or null for an NVSRAM package.
    */
   public byte[] getFirmwareVersionAsBytes()
   {
      return m_FirmwareVersion;
   }

   /**
    * Returns the version as the header gives it.
    */
   public String getVersionAsString()
   {
      return m_Version;
   }

   /**
    * Returns the position of the image in the file.
    */
   public long getImageOffset()
   {
      return m_ImageOffset;
   }

   /**
    * Returns the controller board IDs the package names; none means any board.
    */
   String[] getBoards()
   {
      return m_Boards;
   }

   /**
    * Returns the firmware level ("08.34") an NVSRAM package is for, or null.
    */
   String getFirmwareLevel()
   {
      return m_FirmwareLevel;
   }

   /**
    * Returns the lowest management software level ("08.34") the package needs, or null.
    */
   String getManagementLevel()
   {
      return m_ManagementLevel;
   }

   /**
    * Tells whether the file holds the whole image and the image matches its checksum.
    */
   boolean isImageIntact() throws IOException
   {
      if (m_File.length() != m_ImageOffset + m_ImageLength) {
         return false;
      }
      CRC32 crc = new CRC32();
      byte[] buffer = new byte[8192];
      InputStream in = getDownloadableStream();
      try {
         int count;
         while ((count = in.read(buffer)) > 0) {
            crc.update(buffer, 0, count);
         }
      }
      finally {
         in.close();
      }
      return crc.getValue() == m_Checksum;
   }

   /**
    * Parses a version of dot-separated numbers 0-255 ("08.34") into bytes.
    * @return the bytes, or null if the text is not such a version
    */
   static byte[] parseVersion(String version, int parts)
   {
      StringTokenizer tokens = new StringTokenizer(version, ".");
      byte[] bytes = new byte[parts];

      if (tokens.countTokens() != parts) {
         return null;
      }
      for (int i = 0; i < parts; i++) {
         try {
            int part = Integer.parseInt(tokens.nextToken().trim());
            if (part < 0 || part > 255) {
               return null;
            }
            bytes[i] = (byte) part;
         }
         catch (NumberFormatException e) {
            return null;
         }
      }
      return bytes;
   }

   private void readHeader(InputStream in) throws FileNotDownloadableException, IOException
   {
      String line = readLine(in, MAGIC_LINE.length() + 2);
      if (line == null || !line.trim().equals(MAGIC_LINE)) {
         throw new FileNotDownloadableException(FileNotDownloadableException.INVALID_SIGNATURE);
      }

      while ((line = readLine(in, MAX_HEADER_BYTES)) != null && line.trim().length() > 0) {
         int colon = line.indexOf(':');
         if (colon < 0) {
            throw new FileNotDownloadableException(FileNotDownloadableException.INVALID_SIGNATURE);
         }
         String name = line.substring(0, colon).trim();
         String value = line.substring(colon + 1).trim();

         if (name.equalsIgnoreCase("Type")) {
            m_Type = value.toUpperCase();
         }
         else if (name.equalsIgnoreCase("Version")) {
            m_Version = value;
         }
         else if (name.equalsIgnoreCase("Boards")) {
            StringTokenizer tokens = new StringTokenizer(value, ", ");
            m_Boards = new String[tokens.countTokens()];
            for (int i = 0; i < m_Boards.length; i++) {
               m_Boards[i] = tokens.nextToken();
            }
         }
         else if (name.equalsIgnoreCase("Firmware-Level")) {
            m_FirmwareLevel = value;
         }
         else if (name.equalsIgnoreCase("Management-Level")) {
            m_ManagementLevel = value;
         }
         else if (name.equalsIgnoreCase("Description")) {
            m_Descriptions.addElement(value);
         }
         else if (name.equalsIgnoreCase("Length")) {
            try {
               m_ImageLength = Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
               m_ImageLength = -1;
            }
         }
         else if (name.equalsIgnoreCase("Checksum")) {
            try {
               m_Checksum = Long.parseLong(value, 16);
            }
            catch (NumberFormatException e) {
               m_Checksum = -1;
            }
         }
      }
      if (line == null || m_Version == null || m_Version.length() == 0 || m_ImageLength < 0 || m_Checksum < 0
          || !(TYPE_FIRMWARE.equals(m_Type) || TYPE_NVSRAM.equals(m_Type))) {
         throw new FileNotDownloadableException(FileNotDownloadableException.INVALID_SIGNATURE);
      }
      if (containsFirmwareImage()) {
         m_FirmwareVersion = parseVersion(m_Version, VERSION_BYTES);
         if (m_FirmwareVersion == null) {
            throw new FileNotDownloadableException(FileNotDownloadableException.UNKNOWN_VERSION);
         }
      }
   }

   /**
    * Reads one header line (ISO 8859-1) without its line end, counting the
    * bytes read into the image offset; null at the end of the file, past the
    * longest header or for a line longer than maxLength.
    */
   private String readLine(InputStream in, int maxLength) throws IOException
   {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      int b;

      while ((b = in.read()) >= 0) {
         m_ImageOffset++;
         if (m_ImageOffset > MAX_HEADER_BYTES || line.size() > maxLength) {
            return null;
         }
         if (b == '\n') {
            break;
         }
         line.write(b);
      }
      if (b < 0 && line.size() == 0) {
         return null;
      }
      String text = new String(line.toByteArray(), "ISO-8859-1");
      if (text.endsWith("\r")) {
         text = text.substring(0, text.length() - 1);
      }
      return text;
   }

   private static void skipFully(InputStream in, long count) throws IOException
   {
      while (count > 0) {
         long skipped = in.skip(count);
         if (skipped <= 0) {
            if (in.read() < 0) {
               return;
            }
            skipped = 1;
         }
         count -= skipped;
      }
   }
}
