package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.FibreInterfaceInfo;
import zaltevo.v0834api00.symbol.SATAInterface;
import zaltevo.v0834api00.symbol.SpeedControl;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Static helpers shared by the windows, the profile and the script engine.
 */
public class SamUtilities {
   /** The longest user label an array accepts. */
   private static final int MAX_LABEL_LENGTH = 30;

   private static final int DEFAULT_REPOSITORY_SIZE_PERCENT = 20;
   private static final int DEFAULT_WARNING_THRESHOLD_PERCENT = 50;

   /** The arbitrated loop physical address of each loop ID (0 to 126). */
   private static final int[] AL_PA = {
      0xEF, 0xE8, 0xE4, 0xE2, 0xE1, 0xE0, 0xDC, 0xDA, 0xD9, 0xD6, 0xD5, 0xD4, 0xD3, 0xD2, 0xD1, 0xCE,
      0xCD, 0xCC, 0xCB, 0xCA, 0xC9, 0xC7, 0xC6, 0xC5, 0xC3, 0xBC, 0xBA, 0xB9, 0xB6, 0xB5, 0xB4, 0xB3,
      0xB2, 0xB1, 0xAE, 0xAD, 0xAC, 0xAB, 0xAA, 0xA9, 0xA7, 0xA6, 0xA5, 0xA3, 0x9F, 0x9E, 0x9D, 0x9B,
      0x98, 0x97, 0x90, 0x8F, 0x88, 0x84, 0x82, 0x81, 0x80, 0x7C, 0x7A, 0x79, 0x76, 0x75, 0x74, 0x73,
      0x72, 0x71, 0x6E, 0x6D, 0x6C, 0x6B, 0x6A, 0x69, 0x67, 0x66, 0x65, 0x63, 0x5C, 0x5A, 0x59, 0x56,
      0x55, 0x54, 0x53, 0x52, 0x51, 0x4E, 0x4D, 0x4C, 0x4B, 0x4A, 0x49, 0x47, 0x46, 0x45, 0x43, 0x3C,
      0x3A, 0x39, 0x36, 0x35, 0x34, 0x33, 0x32, 0x31, 0x2E, 0x2D, 0x2C, 0x2B, 0x2A, 0x29, 0x27, 0x26,
      0x25, 0x23, 0x1F, 0x1E, 0x1D, 0x1B, 0x18, 0x17, 0x10, 0x0F, 0x08, 0x04, 0x02, 0x01, 0x00
   };

   private SamUtilities() {
   }

   /**
    * Appends an extension to a file name that does not already end with it.
    * @param fileName the file name or path
    * @param extension the extension, with or without the leading dot
    * @return the file name ending with the extension
    */
   public static String addExtensionIfNeeded(String fileName, String extension) {
      if (fileName == null || extension == null || extension.length() == 0) {
         return fileName;
      }
      String dotExtension = extension.startsWith(".") ? extension : "." + extension;
      if (fileName.toLowerCase().endsWith(dotExtension.toLowerCase())) {
         return fileName;
      }
      return fileName + dotExtension;
   }

   /**
    * Compares two byte arrays element by element; two nulls are equal.
    */
   public static boolean areByteArraysEqual(byte[] first, byte[] second) {
      return Arrays.equals(first, second);
   }

   /**
    * Formats bytes as hexadecimal digits, two per byte.
    * @param bytes the bytes; null gives an empty string
    * @param separated true to put a space between the bytes
    */
   public static String byteToString(byte[] bytes, boolean separated) {
      StringBuffer buf = new StringBuffer();
      if (bytes == null) {
         return "";
      }
      for (int i = 0; i < bytes.length; i++) {
         if (separated && i > 0) {
            buf.append(' ');
         }
         int b = bytes[i] & 0xFF;
         if (b < 0x10) {
            buf.append('0');
         }
         buf.append(Integer.toHexString(b));
      }
      return buf.toString();
   }

   /**
    * Tells whether two values differ by no more than 10 percent of the larger.
    */
   public static boolean diffWithin10Percent(long first, long second) {
      long larger = Math.max(Math.abs(first), Math.abs(second));
      return Math.abs(first - second) * 10 <= larger;
   }

   /**
    * Returns the arbitrated loop physical address of a fibre channel loop ID.
    * @param loopId a loop ID from 0 to 126
    * @return the AL_PA, or 0 for an ID out of that range
    */
   public static int getAL_PL(int loopId) {
      if (loopId < 0 || loopId >= AL_PA.length) {
         return 0;
      }
      return AL_PA[loopId];
   }

