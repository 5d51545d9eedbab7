package zaltevo.v0834api00.sam.volume;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/*
 *  CapacityConverter contains constants and methods
 *  unit conversions relating to capacity.
 */
public class CapacityConverter {
    private static final int MAX_DECIMAL_DIGITS = 3;

    /**
     *The list of supported capacity units.
     */
    public static final int UNIT_MB = 0;
    public static final int UNIT_GB = 1;
    public static final int UNIT_TB = 2;
    public static final String[] SUPPORTED_CAPACITY_UNITS = {Resource.getString("CAPACITY_UNITS_MB"), Resource.getString("CAPACITY_UNITS_GB"), Resource.getString("CAPACITY_UNITS_TB")};
    public static final long[] SUPPORTED_CAPACITY_UNITS_DIVISORS = {1048576L, 1073741824L, 1099511627776L};
    public static final String DEFAULT_CAPACITY_UNITS = SUPPORTED_CAPACITY_UNITS[UNIT_GB];

    /**
     *Converts from capacity unit settings to a byte count.
     *@param size capacity to use for the calculation
     *@param unit unit to convert from
     *@return size in bytes, rounded up
     */
    public static long convertFromCapacityUnits(double size, int unit) {
        return (long)Math.ceil(size * (long)SUPPORTED_CAPACITY_UNITS_DIVISORS[unit]);
    }

    /**
     *Returns a displayable String.
     *@param size capacity to convert to a string
     *@return size is returned as a string in GB
     */
    public static String convertToGBString(double size) {
        return convertToString(size, UNIT_GB);
    }

    /**
     *Returns a displayable String.
     *@param size capacity to convert to a string
     *@param unit unit to convert to
     *@return size is returned as a string converted to unit
     */
    public static String convertToString(double size, int unit) {
        String sizeValue = null;

        double divisor = (double)SUPPORTED_CAPACITY_UNITS_DIVISORS[unit];

        // convert to units
        size /= divisor;

        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
        decimalFormat.setMinimumFractionDigits(MAX_DECIMAL_DIGITS);
        decimalFormat.setMaximumFractionDigits(MAX_DECIMAL_DIGITS);
        sizeValue = decimalFormat.format(size);

        return sizeValue;
    }

    /**
     *Converts a size in bytes to specified unit for display.
     *@param size capacity in bytes
     *@param unit unit to convert to
     *@return size as a double converted to unit
     */
    public static double convertToUnit(double size, int unit) {
        long divisor = SUPPORTED_CAPACITY_UNITS_DIVISORS[unit];

        return size / divisor;
    }

    public static String getCapacityUnitsAsString(int unit) {
        return SUPPORTED_CAPACITY_UNITS[unit];
    }

    public static String getGBCapacityUnitAsString() {
        return SUPPORTED_CAPACITY_UNITS[UNIT_GB];
    }
}
