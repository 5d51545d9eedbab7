package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.TraySlot;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class reads the statements of a script and has the command executor
 * carry them out. The whole script is checked first; when it holds a lexical
 * or syntax error nothing is carried out. Then the statements run in order.
 * <p>
 * Every statement ends with ';'. Keywords are matched without regard to case;
 * names are given as "string" or [name], numbers in decimal or 0x hex.
 * Comments are // to the end of the line and /* ... *&#47;.
 * <p>
 * Errors of a statement are printed by the command executor. "on error stop"
 * ends the script at the first statement that fails, "on error continue"
 * (the default) goes on with the next one; run() tells whether every
 * statement succeeded either way.
 */

public class ScriptParser implements ScriptParserConstants
{
	/**
	 * This variable is the ScriptException type of a lexical or syntax error.
	 */

	static final int SYNTAX_ERROR = 3;

	/**
	 * This variable is the ScriptException type the command executor uses
	 * when the script must be restarted with a new management class.
	 */

	static final int RESTART_NEEDED = 1;

	// Statement kinds.
	private static final int ST_ON_ERROR = 1;
	private static final int ST_USE_PASSWORD = 2;
	private static final int ST_SHOW_STRING = 3;
	private static final int ST_SHOW_SARRAY = 4;
	private static final int ST_SHOW_HOST_TOPOLOGY = 5;
	private static final int ST_SHOW_CONTROLLER = 6;
	private static final int ST_SHOW_VOLUMES = 7;
	private static final int ST_CREATE_VOLUME_AUTO = 8;
	private static final int ST_CREATE_VOLUME_MANUAL = 9;
	private static final int ST_CREATE_VOLUME_ON_GROUP = 10;
	private static final int ST_CREATE_SNAPSHOT = 11;
	private static final int ST_CREATE_HOST = 12;
	private static final int ST_CREATE_HOST_GROUP = 13;
	private static final int ST_CREATE_HOST_PORT = 14;
	private static final int ST_CREATE_MAPPING = 15;
	private static final int ST_DELETE_HOST = 16;
	private static final int ST_DELETE_HOST_GROUP = 17;
	private static final int ST_DELETE_HOST_PORT = 18;
	private static final int ST_DELETE_MAPPING = 19;
	private static final int ST_DELETE_VOLUME = 20;
	private static final int ST_DELETE_VOLUME_GROUP = 21;
	private static final int ST_DISABLE_SNAPSHOT = 22;
	private static final int ST_RECREATE_SNAPSHOT = 23;
	private static final int ST_SET_VOLUME = 24;
	private static final int ST_SET_VOLUME_GROUP = 25;
	private static final int ST_SET_SARRAY = 26;
	private static final int ST_SET_CONTROLLER = 27;
	private static final int ST_SET_DRIVES = 28;
	private static final int ST_SET_PERF_MON = 29;
	private static final int ST_RESET_CONTROLLER = 30;
	private static final int ST_RESET_VOLUME_DISTRIBUTION = 31;
	private static final int ST_RESET_RLS_BASELINE = 32;
	private static final int ST_DOWNLOAD_CONTROLLER = 33;
	private static final int ST_DOWNLOAD_FEATURE_KEYS = 34;
	private static final int ST_DOWNLOAD_DRIVE = 35;
	private static final int ST_DOWNLOAD_ESM = 36;
	private static final int ST_UPLOAD = 37;
	private static final int ST_INCREASE_CAPACITY = 38;

	/** The first keywords of the statements. */
	private static final int[] STATEMENT_STARTS = {
		CREATE, DELETE, DISABLE_SNAPSHOT, DOWNLOAD, ON, RECREATE_SNAPSHOT, RESET,
		SET, SHOW, START, UPLOAD, USE };

	/** The keywords of the name=value attributes the command executor takes. */
	private static final int[] ATTRIBUTE_KEYS = {
		AVAILABILITY, BATTERY_AGE, BATTERY_INSTALL_DATE, CACHE_BLOCK_SIZE,
		DEMAND_FLUSH_THRESHOLD, DEMAND_FLUSH_AMOUNT, CACHE_FLUSH_MODIFIER,
		CACHE_WO_BATTERY_ENABLED, CAPACITY, CLEAR_EVENT_LOG, DEFAULT_HOST_TYPE, DRIVE_COUNT,
		ENFORCESOFTLIMIT, FORCE, GLOBAL_NVSRAM_BYTE, HOST, HOST_GROUP, HOST_NVSRAM_BYTE,
		HOST_TYPE, HOTSPARE, HOST_IDENTIFIER, MAPPING, MEDIA_SCAN_ENABLED, MEDIA_SCAN_RATE,
		MIRROR_ENABLED, MODE, MODIFICATION_PRIORITY, NVSRAM_BYTE, OPERATIONAL_STATE, OWNER,
		PASSWORD, RAID_LEVEL, READ_AHEAD_MULTIPLIER, READ_CACHE_ENABLED,
		REDUNDANCY_CHECK_ENABLED, REPOSITORY_VOLUME_GROUP, REPOSITORY_DRIVE_COUNT,
		REPOSITORY_FULL_POLICY, REPOSITORY_PERCENT_OF_BASE, REPOSITORY_RAID_LEVEL,
		REPOSITORY_USER_LABEL, RESET_CONFIG, ROLE, SEGMENT_SIZE, TIME_OF_DAY, USAGE_HINT,
		USER_LABEL, WARNING_THRESHOLD_PERCENT, WRITE_CACHE_ENABLED };

	/** The keywords of the items of the show commands. */
	private static final int[] SHOW_ITEMS = {
		BATTERY_AGE, DEFAULT_HOST_TYPE, GLOBAL_NVSRAM_BYTE, HEALTH_STATUS, HOST_NVSRAM_BYTE,
		HOST_TYPE_TABLE, MODE, NVSRAM_BYTE, PREFERRED_VOLUME_OWNERS, PROFILE };

	/** The values of cacheFlushModifier in seconds, in the order of CacheFlushModifier. */
	private static final String[] FLUSH_SECONDS = {
		"0", ".25", ".5", ".75", "1", "1.5", "2", "5", "10", "20", "60", "120", "300",
		"1200", "3600" };

	/** The CacheFlushModifier value of "infinite". */
	private static final int FLUSH_INFINITE = 15;

	/** The sample interval and count when set performanceMonitor leaves one out. */
	private static final int DEFAULT_SAMPLE_INTERVAL = 10;
	private static final int DEFAULT_SAMPLE_ITERATIONS = 1;

	/**
	 * This field holds the command executor that carries out the statements.
	 */

	private CommandExecutor m_Executor = null;

	/**
	 * This field holds the reader of the script.
	 */

	private Reader m_Reader = null;

	/**
	 * This field holds the token reader while the script is checked.
	 */

	private ScriptParserTokenManager m_TokenSource = null;

	/**
	 * This field holds the next token to be parsed.
	 */

	private Token m_Token = null;

	/**
	 * This field holds the token consumed last.
	 */

