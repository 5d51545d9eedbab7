package zaltevo.v0834api00.sam;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.ControllerGBICInfo;
import zaltevo.v0834api00.symbol.ESMInfo;
import zaltevo.v0834api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0834api00.symbol.GBICInfo;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.SFPInfo;
import zaltevo.v0834api00.symbol.Tray;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Text-based profiles for a SYMbol array.
 */

public class Profile {

    private StorageArrayFacade m_Facade;

    private IOInterfaceTypeData[] m_HostInterfaceListA;
    private IOInterfaceTypeData[] m_HostInterfaceListB;

    private String m_ProfileString;
    private String m_DriveSection;

    private int m_DriveSectionStart = -1;
    private int m_DriveSectionEnd = -1;

/**
 * Return the vector of drive profiles.
 *
 *        @param  driveInfo
 *                The drive to get profiles for.
 *
 *        @return A vector containing drive profiles.
 */

    public static Vector getDriveProperties(DriveInfo driveInfo) {

        Object[] bindArguments = new Object[2];

        Vector vector = new Vector();

        if (driveInfo.getRemoved() == false || (driveInfo.getRemoved() &&
            driveInfo.getStatus().getValue() == 4)) {

            bindArguments[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
            bindArguments[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());

            vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"), bindArguments));

        }

        if (driveInfo.getRemoved() == false) {

            FibreDriveAddressInfo[] fAddressArray;

            switch (driveInfo.getInterfaceType().getDriveType().getValue()) {

                case 1:

                    bindArguments[0] = Integer.toString(driveInfo.getInterfaceType().getScsi().getChannel());
                    bindArguments[1] = Integer.toString(driveInfo.getInterfaceType().getScsi().getId());

                    vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"), bindArguments));

                    break;

                case 2:

                    Object[] fibreParamArray = new Object[4];

                    fAddressArray = driveInfo.getInterfaceType().getFibre();
                    for (int i = 0; i < fAddressArray.length; i++) {

                        int physicalID = fAddressArray[i].getChannel();

                        fibreParamArray[0] = Integer.toString(i+1);
                        fibreParamArray[1] = Integer.toString(fAddressArray[i].getChannel());
                        fibreParamArray[1] = Integer.toString(physicalID);
                        fibreParamArray[2] = idToString(fAddressArray[i].getLoopID());

                        vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"), fibreParamArray));
                        fibreParamArray[3] = null;

                        // Check to see if the channel is degraded
                        if (driveInfo.getReserved1()[0] == 1) {

                            byte[] degradedChannels = driveInfo.getReserved2();
                            for (int degradedIndex = 0; degradedIndex < degradedChannels.length; degradedIndex++) {

                                if (degradedChannels[degradedIndex] == physicalID) {

                                    fibreParamArray[3] =
                                    SamResource.getString("DEGRADED");
                                    vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID_STATUS"), fibreParamArray)));
                                    break;
                                }
                            }
                        }

                        if (fibreParamArray[3] == null) {

                            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"), fibreParamArray)));
                        }
                    }

                    Object[] redundancyParamArray = new Object[1];

                    boolean losingPathRedundancy = driveInfo.getNonRedundantAccess() || driveInfo.getLocationInfo().getTrayInfo().getNonRedundantAccess();
                    if (losingPathRedundancy && driveInfo.getReserved1()[0] == 1) {

                         redundancyParamArray[0] = SamResource.getString("PATH_REDUNDANCY_LOST_AND_DEGRADED");

                    } else if (losingPathRedundancy) {

                         redundancyParamArray[0] = SamResource.getString("PATH_REDUNDANCY_LOST");

                    } else if (driveInfo.getReserved1()[0] == 1) {

                        redundancyParamArray[0] = SamResource.getString("DEGRADED");

                    } else {

                        redundancyParamArray[0] = SamResource.getString("OK");
                    }

                    vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_PATH_REDUNDANCY"), redundancyParamArray));

                    break;
            }

            bindArguments = new Object[2];
        }

        if (driveInfo.getRemoved() == false || (driveInfo.getRemoved() &&
            driveInfo.getStatus().getValue() == 4)) {

            if (driveInfo.getOffline()) {

                bindArguments[0] = SamResource.getString("OFFLINE");

            } else if (driveInfo.getPfa()) {

                bindArguments[0] = SamResource.getString("IMPENDING_FAILURE");

            } else {

                switch (calculateDriveStatus(driveInfo)) {

                    case 0:
                    case 2:
                    case 4:
                    case 6:

                        bindArguments[0] = SamResource.getString("FAILED");
                        break;

                    case 1:
                    case 3:
                    case 5:
                    case 7:

                        bindArguments[0] = SamResource.getString("OPTIMAL");
                        break;

                    case 8:

                        bindArguments[0] = SamResource.getString("REPLACED");
                        break;

                    case 16:
                    case 20:

                        bindArguments[0] = SamResource.getString("BYPASSED");
                        break;
                }
            }

            if (driveInfo.getUncertified()) {

                bindArguments[1] = SamResource.getString("UNCERTIFIED");
            }
            else {

                bindArguments[1] = "";
            }

            vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), bindArguments));
    }

        if (driveInfo.getRemoved() == false) {

            bindArguments[0] = SamResource.createCapacityString(driveInfo.getRawCapacity());

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"), bindArguments));

            bindArguments[0] = SamResource.createCapacityString(driveInfo.getUsableCapacity());

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"), bindArguments));

            bindArguments[0] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"), bindArguments));

            bindArguments[0] = driveInfo.getProductID();

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"), bindArguments));

            bindArguments[0] = driveInfo.getManufacturer();

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"), bindArguments));

            bindArguments[0] = driveInfo.getSoftwareVersion();

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"), bindArguments));

            String serialNumber = driveInfo.getSerialNumber().trim();
            if (serialNumber.length() > 0) {
                bindArguments[0] = serialNumber;
            } else {
                bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
            }

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"), bindArguments));

            if (driveInfo.getManufacturerDate() < 476085600L) {
                bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
            } else {
                DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);

                format.setTimeZone(TimeZone.getTimeZone("GMT"));

                bindArguments[0] = format.format(new Date(driveInfo.getManufacturerDate() * 1000L));
            }

            vector.addElement(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), bindArguments));

            byte[] worldWideName = driveInfo.getWorldWideName();

            if (worldWideName != null && worldWideName.length != 0) {

                bindArguments[0] = SamUtilities.byteToString(worldWideName, false);
            } else {

                bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
            }

            vector.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), bindArguments));

        }
        return vector;
    }

    public String getDriveSectionString() {

        if (m_ProfileString == null || m_DriveSectionStart == -1 || m_DriveSectionEnd == -1) {

            StringBuffer buffer = new StringBuffer();

            appendDriveProfile(buffer);

            m_DriveSection = buffer.toString();
        } else {

            m_DriveSection = m_ProfileString.substring(m_DriveSectionStart, m_DriveSectionEnd);
        }

        return m_DriveSection;
    }

    private String[] getDriveSummaryTableHeaders() {

        String[] headers = new String[6];

        headers[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
        headers[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
        headers[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
        headers[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");

        return headers;
    }

    private String[] getDriveSummaryTableRow(DriveInfo driveInfo) {

        Object[] bindArguments = new Object[2];
        String[] row = new String[6];

        bindArguments[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
        bindArguments[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());

        row[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), bindArguments);

        switch (calculateDriveStatus(driveInfo)) {

            case 0:
            case 2:
            case 4:
            case 6:

                row[1] = SamResource.getString("FAILED");
                break;

            case 1:
            case 3:
            case 5:
            case 7:

                row[1] = SamResource.getString("OPTIMAL");
                break;

            case 8:

                row[1] = SamResource.getString("REPLACED");
                break;

            case 16:
            case 20:

                row[1] = SamResource.getString("BYPASSED");
                break;
        }

        if (driveInfo.getUncertified()) {

            row[1] += SamResource.getString("UNCERTIFIED");
        }

        // Bypassed drives have no capacity, speed, manufacturer or firmware to show
        if (calculateDriveStatus(driveInfo) == 20 || calculateDriveStatus(driveInfo) == 16) {

            row[2] = " ";
            row[3] = " ";
            row[4] = " ";
            row[5] = " ";

        } else {

            row[2] = SamResource.createCapacityString(driveInfo.getRawCapacity());
            row[3] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());
            row[4] = driveInfo.getManufacturer();
            row[5] = driveInfo.getSoftwareVersion();
        }

        return row;
    }

    private static String getESMProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {

        ComponentInfo[] componentArray = storageArrayInfo.getComponentInfos();

        Object[] bindArguments = new Object[1];

        StringBuffer profileBuffer = new StringBuffer("");

        Vector vector = getESMProperties(componentInfo, storageArrayInfo);

        for (int i = 0; i < vector.size(); ++i) {
             if (i == 0) {
                 appendIndentedString(profileBuffer, vector.elementAt(i).toString(), 2);
             }
             else {

                 appendIndentedString(profileBuffer, vector.elementAt(i).toString(), 3);
             }
        }

        for (int i = 0; i < componentArray.length; ++i) {

            if (componentArray[i].getComponentData().getComponentType().getValue() == 8) {

                GBICInfo gbic = componentArray[i].getComponentData().getGbic();

                if (gbic.getParentData().getGbicParentType().getValue() == 1 &&
                    componentInfo.getReference().equals(gbic.getParentData().getParentComponent())) {

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC"), 3);

                    bindArguments[0] = getComponentStatusString(componentArray[i].getStatus().getValue());

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_STATUS"), bindArguments, 4);

                    bindArguments[0] = getGBICLocationString(gbic.getGbicPort().getValue());

                    appendIndentedString(profileBuffer, (String) bindArguments[0], 4);

                    bindArguments[0] = getGBICTypeString(gbic.getGbicType().getValue());

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_TYPE"), bindArguments, 4);
                }
            }

            if (componentArray[i].getComponentData().getComponentType().getValue() == 9) {

                SFPInfo sfp = componentArray[i].getComponentData().getSfp();

                if (sfp.getParentData().getSfpParentType().getValue() == 1 &&
                    componentInfo.getReference().equals(sfp.getParentData().getParentComponent())) {

                    appendIndentedString(profileBuffer, SamResource.getString("PROFILE_SFP"), 3);

                    profileBuffer.append(Profile.getSFPStatus(componentArray[i], 4));

                    profileBuffer.append(Profile.getSFPStrings(componentArray[i], 4));
                }
            }
        }

        return profileBuffer.toString();
    }

    public static Vector getESMProperties(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {

        Object[] bindArguments = new Object[1];
        Tray tray = storageArrayInfo.getTrayInfoFor(componentInfo.getPhysicalLocation().getTrayRef());

        Vector vector = new Vector();
        ESMInfo esmInfo = componentInfo.getComponentData().getEsm();

        vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_TITLE")));

        bindArguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());
        if (tray.getEsmMiswire()) {

            bindArguments[0] = new StringBuffer(String.valueOf(bindArguments[0])).append(" ").append(SamResource.getString("PROFILE_ESM_MISWIRE")).toString();
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"), bindArguments)));

        bindArguments[0] = esmInfo.getSoftwareVersion();

        if (tray.getEsmVersionMismatch()) {

            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"), bindArguments)));

        } else {

            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"), bindArguments)));
        }

        bindArguments[0] = getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"), bindArguments)));

        bindArguments[0] = getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"), bindArguments)));

        if (tray.getType().getValue() == 6) {

            switch (componentInfo.getPhysicalLocation().getSlot()) {

                case 1:

                    vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));

                    break;

                case 2:

                    vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));

                    break;

                default:

                    vector.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));

                    break;
            }
        }

        bindArguments[0] = SamResource.getString("OK");
        if (esmInfo.getNonRedundantAccess()) {

            bindArguments[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), bindArguments)));

        bindArguments[0] = esmInfo.getProductID();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"), bindArguments)));

        bindArguments[0] = esmInfo.getPartNumber();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"), bindArguments)));

        bindArguments[0] = esmInfo.getSerialNumber();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"), bindArguments)));

        bindArguments[0] = esmInfo.getManufacturer();

        if (((String) bindArguments[0]).length() == 0) {

            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"), bindArguments)));

        if (esmInfo.getManufacturerDate() < 1000L) {
            bindArguments[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);

            format.setTimeZone(TimeZone.getTimeZone("GMT"));

            bindArguments[0] = format.format(new Date(esmInfo.getManufacturerDate() * 1000L));
        }

        vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"), bindArguments)));

        if (tray.getTrayIDMismatch()) {

            bindArguments[0] = Integer.toString(tray.getTrayId());

            vector.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"), bindArguments)));
        }

        return vector;
    }

    public static String getGBICLocationString(int gbicLocationType) {

        switch (gbicLocationType) {

            case 1:

                return SamResource.getString("PROFILE_GBIC_LOCATION_IN");

            case 2:

                return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");

            default:

                return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
        }
    }

    public static String getGBICTypeString(int gbicType) {

        switch (gbicType) {

            case 0:

                return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");

            case 1:

                return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");

            case 2:

                return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");

            case 3:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");

            case 4:

                return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");

            case 5:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");

            case 6:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");

            case 7:

                return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");

            default:

                return SamResource.getString("UNKNOWN");
        }
    }

    public static String getGBIGStrings(ComponentInfo componentInfo, int indentationLevel) {

        Object[] bindArguments = new Object[1];

        StringBuffer profileBuffer = new StringBuffer("");

        GBICInfo gbic = componentInfo.getComponentData().getGbic();

        indentationLevel += 1;

        bindArguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());

        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_STATUS"), bindArguments,indentationLevel);

        bindArguments[0] = getGBICLocationString(gbic.getGbicPort().getValue());

        appendIndentedString(profileBuffer, (String) bindArguments[0],indentationLevel);

        bindArguments[0] = getGBICTypeString(gbic.getGbicType().getValue());

        appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_TYPE"), bindArguments,indentationLevel);

        return profileBuffer.toString();
    }

    private static String getGbicProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {

        GBICInfo gbic = componentInfo.getComponentData().getGbic();

        Object[] bindArguments = new Object[1];

        StringBuffer profileBuffer = new StringBuffer("");

        if (gbic.getParentData().getGbicParentType().getValue() == 2) {

            appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC"), 2);

            bindArguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());

            appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_STATUS"), bindArguments, 3);

            ControllerGBICInfo controllerGBICInfo = gbic.getParentData().getControllerGBICInfo();

            bindArguments[0] = storageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController()).getControllerSlotName();

            switch (controllerGBICInfo.getControllerGBICType().getValue()) {

                case 1:

                    appendIndentedString(profileBuffer, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), bindArguments, 3);

                    break;

                case 2:

                    appendIndentedString(profileBuffer, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), bindArguments, 3);
            }

            appendIndentedString(profileBuffer, getGBICLocationString(gbic.getGbicPort().getValue()), 3);

            bindArguments[0] = getGBICTypeString(gbic.getGbicType().getValue());

            appendIndentedString(profileBuffer, SamResource.getString("PROFILE_GBIC_TYPE"), bindArguments, 3);
        }

        return profileBuffer.toString();
    }

/**
 * Get the list(s) of host interfaces.
 */

    public void getHostInterfaces() {

        ControllerInfo[] controllerArray = m_Facade.getStorageArrayInfo().getControllerInfos();

        for (int i = 0; i < controllerArray.length; ++i) {

            if (controllerArray[i].getStatus().getValue() == 3) {

                continue;
            }

            if (controllerArray[i].getLocationInfo() == null) {

                continue;
            }

            int slot = controllerArray[i].getLocationInfo().getSlot();

            switch (slot) {

                case 1:

                    try {

                        m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(controllerArray[i]);

                    }
                    catch (Exception e) {

                        m_HostInterfaceListA = null;

                    }

                break;

                case 2:

                    try {

                        m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(controllerArray[i]);

                    }
                    catch (Exception e) {

                        m_HostInterfaceListB = null;

                    }

                break;

                default:

                break;
            }
        }
    }

}
