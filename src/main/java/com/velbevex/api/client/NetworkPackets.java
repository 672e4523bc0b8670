/*
 * Collects the string constants of a line-based text protocol carried in HTTP query strings. It
 * covers the URL pieces used to build a request, the codes that begin received lines, and the
 * codes or whole packets sent to the server. A packet is a set of comma-separated fields whose
 * first field is its code. The class has only static final fields and no behaviour; callers
 * compare the first field of an incoming line against these values with equals, as the history
 * request does with RECV_DEVICE_HISTORY.
 */
package com.velbevex.api.client;

public class NetworkPackets
{
    public static final String TAG_HTTP = "http://";
    public static final String TAG_HTTPS = "https://";
    /**
     * TAG_APPNAME already carries both the leading slash and the query's question mark, so the
     * host and port part placed before it needs no trailing slash.
     */
    public static final String TAG_APPNAME = "/velbevex?";
    /**
     * Names ending in "=" are parameter keys whose values follow directly; pairs are joined with
     * "&", as in the history request's sid, lid, enc, app and pkt sequence.
     */
    public static final String TAG_SESSION_ID = "sid=";
    public static final String TAG_LOCALID = "lid=";
    public static final String TAG_USERNAME = "user=";
    public static final String TAG_USERPIN = "pin1=";
    public static final String TAG_USERPIN2 = "pin2=";
    /**
     * Unlike the bare keys, TAG_ENCODING and TAG_NO_WAIT are complete name=value pairs, while
     * TAG_APPTYPE is only the value that goes after KEY_APPTYPE.
     */
    public static final String TAG_ENCODING = "enc=utf8";
    public static final String TAG_APPTYPE = "android";
    public static final String KEY_APPTYPE = "app=";
    public static final String TAG_PACKETS = "pkt=";
    /**
     * This is CR LF in URL percent-encoding, so it can separate whole packets inside a single pkt
     * value, while TAG_PACKET_OPTION_SEPERATOR separates the fields of one packet.
     */
    public static final String TAG_PACKET_DELIMITER = "%0D%0A";
    public static final String TAG_PACKET_OPTION_SEPERATOR = ",";
    public static final String TAG_NO_WAIT = "wait=0";

    /**
     * RECV_ONLINE_RESPONSE is only the code, whereas SEND_ONLINE below is a full packet that adds
     * a second field of 1.
     */
    public static final String RECV_ONLINE_RESPONSE = "ONLN";
    public static final String PACKET_OK = "OK";
    public static final String PACKET_NOK = "NOK";
    public static final String RECV_SESSION_ID = "SESS";
    public static final String RECV_GPRS_CONNECTION_SETUP = "NTID";
    public static final String RECV_LOGIN_RESPONSE = "LOGN";
    public static final String RECV_DEVICE_BOOT = "BOOT";
    public static final String RECV_DEVICE_UPDATE_PLOG = "PLOG";
    public static final String RECV_DEVICE_UPDATE_PLO1 = "PLO1";
    public static final String RECV_DEVICE_UPDATE_PLO2 = "PLO2";
    public static final String RECV_DEVICE_UPDATE_PLO3 = "PLO3";
    public static final String RECV_DEVICE_UPDATE_C550 = "C550";
    public static final String RECV_DEVICE_UPDATE_WITH_DURATION = "C649";
    public static final String RECV_USER_ROUTE_COUNT = "C557";
    public static final String RECV_USER_ROUTE_DEF_ITEM = "C558";
    public static final String RECV_INITIAL_MAP_SCREEN_OBSOLETE = "C525";
    public static final String PACKET_NULL = "NULL";
    public static final String PACKET_MOTION_ALARM = "SPD+";
    public static final String PACKET_PAUSE_ALARM = "SPD-";
    public static final String PACKET_ACC_DOWN = "ACC-";
    public static final String PACKET_ACC_UP = "ACC+";
    public static final String PACKET_COV_ON = "COV+";
    public static final String PACKET_COV_OFF = "COV-";
    public static final String PACKET_IDLE = "IDLE";
    /**
     * PACKET_HIJACK and PACKET_PULL_OUT hold the same code, as do RECV_HIJACK_END and
     * RECV_PULL_OUT_END, so an equals test against either name of a pair matches the same line and
     * cannot tell the two apart.
     */
    public static final String PACKET_HIJACK = "HJAK";
    public static final String PACKET_PULL_OUT = "HJAK";
    public static final String PACKET_ROUTE_ON = "ROT+";
    public static final String PACKET_ROUTE_OFF = "ROT-";
    public static final String PACKET_SPD_MAX = "SPD2";
    public static final String PACKET_MARK = "MARK";
    public static final String RECV_EMERGENCY = "ACLC";
    public static final String RECV_EMERGENCY_END = "ACL-";
    public static final String RECV_HIJACK_END = "HJA-";
    public static final String RECV_PULL_OUT_END = "HJA-";
    public static final String RECV_IDLING_END = "IDL-";
    public static final String RECV_ALERTED_DEVICE_LIST = "C436";
    public static final String RECV_IDLE_DEVICE_LIST = "C402";
    public static final String RECV_DEVICE_SPECS_LIST = "C460";
    public static final String RECV_DEVICE_SPECS_END = "C614";
    public static final String RECV_MAP_LIST = "C455";
    public static final String RECV_USER_RIGHTS = "C532";
    /**
     * This is the header code DeviceHistoryRequest requires in the first line of a reply, and it
     * rejects the whole reply when the code differs.
     */
    public static final String RECV_DEVICE_HISTORY = "PLDA";
    public static final String RECV_POI_LIST = "C609";
    public static final String RECV_ADD_POI = "C608";
    public static final String RECV_MAP_DEFINITION = "C721";
    public static final String RECV_MAP_DEFINITION_DEPRECATED = "C452";
    public static final String RECV_LAYER_LIST_DEPRECATED = "C454";
    public static final String RECV_LAYER_DEFINITION_DEPRECATED = "C451";
    public static final String RECV_DEFAULT_MAP_DEPRECATED = "C453";
    public static final String RECV_DEVICE_SLEEP = "C561";
    public static final String RECV_DEVICE_WAKEUP = "C560";
    public static final String RECV_TURN_OFF_BUTTON_PRESSED = "C549";
    public static final String RECV_DEVICE_TURNED_OFF = "C548";
    public static final String RECV_DOOR_CLOSED_1 = "C622";
    public static final String RECV_DOOR_CLOSED_2 = "C623";
    public static final String RECV_DOOR_CLOSED_3 = "C624";
    public static final String RECV_DOOR_CLOSED_4 = "C625";
    public static final String RECV_DOOR_OPENED_1 = "C618";
    public static final String RECV_DOOR_OPENED_2 = "C619";
    public static final String RECV_DOOR_OPENED_3 = "C620";
    public static final String RECV_DOOR_OPENED_4 = "C621";
    public static final String RECV_DOOR_LEFT_OPEN_1 = "C626";
    public static final String RECV_DOOR_LEFT_OPEN_2 = "C627";
    public static final String RECV_DOOR_LEFT_OPEN_3 = "C628";
    public static final String RECV_DOOR_LEFT_OPEN_4 = "C629";