	private Token m_LastToken = null;

	/**
	 * This field holds the statements of the script once it is checked.
	 */

	private Vector m_Statements = null;

	/**
	 * This field holds the line of the statement being carried out.
	 */

	private int m_Line = 0;

	/**
	 * This field is set while "on error stop" is in force.
	 */

	private boolean m_StopOnError = false;

	/**
	 * This field counts the statements that failed.
	 */

	private int m_ErrorCount = 0;

	private Object[] m_OneArgument = new Object[1];
	private Object[] m_TwoArguments = new Object[2];
	private Object[] m_FourArguments = new Object[4];

	/**
	 * Constructor method for ScriptParser.
	 * 
	 * @param reader - The reader the script is read from.
	 * @param executor - The command executor that carries out the statements.
	 */

	public ScriptParser(Reader reader, CommandExecutor executor)
	{
		m_Reader = reader;
		m_Executor = executor;
	}

	/**
	 * Constructor method for ScriptParser.
	 * 
	 * @param script - The text of the script.
	 * @param executor - The command executor that carries out the statements.
	 */

	public ScriptParser(String script, CommandExecutor executor)
	{
		this(new StringReader(script), executor);
	}

	/**
	 * Method used to get the line of the statement being carried out (the
	 * line of its first token).
	 * 
	 * @return the line, the first line being 1.
	 */

	public int getLine()
	{
		return m_Line;
	}

	/**
	 * Method used to run the script: checks all of it, then has the command
	 * executor carry out the statements in order. Whatever the statements
	 * and the errors print goes to the command executor's writer.
	 * 
	 * @return true if the script was well formed and every statement succeeded.
	 */

	public boolean run()
	{
		m_ErrorCount = 0;
		m_Line = 0;
		m_Executor.setParser(this);

		try
		{
			parse();
		}
		catch (ScriptException e)
		{
			Trace.println(15, "Script rejected: " + e.getMessage());
			m_ErrorCount = 1;
			e.setStopOnError(true);
			m_Executor.showString(e.getMessage());
			return false;
		}

		// The executor throws on every error, so that each failure is seen
		// here; whether the script goes on is decided here from "on error".
		m_StopOnError = m_Executor.isStopOnErrorSet();
		m_Executor.setStopOnError(true);
		try
		{
			for (int i = 0; i < m_Statements.size(); i++)
			{
				Statement statement = (Statement)m_Statements.elementAt(i);
				ScriptException failure = null;

				m_Line = statement.m_Line;
				try
				{
					execute(statement);
				}
				catch (ScriptException e)
				{
					failure = e;
					if (failure.getLine() == 0)
					{
						failure.setLine(m_Line);
					}
					if (failure.getType() == RESTART_NEEDED)
					{
						m_OneArgument[0] = new Integer(m_Line);
						failure = new ScriptException(RESTART_NEEDED, MessageFormat.format(
							Resource.getString("SE_RESTART_SCRIPT_NEEDED"), m_OneArgument));
						failure.setLine(m_Line);
						m_Executor.showString(failure.getMessage());
					}
				}
				catch (RuntimeException e)
				{
					Trace.printStackTrace(15, e);
					m_TwoArguments[0] = new Integer(m_Line);
					m_TwoArguments[1] = e.toString();
					failure = new ScriptException(6,
						MessageFormat.format(Resource.getString("SE_GENERIC_ERROR"), m_TwoArguments));
					failure.setLine(m_Line);
					m_Executor.showString(failure.getMessage());
				}

				if (failure != null)
				{
					// a file the statement was writing is left open when it fails
					m_Executor.closeSArrayFileWriter();
					m_ErrorCount++;
					failure.setStopOnError(m_StopOnError || failure.getType() == RESTART_NEEDED);
					if (failure.isStopOnErrorSet())
					{
						Trace.println(15, "Script stopped at line " + m_Line + ".");
						return false;
					}
				}
			}
		}
		finally
		{
			m_Executor.setStopOnError(m_StopOnError);
		}
		return m_ErrorCount == 0;
	}

	/**
	 * Carries out one statement.
	 */

	private void execute(Statement s) throws ScriptException
	{
		switch (s.m_Kind)
		{
			case ST_ON_ERROR:
				m_StopOnError = s.m_Flag;
				break;
			case ST_USE_PASSWORD:
				m_Executor.specifyPassword(s.m_Name);
				break;
			case ST_SHOW_STRING:
				m_Executor.showString(s.m_Name);
				break;
			case ST_SHOW_SARRAY:
				m_Executor.showSArray(s.m_Attributes);
				break;
			case ST_SHOW_HOST_TOPOLOGY:
				m_Executor.showHostTopology();
				break;
			case ST_SHOW_CONTROLLER:
				m_Executor.showController(s.m_Name, s.m_Attributes);
				break;
			case ST_SHOW_VOLUMES:
				m_Executor.showVolumes(s.m_Name);
				break;
			case ST_CREATE_VOLUME_AUTO:
				m_Executor.createVolumeAuto(s.m_Number, s.m_Attributes);
				break;
			case ST_CREATE_VOLUME_MANUAL:
				m_Executor.createVolumeManual(s.m_Drives, s.m_Attributes);
				break;
			case ST_CREATE_VOLUME_ON_GROUP:
				m_Executor.createVolumeOnExistingGroup(s.m_Number, s.m_Attributes);
				break;
			case ST_CREATE_SNAPSHOT:
				m_Executor.createSnapshotVolume(s.m_Name, s.m_Attributes, s.m_Drives);
				break;
			case ST_CREATE_HOST:
				m_Executor.createHost(s.m_Attributes);
				break;
			case ST_CREATE_HOST_GROUP:
				m_Executor.createHostGroup(s.m_Name);
				break;
			case ST_CREATE_HOST_PORT:
				m_Executor.createHostPort(s.m_Attributes);
				break;
			case ST_CREATE_MAPPING:
				m_Executor.createMappingCommand(s.m_Mapping);
				break;
			case ST_DELETE_HOST:
				m_Executor.deleteHost(s.m_Name);
				break;
			case ST_DELETE_HOST_GROUP:
				m_Executor.deleteHostGroup(s.m_Name);
				break;
			case ST_DELETE_HOST_PORT:
				m_Executor.deleteHostPort(s.m_Name);
				break;
			case ST_DELETE_MAPPING:
				m_Executor.deleteMappingCommand(s.m_Mapping);
				break;
			case ST_DELETE_VOLUME:
				m_Executor.deleteVolume(s.m_Name);
				break;
			case ST_DELETE_VOLUME_GROUP:
				m_Executor.deleteVolumeGroup(s.m_Number);
				break;
			case ST_DISABLE_SNAPSHOT:
				m_Executor.disableSnapshot(s.m_Name);
				break;
			case ST_RECREATE_SNAPSHOT:
				m_Executor.recreateSnapshot(s.m_Name, s.m_Attributes);
				break;
			case ST_SET_VOLUME:
				m_Executor.setVolumeCommand(s.m_Name, s.m_Attributes);
				break;
			case ST_SET_VOLUME_GROUP:
				m_Executor.setVolumeGroup(s.m_Number, s.m_Attributes);
				break;
			case ST_SET_SARRAY:
				m_Executor.setSArray(s.m_Attributes);
				break;
			case ST_SET_CONTROLLER:
				m_Executor.setController(s.m_Name, s.m_Attributes);
				break;
			case ST_SET_DRIVES:
				m_Executor.setDrives(s.m_Drives, s.m_Attributes);
				break;
			case ST_SET_PERF_MON:
				m_Executor.setPerfMonValues(s.m_Number, s.m_Number2);
				break;
			case ST_RESET_CONTROLLER:
				m_Executor.resetController(s.m_Name);
				break;
			case ST_RESET_VOLUME_DISTRIBUTION:
				m_Executor.volumeDistribution();
				break;
			case ST_RESET_RLS_BASELINE:
				m_Executor.setReadLinkStatusBaseline();
				break;
			case ST_DOWNLOAD_CONTROLLER:
				m_Executor.downloadControllerFirmware(s.m_Name, s.m_Number);
				break;
			case ST_DOWNLOAD_FEATURE_KEYS:
				m_Executor.downloadFeatureKeys(s.m_Name);
				break;
			case ST_DOWNLOAD_DRIVE:
				m_Executor.downloadDriveFirmware(s.m_Number, s.m_Number2, s.m_Name, s.m_Flag);
				break;
			case ST_DOWNLOAD_ESM:
				m_Executor.downloadESMFirmware(s.m_Flag, s.m_Number, s.m_Name);
				break;
			case ST_UPLOAD:
				m_Executor.performUploadOperation(s.m_Name, s.m_Attributes);
				break;
			case ST_INCREASE_CAPACITY:
				m_Executor.increaseVolumeCapacity(s.m_Name, s.m_Drives, s.m_Capacity);
				break;
		}
	}

