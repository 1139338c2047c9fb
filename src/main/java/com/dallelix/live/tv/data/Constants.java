/*
 * Holds the app's fixed values in one place: package names, remote endpoint addresses,
 * SharedPreferences key names, intent action and extra names, local server ports and file names.
 * Three variants, FCZB, GQDS and AISHI, each get their own package name, channel list address,
 * config address and server port, and a shared suffix marks which members belong together. Nothing
 * here is computed or mutable. Every member is a compile-time constant that Java inlines into the
 * classes that use it, so changing a value only takes effect once those classes are recompiled.
 */
package com.dallelix.live.tv.data;

public class Constants {
    public static final String PKG_NAME_FCZB = "com.dallelix.live.tv";
    public static final String PKG_NAME_GQDS="com.dallelix.livehd";
    public static final String PKG_NAME_AISHI ="com.dallelix.live.aishi";
    /**
     * Two separate location lookup endpoints, both plain HTTP, with their request parameters fixed
     * in the query string rather than added at call time.
     */
    public static final String LOCATION_URL_1 = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
    public static final String LOCATION_URL_2 = "http://whois.pconline.com.cn/ipJson.jsp?qq-pf-to=pcqq.c2c";
    /**
     * Key names for SharedPreferences entries. Most carry an sk_ prefix, but
     * SHARED_PREFS_KEY_STARTCHANNEL and SHARED_PREFS_KEY_DEXVERSION do not. Renaming any value
     * here leaves data already saved under the old key unreadable through the new one.
     */
    public static final String SHARED_PREFS_KEY_IP = "sk_ip";
    public static final String SHARED_PREFS_KEY_PROVINCE = "sk_province";
    public static final String SHARED_PREFS_KEY_SET_PROVINCE = "sk_set_province";
    public static final String SHARED_PREFS_KEY_STARTCHANNEL = "startChannelID";
    public static final String SHARED_PREFS_KEY_SHOWKTUI = "sk_showKtui";
    public static final String SHARED_PREFS_KEY_CUSTOM = "sk_custom";
    public static final String SHARED_PREFS_KEY_WECHATQR = "sk_wechatqr";
    public static final String SHARED_PREFS_KEY_WECHATCODE = "sk_wechatcode";
    public static final String SHARED_PREFS_KEY_QQ = "sk_qq";

    public static final String SHARED_PREFS_KEY_SHARECODE_ID = "sk_sharecode_id";
    public static final String SHARED_PREFS_KEY_SHARECODE_CODE = "sk_sharecode_code";
    public static final String SHARED_PREFS_KEY_SHARECODE_CODE_INPUT = "sk_sharecode_code_input";
    public static final String SHARED_PREFS_KEY_DIALOG_MSG_ID = "sk_dialog_msg_id";
    public static final String SHARED_PREFS_KEY_DIALOG_REWARD_ID = "sk_dialog_reward_id";
    public static final String SHARED_PREFS_KEY_LASTRECAPPTIME = "sk_lastrecapptime";
    public static final String SHARED_PREFS_KEY_BOOTSTART = "sk_bootstart";
    public static final String SHARED_PREFS_KEY_PHONEQR = "sk_phoneqr";
    public static final String SHARED_PREFS_KEY_LICENSE_URL = "sk_license_url";
    public static final String SHARED_PREFS_KEY_OVERSEAS_CODE = "sk_overseas_code";
    public static final String SHARED_PREFS_KEY_ONLINEUSER_STIME = "sk_online_user_stime";
    public static final String SHARED_PREFS_KEY_ONLINEUSER_ETIME ="sk_online_user_etime";
    public static final String SHARED_PREFS_KEY_DEXVERSION = "dexVersion";

    public static final String DEX_NAME ="LiveDex.jar";

    public static final String LICENSE_URL = "https://drm.live.cntv.cn/udrm/udmCNTVGetLicense";

    /**
     * Channel list addresses, one per variant. The .gz suffix indicates a gzip-compressed payload
     * that has to be decompressed before it can be parsed.
     */
    public static final String CHANNELS_URL_FCZB = "http://media.example/channels/fcdszb2.gz";
    public static final String CHANNELS_URL_GQDS = "http://media.example/channels/gqds2.gz";
    public static final String CHANNELS_URL_AISHI ="http://media.example/channels/aishi.gz";

    /**
     * This is the name of a manifest meta-data entry, used as a lookup key, not an address.
     */
    public static final String APPMETADATA_CHANNEL = "UMENG_CHANNEL";

    public static final String SHOPCHANNEL_URL = "http://media.example/v1/gwpd.json";
    public static final String UPDATE_APK_NAME = "new_fczb_update.apk";

    /**
     * Unlike the appointment actions further down, these two action strings carry no package
     * prefix, so they are not namespaced to this app.
     */
    public static final String ACTION_ADD_CUSTOM_CHANNEL="ADD_CUSTOM_CHANNEL";
    public static final String ACTION_OPEN_CHANNEL_BY_KEY="OPEN_CHANNEL_BY_KEY";

    /**
     * Local server ports, one per variant, each a distinct value so the three variants never share
     * a port number.
     */
    public static final int SERVER_PORT = 8019;
    public static final int SERVER_PORT_GQDS = 8029;
    public static final int SERVER_PORT_AISHI = 8039;

    public static final String APPS_CONFIG_URL = "http://media.example/v1/apps.json";

    public static final String CONFIG_URL_FCZB = "http://media.example/v1/fczb/config.json";

    public static final String CONFIG_URL_GQDS = "http://media.example/v1/gqds/config.json";

    public static final String CONFIG_URL_AISHI ="http://media.example/v1/aishi/config.json";

    public static final String EXTRA_NAME_CONFIGINFO = "configInfo";

    public static final String OVERSEASUSER_URL="http://media.example/v1/overseas-user.json";

    public static final String SERVER_TIME_URL = "http://service.example/service/getTime";

    /**
     * These two action strings are namespaced with the same prefix as PKG_NAME_FCZB.
     * ACTION_APPOINTMENT_LIVE_NAME, APPOINTMENT_LIVE_NAME and APPOINTMENT_SPLASH_NAME are bare key
     * strings with distinct values, so passing one where another is expected reads a different
     * extra.
     */
    public static final String ACTION_APPOINTMENT_LIVE_STRING = "com.dallelix.live.tv.action.LIVE_APPOINTMENT";
    public static final String ACTION_APPOINTMENT_LIVE_ISONRESUME="com.dallelix.live.tv.action.LIVE_ISONRESUME";
    public static final String ACTION_APPOINTMENT_LIVE_NAME="LIVE_CHANNEL_ID";

    public static final String APPOINTMENT_LIVE_NAME ="LIVE_LIVE_CHANNEL_ID";
    public static final String APPOINTMENT_SPLASH_NAME="SPLASH_LIVE_CHANNEL_ID";
}
