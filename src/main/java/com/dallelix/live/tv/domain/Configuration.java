/*
 * Central holder of compile-time constants and two mutable flags for a live TV app: server
 * location and timeouts, integer message codes, option values for source choice, screen scaling
 * and decoding, string tags for external source types, key names for stored settings, file and
 * database names, action strings and the items table's column names. Nothing here computes
 * anything, and other classes read these fields directly. Each static final primitive or String
 * field is a compile-time constant, so javac copies its value into every class that references it,
 * and changing one means recompiling those classes, not just this one. The two non-final booleans
 * are the only state that can change at run time.
 */
package com.dallelix.live.tv.domain;

public class Configuration {
	/**
	 * The host string already includes its scheme and carries no port, and the port is kept
	 * separately in SERVER_PORT, so building an address takes host + ":" + port, giving a string
	 * ending in :8019.
	 */
	public static final String SERVER_HOST = "http://live-server.example";
	public static final int SERVER_PORT = 8019;
	/**
	 * Written as products so the factor stays visible: 10 * 1000 folds to 10000 and READ_TIMEOUT's
	 * 40 * 1000 folds to 40000, which makes the read timeout four times the connection timeout.
	 */
	public static final int CONNECTION_TIMEOUT = 10 * 1000;
	public static final int READ_TIMEOUT = 40 * 1000;
	
	/**
	 * Plain integer with no check in this class; since it is inlined, a new value reaches readers
	 * only after they are recompiled.
	 */
	public static final int DB_VERSION = 3;
	
	/**返回结果 START**/
	//////////////////////////////////////////
	public static final int GET_LIVE_DATAS = 0X136;
	/**
	 * Together with GET_LIVE_DATAS above, these six result codes are hex literals with distinct
	 * values, and none collides with the decimal 10000-range codes or the 0X29A to 0X29F group
	 * below, so one switch over all of them compiles without duplicate case labels.
	 */
	public static final int PARSE_VIDEO_FINISH = 0X12C;
	public static final int PARSE_OTHER_SOURCE_SUCCESS = 0X15E;
	public static final int PARSE_OTHER_SOURCE_FAILED = 0X168;
	public static final int UPDATE_LOADIND_STATUS_FALSE = 0X172;
	public static final int WHAT_APK_SIGN_ERROR = 0X186;
	//////////////////////////////////////////
	/**返回结果 END**/
	
	public static final int CHANNEL_SOURCE_TYPE_SD = 0;//标清源
	public static final int CHANNEL_SOURCE_TYPE_HD = 1;//高清源
	
	/**
	 * Three exclusive choices numbered 1 to 3; a stored value outside that range, including 0,
	 * matches none of these constants.
	 */
	public static final int AUTO_CHOOSE_SOURCE_NOR = 1;//自动选源且选择清晰源
	public static final int AUTO_CHOOSE_SOURCE_HD = 2;//自动选源且选择高清源
	public static final int AUTO_CHOOSE_SOURCE_CLOSE = 3;//关闭自动选源
	
	/**
	 * Same 1-to-3 numbering as the auto-choose and player groups, so a number alone cannot tell a
	 * scale value from a player type or auto-choose value; each needs its own key, as
	 * SP_KEY_SCREEN_SCALE and SP_KEY_PLAYER_TYPE provide.
	 */
	public static final int SCREEN_SCALE_NATIVE = 1;//原有比例
	public static final int SCREEN_SCALE_AUTO = 2;//自适应
	public static final int SCREEN_SCALE_FULL = 3;//全屏拉伸
	
	public static final int PLAYER_TYPE_HARD = 1;//硬解码
	public static final int PLAYER_TYPE_SOFT = 2;//软解码
	public static final int PLAYER_TYPE_AUTO = 3;//自动
	
	public static final String SP_KEY_URL = "owner_774_url";
	
	/**
	 * LIVE_10 is not among the four tags in DEFAULT_TYPE, so the local group sits outside that
	 * default set.
	 */
	public static final String LOCAL_ORDER = "LIVE_10";//LIVE_10为本地频道
	/**
	 * The single quotes and commas are part of the value: the string is already a comma-separated
	 * list of quoted literals, the shape of an SQL IN (...) body, so splitting it on commas yields
	 * tokens that still carry their quotes.
	 */
	public static final String DEFAULT_TYPE = "'LIVE_03','LIVE_04','LIVE_06','LIVE_09'";