	//======================================================================
	// Checking the script
	//======================================================================

	/**
	 * Reads and checks the whole script, keeping its statements.
	 */

	private void parse() throws ScriptException
	{
		m_Statements = new Vector();
		try
		{
			m_TokenSource = new ScriptParserTokenManager(m_Reader);
		}
		catch (IOException e)
		{
			m_TwoArguments[0] = new Integer(0);
			m_TwoArguments[1] = e.getMessage();
			throw new ScriptException(6,
				MessageFormat.format(Resource.getString("SE_GENERIC_ERROR"), m_TwoArguments));
		}
		m_Token = m_TokenSource.getNextToken();
		while (m_Token.kind != EOF)
		{
			m_Line = m_Token.beginLine;
			Statement statement = statement();
			expect(SEMICOLON);
			m_Statements.addElement(statement);
		}
		m_TokenSource = null;
		Trace.println(15, "Script checked: " + m_Statements.size() + " statements.");
	}

	private Statement statement() throws ScriptException
	{
		Statement s = new Statement(m_Token.beginLine);

		switch (m_Token.kind)
		{
			case ON:
				next();
				expect(ERROR);
				if (accept(STOP))
				{
					s.m_Flag = true;
				}
				else
				{
					expectOneOf(new int[] { CONTINUE, STOP });
					next();
					s.m_Flag = false;
				}
				s.m_Kind = ST_ON_ERROR;
				break;
			case USE:
				next();
				expect(PASSWORD);
				accept(EQUALS);
				s.m_Name = string();
				s.m_Kind = ST_USE_PASSWORD;
				break;
			case SHOW:
				next();
				show(s);
				break;
			case CREATE:
				next();
				create(s);
				break;
			case DELETE:
				next();
				delete(s);
				break;
			case SET:
				next();
				set(s);
				break;
			case RESET:
				next();
				reset(s);
				break;
			case DOWNLOAD:
				next();
				download(s);
				break;
			case UPLOAD:
				next();
				upload(s);
				break;
			case START:
				next();
				expect(INCREASE_VOL_CAPACITY);
				increaseCapacity(s);
				break;
			case DISABLE_SNAPSHOT:
				next();
				expect(VOLUME);
				s.m_Name = objectName();
				s.m_Kind = ST_DISABLE_SNAPSHOT;
				break;
			case RECREATE_SNAPSHOT:
				next();
				expect(VOLUME);
				s.m_Name = objectName();
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_RECREATE_SNAPSHOT;
				break;
			default:
				throw syntaxError(STATEMENT_STARTS);
		}
		return s;
	}

	/**
	 * show "string" | show storageSubsystem [items] | show storageSubsystem hostTopology
	 * | show controller [a|b] items | show logicalDrive [name] | show logicalDrives
	 */

	private void show(Statement s) throws ScriptException
	{
		switch (m_Token.kind)
		{
			case STRING_LITERAL:
				s.m_Name = next().image;
				s.m_Kind = ST_SHOW_STRING;
				break;
			case STORAGE_ARRAY:
				next();
				if (accept(HOST_TOPOLOGY))
				{
					s.m_Kind = ST_SHOW_HOST_TOPOLOGY;
					break;
				}
				showItems(s.m_Attributes);
				if (s.m_Attributes.size() == 0)
				{
					// with no item the whole profile is shown
					s.m_Attributes.addElement(new Attribute(8));
				}
				s.m_Kind = ST_SHOW_SARRAY;
				break;
			case CONTROLLER:
				next();
				s.m_Name = objectName();
				showItems(s.m_Attributes);
				if (s.m_Attributes.size() == 0)
				{
					throw syntaxError(new int[] { GLOBAL_NVSRAM_BYTE, HOST_NVSRAM_BYTE, MODE, NVSRAM_BYTE });
				}
				s.m_Kind = ST_SHOW_CONTROLLER;
				break;
			case VOLUME:
				next();
				if (m_Token.kind != SEMICOLON)
				{
					s.m_Name = objectName();
				}
				s.m_Kind = ST_SHOW_VOLUMES;
				break;
			case VOLUMES:
				next();
				s.m_Kind = ST_SHOW_VOLUMES;
				break;
			default:
				throw syntaxError(new int[] { CONTROLLER, VOLUME, VOLUMES, STORAGE_ARRAY, STRING_LITERAL });
		}
	}

	/**
	 * The items of the show commands; the command executor tells which of them
	 * each command takes.
	 */

	private void showItems(Vector items) throws ScriptException
	{
		while (m_Token.kind != SEMICOLON)
		{
			switch (m_Token.kind)
			{
				case PROFILE:
					next();
					items.addElement(new Attribute(8));
					break;
				case HEALTH_STATUS:
					next();
					items.addElement(new Attribute(9));
					break;
				case BATTERY_AGE:
					next();
					items.addElement(new Attribute(1));
					break;
				case HOST_TYPE_TABLE:
					next();
					items.addElement(new Attribute(35));
					break;
				case DEFAULT_HOST_TYPE:
					next();
					items.addElement(new Attribute(48));
					break;
				case PREFERRED_VOLUME_OWNERS:
					next();
					items.addElement(new Attribute(58));
					break;
				case MODE:
					next();
					items.addElement(new Attribute(7));
					break;
				case NVSRAM_BYTE:
				case HOST_NVSRAM_BYTE:
				case GLOBAL_NVSRAM_BYTE:
					items.addElement(nvsramAttribute(false));
					break;
				default:
					throw syntaxError(SHOW_ITEMS, new int[] { SEMICOLON });
			}
		}
	}