    /**
     * These four sensor codes are exactly the ones listed in SEND_LAST_TEMPERATURE_VALUES; that
     * packet is written out as a literal, so adding a code here does not add it to the request.
     */
    public static final String RECV_TEMPERATURE_SENSOR_1 = "C510";
    public static final String RECV_TEMPERATURE_SENSOR_2 = "C511";
    public static final String RECV_TEMPERATURE_SENSOR_3 = "C512";
    public static final String RECV_TEMPERATURE_SENSOR_4 = "C513";
    public static final String RECV_TEMPERATURE_ALARM_1 = "C544";
    public static final String RECV_TEMPERATURE_ALARM_2 = "C545";
    public static final String RECV_TEMPERATURE_ALARM_3 = "C546";
    public static final String RECV_TEMPERATURE_ALARM_4 = "C547";
    public static final String RECV_TEMPERATURE_ERROR_1 = "C515";
    public static final String RECV_TEMPERATURE_ERROR_2 = "C516";
    public static final String RECV_TEMPERATURE_ERROR_3 = "C517";
    public static final String RECV_TEMPERATURE_ERROR_4 = "C518";

    /**
     * These nine codes, C834 through C842, are exactly the ones listed in SEND_LAST_CANBUS_VALUES;
     * that packet is a literal too and does not follow changes made here.
     */
    public static final String RECV_CANBUS_SPEED = "C835";
    public static final String RECV_CANBUS_INSTANT_FUEL_RATE = "C841";
    public static final String RECV_CANBUS_FUELLEVELPERCENT = "C836";
    public static final String RECV_CANBUS_ODOMETER = "C839";
    public static final String RECV_CANBUS_ENGINESPEED = "C837";
    public static final String RECV_CANBUS_TOTAL_FUEL_USED = "C842";
    public static final String RECV_CANBUS_ENGINE_COOLANT_TEMPERATURE = "C840";
    public static final String RECV_CANBUS_ACCPEDALPOSITION = "C834";
    public static final String RECV_CANBUS_TOTAL_ENGINE_HOURS = "C838";
    public static final String RECV_CRASH_G = "C374";
    public static final String RECV_GOOGLE_VERSION = "C638";
    public static final String RECV_DEVICE_INIT_END = "SONL";
    public static final String RECV_CONTACT_TURNED_ON = "C333";
    public static final String RECV_CONTACT_TURNED_OFF = "C334";
    public static final String RECV_ADDRESS_SEARCH_REPLY = "C912";
    public static final String RECV_SERVER_IP_CHANGE = "CSVA";
    public static final String RECV_SUBSCRIPTION_END_DATE = "C666";
    public static final String RECV_DEVICE_ADDRESS_UPDATE = "C459";
    public static final String RECV_DEVICE_DEFINITIONS = "C458";
    public static final String RECV_USER_OPTIONS = "UOPT";
    public static final String RECV_GROUP_DEFINITIONS = "C607";
    public static final String RECV_GROUPS_START = "M323";
    public static final String RECV_GROUPS_END = "M325";
    public static final String RECV_DEVICE_CONTACT_LIST = "C439";
    public static final String RECV_PING = "PING";
    public static final String RECV_DEFINITION_TIMESTAMPS = "C371";
    public static final String RECV_DEFINITION_TIMESTAMPS_OBS = "M327";
    public static final String RECV_SWITCHED_TO_ACCUMULATOR = "C592";
    public static final String RECV_SWITCHED_TO_BATTERY = "C574";
    public static final String RECV_USER_ROUTE_ITEM = "C559";

