package zaltevo.v0834api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;

import java.io.File;

/**
 * Checks a controller firmware or NVSRAM package (see DownloadablePackageWrapper)
 * against the storage array it is to be downloaded to.
 */
public class CompatibilityChecker
{
   /** Download type of a firmware package (any other type is NVSRAM). */
   private static final int FIRMWARE = 1;

   /** The package can be downloaded. */
   private static final int COMPATIBLE = 0;
   /** The file is not a package of the requested type. */
   private static final int NOT_A_PACKAGE = 1;
   /** The image is incomplete or does not match its checksum. */
   private static final int SIGNATURE_ERROR = 2;
   /** The package is for other controller boards. */
   private static final int BOARD_ERROR = 3;
   /** The NVSRAM package is for another firmware level. */
   private static final int VERSION_ERROR = 4;
   /** The package needs a newer level of this management software. */
   private static final int MANAGEMENT_ERROR = 5;

   /** The firmware level this management software manages. */
   private static final byte[] MANAGEMENT_LEVEL = { 8, 34 };

   private static final int LEVEL_BYTES = 2;

   private StorageArrayFacade m_Facade;

   public CompatibilityChecker(StorageArrayFacade facade)
   {
      m_Facade = facade;
   }

   /**
    * Tells whether a firmware package holds an older version than the one
    * the controllers run; such a downgrade is refused.
    * @param file the package file
    * @param type 1 for firmware; NVSRAM packages are never a downgrade
    */
   public boolean isNotLegalFirmwareDowngrade(File file, int type)
   {
      if (type != FIRMWARE) {
         return false;
      }
      DownloadablePackageWrapper wrapper = wrap(file);
      if (wrapper == null || !wrapper.containsFirmwareImage()) {
         return false;
      }
      byte[] current = m_Facade.getStorageArrayInfo().getSaInfo().getFwVersion();
      if (current == null) {
         return false;
      }
      boolean downgrade = compare(wrapper.getFirmwareVersionAsBytes(), current) < 0;
      Trace.println(16, "firmware " + wrapper.getVersionAsString() + " downgrade=" + downgrade);
      return downgrade;
   }

   /**
    * Checks a package against the storage array.
    * @param file the package file
    * @param type 1 for firmware, any other value for NVSRAM
    * @return COMPATIBLE (0), or the first problem found: NOT_A_PACKAGE (1),
    *         SIGNATURE_ERROR (2), BOARD_ERROR (3), VERSION_ERROR (4), MANAGEMENT_ERROR (5)
    */
   public int checkCompatibility(File file, int type)
   {
      DownloadablePackageWrapper wrapper = wrap(file);
      if (wrapper == null) {
         return NOT_A_PACKAGE;
      }
      if (type == FIRMWARE ? !wrapper.containsFirmwareImage() : !wrapper.containsNVSRAMImage()) {
         return NOT_A_PACKAGE;
      }
      try {
         if (!wrapper.isImageIntact()) {
            return SIGNATURE_ERROR;
         }
      }
      catch (Exception e) {
         Trace.println(16, "cannot read the image of " + file.getPath() + ": " + e);
         return SIGNATURE_ERROR;
      }

      StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
      if (!isForTheseBoards(wrapper.getBoards(), arrayInfo.getControllerInfos())) {
         return BOARD_ERROR;
      }
      if (type != FIRMWARE && wrapper.getFirmwareLevel() != null) {
         byte[] level = DownloadablePackageWrapper.parseVersion(wrapper.getFirmwareLevel(), LEVEL_BYTES);
         byte[] current = arrayInfo.getSaInfo().getFwVersion();
         if (level == null || current == null || current.length < LEVEL_BYTES
             || level[0] != current[0] || level[1] != current[1]) {
            return VERSION_ERROR;
         }
      }
      if (wrapper.getManagementLevel() != null) {
         byte[] level = DownloadablePackageWrapper.parseVersion(wrapper.getManagementLevel(), LEVEL_BYTES);
         if (level == null || compare(level, MANAGEMENT_LEVEL) > 0) {
            return MANAGEMENT_ERROR;
         }
      }
      return COMPATIBLE;
   }

   private DownloadablePackageWrapper wrap(File file)
   {
      try {
         return new DownloadablePackageWrapper(file);
      }
      catch (Exception e) {
         Trace.println(16, file.getPath() + " is not a downloadable package: " + e);
         return null;
      }
   }

   /**
    * A package that names no boards fits any controller; otherwise every
    * controller's board ID must be among those named.
    */
   private static boolean isForTheseBoards(String[] boards, ControllerInfo[] controllers)
   {
      if (boards.length == 0) {
         return true;
      }
      for (int i = 0; i < controllers.length; i++) {
         boolean found = false;
         for (int j = 0; j < boards.length && !found; j++) {
            found = boards[j].equals(controllers[i].getBoardID());
         }
         if (!found) {
            return false;
         }
      }
      return true;
   }

   /**
    * Compares two versions part by part (unsigned); the shorter one counts as
    * padded with zeros.
    */
   private static int compare(byte[] a, byte[] b)
   {
      int length = Math.max(a.length, b.length);
      for (int i = 0; i < length; i++) {
         int x = i < a.length ? a[i] & 0xff : 0;
         int y = i < b.length ? b[i] & 0xff : 0;
         if (x != y) {
            return x < y ? -1 : 1;
         }
      }
      return 0;
   }
}