	/**
	 * create logicalDrive | FlashCopyLogicalDrive | host | hostGroup | hostPort | mapping
	 */

	private void create(Statement s) throws ScriptException
	{
		switch (m_Token.kind)
		{
			case VOLUME:
				next();
				createVolume(s);
				break;
			case SNAPSHOT_VOLUME:
			{
				int[] keys = { BASE_VOLUME, REPOSITORY_DRIVES };

				next();
				while (m_Token.kind != SEMICOLON)
				{
					switch (m_Token.kind)
					{
						case BASE_VOLUME:
							next();
							s.m_Name = objectName();
							break;
						case REPOSITORY_DRIVES:
							next();
							expect(EQUALS);
							driveList(s.m_Drives);
							break;
						default:
							s.m_Attributes.addElement(attribute(keys));
					}
				}
				if (s.m_Name == null)
				{
					throw syntaxError(new int[] { BASE_VOLUME });
				}
				s.m_Kind = ST_CREATE_SNAPSHOT;
				break;
			}
			case HOST:
			{
				next();
				while (m_Token.kind != SEMICOLON)
				{
					Attribute attr = attribute(new int[0]);

					// the executor reads the host's name as the host attribute
					if (attr.getAttributeType() == 13)
					{
						attr.setAttributeType(45);
					}
					s.m_Attributes.addElement(attr);
				}
				s.m_Kind = ST_CREATE_HOST;
				break;
			}
			case HOST_GROUP:
				next();
				expect(USER_LABEL);
				expect(EQUALS);
				s.m_Name = name();
				s.m_Kind = ST_CREATE_HOST_GROUP;
				break;
			case HOST_PORT:
				next();
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_CREATE_HOST_PORT;
				break;
			case MAPPING:
				next();
				s.m_Mapping = mapping(true);
				s.m_Kind = ST_CREATE_MAPPING;
				break;
			default:
				throw syntaxError(new int[] { SNAPSHOT_VOLUME, HOST, HOST_GROUP, HOST_PORT, VOLUME, MAPPING });
		}
	}

	/**
	 * create logicalDrive (driveCount=n | drives=(t,s ...) | array=n) attributes
	 */

	private void createVolume(Statement s) throws ScriptException
	{
		int[] keys = { VOLUME_GROUP, DRIVE_COUNT, DRIVES };
		boolean hasSelector = false;

		while (m_Token.kind != SEMICOLON)
		{
			switch (m_Token.kind)
			{
				case DRIVE_COUNT:
				case DRIVES:
				case VOLUME_GROUP:
					if (hasSelector)
					{
						throw syntaxError(ATTRIBUTE_KEYS, new int[] { SEMICOLON });
					}
					hasSelector = true;
					if (m_Token.kind == DRIVES)
					{
						next();
						expect(EQUALS);
						driveList(s.m_Drives);
						s.m_Kind = ST_CREATE_VOLUME_MANUAL;
					}
					else
					{
						s.m_Kind = (m_Token.kind == DRIVE_COUNT ? ST_CREATE_VOLUME_AUTO : ST_CREATE_VOLUME_ON_GROUP);
						next();
						expect(EQUALS);
						s.m_Number = integer();
					}
					break;
				default:
					s.m_Attributes.addElement(attribute(keys));
			}
		}
		if (!hasSelector)
		{
			throw syntaxError(keys);
		}
	}

	/**
	 * logicalDrive="name" [logicalUnitNumber=n] [host="name" | hostGroup="name"]
	 */

	private VolumeMapping mapping(boolean lunNeeded) throws ScriptException
	{
		VolumeMapping mapping = new VolumeMapping();
		boolean hasVolume = false;
		boolean hasClient = false;
		int[] keys;

		if (lunNeeded)
		{
			keys = new int[] { HOST, HOST_GROUP, LUN, VOLUME, SEMICOLON };
		}
		else
		{
			keys = new int[] { HOST, HOST_GROUP, VOLUME, SEMICOLON };
		}

		while (m_Token.kind != SEMICOLON)
		{
			switch (m_Token.kind)
			{
				case VOLUME:
					next();
					mapping.setVolume(objectName());
					hasVolume = true;
					break;
				case LUN:
					if (!lunNeeded)
					{
						throw syntaxError(keys);
					}
					next();
					expect(EQUALS);
					mapping.setLun(integer());
					break;
				case HOST:
				case HOST_GROUP:
					if (hasClient)
					{
						throw syntaxError(keys);
					}
					hasClient = true;
					mapping.setMappingType(m_Token.kind == HOST ? VolumeMapping.LUN_HOST : VolumeMapping.LUN_HOST_GROUP);
					next();
					expect(EQUALS);
					mapping.setClientName(name());
					break;
				default:
					throw syntaxError(keys);
			}
		}
		if (!hasVolume)
		{
			throw syntaxError(new int[] { VOLUME });
		}
		if (lunNeeded && mapping.getLun() < 0)
		{
			throw syntaxError(new int[] { LUN });
		}
		return mapping;
	}

	/**
	 * delete host | hostGroup | hostPort | mapping | logicalDrive | array
	 */

	private void delete(Statement s) throws ScriptException
	{
		switch (m_Token.kind)
		{
			case HOST:
				next();
				s.m_Name = objectName();
				s.m_Kind = ST_DELETE_HOST;
				break;
			case HOST_GROUP:
				next();
				s.m_Name = objectName();
				s.m_Kind = ST_DELETE_HOST_GROUP;
				break;
			case HOST_PORT:
				next();
				s.m_Name = objectName();
				s.m_Kind = ST_DELETE_HOST_PORT;
				break;
			case MAPPING:
				next();
				s.m_Mapping = mapping(false);
				s.m_Kind = ST_DELETE_MAPPING;
				break;
			case VOLUME:
				next();
				s.m_Name = objectName();
				s.m_Kind = ST_DELETE_VOLUME;
				break;
			case VOLUME_GROUP:
				next();
				s.m_Number = objectNumber();
				s.m_Kind = ST_DELETE_VOLUME_GROUP;
				break;
			default:
				throw syntaxError(new int[] { HOST, HOST_GROUP, HOST_PORT, VOLUME, VOLUME_GROUP, MAPPING });
		}
	}

	/**
	 * set logicalDrive | array | storageSubsystem | controller | drive | drives | performanceMonitor
	 */