	/**
	 * Each tag is a distinct lowercase string, but several are prefixes of others (hztv of hztv2,
	 * hztv3 and hztv4; letv of letv1 and letv2; cntv of cntv2), and mgtv occurs inside nmgtv, so
	 * any startsWith or contains test against these must try the longer tags first or the shorter
	 * one matches instead.
	 */
	public static final String OTHER_SOURCE_TYPE_HATV = "hatv";
	public static final String OTHER_SOURCE_TYPE_HSTV = "hstv";
	public static final String OTHER_SOURCE_TYPE_HBTV = "hbtv";
	public static final String OTHER_SOURCE_TYPE_HNTV = "hntv";
	public static final String OTHER_SOURCE_TYPE_CXTV = "cxtv";
	public static final String OTHER_SOURCE_TYPE_HBXYTV = "hbxytv";
	public static final String OTHER_SOURCE_TYPE_YIYTV = "yiytv";
	public static final String OTHER_SOURCE_TYPE_WFTV = "wftv";
	public static final String OTHER_SOURCE_TYPE_LATV = "latv";
	public static final String OTHER_SOURCE_TYPE_HLHNTV = "hlhntv";
	public static final String OTHER_SOURCE_TYPE_HNTV2 = "hntv2";
	public static final String OTHER_SOURCE_TYPE_ZJTZTV = "zjtztv";
	public static final String OTHER_SOURCE_TYPE_PUBTV = "pubtv";
	public static final String OTHER_SOURCE_TYPE_LSTV = "lstv";
	public static final String OTHER_SOURCE_TYPE_TZTV = "tztv";
	public static final String OTHER_SOURCE_TYPE_BBTV = "bbtv";
	public static final String OTHER_SOURCE_TYPE_CDTV = "cdtv";
	public static final String OTHER_SOURCE_TYPE_HZTV3 = "hztv3";
	public static final String OTHER_SOURCE_TYPE_SYTV = "sytv";
	public static final String OTHER_SOURCE_TYPE_WNTV2 = "wntv2";
	public static final String OTHER_SOURCE_TYPE_JNTV = "jntv";
	public static final String OTHER_SOURCE_TYPE_YZTV = "yztv";
	public static final String OTHER_SOURCE_TYPE_CZHTV = "czhtv";
	public static final String OTHER_SOURCE_TYPE_GZTV = "gztv";
	public static final String OTHER_SOURCE_TYPE_HQCZTV = "hqcztv";
	public static final String OTHER_SOURCE_TYPE_STTV = "sttv";
	public static final String OTHER_SOURCE_TYPE_PUB2TV = "pub2tv";
	public static final String OTHER_SOURCE_TYPE_AHTV = "ahtv";
	public static final String OTHER_SOURCE_TYPE_JXTV = "jxtv";
	public static final String OTHER_SOURCE_TYPE_WNTV = "wntv";
	public static final String OTHER_SOURCE_TYPE_JSTV2 = "jstv2";
	public static final String OTHER_SOURCE_TYPE_NXTV2 = "nxtv2";
	public static final String OTHER_SOURCE_TYPE_IQYTV = "iqytv";
	public static final String OTHER_SOURCE_TYPE_SZTV = "sztv";
	public static final String OTHER_SOURCE_TYPE_SZTV2 = "sztv2";
	public static final String OTHER_SOURCE_TYPE_CFTV = "cftv";
	public static final String OTHER_SOURCE_TYPE_BSTV = "bstv";
	public static final String OTHER_SOURCE_TYPE_XMTV = "xmtv";
	public static final String OTHER_SOURCE_TYPE_TLTV = "tltv";
	public static final String OTHER_SOURCE_TYPE_HLJTV = "hljtv";
	public static final String OTHER_SOURCE_TYPE_DYTV = "dytv";
	public static final String OTHER_SOURCE_TYPE_AQTV = "aqtv";
	public static final String OTHER_SOURCE_TYPE_XYTV = "xytv";
	public static final String OTHER_SOURCE_TYPE_CCLIVETV = "cclivetv";
	public static final String OTHER_SOURCE_TYPE_CUTV = "cutv";
	public static final String OTHER_SOURCE_TYPE_SCTV = "sctv";
	public static final String OTHER_SOURCE_TYPE_CZHTV2 = "czhtv2";
	public static final String OTHER_SOURCE_TYPE_HZTV = "hztv";
	public static final String OTHER_SOURCE_TYPE_SNRTV = "snrtv";
	public static final String OTHER_SOURCE_TYPE_SNRTV2 = "snrtv2";
	public static final String OTHER_SOURCE_TYPE_SLTV = "sltv";
	public static final String OTHER_SOURCE_TYPE_XTTV = "xttv";
	public static final String OTHER_SOURCE_TYPE_HZTV2 = "hztv2";
	public static final String OTHER_SOURCE_TYPE_ZJTV = "zjtv";
	public static final String OTHER_SOURCE_TYPE_ZJTV2 = "zjtv2";
	public static final String OTHER_SOURCE_TYPE_CQTV = "cqtv";
	public static final String OTHER_SOURCE_TYPE_GSTV2 = "gstv2";
	public static final String OTHER_SOURCE_TYPE_JATV = "jatv";
	public static final String OTHER_SOURCE_TYPE_MNTV = "mntv";
	public static final String OTHER_SOURCE_TYPE_XZWSTV = "xzwstv";
	public static final String OTHER_SOURCE_TYPE_LZLIVETV = "lzlivetv";
	public static final String OTHER_SOURCE_TYPE_CHIZTV = "chiztv";
	public static final String OTHER_SOURCE_TYPE_XZTV = "xztv";
	public static final String OTHER_SOURCE_TYPE_YYTV = "yytv";
	public static final String OTHER_SOURCE_TYPE_YYTV2 = "yytv2";
	public static final String OTHER_SOURCE_TYPE_JMTV = "jmtv";
	public static final String OTHER_SOURCE_TYPE_FJTV = "fjtv";
	public static final String OTHER_SOURCE_TYPE_MYTV = "mytv";
	public static final String OTHER_SOURCE_TYPE_BILITV = "bilitv";
	public static final String OTHER_SOURCE_TYPE_LETV = "letv";
	public static final String OTHER_SOURCE_TYPE_GNTV = "gntv";
	public static final String OTHER_SOURCE_TYPE_PPTV = "pptv";
	public static final String OTHER_SOURCE_TYPE_YCTV = "yctv";
	public static final String OTHER_SOURCE_TYPE_CNTV = "cntv";
	public static final String OTHER_SOURCE_TYPE_CNTV2 = "cntv2";
	public static final String OTHER_SOURCE_TYPE_SHENYTV = "shenytv";
	public static final String OTHER_SOURCE_TYPE_CCTV4G = "cctv4g";
	public static final String OTHER_SOURCE_TYPE_FJTV3 = "fjtv3";
	public static final String OTHER_SOURCE_TYPE_ZZTV = "zztv";
	public static final String OTHER_SOURCE_TYPE_HZTV4 = "hztv4";
	public static final String OTHER_SOURCE_TYPE_RZTV = "rztv";
	public static final String OTHER_SOURCE_TYPE_SHAITV = "shaitv";
	public static final String OTHER_SOURCE_TYPE_GDTV2 = "gdtv2";
	/**
	 * Unlike its neighbours this constant's name has the VIDEO_ prefix, and its value, like
	 * OTHER_SOURCE_TYPE_SX's, ends in an underscore instead of tv, which sets both apart from the
	 * plain tags around them.
	 */
	public static final String VIDEO_SOURCE_TYPE_HARD = "ha_";
	public static final String OTHER_SOURCE_TYPE_SX = "sx_";
	public static final String OTHER_SOURCE_TYPE_JLTV2 = "jltv2";
	public static final String OTHER_SOURCE_TYPE_SCTV2 = "sctv2";
	public static final String OTHER_SOURCE_TYPE_TZTV2 = "tztv2";
	public static final String OTHER_SOURCE_TYPE_YCTV2 = "yctv2";
	public static final String OTHER_SOURCE_TYPE_PZHTV = "pzhtv";
	public static final String OTHER_SOURCE_TYPE_GDTV = "gdtv";
	public static final String OTHER_SOURCE_TYPE_GSTV = "gstv";
	public static final String OTHER_SOURCE_TYPE_YICTV = "yictv";
	public static final String OTHER_SOURCE_TYPE_YICTV2 = "yictv2";
	public static final String OTHER_SOURCE_TYPE_JLTV = "jltv";
	public static final String OTHER_SOURCE_TYPE_MGTV = "mgtv";
	public static final String OTHER_SOURCE_TYPE_MG2TV = "mg2tv";
	public static final String OTHER_SOURCE_TYPE_JYTV = "jytv";
	public static final String OTHER_SOURCE_TYPE_NMGTV = "nmgtv";
	public static final String OTHER_SOURCE_TYPE_BESTV = "bestv";
	public static final String OTHER_SOURCE_TYPE_LETV1 = "letv1";
	public static final String OTHER_SOURCE_TYPE_LETV2 = "letv2";
	public static final String OTHER_SOURCE_TYPE_CZTV = "cztv";
	public static final String OTHER_SOURCE_TYPE_NBTV = "nbtv";
	public static final String OTHER_SOURCE_TYPE_NJTV = "njtv";
	public static final String OTHER_SOURCE_TYPE_QYTV = "qytv";
	public static final String OTHER_SOURCE_TYPE_WXTV = "wxtv";
	