   /**
    * Returns the display name of a premium feature / capability code.
    */
   public static String getCapabilityDisplayString(int capability) {
      switch (capability) {
         case 2:
            return SamResource.getString("CAPABILITY_STORAGE_PARTITIONS");
         case 5:
            return SamResource.getString("CAPABILITY_MULTIPATH");
         case 6:
            return SamResource.getString("CAPABILITY_AUTO_VOLUME_TRANSFER");
         case 7:
            return SamResource.getString("CAPABILITY_STORAGE_PARTITIONS_TIER2");
         case 8:
            return SamResource.getString("CAPABILITY_STORAGE_PARTITIONS_TIER3");
         case 9:
            return SamResource.getString("CAPABILITY_STORAGE_PARTITIONS_TIER4");
         case 10:
            return SamResource.getString("CAPABILITY_STORAGE_PARTITIONS_TIER5");
         case 11:
            return SamResource.getString("CAPABILITY_STORAGE_PARTITIONS_TIER6");
         case 12:
            return SamResource.getString("CAPABILITY_SNAPSHOT");
         case 13:
            return SamResource.getString("CAPABILITY_REMOTE_MIRRORING");
         default:
            Object[] args = new Object[1];
            args[0] = Integer.toString(capability);
            return MessageFormat.format(SamResource.getString("CAPABILITY_UNKNOWN"), args);
      }
   }

   /**
    * Returns a repository volume label for a new snapshot of the given base
    * volume that no volume of the array uses yet: "base-R1", "base-R2", ...
    */
   public static String getDefaultRepositoryName(VolumeInfo baseVolume, StorageArrayInfo info) {
      return getUnusedLabel(baseVolume.getUserAssignedLabel(), "-R", info);
   }

   public static int getDefaultRepositorySizePercent() {
      return DEFAULT_REPOSITORY_SIZE_PERCENT;
   }

   /**
    * Returns a snapshot volume label for a new snapshot of the given base
    * volume that no volume of the array uses yet: "base-1", "base-2", ...
    */
   public static String getDefaultSnapshotName(VolumeInfo baseVolume, StorageArrayInfo info) {
      return getUnusedLabel(baseVolume.getUserAssignedLabel(), "-", info);
   }

   public static int getDefaultWarningThresholdPercent() {
      return DEFAULT_WARNING_THRESHOLD_PERCENT;
   }

   /**
    * Returns the display string of the speed control of a fibre interface.
    */
   public static String getInterfaceControlString(FibreInterfaceInfo fibre) {
      return getSpeedControlString(fibre.getSpeedControl());
   }

   /**
    * Returns the display string of an interface speed value.
    */
   public static String getInterfaceSpeedString(int speed) {
      return Profile.getInterfaceSpeedString(speed);
   }

   /**
    * Returns the display string of the speed control of a SATA drive interface.
    */
   public static String getSataDriveInterfaceControlString(SATAInterface sata) {
      return getSpeedControlString(sata.getSpeedControl());
   }

   private static String getSpeedControlString(SpeedControl control) {
      switch (control == null ? 0 : control.getValue()) {
         case 2:
            return SamResource.getString("SPEED_CONTROL_FIXED");
         case 3:
            return SamResource.getString("SPEED_CONTROL_SWITCHED");
         case 4:
            return SamResource.getString("SPEED_CONTROL_AUTO");
         default:
            return SamResource.getString("SPEED_CONTROL_UNKNOWN");
      }
   }

   /**
    * Builds "label" + separator + n with the smallest n that gives a label no
    * volume or snapshot of the array has, shortening the label to fit.
    */
   private static String getUnusedLabel(String baseLabel, String separator, StorageArrayInfo info) {
      if (baseLabel == null) {
         baseLabel = "";
      }
      VolumeInfo[] volumes = info.getVolumeInfos();
      SnapshotVolumeInfo[] snapshots = info.getSnapshotVolumeInfos();
      for (int n = 1; ; n++) {
         String suffix = separator + n;
         String prefix = baseLabel;
         if (prefix.length() + suffix.length() > MAX_LABEL_LENGTH) {
            prefix = prefix.substring(0, Math.max(0, MAX_LABEL_LENGTH - suffix.length()));
         }
         String label = prefix + suffix;
         boolean used = false;
         for (int i = 0; !used && volumes != null && i < volumes.length; i++) {
            used = label.equals(volumes[i].getUserAssignedLabel());
         }
         for (int i = 0; !used && snapshots != null && i < snapshots.length; i++) {
            used = label.equals(snapshots[i].getUserAssignedLabel());
         }
         if (!used) {
            return label;
         }
      }
   }
}