	private void set(Statement s) throws ScriptException
	{
		switch (m_Token.kind)
		{
			case VOLUME:
				next();
				s.m_Name = objectName();
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_SET_VOLUME;
				break;
			case VOLUME_GROUP:
				next();
				s.m_Number = objectNumber();
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_SET_VOLUME_GROUP;
				break;
			case STORAGE_ARRAY:
				next();
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_SET_SARRAY;
				break;
			case CONTROLLER:
				next();
				s.m_Name = objectName();
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_SET_CONTROLLER;
				break;
			case DRIVE:
			case DRIVES:
				next();
				driveList(s.m_Drives);
				attributes(s.m_Attributes, new int[0]);
				s.m_Kind = ST_SET_DRIVES;
				break;
			case PERFORMANCE_MONITOR:
			{
				int[] keys = { SAMPLE_INTERVAL, SAMPLE_ITERATIONS, SEMICOLON };

				next();
				s.m_Number = DEFAULT_SAMPLE_INTERVAL;
				s.m_Number2 = DEFAULT_SAMPLE_ITERATIONS;
				while (m_Token.kind != SEMICOLON)
				{
					expectOneOf(keys);
					boolean isInterval = (next().kind == SAMPLE_INTERVAL);

					expect(EQUALS);
					expectOneOf(new int[] { INTEGER_LITERAL });
					if (isInterval)
					{
						s.m_Number = integer();
					}
					else
					{
						s.m_Number2 = integer();
					}
				}
				s.m_Kind = ST_SET_PERF_MON;
				break;
			}
			default:
				throw syntaxError(new int[] { CONTROLLER, DRIVE, DRIVES, VOLUME, VOLUME_GROUP,
					PERFORMANCE_MONITOR, STORAGE_ARRAY });
		}
	}

	/**
	 * reset controller [a|b] | reset storageSubsystem (logicalDriveDistribution | RLSBaseline)
	 */

	private void reset(Statement s) throws ScriptException
	{
		switch (m_Token.kind)
		{
			case CONTROLLER:
				next();
				s.m_Name = objectName();
				s.m_Kind = ST_RESET_CONTROLLER;
				break;
			case STORAGE_ARRAY:
				next();
				expectOneOf(new int[] { VOLUME_DISTRIBUTION, RLS_BASELINE });
				s.m_Kind = (next().kind == VOLUME_DISTRIBUTION ? ST_RESET_VOLUME_DISTRIBUTION : ST_RESET_RLS_BASELINE);
				break;
			default:
				throw syntaxError(new int[] { CONTROLLER, STORAGE_ARRAY });
		}
	}

	/**
	 * download storageSubsystem (firmware | NVSRAM | featureKey) file="name"
	 * | download drive [t,s] (firmware | modePage) file="name"
	 * | download tray [[n]] firmware file="name"
	 */

	private void download(Statement s) throws ScriptException
	{
		switch (m_Token.kind)
		{
			case STORAGE_ARRAY:
				next();
				expectOneOf(new int[] { FIRMWARE, NVSRAM, FEATURE_KEY });
				switch (next().kind)
				{
					case FIRMWARE:
						s.m_Number = 1;
						s.m_Kind = ST_DOWNLOAD_CONTROLLER;
						break;
					case NVSRAM:
						s.m_Number = 2;
						s.m_Kind = ST_DOWNLOAD_CONTROLLER;
						break;
					default:
						s.m_Kind = ST_DOWNLOAD_FEATURE_KEYS;
				}
				break;
			case DRIVE:
			{
				next();
				TraySlot drive = traySlot(new int[] { LBRACKET, LPAREN });

				s.m_Number = drive.getTray();
				s.m_Number2 = drive.getSlot();
				expectOneOf(new int[] { FIRMWARE, MODE_PAGE });
				s.m_Flag = (next().kind == MODE_PAGE);
				s.m_Kind = ST_DOWNLOAD_DRIVE;
				break;
			}
			case TRAY:
				next();
				if (m_Token.kind == FIRMWARE)
				{
					s.m_Flag = true;
				}
				else
				{
					s.m_Number = objectNumber();
				}
				expect(FIRMWARE);
				s.m_Kind = ST_DOWNLOAD_ESM;
				break;
			default:
				throw syntaxError(new int[] { DRIVE, STORAGE_ARRAY, TRAY });
		}
		expect(FILE);
		expect(EQUALS);
		s.m_Name = name();
	}

	/**
	 * upload storageSubsystem file="name" content=(stateDump | configuration |
	 * performanceStats | RLSCounts | allEvents | criticalEvents)
	 */

	private void upload(Statement s) throws ScriptException
	{
		int[] keys = { CONTENT, FILE, SEMICOLON };
		int[] contents = { CONFIGURATION, ALL_EVENTS, CRITICAL_EVENTS, PERFORMANCE_STATS,
			RLS_COUNTS, STATEDUMP };

		expect(STORAGE_ARRAY);
		while (m_Token.kind != SEMICOLON)
		{
			expectOneOf(keys);
			if (next().kind == FILE)
			{
				expect(EQUALS);
				s.m_Name = name();
			}
			else
			{
				int code;

				expect(EQUALS);
				expectOneOf(contents);
				switch (next().kind)
				{
					case STATEDUMP: code = 50; break;
					case CONFIGURATION: code = 51; break;
					case PERFORMANCE_STATS: code = 52; break;
					case RLS_COUNTS: code = 53; break;
					case CRITICAL_EVENTS: code = 56; break;
					default: code = 57;
				}
				s.m_Attributes.addElement(new Attribute(code));
			}
		}
		if (s.m_Name == null)
		{
			throw syntaxError(new int[] { FILE });
		}
		if (s.m_Attributes.size() == 0)
		{
			throw syntaxError(new int[] { CONTENT });
		}
		s.m_Kind = ST_UPLOAD;
	}

	/**
	 * start increaseVolCapacity logicalDrive="name" incrementalCapacity=n unit [drives=(t,s ...)]
	 */

	private void increaseCapacity(Statement s) throws ScriptException
	{
		int[] keys = { DRIVES, INCREMENTAL_CAPACITY, VOLUME, SEMICOLON };
		boolean hasCapacity = false;

		while (m_Token.kind != SEMICOLON)
		{
			expectOneOf(keys);
			switch (next().kind)
			{
				case VOLUME:
					s.m_Name = objectName();
					break;
				case INCREMENTAL_CAPACITY:
					expect(EQUALS);
					s.m_Capacity = capacity();
					hasCapacity = true;
					break;
				default:
					expect(EQUALS);
					driveList(s.m_Drives);
			}
		}
		if (s.m_Name == null)
		{
			throw syntaxError(new int[] { VOLUME });
		}
		if (!hasCapacity)
		{
			throw syntaxError(new int[] { INCREMENTAL_CAPACITY });
		}
		s.m_Kind = ST_INCREASE_CAPACITY;
	}

	/**
	 * Reads name=value attributes up to the end of the statement.
	 */

	private void attributes(Vector attrs, int[] otherKeys) throws ScriptException
	{
		while (m_Token.kind != SEMICOLON)
		{
			attrs.addElement(attribute(otherKeys));
		}
	}