	public static final String NEWAPKNAME = "live.apk";
	
	/**
	 * The only non-final fields in the class: process-wide static state that any class can read or
	 * overwrite, both starting true; nothing here stores them, so they return to true whenever the
	 * class is loaded afresh.
	 */
	public static boolean isNeedOpenVideo = true;
	public static boolean isNeedStartApp = true;

	/**
	 * Decimal codes from 10000 upward, with 10006 left unused between UPDATE_SHOPPING_PIC and
	 * UPDATE_ITEM_END; several pair by name with the ACTION_ strings in STRING, such as
	 * WHAT_UPDATE_APP with ACTION_UPDATE_APP.
	 */
	public static final int WHAT_PARSE_LIVE_VIDEO_TYPE_FINISH = 10000;
	public static final int WHAT_PARSE_LIVE_VIDEO_TYPE_ERROR = 10001;
	public static final int WHAT_UPDATE_APP = 10002;
	public static final int WHAT_UPDATE_SAVE_DATA_STATUS = 10003;
	public static final int WHAT_UPDATE_VIDEO_LIST = 10004;
	public static final int WHAT_UPDATE_SHOPPING_PIC = 10005;
	public static final int WHAT_UPDATE_ITEM_END = 10007;
	
	/**
	 * Six consecutive hex codes from 0X29A to 0X29F, each one above the previous.
	 */
	public static final int INSTALL_DIALOG = 0X29A;
	public static final int UPDATE_DIALOG_PROGRESS = 0X29B;
	public static final int UPDATE_PROBAR_PROGRESS = 0X29C;
	public static final int LOAD_FINISH = 0X29D;
	public static final int LOAD_FAILURE = 0X29E;
	public static final int INSTALL_APK_FINISH = 0X29F;
	
