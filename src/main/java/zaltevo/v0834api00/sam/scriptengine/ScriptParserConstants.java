/*
 * Defines the integer kind that names each token of the storage-management script language and, in
 * tokenImage, the text or placeholder shown for each kind. A token's kind is used directly as an
 * index into tokenImage, so tokenImage[SET], which is tokenImage[15], is the quoted word set. A
 * class gets these constants as unqualified names by implementing the interface. Adding, removing
 * or renumbering a kind therefore means editing both the constant and the array entry at the same
 * position.
 */
package zaltevo.v0834api00.sam.scriptengine;

public interface ScriptParserConstants
{
	/**
	 * Kind 0 marks the end of input, and tokenImage[0] is the placeholder <EOF> rather than quoted
	 * text. Kinds 1 to 5 have no named constant here; in tokenImage they are the space, tab,
	 * carriage return, line feed and form feed entries.
	 */
	int EOF = 0;
	/**
	 * Comment kinds 6 to 8 have angle-bracket placeholders in tokenImage, since their text differs
	 * from one occurrence to the next.
	 */
	int SINGLE_LINE_COMMENT = 6;
	int FORMAL_COMMENT = 7;
	int MULTI_LINE_COMMENT = 8;
	/**
	 * Keyword kinds start at TRUE, 9, and run without gaps up to MODE_PAGE, 151. Each one's
	 * tokenImage entry is the keyword's word in double quotes.
	 */
	int TRUE = 9;
	int FALSE = 10;
	int DELETE = 11;
	int DOWNLOAD = 12;
	int UPLOAD = 13;
	int CREATE = 14;
	int SET = 15;
	int RESET = 16;
	int SHOW = 17;
	int ERROR = 18;
	int ON = 19;
	int USE = 20;
	int START = 21;
	int CONTROLLER = 22;
	int DRIVE = 23;
	int DRIVES = 24;
	int DRIVE_COUNT = 25;
	/**
	 * The keyword text is not the constant's name: STORAGE_ARRAY is storagesubsystem, and VOLUME
	 * and VOLUME_GROUP below are logicalDrive and array.
	 */
	int STORAGE_ARRAY = 26;
	int HOST = 27;
	int HOST_GROUP = 28;
	int TRAY = 29;
	int HOST_PORT = 30;
	int VOLUME = 31;
	int VOLUME_GROUP = 32;
	/**
	 * CONT_A and CONT_B stand for the single letters a and b.
	 */
	int CONT_A = 33;
	int CONT_B = 34;
	int FILE = 35;
	int CONTINUE = 36;
	int STOP = 37;
	int MAPPING = 38;
	int HOST_TOPOLOGY = 39;
	int MODE = 40;
	int STATUS = 41;
	int AVAILABILITY = 42;
	int PROFILE = 43;
	int USER_LABEL = 44;
	int HEALTH_STATUS = 45;
	int NVSRAM_BYTE = 46;
	int NVSRAM_FILE = 47;
	int FIRMWARE_FILE = 48;
	int FIRMWARE = 49;
	int STATEDUMP = 50;
	int NVSRAM = 51;
	int TIME_OF_DAY = 52;
	int ONLINE = 53;
	int OFFLINE = 54;
	int BATTERY_INSTALL_DATE = 55;
	int BATTERY_AGE = 56;
	int BOARD_ID = 57;
	int CACHE_BLOCK_SIZE = 58;
	int CACHE_FLUSH_MODIFIER = 59;
	int CACHE_MEMORY_SIZE = 60;
	int CACHE_WO_BATTERY_ENABLED = 61;
	int CAPACITY = 62;
	/**
	 * tokenImage spells the size units as KB, MB, GB and TB in upper case, and BYTES as Bytes with
	 * a capital B.
	 */
	int KB = 63;
	int MB = 64;
	int GB = 65;
	int BYTES = 66;
	int TB = 67;
	int CLEAR_EVENT_LOG = 68;
	int VOLUME_DISTRIBUTION = 69;
	/**
	 * DEMAND_FLUSH_AMOUNT and DEMAND_FLUSH_THRESHOLD appear in tokenImage as cacheFlushStop and
	 * cacheFlushStart.
	 */
	int DEMAND_FLUSH_AMOUNT = 70;
	int DEMAND_FLUSH_THRESHOLD = 71;
	int DISABLED = 72;
	int ENTERPRISE_CACHE_DUMP_ENABLED = 73;
	int HIGH = 74;
	int HIGHEST = 75;
	int HOTSPARE = 76;
	int IMMEDIATE = 77;
	int INFINITE = 78;
	int NONE = 79;
	/**
	 * MAPPING_DEFAULT has the text default in tokenImage.
	 */
	int MAPPING_DEFAULT = 80;
	int MEDIA_SCAN_ENABLED = 81;
	int MEDIA_SCAN_RATE = 82;
	int MEDIUM = 83;
	int MIRROR_ENABLED = 84;
	/**
	 * MODE_FMT appears in tokenImage as the word active.
	 */
	int MODE_FMT = 85;
	int OWNER = 86;
	int REDUNDANCY_CHECK_ENABLED = 87;
	int PASSWORD = 88;
	int READ_CACHE_ENABLED = 89;
	int READ_AHEAD_MULTIPLIER = 90;
	int SEGMENT_SIZE = 91;
	int MODIFICATION_PRIORITY = 92;
	int RESET_CONFIG = 93;
	int RAID_LEVEL = 94;
	int LOW = 95;
	int LOWEST = 96;
	int USAGE_HINT = 97;
	int MULTIMEDIA = 98;
	int DATABASE = 99;
	int FILE_SYSTEM = 100;
	int WRITE_CACHE_ENABLED = 101;
	int GLOBAL_NVSRAM_BYTE = 102;
	int HOST_NVSRAM_BYTE = 103;
	int HOST_TYPE_TABLE = 104;
	/**
	 * Snapshot kinds use FlashCopy in their text. For example, SNAPSHOT_VOLUME at 105 is
	 * FlashCopyLogicalDrive, and FAIL_SNAPSHOT at 114 is failFlashCopy.
	 */
	int SNAPSHOT_VOLUME = 105;
	int BASE_VOLUME = 106;
	int REPOSITORY_DRIVES = 107;
	int REPOSITORY_DRIVE_COUNT = 108;
	int REPOSITORY_PERCENT_OF_BASE = 109;
	int REPOSITORY_VOLUME_GROUP = 110;
	int REPOSITORY_RAID_LEVEL = 111;
	int REPOSITORY_FULL_POLICY = 112;
	int FAIL_BASE_WRITES = 113;
	int FAIL_SNAPSHOT = 114;
	int REPOSITORY_USER_LABEL = 115;
	int WARNING_THRESHOLD_PERCENT = 116;
	int MAP_LATER = 117;
	int AUTOMATIC = 118;
	int VOLUMES = 119;
	int DRIVE_SET = 120;
	int DISABLE_SNAPSHOT = 121;
	int RECREATE_SNAPSHOT = 122;
	int INCREASE_VOL_CAPACITY = 123;
	int INCREMENTAL_CAPACITY = 124;
	int RLS_BASELINE = 125;
	int CURRENT_TIME = 126;
	int CONTENT = 127;
	int RLS_COUNTS = 128;
	int FEATURE_KEY = 129;
	int HOST_TYPE = 130;
	/**
	 * HOST_IDENTIFIER has the text identifier, and LUN below it is logicalUnitNumber.
	 */
	int HOST_IDENTIFIER = 131;
	int LUN = 132;
	int DEFAULT_HOST_TYPE = 133;
	int PERFORMANCE_STATS = 134;
	int PERFORMANCE_MONITOR = 135;
	int OPERATIONAL_STATE = 136;
	int OPTIMAL = 137;
	int FAILED = 138;
	int CONFIGURATION = 139;
	int ROLE = 140;
	int PRIMARY = 141;
	int SECONDARY = 142;
	int FORCE = 143;
	/**
	 * SAMPLE_INTERVAL and SAMPLE_ITERATIONS appear as interval and iterations, without the sample
	 * prefix.
	 */
	int SAMPLE_INTERVAL = 144;
	int SAMPLE_ITERATIONS = 145;
	int CRITICAL_EVENTS = 146;
	int ALL_EVENTS = 147;
	/**
	 * PREFERRED_VOLUME_OWNERS is spelled preferredLogicalDriveOwners in tokenImage.
	 */
	int PREFERRED_VOLUME_OWNERS = 148;
	int ENFORCESOFTLIMIT = 149;
	int DOWNGRADE = 150;
	int MODE_PAGE = 151;
	/**
	 * Literal and identifier kinds 152 to 161 have angle-bracket placeholders in tokenImage,
	 * because their text comes from the input rather than being fixed. LETTER, DIGIT and EXPONENT
	 * are numbered as kinds too, so each has its own slot in the array.
	 */
	int INTEGER_LITERAL = 152;
	int DECIMAL_LITERAL = 153;
	int HEX_LITERAL = 154;
	int FLOATING_POINT_LITERAL = 155;
	int EXPONENT = 156;
	int CHARACTER_LITERAL = 157;
	int STRING_LITERAL = 158;
	int IDENTIFIER = 159;
	int LETTER = 160;
	int DIGIT = 161;
	/**
	 * Punctuation kinds 162 to 173 map to a single quoted character. For example,
	 * tokenImage[SEMICOLON], at index 168, gives ";" with its quotes.
	 */
	int LPAREN = 162;
	int RPAREN = 163;
	int LBRACE = 164;
	int RBRACE = 165;
	int LBRACKET = 166;
	int RBRACKET = 167;
	int SEMICOLON = 168;
	int COLON = 169;
	int COMMA = 170;
	int DOT = 171;
	int DASH = 172;
	int EQUALS = 173;