	/**
	 * Reads one name=value attribute. The same name gives the same attribute
	 * type in every statement; the command executor rejects the attributes a
	 * command does not take.
	 */

	private Attribute attribute(int[] otherKeys) throws ScriptException
	{
		Token key = m_Token;

		switch (key.kind)
		{
			case NVSRAM_BYTE:
			case HOST_NVSRAM_BYTE:
			case GLOBAL_NVSRAM_BYTE:
				return nvsramAttribute(true);
			case AVAILABILITY:
			case MODE:
			case OWNER:
			case USAGE_HINT:
			case REPOSITORY_FULL_POLICY:
			case OPERATIONAL_STATE:
			case ROLE:
			case USER_LABEL:
			case REPOSITORY_USER_LABEL:
			case PASSWORD:
			case HOST:
			case HOST_GROUP:
			case HOST_IDENTIFIER:
			case BATTERY_AGE:
			case BATTERY_INSTALL_DATE:
			case CACHE_WO_BATTERY_ENABLED:
			case HOTSPARE:
			case READ_CACHE_ENABLED:
			case REDUNDANCY_CHECK_ENABLED:
			case MEDIA_SCAN_ENABLED:
			case RESET_CONFIG:
			case MIRROR_ENABLED:
			case WRITE_CACHE_ENABLED:
			case CLEAR_EVENT_LOG:
			case FORCE:
			case ENFORCESOFTLIMIT:
			case TIME_OF_DAY:
			case MAPPING:
			case CACHE_BLOCK_SIZE:
			case CACHE_FLUSH_MODIFIER:
			case SEGMENT_SIZE:
			case MODIFICATION_PRIORITY:
			case MEDIA_SCAN_RATE:
			case DEMAND_FLUSH_AMOUNT:
			case DEMAND_FLUSH_THRESHOLD:
			case RAID_LEVEL:
			case REPOSITORY_RAID_LEVEL:
			case READ_AHEAD_MULTIPLIER:
			case WARNING_THRESHOLD_PERCENT:
			case REPOSITORY_PERCENT_OF_BASE:
			case REPOSITORY_DRIVE_COUNT:
			case REPOSITORY_VOLUME_GROUP:
			case DRIVE_COUNT:
			case HOST_TYPE:
			case DEFAULT_HOST_TYPE:
			case CAPACITY:
				break;
			default:
				throw syntaxError(ATTRIBUTE_KEYS, otherKeys, new int[] { SEMICOLON });
		}
		next();
		expect(EQUALS);

		switch (key.kind)
		{
			// values that are words
			case AVAILABILITY:
				return new StringAttributeValuePair(0, word(new int[] { OFFLINE, ONLINE }));
			case MODE:
				return new StringAttributeValuePair(7, word(new int[] { MODE_FMT }));
			case OWNER:
				return new StringAttributeValuePair(12, word(new int[] { CONT_A, CONT_B }));
			case USAGE_HINT:
				return new StringAttributeValuePair(29, word(new int[] { DATABASE, FILE_SYSTEM, MULTIMEDIA }));
			case REPOSITORY_FULL_POLICY:
				return new StringAttributeValuePair(39, word(new int[] { FAIL_BASE_WRITES, FAIL_SNAPSHOT }));
			case OPERATIONAL_STATE:
				return new StringAttributeValuePair(49, word(new int[] { FAILED, OPTIMAL }));
			case ROLE:
				return new StringAttributeValuePair(54, word(new int[] { PRIMARY, SECONDARY }));

			// values that are names
			case USER_LABEL:
				return new StringAttributeValuePair(13, name());
			case REPOSITORY_USER_LABEL:
				return new StringAttributeValuePair(38, name());
			case PASSWORD:
				return new StringAttributeValuePair(30, string());
			case HOST:
				return new StringAttributeValuePair(45, name());
			case HOST_GROUP:
				return new StringAttributeValuePair(46, name());
			case HOST_IDENTIFIER:
				return new StringAttributeValuePair(47, name());

			// values that are TRUE or FALSE
			case BATTERY_AGE:
			case BATTERY_INSTALL_DATE:
				return new BooleanAttributeValuePair(1, bool());
			case CACHE_WO_BATTERY_ENABLED:
				return new BooleanAttributeValuePair(5, bool());
			case HOTSPARE:
				return new BooleanAttributeValuePair(11, bool());
			case READ_CACHE_ENABLED:
				return new BooleanAttributeValuePair(16, bool());
			case REDUNDANCY_CHECK_ENABLED:
				return new BooleanAttributeValuePair(17, bool());
			case MEDIA_SCAN_ENABLED:
				return new BooleanAttributeValuePair(18, bool());
			case RESET_CONFIG:
				return new BooleanAttributeValuePair(23, bool());
			case MIRROR_ENABLED:
				return new BooleanAttributeValuePair(25, bool());
			case WRITE_CACHE_ENABLED:
				return new BooleanAttributeValuePair(28, bool());
			case CLEAR_EVENT_LOG:
				return new BooleanAttributeValuePair(31, bool());
			case FORCE:
				return new BooleanAttributeValuePair(55, bool());
			case ENFORCESOFTLIMIT:
				return new BooleanAttributeValuePair(59, bool());
			case TIME_OF_DAY:
				// timeOfDay=currentTime sets the controller clocks
				if (accept(CURRENT_TIME))
				{
					return new BooleanAttributeValuePair(10, true);
				}
				if (m_Token.kind != TRUE && m_Token.kind != FALSE)
				{
					throw syntaxError(new int[] { CURRENT_TIME, FALSE, TRUE });
				}
				return new BooleanAttributeValuePair(10, bool());
			case MAPPING:
				// mapping=default maps the new volume; mapLater or none leaves it unmapped
				expectOneOf(new int[] { MAPPING_DEFAULT, MAP_LATER, NONE, FALSE, TRUE });
				int mapping = next().kind;
				return new BooleanAttributeValuePair(32, mapping == MAPPING_DEFAULT || mapping == TRUE);

			// values that are numbers
			case CACHE_BLOCK_SIZE:
				return new IntegerAttributeValuePair(3, integer());
			case CACHE_FLUSH_MODIFIER:
				return new IntegerAttributeValuePair(4, cacheFlushModifier());
			case SEGMENT_SIZE:
				return new IntegerAttributeValuePair(14, integer());
			case MODIFICATION_PRIORITY:
				return new IntegerAttributeValuePair(15, priority());
			case MEDIA_SCAN_RATE:
				if (accept(DISABLED))
				{
					return new IntegerAttributeValuePair(21, 0);
				}
				return new IntegerAttributeValuePair(21, integer());
			case DEMAND_FLUSH_AMOUNT:
				return new IntegerAttributeValuePair(22, integer());
			case DEMAND_FLUSH_THRESHOLD:
				return new IntegerAttributeValuePair(24, integer());
			case RAID_LEVEL:
			case REPOSITORY_RAID_LEVEL:
				return new IntegerAttributeValuePair(26, integer());
			case READ_AHEAD_MULTIPLIER:
				return new IntegerAttributeValuePair(27, integer());
			case WARNING_THRESHOLD_PERCENT:
				return new IntegerAttributeValuePair(36, integer());
			case REPOSITORY_PERCENT_OF_BASE:
				return new IntegerAttributeValuePair(37, integer());
			case REPOSITORY_DRIVE_COUNT:
				return new IntegerAttributeValuePair(40, integer());
			case REPOSITORY_VOLUME_GROUP:
				return new IntegerAttributeValuePair(41, integer());
			case DRIVE_COUNT:
				return new IntegerAttributeValuePair(42, integer());

			// a host type is given by its index or by its label
			case HOST_TYPE:
			case DEFAULT_HOST_TYPE:
			{
				int code = (key.kind == HOST_TYPE ? 44 : 48);

				if (m_Token.kind == INTEGER_LITERAL || m_Token.kind == DASH)
				{
					return new IntegerAttributeValuePair(code, integer());
				}
				return new StringAttributeValuePair(code, name());
			}

			default:
				return new CapacityAttributeValuePair(20, capacity());
		}
	}

