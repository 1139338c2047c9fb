package com.dallelix.live.tv.service;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.utils.DateUtils;
import com.dallelix.live.tv.utils.DesUtils;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.powerinfo.lib_url_auth.CntvUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ParseOtherSource {

	private String param;
	private Handler mHandler;
	private String apiUrl = null;
	private String type=null;
	private static final String TAG=ParseOtherSource.class.getSimpleName();
	
	/**
	 * Leaves param unset, so getUrls sends 360 until setParam supplies one.
	 */
	public ParseOtherSource(Handler mHandler){
		this.mHandler=mHandler;
	}
	
	/**
	 * Unlike setParam, this keeps an "ha_" prefix, which then becomes part of type.
	 */
	public ParseOtherSource(Handler mHandler, String param){
		this.mHandler=mHandler;
		this.param=param;
		setApiUrl();
	}
	
	private void setApiUrl(){
		if (!TextUtils.isEmpty(param)) {
			if (param.indexOf("://")>0) {
				type=param.substring(0, param.indexOf("://"));
			}else{
				type=null;
			}
			
			String channelId="";
			if ("cntv".equals(type)||"cntv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2,param.indexOf("_"));
				apiUrl="http://vdn.live.cntv.cn/api2/live.do?channel=pa://cctv_p2p_"+channelId;
			}else if ("jntv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://wwwapi.ijntv.cn/m2o/player/drm/drmJh56F4.php?url="+channelId;
			}else if ("rztv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://v.rzw.com.cn/m2o/player/drm.php?extend=&url="+channelId;
			}else if ("jmtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.jmtv.com.cn/m2o/player/drm.php?url="+channelId;
			}else if ("ahtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.ahtv.cn/m2o/player/drm.php?url="+channelId;
			}else if ("pubtv".equals(type)) {
				// The rest of param is the request address itself. A "time=" placeholder followed
				// by "&" gets the current milliseconds plus a trailing "&", e.g. "...?time=&c=1"
				// becomes "...?time=<millis>&c=1&".
				apiUrl=param.substring(param.indexOf("//")+2);
				if (apiUrl.contains("&time=&")) {
					apiUrl=apiUrl.replace("&time=", "&time="+System.currentTimeMillis())+"&";
				}
				if (apiUrl.contains("?time=&")) {
					apiUrl=apiUrl.replace("?time=", "?time="+System.currentTimeMillis())+"&";
				}
			}else if ("hntv".equals(type)||"yytv".equals(type)||"letv".equals(type)||"sctv".equals(type)||"hqcztv".equals(type)
					 ||"hlhntv".equals(type)||"mntv".equals(type)) {
				// For these types the text after "//" is the complete request address.
				apiUrl=param.substring(param.indexOf("//")+2);
			}else if ("pub2tv".equals(type)) {
				apiUrl=param.substring(param.indexOf("//")+2)+"&time="+System.currentTimeMillis();
			}else if ("letv1".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				StringBuffer sb = new StringBuffer("http://live.gslb.letv.com/gslb?");
				sb.append("stream_id=").append(channelId);
				sb.append("&platid=10&tag=live&ext=m3u8&playid=1&termid=2&pay=0&sign=live_tv");
				sb.append("&ostype=android&hwtype=android&mslice=5&expect=3&format=1");
				// letv1 sends tm in seconds; letv2 below sends it in milliseconds.
				sb.append("&tm="+System.currentTimeMillis()/1000+"&key=LETV_KEY_PLACEHOLDER");
				apiUrl=sb.toString();
			}else if ("letv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				StringBuffer sb = new StringBuffer("http://live.g3proxy.lecloud.com/gslb?");
				// splatid defaults to 1001 unless the caller supplied one. trim runs after the
				// append, so it removes blanks only at the ends of the combined text.
				if (!channelId.contains("splatid=")) {
					channelId = channelId+"&splatid=1001";
				}
				channelId = channelId.trim();
				sb.append("stream_id=").append(channelId);
				sb.append("&tag=live&ext=m3u8&format=1&expect=2&termid=1&hwtype=un&platid=10");
				sb.append("&playid=1&sign=live_web&ostype=Windows%207&p1=1&p2=10&p3=-");
				sb.append("&uuid=F329611D6DF2A7A3D397EC295EF6D610A322E4C6_0&vkit=20170302&station=978");
				sb.append("&tm=" + System.currentTimeMillis() + "&key=LECLOUD_KEY_PLACEHOLDER");
				apiUrl=sb.toString();
			}else if ("hstv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				// getHuaShuApi makes a blocking HTTP request. For hstv the constructor and
				// setParam therefore wait on the network and must not run on the main thread.
				apiUrl=getHuaShuApi(channelId);
			}else if ("hntv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://live.api.hunantv.com/pc/getById?liveType=2&liveId="+channelId;
			}else if ("yytv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://app.0730news.com:8686/zhyy/SearchPanelList.action?"+channelId;
			}else if ("sctv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://tvdi.sctv.com:18091/xmsjt/client/getChannelById?channelid="+channelId;
			}else if ("yictv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://live.3xgd.com/?ChannelID="+channelId;
			}else if ("yictv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://m.3xgd.com/zbxq.php?channelid="+channelId;
			}else if ("cdtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.cditv.cn/api.php?op=live&type=live&catid=192&id="+channelId;
			}else if ("czhtv".equals(type)) {
				apiUrl="http://vod.czgd.tv:7080/CIST_MMS_SERVER/channelListService";
			}else if ("czhtv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://cms.czgd.tv/do/myapi/playbillxuyi.php?id="+channelId;
			}else if ("mytv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://myntv.cn/Article/wldst/"+channelId;
			}else if ("bbtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.ahbbtv.com/player/video_ajax.php?live_type=107&live_id="+channelId;
			}else if ("shenytv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.csytv.com/api/getLive.php?type=list_data&date="+DateUtils.getToday()+"&channel_id="+channelId;
			}else if ("mgtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				if (channelId.contains("_")) {
					channelId=channelId.substring(channelId.indexOf("_")+1);
				}
				apiUrl="http://m.miguvideo.com/wap/resource/migu/detail/Detail_live.jsp?cid="+channelId;
			}else if ("mg2tv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				if (channelId.contains("_")) {
					channelId=channelId.substring(channelId.indexOf("_")+1);
				}
				apiUrl="http://m.miguvideo.com/wap/resource/migu/detail/Detail.jsp?cid="+channelId;
			}else if ("lzlivetv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				// Only the room id before "&" is sent. The part after "&" is the stream extension
				// that parseLzliveChannel picks.
				if (channelId.contains("&")) {
					channelId=channelId.substring(0, channelId.indexOf("&"));
				}
				apiUrl="http://livestream.plu.cn/live/getlivePlayurl?roomId="+channelId;
				LogUtils.log(TAG,"apiUrl:"+apiUrl);
			}else if ("bstv".equals(type)) {
				apiUrl="http://media.sobeycloud.com//ynbsdst/liveChannel/PC/videoAll.jsonp?callback=channels_jsonpCallback&_="+System.currentTimeMillis();
				LogUtils.log(TAG,"apiUrl:"+apiUrl);
			}else if ("cxtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				apiUrl="http://static.vms.sobeycache.com/cxt/liveChannel/PC/"+channelId+".json?version=3.5.2&innvokedate="+sdf.format(new Date());
				LogUtils.log(TAG,"apiUrl:"+apiUrl);
			}else if ("pzhtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.pzhgd.com/player/video_ajax.php?live_type=107&live_id="+channelId;
				LogUtils.log(TAG,"apiUrl:"+apiUrl);
			}else if ("bilitv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				// The part after "&" is not sent; parseBiliChannel uses it as a tag prefix.
				if (!channelId.contains("&")) {
					apiUrl="http://live.bilibili.com/api/playurl?player=1&quality=0&cid="+channelId;
				}else{
					apiUrl="http://live.bilibili.com/api/playurl?player=1&quality=0&cid="+channelId.substring(0, channelId.indexOf("&"));
				}
				LogUtils.log(TAG,"apiUrl:"+apiUrl);
			}else if ("gztv".equals(type)) {
				apiUrl="http://m.youtu8.cn/key.php?t="+System.currentTimeMillis();
			}else if ("jytv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://media.sobeycloud.com/jygbdst/liveChannel/PC/"+channelId+".jsonp?callback=callback_"+channelId+"&_="+System.currentTimeMillis();
			}else if ("dytv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="https://m.douyu.com/html5/live?roomId="+channelId;
			}else if ("iqytv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				// The form is "quality$id". The id after "$" goes into the path, and
				// parseIqyChannel matches the quality before it. An id that already contains "?"
				// is used without the fixed query.
				if (channelId.contains("$")) {
					channelId=channelId.substring(channelId.indexOf("$")+1);
				}
				if (!channelId.contains("?")) {
					apiUrl="http://cache.video.ptqy.gitv.tv/liven/"+channelId+"?lp=&src=04022001010000000000&pf=9&m=1583&qyid=IQIYI_QYID_PLACEHOLDER";
				}else{
					apiUrl="http://cache.video.ptqy.gitv.tv/liven/"+channelId;
				}
			}else if ("zjtv".equals(type)) {
				// The request address is fixed for zjtv. parseZjtvChannel matches channelId
				// against the returned epg entries.
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://i.cztvcloud.com/stations?timestamp=1502451597&app_id=CZTV_APP_ID_PLACEHOLDER&client_id=CZTV_CLIENT_ID_PLACEHOLDER&type=tv&signature=CZTV_SIGNATURE_PLACEHOLDER";
			}else if ("zjtv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://d.cztvcloud.com/config/live/"+channelId+".json?rand="+System.currentTimeMillis();
			}else if ("latv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.china-latv.com/m2o/player/program_xml.php?"+channelId+"&time="+System.currentTimeMillis();
			}else if ("sltv".equals(type)) {
				apiUrl="http://media.sltv.net:82//sltv/liveChannel/PC/videoAll.jsonp?callback=channels_jsonpCallback&_="+System.currentTimeMillis();
				LogUtils.log(TAG,"apiUrl:"+apiUrl);
			}else if ("lstv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.lsiptv.cn/api.php?op=player&tpl=zhibo&catid=13&width=640&height=480&videotype=live&id="+channelId+"&time="+System.currentTimeMillis();
			}else if ("cclivetv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://cgi.v.cc.163.com/video_play_url/"+channelId;
			}else if ("jltv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://v.jlntv.cn/m2o/player/program_xml.php?"+channelId;
			}else if ("nxtv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://v.nxtv.com.cn/m2o/player/program_xml.php?time="+System.currentTimeMillis()+"&access_token=&"+channelId;
			}else if ("gdtv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				if (channelId.contains("_")) {
					channelId=channelId.substring(0, channelId.indexOf("_"));
				}
				apiUrl="http://u1.3gtv.net:2080/pms-service/broadcast/broadcast_detail?open_way=normal&sectionId=829&contentType=4&portalId=1&id="+channelId;
			}else if ("jstv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://app2.kanlive.cn/f/jstv1.m3u8?id="+channelId;
			}else if ("wxtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www2.thmz.com/m2o/player/program_xml.php?"+channelId;
			}else if ("cutv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://app.n21.cc/v4/cutv/getLiveUrl.php?cid="+channelId;
			}else if ("shaitv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				apiUrl="http://api.app.kankanews.com/kankan/v5/liveAPP/stream/watchtv/info/"+channelId+"_"+sdf.format(new Date());
			}else if ("pptv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				String ch="300143";
				// An id with "_" requests the part after "_". An id without "_" is requested as is
				// only when it is shorter than 10 characters; otherwise the fixed default id is
				// requested. parsePptvChannel and getPptvUrl use the part before "_" and the same
				// threshold of 10.
				if (channelId.contains("_")) {
					ch=channelId.substring(channelId.indexOf("_")+1);
				}else{
					if (channelId.length()<10) {
						ch=channelId;
					}
				}
				apiUrl="http://play.api.pptv.com/boxplay.api?type=m3u8.web.phone&gslbversion=2&ft=2&version=4&userLevel=1&appver=4.2.5&appid=com.pptv.iphoneapp&playback=0&o=pub.pptv.com&id="+ch;
			}else if ("bestv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				if (channelId.contains("_")) {
					channelId=channelId.substring(0, channelId.indexOf("_"));
				}
				apiUrl="http://apiv1.starschina.com/cms/v1.0/stream?app_key=STARSCHINA_APP_KEY_PLACEHOLDER&app_version=7.4.11&installation_id=STARSCHINA_INSTALLATION_ID_PLACEHOLDER&os_type=1&sign=&id="+channelId+"&timestamp="+System.currentTimeMillis();
			}else if ("xmtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				if (channelId.contains("_")) {
					channelId=channelId.substring(0, channelId.indexOf("_"));
				}
				apiUrl="http://api.m.panda.tv/ajax_get_liveroom_baseinfo?slaveflag=1&type=json&__plat=android&__version=3.2.3.5503&__channel=guanwang&roomid="+channelId+"&timestamp="+System.currentTimeMillis();
			}else if ("hztv3".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				String par = "?appid=13&appkey=HOOLO_APP_KEY_PLACEHOLDER&channel_id=";
				// "credentials_$channel" replaces the whole default query, e.g.
				// "appid=1&appkey=k_$42" gives "?appid=1&appkey=k&channel_id=42".
				if (channelId.contains("_$")) {
					int index = channelId.indexOf("_$");
					String credentials=channelId.substring(0, index);
					String first=channelId.substring(index+2);
					par = "?"+credentials+"&channel_id="+first;
				}else{
					par+=channelId;
				}
				apiUrl="http://mapi1.hoolo.tv/hoolo-xin/channel_detail.php"+par;
			}else if ("hztv4".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				String par="?_member_id=&version=2.2.5&app_version=2.2.5&count=20&offset=0&node_id=1";
				// With "_$", the caller's text is appended and only the missing pieces among
				// appid, appkey and device_token come from defaults. Any combination not listed
				// here appends nothing beyond par's defaults. Without "_$", the caller's text is
				// not sent at all.
				if (channelId.contains("_$")) {
					if (channelId.contains("appid") && channelId.contains("appkey") && channelId.contains("device_token")) {
						par+="&"+channelId;
					} else if (!channelId.contains("appid") && channelId.contains("appkey") && channelId.contains("device_token")) {
						par+="&appid=13&"+channelId;
					} else if (!channelId.contains("appid") && !channelId.contains("appkey") && channelId.contains("device_token")) {
						par+="&appid=13&appkey=HOOLO_APP_KEY_PLACEHOLDER&"+channelId;
					} else if (channelId.contains("appid") && channelId.contains("appkey") && !channelId.contains("device_token")) {
						par+="&device_token=HOOLO_DEVICE_TOKEN_PLACEHOLDER&"+channelId;
					}
				}else{
					par+="&appid=13&appkey=HOOLO_APP_KEY_PLACEHOLDER&device_token=HOOLO_DEVICE_TOKEN_PLACEHOLDER";
				}
				apiUrl="http://mapi1.hoolo.tv/hoolo-xin/channel.php"+par;
			}else if ("nbtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://m.nbtv.cn/mob/live/index.html?videoPath="+channelId+"&timestamp="+System.currentTimeMillis();
			}else if ("jxtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://jxtv2.appm2.jxtvcn.com.cn:81/api/content/show/"+channelId+"?page=1&api_version=1.3.7&sign=JXTV_SIGN_PLACEHOLDER&tenantid=jxtv2&perPage=1";
			}else if ("hbxytv".equals(type)) {
				apiUrl="http://m.xiangyang.cjyun.org/zhibo?t="+System.currentTimeMillis();
			}else if ("sttv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://sttv2.api.cutv.com:8080/api/getlivedetail.php?gid="+channelId;
			}else if ("fjtv3".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://mobile.fjtv.net/haibo/channel_detail.php?appid=9&appkey=FJTV_APP_KEY_PLACEHOLDER&client_id_android=FJTV_CLIENT_ID_PLACEHOLDER&device_token=FJTV_DEVICE_TOKEN_PLACEHOLDER&channel_id="+channelId;
			}else if ("zjtztv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://api.576tv.com/liveforapp2.php?cid="+channelId;
			}else if ("snrtv".equals(type)) {
				apiUrl="http://cnwest.snbw.cn/CNWestService/GetSXOnlinelistService?t="+System.currentTimeMillis();
			}else if ("snrtv2".equals(type)) {
				apiUrl="http://m.snrtv.com/live/tv/star/?t="+System.currentTimeMillis();
			}else if ("cqtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://app.cbg.cn/?app=activity&controller=wwsp&action=hlive_md5&ch=/app_2/_definst_/ls_"+channelId+".stream/chunklist.m3u8&_="+System.currentTimeMillis()+"";
			}else if ("tztv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.mytaizhou.net/m2o/player/drmx.php?url="+channelId;
			}else if ("tztv2".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.mytaizhou.net/m2o/player/program_xml.php?"+channelId;
			}else if ("wntv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://live.hshan.com/m2o/player/program_xml.php?"+channelId;
			}else if ("nmgtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.nmtv.cn/m2o/player/program_xml.php?"+channelId;
			}else if ("cftv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.cfrtv.cn/m2o/player/program_xml.php?"+channelId;
			}else if ("hljtv".equals(type)) {
				channelId=param.substring(param.indexOf("//")+2);
				apiUrl="http://www.hljtv.com/m2o/player/program_xml.php?"+channelId;
			}else{
				apiUrl=null;
			}
			
		}
	}
	
	public void setParam(String param){
		if (param != null && param.startsWith("ha_")) {
			this.param=param.substring("ha_".length());
		}else{
			this.param=param;
		}
		setApiUrl();
	}
	
	/**
	 * Resolves the current param. The sx_ path and the plain HttpClient path block on the network,
	 * so this must run off the main thread. The order matters: the empty check, then the sx_
	 * prefix, then the cached pptv host, then cctv4g, then the asynchronous list, and only then
	 * the blocking GET.
	 */
	public void getUrls(){
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		try {
			// type is set only when param has text before "://". An "sx_" param must therefore
			// still contain "://" after a non-empty prefix, or it is rejected here.
			if (TextUtils.isEmpty(param)||TextUtils.isEmpty(type)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED); //传来的param为空，问题比较大，直接返回
				return;
			}
			
			if (param.startsWith("sx_")) {
				LogUtils.log(TAG, "getUrls-->>将要从服务器获取播放地址");
				getPlayUrl();
				return;
			}
			
			// pptvHost survives from an earlier parsePptvChannel on the same instance. When it is
			// set and the id is long enough, the address is built locally and no request is made.
			// On a new instance this returns null and the request below runs.
			if ("pptv".equals(type)) {
				String url=getPptvUrl();
				if (!TextUtils.isEmpty(url)) {
					onChannelUrlSuccess(url);
					return;
				}
			}
			
			// cctv4g has no apiUrl; the id after "//" goes straight to Cctv4g.
			if ("cctv4g".equals(type)) {
				String noid=param.substring(param.indexOf("//")+2);
				String url=new Cctv4g().getLiveSources(noid, "");
				if (!TextUtils.isEmpty(url)) {
					onChannelUrlSuccess(url);
					return;
				}
			}
			
			// Types listed here go out as an asynchronous POST, and this method returns before any
			// answer. This check comes first, so a type also named in the GET dispatch below
			// (ahtv, tztv2) is always handled here.
			if ("ahtv".equals(type)||"lzlivetv".equals(type)||"mgtv".equals(type)||"mg2tv".equals(type)||"bilitv".equals(type)
					||"gztv".equals(type)||"iqytv".equals(type)||"lstv".equals(type)||"wxtv".equals(type)||"jstv2".equals(type)
					||"cutv".equals(type)||"pptv".equals(type)||"xmtv".equals(type)||"czhtv2".equals(type)||"shaitv".equals(type)
					||"cclivetv".equals(type)||"hztv3".equals(type)||"hztv4".equals(type)||"hbxytv".equals(type)||"sttv".equals(type)
					||"wntv".equals(type)||"nmgtv".equals(type)||"cftv".equals(type)||"hljtv".equals(type)||"tztv2".equals(type)||"snrtv".equals(type)
					||"fjtv3".equals(type)||"zjtztv".equals(type)||"pzhtv".equals(type)) {  //采用xutils处理
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams(); // 默认编码UTF-8
				// Every request on this path sends the device model as form field "type".
				params.addBodyParameter("type", ""+ Build.MODEL);
				// The callback reads the type and param fields when the reply arrives, not when
				// the request was sent. Calling setParam while a request is in flight dispatches
				// the reply by the new source.
				httpUtils.send(HttpRequest.HttpMethod.POST, apiUrl, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.log(TAG, "onFailure-->>msg:"+msg);
						mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						String result=responseinfo.result;
						if ("mgtv".equals(type)||"mg2tv".equals(type)) {
							parseMgtvChannel(result);
						}else if ("lzlivetv".equals(type)) {
							parseLzliveChannel(result);
						}else if ("bstv".equals(type)||"sltv".equals(type)) {
							parseSlChannel(result);
						}else if ("cxtv".equals(type)) { 
							parseCxChannel(result);
						}else if ("pzhtv".equals(type)) {
							parsePzhChannel(result);
						}else if ("bilitv".equals(type)) {
							parseBiliChannel(result);
						} else if ("gztv".equals(type)) {
							parseGzChannel(result);
						} else if ("iqytv".equals(type)) {
							parseIqyChannel(result);
						} else if ("zjtv".equals(type)) {
							parseZjtvChannel(result);
						}else if ("lstv".equals(type)) {
							parseLsChannel(result);
						}else if ("cclivetv".equals(type)) {
							parseCcliveChannel(result);
						}else if ("wxtv".equals(type)||"wntv".equals(type)||"nmgtv".equals(type)||"cftv".equals(type) ||"hljtv".equals(type) ||"tztv2".equals(type)||"wftv".equals(type)) {
							parseWftvChannel(result);
						}else if ("shaitv".equals(type)) {
							parseShaiChannel(result);
						}else if ("pptv".equals(type)) {
							parsePptvChannel(result);
						}else if ("xmtv".equals(type)) {
							parsePandaUrl(result);
						}else if ("hztv3".equals(type)||"hztv4".equals(type)) {
							parseHztv3Url(result);
						}else if ("czhtv2".equals(type)) {
							parseCzhtv2Channel(result);
						}else if ("hbxytv".equals(type)) {
							parseHbxytvUrl(result);
						}else if ("sttv".equals(type)) {
							parseSttvUrl(result);
						}else if ("fjtv3".equals(type)) {
							parseFjtv3Url(result);
						}else if ("zjtztv".equals(type)) {
							parseZjtztvUrl(result);
						}else if ("snrtv".equals(type)) {
							parseSnrtvUrl(result);
						}else if ("ahtv".equals(type)||"cutv".equals(type)||"jstv2".equals(type)) {
							// Everything from the first "<script" on is cut off. A reply that
							// starts with "<script" becomes empty, and onChannelUrlSuccess turns
							// that into 360.
							if (result!=null && result.contains("<script")) {
								result=result.substring(0, result.indexOf("<script"));
								LogUtils.log(TAG,"result00:"+result);
							}
							onChannelUrlSuccess(result);
						}
					}
				});
				return;
			}
			
			// Each call creates its own client. The finally block aborts the request and shuts the
			// connection manager down, so nothing is reused between calls.
			httpClient = new DefaultHttpClient();
			httpGet = new HttpGet(apiUrl);
			httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpGet.setHeader("ACCEPT", "application/json,application/xml,text/html");
			httpGet.setHeader("User-Agent","Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko");
			httpGet.setHeader("Connection","close");
			httpClient.getParams().setParameter("http.connection.timeout", Configuration.CONNECTION_TIMEOUT); //设置连接超时 
			httpClient.getParams().setParameter("http.socket.timeout", Configuration.READ_TIMEOUT); //设置socket超时时间 
			HttpResponse response = httpClient.execute(httpGet);
			LogUtils.log(TAG, "hashCode:" + response.hashCode());
			// Any status other than 200 counts as failure, and the body is not read.
			if (response.getStatusLine().getStatusCode() == 200){
				LogUtils.log(TAG,"请求成功22222222");
				String result = EntityUtils.toString(response.getEntity());
				if ("cntv".equals(type)) {
					parseCntvChannel(result, true);
				} else if ("cntv2".equals(type)) {
					parseCntvChannel(result,  false);
				} else if ("hntv".equals(type)||"hntv2".equals(type)) {
					LogUtils.log(TAG,"将要解析湖南电视台");
					parseHntvChannel(result);
				}else if ("sctv".equals(type)||"sctv2".equals(type)) {
					LogUtils.log(TAG,"将要解析四川电视台");
					parseSctvChannel(result);
				}else if ("hstv".equals(type)) {
					LogUtils.log(TAG,"将要解析华数节目源");
					parseHstvChannel(result);
				}else if ("hqcztv".equals(type)) {
					LogUtils.log(TAG,"将要解析好趣网 转 中国蓝TV节目源");
					parseHqcztvChannel(result);
				}else if ("hlhntv".equals(type)) {
					LogUtils.log(TAG,"将要解析狐狸映月 转 湖南卫视节目源");
					parseHlhntvChannel(result);
				}else if ("mntv".equals(type)) {
					LogUtils.log(TAG,"将要解析其他浙江卫视节目源");
					parseMnzjtvChannel(result);
				}else if ("jntv".equals(type)||"rztv".equals(type)||"jmtv".equals(type)||"ahtv".equals(type)||"cdtv".equals(type)
						 ||"tztv".equals(type)||"pubtv".equals(type)) {
					LogUtils.log(TAG, "result:"+result);
					// Same trimming as the asynchronous path, with no position check.
					if (result!=null && result.contains("<script")) {
						result=result.substring(0, result.indexOf("<script"));
						LogUtils.log(TAG,"result222:"+result);
					}
					onChannelUrlSuccess(result);
				}else if ("yytv".equals(type)||"yytv2".equals(type)) {
					LogUtils.log(TAG,"将要解析岳阳电视台");
					parseYytvChannel(result);
				}else if ("pub2tv".equals(type)||"tztv2".equals(type)||"latv".equals(type)||"jltv2".equals(type)||"nxtv2".equals(type)) {
					LogUtils.log(TAG,"将要解析潍坊电视台");
					parseWftvChannel(result);
				}else if ("letv".equals(type)||"letv1".equals(type)||"letv2".equals(type)) {
					LogUtils.log(TAG,"将要解析乐视节目源");
					parseLetvChannel(result);
				}else if ("bbtv".equals(type)) {
					parseBbtvChannel(result);
				} else if ("yictv".equals(type)) {
					parseYictvChannel(result);
				}else if ("yictv2".equals(type)) {
					parseYictv2Channel(result);
				}else if ("mytv".equals(type)) {
					parseMytvChannel(result);
				}else if ("czhtv".equals(type)) {
					parseCzhtvChannel(result);
				}else if ("shenytv".equals(type)) {
					parseShenytvChannel(result);
				}else if ("mgtv".equals(type)) {
					parseMgtvChannel(result);
				}else if ("bstv".equals(type)) {
					parseSlChannel(result);
				}else if ("cxtv".equals(type)) {
					parseCxChannel(result);
				}else if ("jytv".equals(type)) {
					parseJyChannel(result);
				}else if ("zjtv2".equals(type)) {
					parseZjtv2Channel(result);
				} else if ("zjtv".equals(type)) {
					parseZjtvChannel(result);
				} else if ("sltv".equals(type)) {
					parseSlChannel(result);
				} else if ("gdtv2".equals(type)) {
					parseGdChannel(result);
				}else if ("bestv".equals(type)) {
					parseBesUrl(result);
				}else if ("nbtv".equals(type)) {
					parseNbtvUrl(result);
				}else if ("jxtv".equals(type)) {
					parseJxtvUrl(result);
				}else if ("snrtv2".equals(type)) {
					parseSnrtv2Url(result);
				}else if ("cqtv".equals(type)) {
					parseCqtvChannel(result);
				}else{
					// No parser reads this type's reply (dytv), so the caller hears of a failure.
					mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				}
			} else{
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				LogUtils.log(TAG, "getUrls-->失败！StatusCode="+ response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}finally {
			if (httpGet != null){
				httpGet.abort();
			}

			if (httpClient != null){
				httpClient.getConnectionManager().closeExpiredConnections();  
				httpClient.getConnectionManager().shutdown();  
			}
		}
	}

	
	/**
	 * The text after the first "_" of param is encrypted with DesUtils and posted as form field
	 * "params". A reply of exactly "0" means failure. A non-200 status leaves result empty, which
	 * onChannelUrlSuccess also turns into 360.
	 */
	private void getPlayUrl() {
		HttpPost httpPost = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			LogUtils.log(TAG, "getPlayUrl-->>从服务器获取播放地址   开始");
			String result="";
			String str=param.substring(param.indexOf("_")+1);
			LogUtils.log(TAG, "getPlayUrl----->str:"+str);
			DesUtils des=new DesUtils();
			String s=des.encrypt(str);
			LogUtils.log(TAG, "getPlayUrl----->s:"+s);
			httpClient.getParams().setParameter("http.connection.timeout", Configuration.CONNECTION_TIMEOUT);
			httpClient.getParams().setParameter("http.socket.timeout", Configuration.READ_TIMEOUT);
			String hostUrl="http://playurl.example:8080/SafeTools/showall.do";
			HttpPost httpRequest = new HttpPost(hostUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("oper", "getPlayUrl"));
			params.add(new BasicNameValuePair("params", s));
			httpPost = httpRequest;
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpPost.setHeader("ACCEPT", "application/json,application/xml");
			httpPost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko");
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			httpPost.setHeader("Connection", "close");
			HttpResponse response = httpClient.execute(httpRequest);
			
			if (response.getStatusLine().getStatusCode() == 200) {
				LogUtils.log(TAG, "getPlayUrl----》》请求成功");
				result = EntityUtils.toString(response.getEntity());
				if (result != null && result.contains("<script")) {
					result = result.substring(0, result.indexOf("<script"));
					LogUtils.log(TAG, "url222:" + result);
				}
			}   
			if ("0".equals(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			} else {
				onChannelUrlSuccess(result);
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "getPlayUrl--->>6666异常" + e.getMessage());
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			ExceptionUtil.handleException(e);
		}  finally {
			if (httpPost != null) {
				httpPost.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * With auth true (cntv), the address goes through CntvUtil.getRealUrl together with the
	 * current time in seconds; cntv2 uses it unchanged.
	 */
	private void parseCntvChannel(String result, boolean auth){
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				// A "<script" at position 0 is left in place, so such a reply fails JSON parsing
				// and ends in 360.
				if (result.contains("<script") && result.indexOf("<script")>0) {
					result = result.substring(0, result.indexOf("<script"));
					LogUtils.log(TAG,"result222:"+result);
				}
				// urlKey is all text after the first "_" of param. Its prefix picks hls_url,
				// flv_url or hds_url, and the whole key must be a field of that object. Any other
				// prefix leaves urlJson null and ends in 360.
				String urlKey=param.substring(param.indexOf("_")+1);
				
				LogUtils.log(TAG,"parseCntvChannel--->>urlKey:"+urlKey);
				JSONObject json = new JSONObject(result);
				// ack is compared ignoring case.
				if (json.has("ack") && "yes".equals(json.getString("ack").toLowerCase())) {
					JSONObject urlJson=null;
					if (urlKey.startsWith("hls")) {
						urlJson = json.getJSONObject("hls_url");
					}else if (urlKey.startsWith("flv")) {
						urlJson = json.getJSONObject("flv_url");
					}else if (urlKey.startsWith("hds")) {
						urlJson = json.getJSONObject("hds_url");
					}
					
					if (urlJson!=null && urlJson.has(urlKey)) {
						String url= urlJson.getString(urlKey);
						LogUtils.log(TAG,"parseCntvChannel--->>url:"+url);
						if (auth) {
							CntvUtil cntvUtil=new CntvUtil();
							String str=cntvUtil.getRealUrl(url, System.currentTimeMillis()/1000);
							onChannelUrlSuccess(str);
						}else{
							onChannelUrlSuccess(url);
						}
						
					}else{
						mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
						LogUtils.log(TAG,"parseCntvChannel--->>没有获取到节目地址");
					}
					
				}else{
					mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
					LogUtils.log(TAG,"parseCntvChannel--->>没有节目地址");
				}
			}	
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	

	private void parseHntvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String s = result.replace("\\/", "/");
				if (s.contains("<script") && s.indexOf("<script")>0) {
					s = s.substring(0, s.indexOf("<script"));
					LogUtils.log(TAG,"result222:"+s);
				}
				JSONObject json = new JSONObject(s);
				// Success needs err_code 200 and a data object; the first html5Sources entry is
				// used.
				if (json.has("err_code") && json.getInt("err_code")==200 && json.has("data")) {
					LogUtils.log(TAG, "parseHntvChannel---->>111:");
					JSONObject data=json.getJSONObject("data");
					if (data!=null && data.has("html5Sources")) {
						LogUtils.log(TAG, "parseHntvChannel---->>222:");
						JSONArray datas=data.getJSONArray("html5Sources");
						if (datas!=null && datas.length()>0) {
							LogUtils.log(TAG, "parseHntvChannel---->>333:");
							JSONObject newJson=datas.getJSONObject(0);
							String url=newJson.getString("url");
							onChannelUrlSuccess(url);
						}else{
							mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
							LogUtils.log(TAG,"parseHntvChannel--->>444没有节目地址");
						}
					}else{
						mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
						LogUtils.log(TAG,"parseHntvChannel--->>555没有节目地址");
					}
				}else{
					LogUtils.log(TAG, "parseHntvChannel---->>获取数据失败:");
					mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
					LogUtils.log(TAG,"parseHntvChannel--->>没有节目地址");
				}
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}	
	}

	/**
	 * Single exit for every address found. A non-empty address goes out as what 350 with obj set;
	 * null or empty becomes 360, so callers may pass null.
	 */
	private void onChannelUrlSuccess(String url) {
		if (!TextUtils.isEmpty(url)) {
			LogUtils.log(TAG,"parseChannel--->>获取到了节目地址，准备播放");
			Message msg=mHandler.obtainMessage();
			msg.obj=url;
			msg.what=Configuration.PARSE_OTHER_SOURCE_SUCCESS;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			LogUtils.log(TAG,"onChannelUrlSuccess--->>节目地址为空");
		}
	}
	
	private void parseYytvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String s = result.replace("\\/", "/");
				if (s.contains("<script") && s.indexOf("<script")>0) {
					s = s.substring(0, s.indexOf("<script"));
					LogUtils.log(TAG,"result222:"+s);
				}
				JSONObject json = new JSONObject(s);
				if (json.has("total") && json.getInt("total")>0 && json.has("root")) {
					LogUtils.log(TAG, "parseYytvChannel---->>111:");
					JSONArray datas=json.getJSONArray("root");
					if (datas!=null && datas.length()>0) {
						LogUtils.log(TAG, "parseYytvChannel---->>333:");
						int index=0;
						if ("yytv2".equals(type)) {
							try {
								// For yytv2 the text after "//" is the index into root. Text that
								// is not a number falls back to index 0, and an index past the end
								// throws and ends in 360. The address comes from field "ad0107".
								index=Integer.parseInt(param.substring(param.indexOf("//")+2));
							} catch (Exception e) {
								e.printStackTrace();
								index=0;
							}
						}
						JSONObject newJson=datas.getJSONObject(index);
						String url=newJson.getString("ad0107");
						onChannelUrlSuccess(url);
					}else{
						mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
						LogUtils.log(TAG,"parseYytvChannel--->>444没有节目地址");
					}
				}else{
					LogUtils.log(TAG, "parseYytvChannel---->>获取数据失败:");
					mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
					LogUtils.log(TAG,"parseYytvChannel--->>没有节目地址");
				}
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}	
	}

	private void parseLetvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String s = result.replace("\\/", "/");
				if (s.contains("<script") && s.indexOf("<script")>0) {
					s = s.substring(0, s.indexOf("<script"));
					LogUtils.log(TAG,"result222:"+s);
				}
				JSONObject json = new JSONObject(s);
				// ercode is only logged; a non-zero code does not stop the lookup.
				if (json.has("ercode")) {
					int code=json.getInt("ercode");
					if (code!=0) {
						LogUtils.log(TAG, "parseLetvChannel---->>ercode:"+code);
					}
				}
				String url=null;
				// stream_id is the text after "//" up to the first "&". It replaces the
				// "lb_error_1000" token in a returned address.
				String stream_id=param.substring(param.indexOf("//")+2);
				if (stream_id==null) {
					stream_id="";
				}
				if (stream_id.contains("&")) {
					stream_id=stream_id.substring(0, stream_id.indexOf("&"));
				}
				LogUtils.log(TAG, "parseLetvChannel---->>channel:"+stream_id);
				// The top-level location is tried first, then each nodelist entry in order until
				// one is non-empty.
				if (json.has("location")) {
					url=json.getString("location");
				}
				if (!TextUtils.isEmpty(url)) {
					if (url.contains("lb_error_1000")&&!TextUtils.isEmpty(stream_id)) {
						url=url.replace("lb_error_1000", stream_id);
					}
					onChannelUrlSuccess(url);
					LogUtils.log(TAG, "parseLetvChannel---->>运气不错第一次就获取到了地址，不需要往下执行了");
				}else{
					if (json.has("nodelist")) {
						JSONArray datas=json.getJSONArray("nodelist");
						for (int i = 0; i <datas.length(); i++) {
							LogUtils.log(TAG, "parseLetvChannel---->>i:"+i);
							JSONObject newJson=datas.getJSONObject(i);
							url=newJson.getString("location");
							if (!TextUtils.isEmpty(url)) {
								if (url.contains("lb_error_1000")&&!TextUtils.isEmpty(stream_id)) {
									url=url.replace("lb_error_1000", stream_id);
								}
								onChannelUrlSuccess(url);
								LogUtils.log(TAG, "parseLetvChannel---->>获取到了地址，不需要往下执行了");
								break;
							}
						}
					}
					if (TextUtils.isEmpty(url)) {
						mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
					}
				}
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}	
	}
	
	private void parseSctvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String s = result.replace("\\/", "/");
				if (s.contains("<script") && s.indexOf("<script")>0) {
					s = s.substring(0, s.indexOf("<script"));
					LogUtils.log(TAG,"result222:"+s);
				}
				JSONObject json = new JSONObject(s);
				String url=null;
				if (json.has("streams") && json.get("streams") instanceof JSONArray) {
					JSONArray datas=json.getJSONArray("streams");
					// Only the first stream is used; an empty streams array throws and ends in
					// 360.
					JSONObject newJson=datas.getJSONObject(0);
					if (newJson.has("playUrl")) {
						url=newJson.getString("playUrl");
					}
				}
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}	
	}
	
	
	private void parseHstvChannel(String result) {
		HttpClient httpClient = null;
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				// The address is the text of the first <video> element. If the tag is missing,
				// substring throws and the call ends in 360.
				String videoUrl=result.substring(result.indexOf("<video>")+7, result.indexOf("</video>"));
				// The CDATA bounds are searched in the whole reply, so the document's first CDATA
				// section must be the one inside <video>.
				if (videoUrl!=null &&videoUrl.contains("<![CDATA[")) {
					videoUrl=result.substring(result.indexOf("<![CDATA[")+9, result.indexOf("]]>"));
				}
				// The percent-encoding below replaces "%" first, so the "%" it inserts for the
				// other characters is not encoded again, e.g. "a b&c" becomes "a%20b%26c".
				LogUtils.log(TAG, "videoUrl="+videoUrl);
				
				//特殊符号转换编码
				videoUrl=videoUrl.replace("%","%25").replace("+","%2B").replace(" ","%20").replace("/","%2F")
								.replace("?","%3F").replace("#","%23").replace("&","%26").replace("=","%3D");
				String playUrl="";
				
				// The encoded address is posted to the same server as in getPlayUrl, with oper
				// getHuaShuUrl. The reply body is the playable address and "0" means failure. This
				// call blocks.
				httpClient = new DefaultHttpClient();
				String hostUrl="http://playurl.example:8080/SafeTools/showall.do";
				HttpPost httpRequest = new HttpPost(hostUrl);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加参数
				params.add(new BasicNameValuePair("oper", "getHuaShuUrl"));
				params.add(new BasicNameValuePair("url_code", videoUrl));

				httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
				httpRequest.setHeader("ACCEPT", "application/json,application/xml");
				httpRequest.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko");
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(httpRequest);
				
				LogUtils.log(TAG, "hashCode:" + response.hashCode());
				if (response.getStatusLine().getStatusCode() == 200) {
					LogUtils.log(TAG, "请求成功");
					playUrl = EntityUtils.toString(response.getEntity());
				}   
				if ("0".equals(playUrl)) {
					mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				} else {
					onChannelUrlSuccess(playUrl);
				}
			}
		} catch (Exception e) {
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			ExceptionUtil.handleException(e);
		}finally {
			if (httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private void parseHqcztvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String url=null;
				int start=result.indexOf("toLowerCase|in");
				int end=result.indexOf("|hls_live_flushurlcache");
				if (start>0 && end>0 && end>start) {
					// 按“|”分割后，按固定位置拼出播放地址
					String str[]=result.substring(start, end).split("\\|");
					if (str.length>=16) {
						StringBuffer sb=new StringBuffer();
						sb.append(str[15]).append("://").append(str[14]).append(".l.");
						sb.append(str[13]).append(".").append(str[12]).append("/");
						sb.append(str[11]).append("/").append(str[10]).append("/");
						sb.append(str[9]).append("/").append(str[8]).append(":");
						sb.append(str[7]).append("?k=").append(str[6]).append("&t=");
						sb.append(str[2]);
						url=sb.toString();
					}
				}
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	
	private void parseHlhntvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String url=null;
				int index1=result.indexOf("'location': '");
				int index2=result.indexOf("});");
				if (index1>0 && index2>0 && index2>index1) {
					// 13 is the length of "'location': '". The address ends three characters
					// before the first "});", which must come after the location marker.
					url=result.substring(index1+13, index2-3);
				}
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	private void parseMnzjtvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String url=null;
				int index1=result.indexOf("play_url = '");
				int index2=result.indexOf("';");
				if (index1>0 && index2>0 && index2>index1) {
					// 12 is the length of "play_url = '". The address ends at the first "';" in
					// the reply, which must come after the marker.
					url=result.substring(index1+12, index2);
				}
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseHntvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	/**
	 * Reads an XML list and returns the url of the first <item> whose isvalid and zhibo are both
	 * "1". Attributes are read by position (3 url, 5 isvalid, 6 zhibo), so the server's attribute
	 * order matters. An item with fewer than seven attributes throws and ends the whole parse in
	 * 360.
	 */
	private void parseWftvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser(); // 获取XmlPullParser的实例
			parser.setInput(is, "UTF-8"); // 设置输入流

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("item")) {
						// 按属性位置取值
						String url= parser.getAttributeValue(3);
						String isvalid= parser.getAttributeValue(5);
						String zhibo= parser.getAttributeValue(6);
						if ("1".equals(isvalid) && "1".equals(zhibo)) {
							onChannelUrlSuccess(url);
							return;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
			// No item qualified.
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			LogUtils.log(TAG,"parseWftvChannel--->>6666异常");
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}

	
	/**
	 * Blocking GET of the show page, called from setApiUrl. Any failure returns "", which leaves
	 * apiUrl empty for hstv.
	 */
	private String getHuaShuApi(String channelId) {
		String url="";
		HttpURLConnection hc = null;
		try {
			if (!TextUtils.isEmpty(channelId)) {
				LogUtils.log(TAG, "getHuaShuApi-->param:"+param);
				LogUtils.log(TAG, "getHuaShuApi");
				url="http://live.wasu.cn/show/id/"+channelId;
				LogUtils.log(TAG, "getHuaShuApi---->>url:"+url);
				URL httpUrl = new URL(url);
				hc = (HttpURLConnection) httpUrl.openConnection();
				hc.setDoOutput(true);
				hc.setDoInput(true);
				hc.setRequestMethod("GET");
				hc.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = hc.getOutputStream();
				out.flush();
				InputStream input = hc.getInputStream();
				ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
				byte[] bytes = new byte[1024];
				int k = 0;
				while ((k = input.read(bytes)) != -1) {
					byteArr.write(bytes, 0, k);
				}
				byteArr.flush();
				byte[] returnDatas = byteArr.toByteArray();
				byteArr.close();
				input.close();
				out.close();
				String page = new String(returnDatas, "UTF-8");
				
				// 14 is the length of "_playUrlhls ='"; the slice ends at "_playP2P".
				String data=page.substring(
							page.indexOf("_playUrlhls ='")+14, page.indexOf("_playP2P"));
				
				// Spaces and line breaks are removed before the next markers are searched, which
				// is why those markers contain no spaces. In the page, playKey must come before
				// playId, and playId before _id.
				data=data.replace(" ","").replace("\n","");
				String url_code=data.substring(0, data.indexOf("',_playMode"));
				String id=data.substring(data.indexOf("_playId='")+9, data.indexOf("',_id"));
				String key=data.substring(data.indexOf("_playKey='")+10, data.indexOf("',_playId"));
				
				StringBuffer sb=new StringBuffer();
				sb.append("http://apiontime.wasu.cn/Auth/getVideoUrl?");
				sb.append("id=").append(id);
				sb.append("&key=").append(key);
				sb.append("&url=").append(url_code);
				sb.append("&type=xml");
				url=sb.toString();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			url="";
		}finally {
			if (hc != null){
				hc.disconnect();
			}
		}
		return url;
	}
	
	private void parseBbtvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			String s = result.replace("\\/", "/");
			JSONObject json = new JSONObject(s);

			if (json.has("content")) {
				onChannelUrlSuccess(json.getString("content"));
				return;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseYictvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String stype="http";
				String url="";
				// The text after the first "&" of param chooses the extraction, "http" by default.
				// Any other value leaves url empty and ends in 360.
				if (param.indexOf("&")>0) {
					stype=param.substring(param.indexOf("&")+1);
				}
				if ("http".equals(stype)) {
					// 7 is the length of `file: "`; the address ends at the first `",` after it.
					url=result.substring(result.indexOf("file: \"")+7);
					url=url.substring(0, url.indexOf("\","));
				}else if ("rtmp".equals(stype)) {
					// The start skips 20 characters from the beginning of "flashvars={", which is
					// 11 long. The address ends at the first "',".
					url=result.substring(result.indexOf("flashvars={")+20,result.indexOf("};"));
					url=url.substring(0, url.indexOf("',"));
				}
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	private void parseYictv2Channel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				// 12 is the length of "var video=['"; the address ends at the first "'];".
				String url=result.substring(result.indexOf("var video=['")+12, result.indexOf("'];"));
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	private void parseMytvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}else{
				int index1=result.indexOf("var video=['");
				if (index1>=0) {
					// The address runs to the first "->" after the marker; without "->", substring
					// throws and the call ends in 360. The literal "andwsTime=" is turned back
					// into "&wsTime=".
					String rawUrl=result.substring(index1+12);
					int index2=rawUrl.indexOf("->");
					rawUrl=rawUrl.substring(0, index2);
					String url=rawUrl.replace("andwsTime=", "&wsTime=");
					onChannelUrlSuccess(url);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseCzhtvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			// The form is "id&field", where field names the JSON member holding the address
			// ("android" when absent or blank). E.g. "12&hd" returns member "hd" of the entry
			// whose id is "12". An "&" right after "//" leaves no id and ends in 360. This local
			// type hides the field of the same name.
			String channelId = param.substring(param.indexOf("//") + 2);
			String type = null;
			int index = channelId.indexOf("&");
			if (index > 0) {
				type = channelId.substring(channelId.indexOf("&") + 1);
				channelId = channelId.substring(0, channelId.indexOf("&"));
			} else if (index < 0) {
				type = "android";
			} else {
				channelId = null;
			}
			if (channelId == null || channelId.trim().length() == 0) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			if (type == null || type.trim().length() == 0) {
				type = "android";
			}
			
			String s = result.replace("\\/", "/");
			JSONArray json = new JSONArray(s);
			
			if (json != null && json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject obj=json.getJSONObject(i);
					if (channelId.equals(obj.getString("id")) && obj.has(type)) {
						onChannelUrlSuccess(obj.getString(type));
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseCzhtv2Channel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONObject json = new JSONObject(s);
			if (json.has("liveurl")) {
				onChannelUrlSuccess(json.getString("liveurl"));
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseShenytvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONArray json = new JSONArray(s);
			
			if (json != null && json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject obj=json.getJSONObject(i);
					// The first entry with live equal to 1 and a url wins. The url is relative and
					// gets the fixed host put in front.
					if (obj.getInt("live")==1 && obj.has("url")) {
						onChannelUrlSuccess("http://lms.csytv.com"+obj.getString("url"));
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseMgtvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			// The part before "_" (default "http") is the scheme the live address must start with.
			String channelId=param.substring(param.indexOf("//")+2);
			String scheme="http";
			if (channelId.contains("_")) {
				scheme=channelId.substring(0, channelId.indexOf("_"));
			}
			
			// The live form is `"src":'` followed by the scheme. 7 skips `"src":'`, so the address
			// keeps its scheme and ends at the next single quote. Otherwise the `getTime("` form
			// is used, skipping its 9 characters and ending at `");`. A marker at position 0 and
			// an empty address both count as not found.
			int start=result.indexOf("\"src\":'"+scheme);
			boolean live=true;
			if (start<=0) {
				live=false;
				start=result.indexOf("getTime(\"");
			}
			
			if (start<=0) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			String s;
			if (live){
				s=result.substring(start+7);
			}else{
				s=result.substring(start+9);
			}
			
			int end;
			if (live) {
				end=s.indexOf("'");
			}else{
				end=s.indexOf("\");");
			}
			
			if (end<=0) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			String str=s.substring(0, end);
			onChannelUrlSuccess(str);
			
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	private void parseLzliveChannel(String result){
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			JSONObject json=new JSONObject(result);
			String channelId=param.substring(param.indexOf("//")+2);
			// The wanted extension comes from the text after "&", "m3u8" by default. Only the
			// first playLines entry is searched, and isTransfer must be 1.
			String url="m3u8";
			if (channelId.contains("&")) {
				url=channelId.substring(channelId.indexOf("&")+1);
			}
			
			if (json.has("isTransfer")&& json.getInt("isTransfer")==1 && json.has("playLines")) {
				JSONArray array=json.getJSONArray("playLines");
				if (array!=null && array.length()>0) {
					JSONObject obj=array.getJSONObject(0);
					if (obj!=null && obj.has("urls")) {
						JSONArray datas=obj.getJSONArray("urls");
						for (int i=0;i<datas.length();i++) {
							JSONObject data=datas.getJSONObject(i);
							if (url.equals(data.getString("ext"))) {
								onChannelUrlSuccess(data.getString("securityUrl"));
								return;
							}
						}
					}
				}
			}
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}

	
	private void parseBsChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			if (result.contains("(")) {
				result=result.substring(result.indexOf("(")+1);
			}
			if (result.contains(")")) {
				result=result.substring(0, result.indexOf(")"));
			}
			
			JSONArray jsonArray=new JSONArray(result);
			String channelId=param.substring(param.indexOf("//")+2);
			JSONObject obj;
			for (int i = 0; i <jsonArray.length(); i++) {
				obj=jsonArray.getJSONObject(i);
				if (obj!=null && obj.has("C_Id") && channelId.equals(obj.getString("C_Id"))) {
					if (obj.has("C_Address")) {
						String str=obj.getString("C_Address");
						str=str.replace("mr://j:", "");
						str=str.replace("\\", "");
						String url=null;
						if (str.contains("\"url\":\"") && str.contains("\"}]")) {
							url=str.substring(str.indexOf("\"url\":\"")+7, str.indexOf("\"}]"));
						}
						onChannelUrlSuccess(url);
						return;
					}
				}
			}
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	private void parseSlChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			// The JSONP wrapper is removed by keeping what lies between the first "(" and the next
			// ")", so the payload must not contain ")".
			if (result.contains("(")) {
				result=result.substring(result.indexOf("(")+1);
			}
			if (result.contains(")")) {
				result=result.substring(0, result.indexOf(")"));
			}
			
			JSONArray jsonArray=new JSONArray(result);
			JSONObject obj,otherJson;
			JSONArray datas;
			String channelId=param.substring(param.indexOf("//")+2);
			String def=null;
			if (channelId.contains("&")) {
				def=channelId.substring(channelId.indexOf("&")+1);
				channelId=channelId.substring(0, channelId.indexOf("&"));
			}
			for (int i = 0; i <jsonArray.length(); i++) {
				obj=jsonArray.getJSONObject(i);
				// datas is cleared for each entry, so only the channel with the matching C_Id is
				// considered.
				datas=null;
				if (obj!=null && obj.has("C_Id") && channelId.equals(obj.getString("C_Id"))) {
					if (obj.has("C_ScreenShot")) {
						datas=obj.getJSONArray("C_ScreenShot");
					}else if (obj.has("C_Address")){
						String str=obj.getString("C_Address");
						str=str.replace("mr://j:", "");
						otherJson=new JSONObject(str);
						if (otherJson!=null && otherJson.has("playerUrl")) {
							datas=otherJson.getJSONArray("playerUrl");
						}
					}
				}
				if (datas!=null && datas.length()>0) {
					if (TextUtils.isEmpty(def)) {  
						onChannelUrlSuccess(datas.getJSONObject(0).getString("url"));
						return;
					}else{
						JSONObject ss;
						for (int j = 0; j < datas.length(); j++) {
							ss=datas.getJSONObject(j);
							String url=ss.getString("url");
							if (url==null) {
								continue;
							}
							if (url.contains(def)) {
								onChannelUrlSuccess(url);
								return;
							}
						}
					}
				}
			}
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	private void parseCxChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			// Here the reply is a plain JSON array; the first C_ScreenShot url of the matching
			// channel is used.
			JSONArray jsonArray=new JSONArray(result);
			JSONObject obj;
			JSONArray datas;
			String channelId=param.substring(param.indexOf("//")+2);
			for (int i = 0; i <jsonArray.length(); i++) {
				obj=jsonArray.getJSONObject(i);
				datas=null;
				if (obj!=null && obj.has("C_Id") && channelId.equals(obj.getString("C_Id"))) {
					if (obj.has("C_ScreenShot")) {
						datas=obj.getJSONArray("C_ScreenShot");
						if (datas!=null && datas.length()>0) {
							JSONObject ss=datas.getJSONObject(0);
							if (ss!=null && ss.has("url")) {
								onChannelUrlSuccess(ss.getString("url"));
								return;
							}
						}
					}
				}
			}
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	

	
	private void parsePzhChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			JSONObject json=new JSONObject(result);
			if (json !=null && json.has("content")) {
				onChannelUrlSuccess(json.getString("content"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	

	private void parseBiliChannel(String result) {
		try {
			LogUtils.log(TAG, "parseBiliChannel:"+result);
			
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser(); // 获取XmlPullParser的实例
			parser.setInput(is, "UTF-8"); // 设置输入流
			int eventType = parser.getEventType();
			
			String channelId=param.substring(param.indexOf("//")+2);
			// The element name is the text after "&" followed by "url", e.g. "5&h" reads <hurl>
			// and plain "5" reads <url>. The text of the first such element is the address.
			String which="url";
			if (channelId.contains("&")) {
				which=channelId.substring(channelId.indexOf("&")+1)+which;
			}
			
			LogUtils.log(TAG, "parseBiliChannel--->key:"+which);
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (which.equals(parser.getName())) {
						String url=parser.nextText();
						onChannelUrlSuccess(url);
						return;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseGzChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			JSONObject json=new JSONObject(result);
			
			String channelId=param.substring(param.indexOf("//")+2);
			
			if (json !=null && json.has("livekey")) {
				String key=json.getString("livekey");
				// livekey is appended after the id as a raw query fragment, with no name of its
				// own.
				String url="http://zb.youtu8.cn/b/gztv.m3u8?id="+channelId+"&"+key;
				onChannelUrlSuccess(url);
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseJyChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}

			if (result.contains("(")) {
				result = result.substring(result.indexOf("(") + 1);
			}
			if (result.contains(")")) {
				result = result.substring(0, result.indexOf(")"));
			}

			JSONObject json = new JSONObject(result);
			if (json != null && json.has("C_Address")) {
				String str = json.getString("C_Address");
				str = str.replace("mr://j:", "");
				str = str.replace("\\", "");
				String url = null;
				if (str.contains("\"url\":\"") && str.contains("\"}]")) {
					url = str.substring(str.indexOf("\"url\":\"") + 7, str.indexOf("\"}]"));
				}
				onChannelUrlSuccess(url);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseIqyChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}

			JSONObject json = new JSONObject(result);
			if (json != null && json.has("data")) {
				String channel=param.substring(param.indexOf("//")+2);
				// The wanted stream type comes from the text before "$", upper-cased, "HIGH" by
				// default. A stream matches when its steamType contains it, ignoring case, and the
				// first match with a non-empty url wins.
				String steamType="HIGH";
				if (channel.contains("$")) {
					steamType=channel.substring(0,channel.indexOf("$"));
				}
				steamType=steamType.toUpperCase();
				JSONObject data = json.getJSONObject("data");
				if (data !=null && data.has("streams")) {
					JSONArray streams=data.getJSONArray("streams");
					if (streams!=null && streams.length()>0) {
						JSONObject stream;
						String url=null;
						for (int i = 0; i <streams.length(); i++) {
							stream=streams.getJSONObject(i);
							String st=stream.getString("steamType");
							if (st !=null && st.toUpperCase().contains(steamType)) {
								if (stream.has("url") && stream.get("url") !=null) {
									url=stream.getString("url");
									if (url !=null && url.length()>0) {
										onChannelUrlSuccess(url);
										return;
									} 
								}
							}
						}
						if (url == null) {
							onChannelUrlSuccess(url);
							return;
						}
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseZjtv2Channel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}

			
			JSONObject json = new JSONObject(result);
			if (json != null && json.has("playurl")) {
				JSONObject playUrl=json.getJSONObject("playurl");
				if (playUrl!=null && playUrl.has("dispatch")) {
					JSONArray dispatchs=playUrl.getJSONArray("dispatch");
					if (dispatchs!=null && dispatchs.length()>0) {
						// Only the first dispatch and the first url object are read. Within
						// yf_m3u8 the first entry holding either key wins, with its 高清 checked
						// before its 超清.
						JSONObject dispatch=dispatchs.getJSONObject(0);
						if (dispatch.has("url")) {
							JSONArray urls=dispatch.getJSONArray("url");
							JSONObject urlSub=urls.getJSONObject(0);
							JSONArray urlSubs=urlSub.getJSONArray("yf_m3u8");
							if (urlSubs!=null && urlSubs.length()>0) {
								JSONObject js;
								for (int i = 0; i <urlSubs.length(); i++) {
									js=urlSubs.getJSONObject(i);
									if (js!=null && js.has("高清")) {
										onChannelUrlSuccess(js.getString("高清"));
										return;
									}else if (js!=null && js.has("高清")) {
										onChannelUrlSuccess(js.getString("高清"));
										return;
									}else if (js!=null && js.has("超清")) {
										onChannelUrlSuccess(js.getString("超清"));
										return;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}

	
	private void parseZjtvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			JSONObject json=new JSONObject(result);
			
			// Success needs code 200. Every epg string of every data entry is scanned and the
			// first one containing channelId wins, so a channelId that is a substring of another
			// channel's address can match that address.
			if (json != null && json.has("data") && json.has("code") && json.getInt("code")==200) {
				String channelId=param.substring(param.indexOf("//")+2);
				LogUtils.log(TAG, "parseZjtvChannel--->>channel:"+channelId);
				JSONArray datas = json.getJSONArray("data");
				JSONObject data;
				JSONArray array;
				for (int i = 0; i <datas.length(); i++) {
					data=datas.getJSONObject(i);
					if (data.has("epg")) {
						array=data.getJSONArray("epg");
						for (int j = 0; j < array.length(); j++) {
							String url=array.getString(j);
							LogUtils.log(TAG, "url:"+url);
							if (!TextUtils.isEmpty(url) && url.contains(channelId)) {
								onChannelUrlSuccess(url);
								return;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "parseZjtvChannel--->>:出错了");
			e.printStackTrace();
		}
		LogUtils.log(TAG, "parseZjtvChannel--->>:结束了，没有获取到播放地址");
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseLsChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			// 13 is the length of `<source src="`; the address ends at the next double quote. A
			// match at position 0 counts as not found.
			int index1=result.indexOf("<source src=\"");
			
			if (index1>0) {
				String url= result.substring(index1+13);
				int index2 = url.indexOf("\"");
				if (index2>0) {
					url=url.substring(0, index2);
					onChannelUrlSuccess(url);
					return;
				}
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "parseZjtvChannel--->>:出错了");
			e.printStackTrace();
		}
		LogUtils.log(TAG, "parseZjtvChannel--->>:结束了，没有获取到播放地址");
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	private void parseGdChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}

			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject.has("status")&& jsonObject.getInt("status") != 1) {

			}

			String videoId ="";
			// The form is "id_videoId": setApiUrl sends the id, and videoId picks the resource
			// here.
			String channelId=param.substring(param.indexOf("//")+2);
			if (channelId.contains("_")) {
				videoId = channelId.substring(channelId.indexOf("_")+1);
			}
			LogUtils.log(TAG, "parseGdChannel---->>>videoId:" + videoId);
			JSONArray jsonArray = jsonObject.getJSONArray("resources");

			JSONObject obj;
			
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.getJSONObject(i);
				// Without a videoId, the choice is made on the first resource that has resUrl. Its
				// address is used if it contains "cdn" in any case; otherwise the last resource's
				// address is used.
				if (TextUtils.isEmpty(videoId)) {
					if (obj != null && obj.has("resUrl")) {
						String str = obj.getString("resUrl");
						if (str!=null && str.toLowerCase().contains("cdn")) {
							onChannelUrlSuccess(str);
							return;
						}
						str = jsonArray.getJSONObject(jsonArray.length()-1).getString("resUrl");
						onChannelUrlSuccess(str);
						return;
					}
				}else{
					if (obj!=null && obj.has("id") && videoId.equals(obj.getString("id"))) {
						String str = obj.getString("resUrl");
						onChannelUrlSuccess(str);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseCcliveChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			JSONObject json=new JSONObject(result);
			if (json !=null) {
				String url=null;
				// bakvideourl is preferred; videourl is used only when it is missing or empty.
				if (json.has("bakvideourl")) {
					url=json.getString("bakvideourl");
				}
				if (TextUtils.isEmpty(url) && json.has("videourl")) {
					url=json.getString("videourl");
				}
				onChannelUrlSuccess(url);
				return;
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "parseCcliveChannel--->>:出错了");
			e.printStackTrace();
		}
		LogUtils.log(TAG, "parseCcliveChannel--->>:结束了，没有获取到播放地址");
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	private void parseShaiChannel(String result) {
		System.out.println("parseDltvChannel:"+result);
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
			}else{
				String url=null;
				JSONObject json=new JSONObject(result);
				if (json.has("err_code") && json.getInt("err_code")==200) {
					if (json.has("live")) {
						url=json.getString("live");
					}
					// paras is appended directly to live, and only when err_code is 200.
					if (json.has("paras")) {
						url=url+json.getString("paras");
					}
				}
				onChannelUrlSuccess(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}
	
	
	private void parseBesUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			String s = result.replace("\\/", "/");
			JSONObject json = new JSONObject(s);
			
			if (json != null && json.has("data")) {
				JSONObject data=json.getJSONObject("data");
				if (data !=null && data.has("play_urls")) {
					
					String channelId=param.substring(param.indexOf("//")+2);
					int quality = -1;
					
					// The part after "_" is the wanted quality number. A non-number leaves -1,
					// which takes the first play_urls entry. A requested quality with no entry
					// ends in 360 because jsonPlay is reset after each miss. The first url of the
					// chosen entry is used.
					if (channelId.contains("_")) {
						try {
							quality=Integer.valueOf(channelId.substring(channelId.indexOf("_")+1));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					JSONArray jsonArray=data.getJSONArray("play_urls");
					JSONObject jsonPlay=null;
					if (quality>=0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonPlay=jsonArray.getJSONObject(i);
							if (jsonPlay.has("quality") && jsonPlay.getInt("quality")==quality) {
								break;
							}
							jsonPlay=null;
						}
					}else{
						jsonPlay=jsonArray.getJSONObject(0);
					}
					
					if (jsonPlay !=null && jsonPlay.has("urls")) {
						JSONArray urls=jsonPlay.getJSONArray("urls");
						onChannelUrlSuccess(urls.getString(0));
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parsePptvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			//用XmlPullParser解析
			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser(); // 获取XmlPullParser的实例
			parser.setInput(is, "UTF-8"); // 设置输入流
			
			// Ids shorter than 10 characters are built from a <key> element, and a key of "null"
			// counts as missing. Longer ids need a host from <sh> or <bh>, which is stored in
			// pptvHost for later calls through getPptvUrl.
			String channelId=param.substring(param.indexOf("//")+2);
			if (channelId.contains("_")) {
				channelId=channelId.substring(0,channelId.indexOf("_"));
			}
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (!"barrage".equals(parser.getName())) {
						if ("key".equals(parser.getName())) {
							String key=parser.nextText();
							if (!TextUtils.isEmpty(key) && !"null".equals(key)) {
								if (channelId.length()<10) {
									String url="http://web-play.pptv.com/web-m3u8-"+channelId+".m3u8?type=mpptv&playback=0&kk="+key+"&fwc=0&complete=1&o=m.pptv.com&rcc_id=m.pptv.com";
									onChannelUrlSuccess(url);
									return;
								}
							}
						}else if ("sh".equals(parser.getName())) {
							pptvHost=parser.nextText();
							String url=getPptvUrl();
							if (!TextUtils.isEmpty(url)) {
								onChannelUrlSuccess(url);
								return;
							}
						}else if ("bh".equals(parser.getName())) {
							pptvHost=parser.nextText();
							String url=getPptvUrl();
							if (!TextUtils.isEmpty(url)) {
								onChannelUrlSuccess(url);
								return;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private String pptvHost=null;
	/**
	 * Returns an address only when a host has been learned and the id before "_" is at least 10
	 * characters. Otherwise it returns null, which callers treat as "request needed". A host of
	 * "null" counts as missing.
	 */
	private String getPptvUrl() {
		String url=null;
		String channelId=param.substring(param.indexOf("//")+2);
		if (channelId.contains("_")) {
			channelId=channelId.substring(0,channelId.indexOf("_"));
		}
		if (!TextUtils.isEmpty(pptvHost)&&!"null".equals(pptvHost)) {
			if (channelId.length()>=10) {
				url="http://"+pptvHost+"/live/5/30/"+channelId+".m3u8?type=web.cloudplay";
			}
		}
		return url;
	}

	private void parsePandaUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONObject json=new JSONObject(s);
			
			if (json !=null && json.has("data")) {
				JSONObject data=json.getJSONObject("data");
				if (data !=null && data.has("info")) {
					JSONObject info=data.getJSONObject("info");
					if (info !=null && info.has("videoinfo")) {
						JSONObject videoInfo=info.getJSONObject("videoinfo");
						String roomKey=videoInfo.getString("room_key");
						String scheme=videoInfo.getString("scheme");
						String plflag=videoInfo.getString("plflag");
						String sign=videoInfo.getString("sign");
						String ts=videoInfo.getString("ts");
						
						// A "_N" suffix replaces plflag with entry N of slaveflag; any failure
						// there keeps plflag from the reply. The host number is the part of plflag
						// after "_", or 29 when it has none, e.g. plflag "3_4" gives host "pl4".
						String channelId=param.substring(param.indexOf("//")+2);
						if (channelId.contains("_")) {
							try {
								int index=Integer.valueOf(channelId.substring(channelId.indexOf("_")+1));
								
								JSONArray jsonArray=videoInfo.getJSONArray("slaveflag");
								if (jsonArray !=null && index<=jsonArray.length()) {
									plflag=jsonArray.getString(index);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						String flag="29";
						if (plflag.contains("_")) {
							flag=plflag.substring(plflag.indexOf("_")+1);
						}
						
						StringBuffer sb=new StringBuffer();
						sb.append(scheme).append("://");
						sb.append("pl").append(flag).append(".live.panda.tv/");
						sb.append("live_panda/").append(roomKey).append(".flv?");
						sb.append("sign=").append(sign).append("&time=").append(ts);
						String url=sb.toString();
						
						onChannelUrlSuccess(url);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseHztv3Url(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONArray array=new JSONArray(s);
			if (array!=null && array.length()>0) {
				JSONObject data=null;
				// A single element is used as is. Otherwise the id after "_$" (or the whole text)
				// is matched. If nothing matches, data is left at the last element and its m3u8 is
				// used.
				if (array.length()==1) {
					data=array.getJSONObject(0);
				}else{
					String channelId=param.substring(param.indexOf("//")+2);
					String realId=channelId;
					if (channelId.contains("_$")) {
						realId=channelId.substring(channelId.indexOf("_$")+2);
					}
					for (int i = 0; i < array.length(); i++) {
						data=array.getJSONObject(i);
						if (data.has("id") && realId.equals(data.getString("id"))) {
							break;
						}
					}
				}
				if (data !=null && data.has("m3u8")) {
					onChannelUrlSuccess(data.getString("m3u8"));
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	private void parseNbtvUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			
			// A commented-out "//var ipdurl" line is neutralised first so the search finds the
			// live assignment. 14 skips "var ipdurl" (10 characters) plus four more, and the
			// address ends at the next double quote.
			if (s.contains("//var ipdurl")) {
				s=s.replace("//var ipdurl", "//");
			}
			
			int start=s.indexOf("var ipdurl"); 
			if (start<=0) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			s=s.substring(start+14);
			int end=s.indexOf("\"");
			
			if (end<=0) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			String url=s.substring(0, end);
			onChannelUrlSuccess(url);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
		}
	}

	private void parseHbxytvUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			// Spaced assignments are normalised so one pattern fits. ".*" is greedy and stops only
			// at the last quote on its line, so the match is cut at the first `" `. The first
			// match containing channelId wins.
			if (s.contains("stream = \"")) {
				s=s.replace("stream = \"", "stream=\"");
			}
			String url;
			String reg="stream=\"(.*)\"";
			
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(s);
			String channelId=param.substring(param.indexOf("//")+2);
			while (matcher.find()) {
				url = matcher.group(1);
				if (url.indexOf("\" ")>0) {
					url=url.substring(0, url.indexOf("\" "));
				}
				if (url !=null && url.contains(channelId)) {
					onChannelUrlSuccess(url);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseSttvUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONObject json=new JSONObject(s);
			if (json !=null && json.has("data")) {
				JSONObject data=json.getJSONObject("data");
				if (data !=null && data.has("liveurl")) {
					onChannelUrlSuccess(data.getString("liveurl"));
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseFjtv3Url(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONArray array=new JSONArray(s);
			if (array!=null && array.length()>0) {
				JSONObject data=array.getJSONObject(0);
				if (data !=null && data.has("m3u8")) {
					onChannelUrlSuccess(data.getString("m3u8"));
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseZjtztvUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			
			String url;
			// ".*" is greedy, so the first match runs to the last double quote on its line, and
			// that text is passed on unchanged.
			String reg="stream\":\"(.*)\"";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(s);
			while (matcher.find()) {
				url = matcher.group(1);
				onChannelUrlSuccess(url);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseJxtvUrl(String result){
		LogUtils.log(TAG, "parseJxtvUrl:"+result);
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			JSONObject json=new JSONObject(s);
			if (json !=null && json.has("data")) {
				JSONObject data=json.getJSONObject("data");
				JSONObject liveStream=null;
				if (data !=null && data.has("meta")) {
					// meta.video.android[0].liveStream is the base address; any missing level
					// throws and ends in 360.
					liveStream=data.getJSONObject("meta").getJSONObject("video").getJSONArray("android").getJSONObject(0);
					if (liveStream !=null && liveStream.has("liveStream")) {
						final String url=liveStream.getString("liveStream");
						
						HttpUtils httpUtils = new HttpUtils();
						String keyUrl="http://live03.jxtvcn.com.cn/ess/gettimekey";
						// A second asynchronous POST fetches a time key, which is appended as
						// passkey. Without a <timekey> element, passkey is sent empty. This method
						// returns before the key arrives.
						httpUtils.send(HttpRequest.HttpMethod.POST, keyUrl, null,new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								LogUtils.log(TAG, "onFailure-->>msg:"+msg);
								mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
							}
							
							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String result=response.result;
								int s1=result.indexOf("<timekey>");
								int s2=result.indexOf("</timekey>");
								String key="";
								if (s1>=0 && s2>0) {
									key=result.substring(s1+9, s2);
								}
								onChannelUrlSuccess(url+"&passkey="+key);
							}
						});
						return;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.log(TAG, "parseJxtvUrl:0000:::"+e.getMessage());
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseSnrtv2Url(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			
			String url;
			// ".*" is greedy up to the last "'," on its line, so the match is cut at the first `"
			// `. The first match containing channelId wins.
			String reg="'m3u8':'(.*)',";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(s);
			String channelId=param.substring(param.indexOf("//")+2);
			while (matcher.find()) {
				url = matcher.group(1);
				if (url.indexOf("\" ")>0) {
					url=url.substring(0, url.indexOf("\" "));
				}
				if (url !=null && url.contains(channelId)) {
					onChannelUrlSuccess(url);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseSnrtvUrl(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			
			JSONObject json=new JSONObject(s);
			
			if (json !=null && json.has("list")) {
				JSONArray list=json.getJSONArray("list");
				if (list!=null && list.length()>0) {
					String channelId=param.substring(param.indexOf("//")+2);
					for (int i = 0; i < list.length(); i++) {
						JSONObject data=list.getJSONObject(i);
						// The entry whose id equals channelId exactly supplies
						// onlineurlforandroid.
						if (data.has("id") && data.getString("id").equals(channelId)) {
							onChannelUrlSuccess(data.getString("onlineurlforandroid"));
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	private void parseCqtvChannel(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
				return;
			}
			
			String s = result.replace("\\/", "/");
			
			// The address is the text between the first `("` and the first `")`.
			int index1=s.indexOf("(\"");
			int index2=s.indexOf("\")");
			if (index1>=0 && index2>0) {
				onChannelUrlSuccess(s.substring(index1+2, index2));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Configuration.PARSE_OTHER_SOURCE_FAILED);
	}
	
	/**
	 * True for the prefixes this class resolves. A new type has to be added here, in setApiUrl and
	 * in the dispatch of getUrls. tmpUrl must not be null, and an "ha_" prefix is not recognised
	 * here.
	 */
	public boolean isSpecialUrl(String tmpUrl){
		 if (tmpUrl.startsWith("sx_")||tmpUrl.startsWith("cntv://")||tmpUrl.startsWith("cntv2://")
		 		||tmpUrl.startsWith("cutv://")||tmpUrl.startsWith("rztv://")||tmpUrl.startsWith("jmtv://")
		 		||tmpUrl.startsWith("ahtv://")||tmpUrl.startsWith("pubtv://")||tmpUrl.startsWith("hntv://")
		 		||tmpUrl.startsWith("yytv://")||tmpUrl.startsWith("letv://")||tmpUrl.startsWith("letv1://")
		 		||tmpUrl.startsWith("letv2://")
		 		||tmpUrl.startsWith("sctv://")||tmpUrl.startsWith("hstv://")||tmpUrl.startsWith("hqcztv://")
		 		||tmpUrl.startsWith("hlhntv://")||tmpUrl.startsWith("mntv://")||tmpUrl.startsWith("cftv://")
				 ||tmpUrl.startsWith("pub2tv://")||tmpUrl.startsWith("hntv2://")||tmpUrl.startsWith("yytv2://")
				 ||tmpUrl.startsWith("sctv2://")||tmpUrl.startsWith("yictv://")||tmpUrl.startsWith("yictv2://")
				 ||tmpUrl.startsWith("cdtv://")||tmpUrl.startsWith("czhtv://")||tmpUrl.startsWith("czhtv2://")
				 ||tmpUrl.startsWith("mytv://")||tmpUrl.startsWith("bbtv://")||tmpUrl.startsWith("shenytv://")
				 ||tmpUrl.startsWith("mgtv://")||tmpUrl.startsWith("mg2tv://")||tmpUrl.startsWith("lzlivetv://")
				 ||tmpUrl.startsWith("bilitv://")||tmpUrl.startsWith("bstv://")||tmpUrl.startsWith("cxtv://")
				 ||tmpUrl.startsWith("pzhtv://")
				 ||tmpUrl.startsWith("gztv://")||tmpUrl.startsWith("jytv://")||tmpUrl.startsWith("dytv://")
				 ||tmpUrl.startsWith("iqytv://")||tmpUrl.startsWith("zjtv://")||tmpUrl.startsWith("zjtv2://")
				 ||tmpUrl.startsWith("jltv2://")||tmpUrl.startsWith("nxtv2://")||tmpUrl.startsWith("latv://")
				 ||tmpUrl.startsWith("wxtv://")||tmpUrl.startsWith("sltv://")||tmpUrl.startsWith("lstv://")
				 ||tmpUrl.startsWith("shaitv://")||tmpUrl.startsWith("gdtv2://")||tmpUrl.startsWith("jstv2://")
				 ||tmpUrl.startsWith("cclivetv://")||tmpUrl.startsWith("bestv://")||tmpUrl.startsWith("pptv://")
				 ||tmpUrl.startsWith("xmtv://")||tmpUrl.startsWith("nbtv://")||tmpUrl.startsWith("cqtv://")
				 ||tmpUrl.startsWith("jxtv://")||tmpUrl.startsWith("hztv3://")||tmpUrl.startsWith("hztv4://")
				 ||tmpUrl.startsWith("cctv4g://")||tmpUrl.startsWith("hbxytv://")||tmpUrl.startsWith("sttv://")
				 ||tmpUrl.startsWith("wntv://")||tmpUrl.startsWith("tztv://")||tmpUrl.startsWith("tztv2://")
				 ||tmpUrl.startsWith("snrtv://")||tmpUrl.startsWith("snrtv2://")||tmpUrl.startsWith("fjtv3://")
				 ||tmpUrl.startsWith("zjtztv://")||tmpUrl.startsWith("nmgtv://")||tmpUrl.startsWith("hljtv://")
				 ||tmpUrl.startsWith("cftv://")||tmpUrl.startsWith("jntv://")
				 ) {
			 return true;
		 }
		 return false;
	}
}