    /**
     * END_OF_POI_LIST has the same value as RECV_POI_LIST, so both names match the same incoming
     * line.
     */
    public static final String END_OF_POI_LIST = "C609";
    public static final String PACKET_ROUTE_AND_DATE_EXCEEDED = "C604";
    public static final String PACKET_SLALOM = "SLLM";
    public static final String PACKET_CRASH_GPS = "ACDT";
    public static final String PACKET_ENTER_REGION = "REG+";
    public static final String PACKET_EXIT_REGION = "REG-";
    public static final String PACKET_INTERCITY_ROAD_SPD = "C447";
    public static final String PACKET_HIGHWAY_SPD = "C448";
    public static final String PACKET_CITY_ROAD_SPD = "C445";
    public static final String PACKET_RURAL_ROAD_SPD = "C446";

    /**
     * SEND_ values start outgoing packets; some of them, such as SEND_ONLINE, SEND_MAP_LIST and
     * the two fixed U517 forms, are complete packets with their fields already filled in.
     */
    public static final String SEND_ONLINE = "ONLN,1";
    public static final String SEND_USER_OPTIONS = "U374";
    /**
     * SEND_DEVICE_POSITIONS has the same value as RECV_DEVICE_UPDATE_PLO3.
     */
    public static final String SEND_DEVICE_POSITIONS = "PLO3";
    public static final String SEND_SESSION_ID = "U461";
    public static final String USER_PKT_GET_INITIAL_MAP_SCREEN_OBSOLETE = "U462";
    public static final String SEND_CURRENT_POSITION = "U466";
    public static final String SEND_DEFAULT_MAP_DEPRECATED = "U423";
    public static final String SEND_LAST_PACKETS = "U517";
    /**
     * In each fixed U517 packet the fourth field, 4 or 9, equals the number of codes listed after
     * it.
     */
    public static final String SEND_LAST_TEMPERATURE_VALUES = "U517,0,0,4,C510,C511,C512,C513";
    public static final String SEND_LAST_CANBUS_VALUES = "U517,0,0,9,C834,C835,C836,C837,C838,C839,C840,C841,C842";
    public static final String SEND_LAST_GPS_AND_NULL_PACKETS = "U550";
    public static final String SEND_ADD_POI = "U511";
    public static final String SEND_GET_POI_LIST = "U512";
    public static final String SEND_USER_ROUTE_ITEMS = "U489";
    public static final String SEND_USER_ROUTE_LIST = "U488";
    public static final String SEND_DEVICE_DEFINITIONS = "U494";
    public static final String SEND_DEFINITION_TIMESTAMPS = "U375";
    public static final String SEND_MAP_LIST = "U595,1,1";
    /**
     * The history request writes this code as a literal into its pkt value, followed by the node,
     * the start date, the end date, an empty field and 1.
     */
    public static final String SEND_DEVICE_HISTORY = "PLD4";
    public static final String SEND_TILE_IMAGE = "U535";
    public static final String SEND_TILE_IMAGE_DEPRECATED = "U388";
    public static final String SEND_TILE_IMAGE_128 = "U536";
    public static final String SEND_GET_TIME_DIFFERENCE = "U588";
    public static final String SEND_GET_USER_RIGHTS = "U471";
    public static final String SEND_GET_ADDRESS = "U639";
    public static final String SEND_GOOGLE_VERSION = "U522";
    public static final String SEND_GROUP_DEFINITIONS = "U510";
    public static final String SEND_PACKET_FROM_DB = "U623";
    public static final String SEND_SUBSCRIPTION_END_DATE = "U547";
}