	/**
	 * Static nested class holding only string constants, so it needs no Configuration instance,
	 * and references read as Configuration.STRING.X, keeping key names, file names and action
	 * strings apart from the numeric codes.
	 */
	public static final class STRING {
		public static final String SP_PEPPER_NAME = "sp_pepper";
		public static final String SP_JSON = "json_pushItems_data";

		public static final String SP_KEY_PEPPER_INITIALIZED = "pepper_initialized";
		public static final String SP_KEY_LAST_UPDATE_TIME = "last_update_time";
		public static final String SP_KEY_UPDATE_ITEM_TIME = "update_item_time";
		public static final String SP_KEY_FIRST_AUTO_START_TIME = "first_auto_start_time";
		public static final String SP_KEY_IS_HAS_START_ADV = "has_start_adv";//是否已经有启动广告
		public static final String SP_KEY_ADV_TIME = "adv_time";//广告时长
		public static final String SP_KEY_SHOW_ADV_TIME = "show_adv_time";//广告弹出时间
		public static final String SP_KEY_PROGRAM_ID = "program_id";
		public static final String SP_KEY_DANGBEIAD_SWITCH = "dangbeiad_switch";
		public static final String SP_KEY_OPEN_ACCREDIT_SWITCH = "open_accredit_switch";
		public static final String SP_KEY_QQ = "qq";
		public static final String SP_KEY_DB_VERSION = "db_version";
		
		/**
		 * Every SP_KEY_ value in this class is distinct, so no two settings share a key; changing
		 * a key's string would leave anything already saved under the old string unread.
		 */
		public static final String SP_KEY_DEFAULT_TYPES = "default_types";
		public static final String SP_KEY_SAVED_TYPES = "saved_types";
		public static final String SP_KEY_UPLOAD_INTERVAL_TIME = "upload_interval_time";
		public static final String SP_KEY_UPLOAD_CHANNEL_TIME = "upload_channel_time";
		public static final String SP_KEY_CHANNEL_STOP_TIME = "channel_stop_time";
		public static final String SP_KEY_AUTO_CHOOSE_SOURCE = "auto_choose_source";
		public static final String SP_KEY_AUTO_CHANGE_CHANNEL = "is_auto_change_channel";
		public static final String SP_KEY_AUTO_START = "auto_start";
		public static final String SP_KEY_FORWARD_DIRECTION = "is_forward_direction";
		public static final String SP_KEY_CUSTOM = "is_custom";
		public static final String SP_KEY_SCREEN_SCALE = "screen_scale";
		public static final String SP_KEY_PLAYER_TYPE = "player_type";
		
