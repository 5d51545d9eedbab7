/*
 * Turns RLS results into table rows for display. The constructor wraps the controller, drive and
 * ESM entries in RLSRowData with a type code and sorts them by channel and loop index.
 * fillVectorData then gives each row nine string columns and collects the rows in a Vector,
 * inserting a channel heading row whenever the channel rises. Device names come from lookups in
 * the storage array info, and a row whose name resolves to empty is left out. Callers read the
 * finished rows through getRLSData.
 */
package zaltevo.v0842api02.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0842api02.sam.jal.ControllerInfo;
import zaltevo.v0842api02.sam.jal.EsmInfo;
import zaltevo.v0842api02.sam.jal.StorageArrayInfo;
import zaltevo.v0842api02.sam.jal.TrayInfo;
import zaltevo.v0842api02.symbol.ComponentRef;
import zaltevo.v0842api02.symbol.ControllerRef;
import zaltevo.v0842api02.symbol.Drive;
import zaltevo.v0842api02.symbol.DriveRef;
import zaltevo.v0842api02.symbol.RLSData;
import zaltevo.v0842api02.symbol.RLSResults;
import zaltevo.v0842api02.symbol.Tray;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public class RLSInfo
{
  
  private RLSResults m_RLSResults;
  /**
   * Holds one entry per controller, drive and ESM in the results, sorted in place by the
   * constructor.
   */
  private RLSRowData m_RLSRowData[];
  /**
   * Holds device rows and channel heading rows; heading rows wrap an empty RLSData with type -1.
   */
  private Vector m_RLSData;
  private StorageArrayInfo m_StorageArrayInfo;
  private DateFormat m_DateFormat;
  private DecimalFormat m_NumFormat;
  /**
   * The columns are device name, baseline time, sampling interval and six link counters.
   */
  public static final int NUM_DATA_COLUMNS = 9;
  private static final int MILLISECONDS = 1000;
  private static final long SECONDS_PER_HOUR = 3600L;
  private static final long MINUTES_PER_HOUR = 60L;
  private static final int LOCATION_LEFT = 1;
  private static final int LOCATION_RIGHT = 2;
  private long m_RLSOverallTime;

  private void fillVectorData()
  {
    Object args[] = new Object[1];
    String row[];
    // Starts at 0, so rows on channel 0 get no heading. Because the array is sorted, channels 1,
    // 1, 2 yield a heading for 1, two rows, a heading for 2, then one row.
    int channel = 0;
    m_RLSData = new Vector();
    for(int i = 0; i < m_RLSRowData.length; i++)
    {
      row = new String[NUM_DATA_COLUMNS];
      if(m_RLSRowData[i].getChannel() > channel)
      {
        channel = m_RLSRowData[i].getChannel();
        args[0] = new Integer(channel);
        String channelStr = MessageFormat.format(Resource.getString("DRIVE_CHANNEL"), args);
        row[0] = channelStr;
        for(int j = 1; j < row.length; j++)
          row[j] = "";

        // Type -1 marks a heading row: column 0 holds the channel label and the rest are empty
        // strings.
        RLSRowData channelRow = new RLSRowData(new RLSData(), -1);
        channelRow.setDisplayData(row);
        m_RLSData.addElement(channelRow);
        // A fresh array keeps the device row from overwriting the heading row's display data.
        row = new String[NUM_DATA_COLUMNS];
      }
      // An empty name means a lookup failed, so the device row is skipped and not added to the
      // Vector.
      row[0] = resolveDeviceName(i);
      if(row[0].compareTo("") != 0)
      {
        row[1] = getBaseLineTime(i);
        row[2] = getSamplingInterval(i);
        // When the row is not valid, all six counter columns show the NOT_APPLICABLE text.
        if(m_RLSRowData[i].getValid())
          row[3] = Integer.toString(m_RLSRowData[i].getRlsCount().getInvalidXmitWord());
        else
          row[3] = Resource.getString("NOT_APPLICABLE");
        if(m_RLSRowData[i].getValid())
          row[4] = Integer.toString(m_RLSRowData[i].getRlsCount().getLinkFailureCount());
        else
          row[4] = Resource.getString("NOT_APPLICABLE");
        if(m_RLSRowData[i].getValid())
          row[5] = Integer.toString(m_RLSRowData[i].getRlsCount().getLossOfSyncCount());
        else
          row[5] = Resource.getString("NOT_APPLICABLE");
        if(m_RLSRowData[i].getValid())
          row[6] = Integer.toString(m_RLSRowData[i].getRlsCount().getLossOfSignalCount());
        else
          row[6] = Resource.getString("NOT_APPLICABLE");
        if(m_RLSRowData[i].getValid())
          row[7] = Integer.toString(m_RLSRowData[i].getRlsCount().getPrimSeqProtocolErr());
        else
          row[7] = Resource.getString("NOT_APPLICABLE");
        if(m_RLSRowData[i].getValid())
          row[8] = Integer.toString(m_RLSRowData[i].getRlsCount().getInvalidCRCCount());
        else
          row[8] = Resource.getString("NOT_APPLICABLE");
        m_RLSRowData[i].setDisplayData(row);
        m_RLSData.addElement(m_RLSRowData[i]);
      }
    }

  }

  /**
   * Treats the baseline as seconds since the epoch: 1000 becomes 1,000,000 ms, which is then
   * formatted as a date and time.
   */
  private String getBaseLineTime(int row)
  {
    long baseLineTime = m_RLSRowData[row].getBaselineTime() * 1000L;
    Date baseLineDate = new Date(baseLineTime);
    return m_DateFormat.format(baseLineDate);
  }

  /**
   * Only a tray whose type value is 6 maps ESM slot 1 to left and slot 2 to right; any other slot
   * or tray type gives the unknown text.
   */
  public String getESMLocation(TrayInfo trayInfo, EsmInfo esmInfo)
  {
    if(trayInfo.getType().getValue() == 6)
    {
      switch(esmInfo.getLocationInfo().getSlot())
      {
      case 1:
        return Resource.getString("RLSINFO_ESM_LOCATION_LEFT");

      case 2:
        return Resource.getString("RLSINFO_ESM_LOCATION_RIGHT");

      case 3:
      default:
        return Resource.getString("RLSINFO_ESM_LOCATION_UNKNOWN");
      }
    } else
    {
      return Resource.getString("RLSINFO_ESM_LOCATION_UNKNOWN");
    }
  }

  public Vector getRLSData()
  {
    return m_RLSData;
  }

  public long getRLSOverallTime()
  {
    return m_RLSOverallTime;
  }

  /**
   * Takes the absolute difference between the overall RLS time and this row's baseline, then
   * splits it into parts. For example, 3725 becomes 1 h, 2 min, 5 s, formatted as 01, 02, 05.
   */
  private String getSamplingInterval(int row)
  {
    long SampleInterval = m_RLSRowData[row].getBaselineTime();
    long RLSOverallTime = m_RLSResults.getOverallRLSTime();
    long timeDiff = Math.abs(RLSOverallTime - SampleInterval);
    long hours = timeDiff / 3600L;
    timeDiff %= 3600L;
    long minutes = timeDiff / 60L;
    timeDiff %= 60L;
    long seconds = timeDiff;
    Object args[] = new Object[3];
    args[0] = m_NumFormat.format(hours);
    args[1] = m_NumFormat.format(minutes);
    args[2] = m_NumFormat.format(seconds);
    return MessageFormat.format(Resource.getString("TIME_FORMAT"), args);
  }

  /**
   * Copies the overall time before building rows, and only then sorts and fills, so getRLSData is
   * ready once construction ends.
   */
  public RLSInfo(RLSResults rlsResults, StorageArrayInfo storageArrayInfo)
  {
    m_StorageArrayInfo = storageArrayInfo;
    m_RLSResults = rlsResults;
    m_RLSOverallTime = rlsResults.getOverallRLSTime();
    // Uses the SHORT date style (3) with the MEDIUM time style (2).
    m_DateFormat = DateFormat.getDateTimeInstance(3, 2);
    m_NumFormat = new DecimalFormat();
    // Pads each time part to at least two digits, so 5 prints as 05; larger values keep all their
    // digits.
    m_NumFormat.setMinimumIntegerDigits(2);
    // j is one write index shared by all three loops, so controllers fill the array first, then
    // drives, then ESMs.
    int j = 0;
    m_RLSRowData = new RLSRowData[rlsResults.getControllers().length + rlsResults.getDrives().length + rlsResults.getEsms().length];
    RLSData rlsData[] = rlsResults.getControllers();
    // Incrementing j in the loop header and i in the body advances both by one per pass.
    for(int i = 0; i < rlsData.length; j++)
    {
      // Type 2 matches RLS_CONTROLLER.
      m_RLSRowData[j] = new RLSRowData(rlsData[i], 2);
      i++;
    }

    rlsData = rlsResults.getDrives();
    for(int i = 0; i < rlsData.length; j++)
    {
      // Type 0 matches RLS_DRIVE.
      m_RLSRowData[j] = new RLSRowData(rlsData[i], 0);
      i++;
    }

    rlsData = rlsResults.getEsms();
    for(int i = 0; i < rlsData.length; j++)
    {
      // Type 1 matches RLS_ESM.
      m_RLSRowData[j] = new RLSRowData(rlsData[i], 1);
      i++;
    }

    // Sorting must come before fillVectorData, because the heading logic relies on channels
    // arriving in ascending order.
    sort();
    fillVectorData();
  }

  /**
   * Returns "" whenever a lookup yields null; type -1 matches no case and also gives "".
   */
  private String resolveDeviceName(int row)
  {
    String name;
    Object nameParms[];
    Object args[];
    name = "";
    switch(m_RLSRowData[row].getType())
    {
    case 0:
      nameParms = new Object[2];
      DriveRef driveRef = new DriveRef();
      driveRef.setRefToken(m_RLSRowData[row].getDevice().getDrive().getRefToken());
      Trace.println(62, (new StringBuffer("driveRef is ")).append(Trace.bytesToString(driveRef.getRefToken())).toString());
      Drive driveInfo = m_StorageArrayInfo.getDriveInfoFor(driveRef);
      Tray trayInfo = null;
      if(driveInfo != null)
      {
        trayInfo = m_StorageArrayInfo.getTrayInfoFor(driveInfo.getPhysicalLocation().getTrayRef());
      } else
      {
        Trace.println(62, "driveInfo is null");
      }
      if(trayInfo == null)
        Trace.println(62, "trayInfo is null");
      // A name is built only when both the drive and its tray are found, using the tray id and the
      // drive's slot.
      if(trayInfo != null && driveInfo != null)
      {
        nameParms[0] = Integer.toString(trayInfo.getTrayId());
        nameParms[1] = Integer.toString(driveInfo.getPhysicalLocation().getSlot());
        Trace.println(62, (new StringBuffer(" -- Location is ")).append(nameParms[0]).append(" ").append(nameParms[1]).toString());
        name = MessageFormat.format(Resource.getString("DRIVE"), nameParms);
      }
      break;

    case 1:
      nameParms = new Object[2];
      ComponentRef componentRef = new ComponentRef();
      componentRef.setRefToken(m_RLSRowData[row].getDevice().getEsm().getRefToken());
      Trace.println(62, (new StringBuffer("componentRef is ")).append(Trace.bytesToString(componentRef.getRefToken())).toString());
      EsmInfo esmInfo = m_StorageArrayInfo.getEsmInfoFor(componentRef);
      if(esmInfo != null)
      {
        TrayInfo trayInfo1 = m_StorageArrayInfo.getTrayInfoFor(esmInfo.getPhysicalLocation().getTrayRef());
        nameParms[0] = Integer.toString(trayInfo1.getTrayId());
        // The ESM name combines the tray id with the left, right or unknown text from
        // getESMLocation.
        nameParms[1] = getESMLocation(trayInfo1, esmInfo);
        name = MessageFormat.format(Resource.getString("DRIVE_TRAY"), nameParms);
      } else
      {
        Trace.println(62, "esmInfo is null");
      }
      break;

    case 2:
      args = new Object[1];
      ControllerRef controllerRef = new ControllerRef();
      controllerRef.setRefToken(m_RLSRowData[row].getDevice().getController().getRefToken());
      Trace.println(62, (new StringBuffer("controllerRef is ")).append(Trace.bytesToString(controllerRef.getRefToken())).toString());
      ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
      if(controllerInfo != null)
      {
        // The controller's slot name fills the single placeholder in the CONTROLLER_IN_SLOT text.
        args[0] = controllerInfo.getControllerSlotName();
        name = MessageFormat.format(Resource.getString("CONTROLLER_IN_SLOT"), args);
      } else
      {
        Trace.println(62, "controllerInfo is null");
      }
      break;
    }
    return name;
  }

  /**
   * A ClassCastException from the comparator is caught and ignored, so construction still goes on
   * to fillVectorData.
   */
  private void sort()
  {
    try
    {
      Arrays.sort(m_RLSRowData, new RLSCompare());
    }
    catch(ClassCastException e) { }
  }
}