	/**
	 * NVSRAMByte [offset] | globalNVSRAMByte [offset] | hostNVSRAMByte [hostTypeIndex, offset],
	 * followed by =value or =mask,value when the byte is set.
	 */

	private Attribute nvsramAttribute(boolean isSet) throws ScriptException
	{
		int kind = next().kind;
		int hostTypeIndex = 0;
		int offset;
		int value = 0;
		int mask = NVSRAMAttribute.NO_MASK;

		expect(LBRACKET);
		if (kind == HOST_NVSRAM_BYTE)
		{
			hostTypeIndex = integer();
			expect(COMMA);
		}
		Token offsetToken = m_Token;
		offset = integer();
		if (offset < 0)
		{
			throw rangeError(offsetToken, "0..");
		}
		expect(RBRACKET);
		if (isSet)
		{
			expect(EQUALS);
			value = byteValue();
			if (accept(COMMA))
			{
				mask = value;
				value = byteValue();
			}
		}

		switch (kind)
		{
			case HOST_NVSRAM_BYTE:
				return new HostNVSRAMAttribute(33, hostTypeIndex, offset, (byte)value, (byte)mask);
			case GLOBAL_NVSRAM_BYTE:
				return new NVSRAMAttribute(34, offset, (byte)value, (byte)mask);
			default:
				return new NVSRAMAttribute(6, offset, (byte)value, (byte)mask);
		}
	}

	/**
	 * A list of drives: (tray,slot tray,slot ...) or [tray,slot tray,slot ...].
	 */

	private void driveList(Vector drives) throws ScriptException
	{
		expectOneOf(new int[] { LBRACKET, LPAREN });
		int close = (next().kind == LBRACKET ? RBRACKET : RPAREN);

		while (true)
		{
			TraySlot drive = new TraySlot();

			drive.setTray(integer());
			expect(COMMA);
			drive.setSlot(integer());
			drives.addElement(drive);
			if (accept(close))
			{
				return;
			}
			if (m_Token.kind != INTEGER_LITERAL && m_Token.kind != DASH)
			{
				throw syntaxError(new int[] { close, INTEGER_LITERAL });
			}
		}
	}

	/**
	 * One drive: [tray,slot] or (tray,slot).
	 */

	private TraySlot traySlot(int[] opens) throws ScriptException
	{
		expectOneOf(opens);
		int close = (next().kind == LBRACKET ? RBRACKET : RPAREN);
		TraySlot drive = new TraySlot();

		drive.setTray(integer());
		expect(COMMA);
		drive.setSlot(integer());
		expect(close);
		return drive;
	}

	/**
	 * The name of an object: [name], "name", ="name" or =[name].
	 */

	private String objectName() throws ScriptException
	{
		accept(EQUALS);
		if (m_Token.kind == STRING_LITERAL)
		{
			return next().image;
		}
		expectOneOf(new int[] { LBRACKET, STRING_LITERAL });
		next();
		String value;
		if (m_Token.kind == INTEGER_LITERAL)
		{
			value = next().image;
		}
		else
		{
			value = name();
		}
		expect(RBRACKET);
		return value;
	}

	/**
	 * The number of an object: [n], n, =n or =[n].
	 */

	private int objectNumber() throws ScriptException
	{
		accept(EQUALS);
		if (accept(LBRACKET))
		{
			int value = integer();

			expect(RBRACKET);
			return value;
		}
		return integer();
	}

	/**
	 * A name: a string, or a word as it was written.
	 */

	private String name() throws ScriptException
	{
		if (m_Token.kind == STRING_LITERAL || isWord(m_Token.kind))
		{
			return next().image;
		}
		throw syntaxError(new int[] { IDENTIFIER, STRING_LITERAL });
	}

	/**
	 * A value that is a word: one of the given keywords, which gives its
	 * spelling in the token table (so "A" or "OPTIMAL" read as "a" and "optimal").
	 */

	private String word(int[] kinds) throws ScriptException
	{
		expectOneOf(kinds);
		return ScriptParserTokenManager.getKeyword(next().kind);
	}

	/**
	 * A string literal.
	 */

	private String string() throws ScriptException
	{
		return expect(STRING_LITERAL).image;
	}

	private boolean bool() throws ScriptException
	{
		expectOneOf(new int[] { FALSE, TRUE });
		return next().kind == TRUE;
	}

	/**
	 * An integer in decimal or 0x hex, with an optional minus sign.
	 */

	private int integer() throws ScriptException
	{
		long value = longValue();

		if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
		{
			throw rangeError(m_LastToken, Integer.MIN_VALUE + ".." + Integer.MAX_VALUE);
		}
		return (int)value;
	}

	private long longValue() throws ScriptException
	{
		boolean negative = accept(DASH);
		Token number = expect(INTEGER_LITERAL);
		String digits = number.image;
		long value;

		try
		{
			if (digits.startsWith("0x") || digits.startsWith("0X"))
			{
				value = Long.parseLong(digits.substring(2), 16);
			}
			else
			{
				value = Long.parseLong(digits);
			}
		}
		catch (NumberFormatException e)
		{
			throw rangeError(number, "0.." + Long.MAX_VALUE);
		}
		return negative ? -value : value;
	}

	private int byteValue() throws ScriptException
	{
		int value = integer();

		if (value < 0 || value > 255)
		{
			throw rangeError(m_LastToken, "0..0xFF");
		}
		return value;
	}

	/**
	 * A capacity: a number and a unit (Bytes, KB, MB, GB, TB); gives bytes.
	 */