		public static final String WEATHER_CITY = "city";
		
		public static final String SP_KEY_IP = "local_ip";
		public static final String SP_KEY_ISP = "local_isp";
		public static final String SP_KEY_PROVINCE = "local_province";
		
		public static final String DEFAULT_TTF = "fonts/flfbls.ttf";
		public static final String TTF_RAAVI = "fonts/raavi.ttf";
		
		/**
		 * Database file name plus three table names; the items table itself is named in
		 * ITEMS_TABLE instead of here.
		 */
		public static final String DB_NAME = "items.db";
		public static final String TABLE_FAV = "t_fav";
		public static final String TABLE_CUSTOM = "t_custom";
		public static final String TABLE_CHANNEL_URL = "t_channel_url";
		public static final String PAGETYPE_SPECIAL = "T";
		public static final String TYPE_CUSTOM = "LIVE_CUSTOM";
		public static final String TYPE_FAV = "FAV_0";
		
		public static final String FILE = "file";
		public static final String APK = "apk";
		public static final String IMAGE = "image";
		public static final String PIC = "pic";
		public static final String VIDEO = "video";
		public static final String LIBS = "libs";
		
		/**
		 * One-character separator; ';' has no special meaning in a Java regular expression, so
		 * String.split with it splits literally.
		 */
		public static final String LIVE_URL_SEPARATE = ";";
		
		/**
		 * Action names are all distinct; every one but the two weather actions is a bare
		 * upper-case word, while those two are dotted lowercase names.
		 */
		public static final String ACTION_ADD_CUSTOM_CHANNEL = "ADD_CUSTOM_CHANNEL";
		public static final String ACTION_PARSE_CUSTOM_CHANNEL_FROM_FILE = "PARSE_CUSTOM_CHANNEL_FROM_FILE";
		public static final String ACTION_UPDATE_APP = "UPDATE_APP";
		public static final String ACTION_UPDATE_SAVE_DATA_STATUS = "SAVE_DATA_STATUS";
		public static final String ACTION_UPDATE_VIDEO_LIST = "UPDATE_VIDEO_LIST";
		public static final String ACTION_PARSE_LIVE_VIDEO_TYPE_FINISH = "PARSE_LIVE_VIDEO_TYPE_FINISH";
		public static final String ACTION_PARSE_LIVE_VIDEO_TYPE_ERROR = "PARSE_LIVE_VIDEO_TYPE_ERROR";
		public static final String ACTION_GET_WEATHER = "com.sundy.getweather";
		public static final String ACTION_RECEIVE_WEATHER = "com.sundy.receive.weather";
	}
	
	/**
	 * Column-name constants for the items table; the class names columns only and declares no
	 * types or constraints, so each column's type and nullability come from wherever the table is
	 * created.
	 */
	public static final class ITEMS_TABLE {

		// Table name
		public static final String TABLE_NAME = "items";
		/**
		 * _id is the only column name beginning with an underscore, the rest are camelCase, and
		 * all 27 values are distinct.
		 */
		public static final String COLUMN_ID = "_id";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_SEATSETID = "seatSetId";
		public static final String COLUMN_SEATINFOID = "seatInfoId";
		public static final String COLUMN_CAPTION = "caption";
		public static final String COLUMN_ICON = "icon";
		public static final String COLUMN_KEYWORD = "keyword";
		public static final String COLUMN_LINKURL = "linkUrl";
		public static final String COLUMN_CUSTOMCONTENT = "customContent";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_FONTCONTENT = "fontContent";
		public static final String COLUMN_FONTTITLE = "fontTitle";
		public static final String COLUMN_IMGNAME = "imgName";
		public static final String COLUMN_IMGURL = "imgUrl";
		public static final String COLUMN_VIDEONAME = "videoName";
		public static final String COLUMN_VIDEOURL = "videoUrl";
		public static final String COLUMN_VIDEOSTATE = "videoState";
		public static final String COLUMN_VIDEOEXTURL = "videoExtUrl";
		public static final String COLUMN_LINKNAME = "linkName";
		public static final String COLUMN_APKURL = "apkUrl";
		public static final String COLUMN_APKNAME = "apkName";
		public static final String COLUMN_APKDEFINED = "apkDefined";
		public static final String COLUMN_APKPKG = "apkPkg";
		public static final String COLUMN_APKEXTURL = "apkExtUrl";
		public static final String COLUMN_TYPENAME = "typeName";
		public static final String COLUMN_TYPEKEYWORD = "typeKeyword";
		public static final String COLUMN_ICONURL = "iconUrl";
	}
	
}