	/**
	 * DEFAULT holds 0, the same number as EOF, and sits outside the run of token kinds above. The
	 * shared value alone does not show which of the two a caller means.
	 */
	int DEFAULT = 0;

	/**
	 * The array is indexed by token kind, so its entry positions must stay in step with the
	 * constants above; inserting one entry shifts the text of every later kind. Fixed words keep
	 * their surrounding double quotes, while variable tokens use angle-bracket names, so a message
	 * can print either form as it stands. After the entry for EQUALS the array has one more entry,
	 * for "0", at index 174; no named kind uses that index.
	 */
	String[] tokenImage = {
													"<EOF>", 
													"\" \"", 
													"\"\\t\"", 
													"\"\\r\"", 
													"\"\\n\"", 
													"\"\\f\"", 
													"<SINGLE_LINE_COMMENT>", 
													"<FORMAL_COMMENT>", 
													"<MULTI_LINE_COMMENT>", 
													"\"true\"", 
													"\"false\"", 
													"\"delete\"", 
													"\"download\"", 
													"\"upload\"", 
													"\"create\"", 
													"\"set\"", 
													"\"reset\"", 
													"\"show\"", 
													"\"error\"", 
													"\"on\"", 
													"\"use\"", 
													"\"start\"", 
													"\"controller\"", 
													"\"drive\"", 
													"\"drives\"", 
													"\"driveCount\"", 
													"\"storagesubsystem\"", 
													"\"host\"", 
													"\"hostGroup\"", 
													"\"tray\"", 
													"\"hostPort\"", 
													"\"logicalDrive\"", 
													"\"array\"", 
													"\"a\"", 
													"\"b\"", 
													"\"file\"",
													"\"continue\"", 
													"\"stop\"", 
													"\"mapping\"", 
													"\"hostTopology\"", 
													"\"mode\"", 
													"\"status\"", 
													"\"availability\"", 
													"\"profile\"", 
													"\"userLabel\"", 
													"\"healthStatus\"",
													"\"NVSRAMByte\"", 
													"\"NVSRAMFile\"", 
													"\"firmwareFile\"", 
													"\"firmware\"", 
													"\"stateDump\"", 
													"\"NVSRAM\"", 
													"\"timeOfDay\"", 
													"\"online\"", 
													"\"offline\"", 
													"\"batteryInstallDate\"", 
													"\"batteryAge\"", 
													"\"boardID\"", 
													"\"cacheBlockSize\"", 
													"\"cacheFlushModifier\"", 
													"\"cacheMemorySize\"", 
													"\"cacheWithoutBatteryEnabled\"", 
													"\"capacity\"", "\"KB\"", 
													"\"MB\"", 															"\"GB\"", 
													"\"Bytes\"", 
													"\"TB\"", 
													"\"clearEventLog\"", 
													"\"logicalDriveDistribution\"", 
													"\"cacheFlushStop\"", 
													"\"cacheFlushStart\"", 
													"\"disabled\"", 
													"\"enterpriseCacheDumpEnabled\"", 
													"\"high\"", 
													"\"highest\"", 
													"\"hotspare\"", 
													"\"immediate\"", 
													"\"infinite\"",
													"\"none\"", 
													"\"default\"", 
													"\"mediaScanEnabled\"", 
													"\"mediaScanRate\"", 
													"\"medium\"", 
													"\"mirrorEnabled\"", 
													"\"active\"", 
													"\"owner\"", 
													"\"redundancyCheckEnabled\"", 
													"\"password\"", 
													"\"readCacheEnabled\"",  
													"\"readAheadMultiplier\"",
													"\"segmentSize\"", 
													"\"modificationPriority\"", 
													"\"resetConfiguration\"", 
													"\"RAIDLevel\"", 
													"\"low\"", 
													"\"lowest\"", 
													"\"usageHint\"",   
													"\"multiMedia\"", 
													"\"dataBase\"", 
													"\"fileSystem\"", 
													"\"writeCacheEnabled\"", 
													"\"globalNVSRAMByte\"", 
													"\"hostNVSRAMByte\"", 
													"\"hostTypeTable\"", 
													"\"FlashCopyLogicalDrive\"", 
													"\"baseLogicalDrive\"", 
													"\"repositoryDrives\"", 
													"\"repositoryDriveCount\"", 
													"\"repositoryPercentOfBase\"", 
													"\"repositoryArray\"", 
													"\"repositoryRAIDLevel\"", 
													"\"repositoryFullPolicy\"", 
													"\"failBaseWrites\"", 
													"\"failFlashCopy\"", 
													"\"repositoryUserLabel\"", 
													"\"warningThresholdPercent\"", 
													"\"mapLater\"", 
													"\"automatic\"", 																								"\"logicalDrives\"", 
													"\"driveSet\"", 
													"\"disableFlashCopy\"", 
													"\"recreateFlashCopy\"", 
													"\"increaseVolCapacity\"", 
													"\"incrementalCapacity\"", 
													"\"RLSBaseline\"", 
													"\"currentTime\"", 
													"\"content\"", 
													"\"RLSCounts\"", 
													"\"featureKey\"",
													"\"hostType\"", 
													"\"identifier\"", 
													"\"logicalUnitNumber\"", 
													"\"defaultHostType\"", 
													"\"performanceStats\"", 
													"\"performanceMonitor\"", 
													"\"operationalState\"", 
													"\"optimal\"", 
													"\"failed\"", 
													"\"configuration\"", "\"role\"", 
													"\"primary\"", 
													"\"secondary\"", 
													"\"force\"", 
													"\"interval\"", 
													"\"iterations\"", 
													"\"criticalEvents\"", 
													"\"allEvents\"", 
													"\"preferredLogicalDriveOwners\"",
													"\"enforceSoftLimit\"", 
													"\"downgrade\"", 
													"\"modePage\"",
													
													"<INTEGER_LITERAL>", 
													"<DECIMAL_LITERAL>", 
													"<HEX_LITERAL>",
													"<FLOATING_POINT_LITERAL>", 
													"<EXPONENT>", 
													"<CHARACTER_LITERAL>", 
													"<STRING_LITERAL>", 
													"<IDENTIFIER>", 
													"<LETTER>",
													"<DIGIT>", 
													"\"(\"", 
													"\")\"", 
													"\"{\"", 
													"\"}\"", 
													"\"[\"", 
													"\"]\"", 
													"\";\"", 
													"\":\"", 
													"\",\"", 
													"\".\"", 
													"\"-\"", 
													"\"=\"", 
													"\"0\"",
													};
}