	private long capacity() throws ScriptException
	{
		Token number = m_Token;
		long multiplier = 1;

		expectOneOf(new int[] { FLOATING_POINT_LITERAL, INTEGER_LITERAL });
		if (number.kind == INTEGER_LITERAL)
		{
			longValue();
		}
		else
		{
			next();
		}
		expectOneOf(new int[] { BYTES, GB, KB, MB, TB });
		switch (next().kind)
		{
			case KB: multiplier = 1024L; break;
			case MB: multiplier = 1024L * 1024L; break;
			case GB: multiplier = 1024L * 1024L * 1024L; break;
			case TB: multiplier = 1024L * 1024L * 1024L * 1024L; break;
		}

		double bytes;
		if (number.kind == INTEGER_LITERAL)
		{
			long value = parseLong(number.image);

			if (value > Long.MAX_VALUE / multiplier)
			{
				throw rangeError(number, "0.." + Long.MAX_VALUE / multiplier);
			}
			return value * multiplier;
		}
		bytes = Double.parseDouble(number.image) * multiplier;
		if (bytes >= Long.MAX_VALUE)
		{
			throw rangeError(number, "0.." + Long.MAX_VALUE / multiplier);
		}
		return Math.round(bytes);
	}

	private static long parseLong(String digits)
	{
		if (digits.startsWith("0x") || digits.startsWith("0X"))
		{
			return Long.parseLong(digits.substring(2), 16);
		}
		return Long.parseLong(digits);
	}

	/**
	 * cacheFlushModifier: immediate, infinite or one of the seconds of
	 * FLUSH_SECONDS; gives the value of CacheFlushModifier.
	 */

	private int cacheFlushModifier() throws ScriptException
	{
		if (accept(IMMEDIATE))
		{
			return 0;
		}
		if (accept(INFINITE))
		{
			return FLUSH_INFINITE;
		}
		expectOneOf(new int[] { FLOATING_POINT_LITERAL, IMMEDIATE, INFINITE, INTEGER_LITERAL });
		Token number = next();
		double seconds = Double.parseDouble(number.image.startsWith("0x") || number.image.startsWith("0X")
			? Long.toString(parseLong(number.image)) : number.image);

		for (int i = 0; i < FLUSH_SECONDS.length; i++)
		{
			if (Double.parseDouble(FLUSH_SECONDS[i]) == seconds)
			{
				return i;
			}
		}

		StringBuffer allowed = new StringBuffer(tokenImage[IMMEDIATE]);
		for (int i = 0; i < FLUSH_SECONDS.length; i++)
		{
			allowed.append(", ").append(FLUSH_SECONDS[i]);
		}
		allowed.append(", ").append(tokenImage[INFINITE]);
		throw rangeError(number, allowed.toString());
	}

	/**
	 * modificationPriority: highest, high, medium, low, lowest or 0 (highest) .. 4 (lowest).
	 */

	private int priority() throws ScriptException
	{
		switch (m_Token.kind)
		{
			case HIGHEST: next(); return 0;
			case HIGH: next(); return 1;
			case MEDIUM: next(); return 2;
			case LOW: next(); return 3;
			case LOWEST: next(); return 4;
			case INTEGER_LITERAL: return integer();
			default:
				throw syntaxError(new int[] { HIGH, HIGHEST, LOW, LOWEST, MEDIUM, INTEGER_LITERAL });
		}
	}

	//======================================================================
	// Tokens
	//======================================================================

	private static boolean isWord(int kind)
	{
		return kind == IDENTIFIER || (kind >= TRUE && kind <= MODE_PAGE);
	}

	/**
	 * Consumes the current token.
	 */

	private Token next() throws ScriptException
	{
		m_LastToken = m_Token;
		if (m_Token.kind != EOF)
		{
			m_Token = m_TokenSource.getNextToken();
		}
		return m_LastToken;
	}

	private boolean accept(int kind) throws ScriptException
	{
		if (m_Token.kind == kind)
		{
			next();
			return true;
		}
		return false;
	}

	private Token expect(int kind) throws ScriptException
	{
		if (m_Token.kind != kind)
		{
			throw syntaxError(new int[] { kind });
		}
		return next();
	}

	/**
	 * Checks that the current token is one of the given kinds, without consuming it.
	 */

	private void expectOneOf(int[] kinds) throws ScriptException
	{
		for (int i = 0; i < kinds.length; i++)
		{
			if (m_Token.kind == kinds[i])
			{
				return;
			}
		}
		throw syntaxError(kinds);
	}

	private ScriptException syntaxError(int[] expected)
	{
		return syntaxError(expected, new int[0], new int[0]);
	}

	private ScriptException syntaxError(int[] expected, int[] more)
	{
		return syntaxError(expected, more, new int[0]);
	}

	/**
	 * Builds the exception for a token that is not expected where it stands.
	 */

	private ScriptException syntaxError(int[] expected, int[] more, int[] last)
	{
		StringBuffer list = new StringBuffer();
		int[][] lists = { expected, more, last };

		for (int l = 0; l < lists.length; l++)
		{
			for (int i = 0; i < lists[l].length; i++)
			{
				if (list.length() > 0)
				{
					list.append(' ');
				}
				list.append(tokenImage[lists[l][i]]);
			}
		}

		m_FourArguments[0] = new Integer(m_Token.beginLine);
		m_FourArguments[1] = new Integer(m_Token.beginColumn);
		m_FourArguments[2] = describe(m_Token);
		m_FourArguments[3] = list.toString();

		ScriptException e = new ScriptException(SYNTAX_ERROR,
			MessageFormat.format(Resource.getString("SE_SYNTAX_ERROR"), m_FourArguments));
		e.setLine(m_Token.beginLine);
		e.setColumn(m_Token.beginColumn);
		return e;
	}

	/**
	 * Builds the exception for a number that is out of the range allowed where it stands.
	 */

	private ScriptException rangeError(Token token, String allowed)
	{
		m_FourArguments[0] = new Integer(token.beginLine);
		m_FourArguments[1] = new Integer(token.beginColumn);
		m_FourArguments[2] = describe(token);
		m_FourArguments[3] = allowed;

		ScriptException e = new ScriptException(SYNTAX_ERROR,
			MessageFormat.format(Resource.getString("SE_VALUE_OUT_OF_RANGE"), m_FourArguments));
		e.setLine(token.beginLine);
		e.setColumn(token.beginColumn);
		return e;
	}

	private static String describe(Token token)
	{
		if (token.kind == EOF)
		{
			return tokenImage[EOF];
		}
		if (token.kind == STRING_LITERAL)
		{
			return "\"\\\"" + token.image.replace("\\", "\\\\").replace("\"", "\\\"") + "\\\"\"";
		}
		return "\"" + token.image + "\"";
	}

	/**
	 * This class holds one checked statement until it is carried out.
	 */

	private static class Statement
	{
		int m_Kind;
		int m_Line;
		String m_Name = null;
		int m_Number = 0;
		int m_Number2 = 0;
		long m_Capacity = 0;
		boolean m_Flag = false;
		Vector m_Attributes = new Vector();
		Vector m_Drives = new Vector();
		VolumeMapping m_Mapping = null;

		Statement(int line)
		{
			m_Line = line;
		}
	}
}
