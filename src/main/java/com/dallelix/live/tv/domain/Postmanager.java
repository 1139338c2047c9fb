/*
 * Carries one log record about a user and device: an identifier, name, IP address, city, serial
 * string and the log's year, month, day and time of day. Callers fill it through a constructor and
 * setters, or stamp the date part from a Calendar with setTime, then call toJson to get a JSON
 * string under the field names shown. The date is stored split into three Shorts plus an
 * "HH:mm:ss" string, not as one timestamp.
 */
package com.dallelix.live.tv.domain;

import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Postmanager implements Serializable {
    private String owneruuid;// 用户标识码
    /**
     * Transient, so Java serialization drops it, yet toJson still writes it under "postid".
     */
    private transient Integer postid;// 用户编号
    private String postname;// 用户名称
    private String ipadress;// IP地址
    private String city;// 城市名称
    private String serielno;

    private Short postyear;// 日志年
    /**
     * Month counted from 1 to 12. setTime adds 1 to Calendar's zero-based month.
     */
    private Short postmoth;// 日志月
    private Short postday;// 日志日
    private String posttime;// 日志时分秒

    public Postmanager() {
        super();
    }

    /**
     * Leaves postname, ipadress, city, posttime and postid null. toJson omits null values.
     */
    public Postmanager(String owneruuid, String serielno, Short postyear, Short postmoth, Short postday) {
        super();
        this.owneruuid = owneruuid;
        this.serielno = serielno;
        this.postyear = postyear;
        this.postmoth = postmoth;
        this.postday = postday;
    }

    public Postmanager(String postname, String owneruuid, String ipadress, String city, String serielno, Short postyear, Short postmoth, Short postday, String posttime) {
        super();
        this.postname = postname;
        this.owneruuid = owneruuid;
        this.ipadress = ipadress;
        this.city = city;
        this.serielno = serielno;
        this.postyear = postyear;
        this.postmoth = postmoth;
        this.postday = postday;
        this.posttime = posttime;
    }

    public Integer getPostid() {
        return postid;
    }

    public void setPostid(Integer postid) {
        this.postid = postid;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getOwneruuid() {
        return owneruuid;
    }

    public void setOwneruuid(String owneruuid) {
        this.owneruuid = owneruuid;
    }

    public String getIpadress() {
        return ipadress;
    }

    public void setIpadress(String ipadress) {
        this.ipadress = ipadress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSerielno() {
        return serielno;
    }

    public void setSerielno(String serielno) {
        this.serielno = serielno;
    }

    public Short getPostyear() {
        return postyear;
    }

    public void setPostyear(Short postyear) {
        this.postyear = postyear;
    }

    public Short getPostmoth() {
        return postmoth;
    }

    public void setPostmoth(Short postmoth) {
        this.postmoth = postmoth;
    }

    public Short getPostday() {
        return postday;
    }

    public void setPostday(Short postday) {
        this.postday = postday;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public void setTime(Calendar mCalendar) {
        // A new formatter on each call; the time of day is written in 24-hour form with two digits
        // per part, e.g. 9:05:03 becomes "09:05:03".
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        this.postyear = (short) mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January (0) is stored as 1.
        this.postmoth = (short) (mCalendar.get(Calendar.MONTH) + 1);
        this.postday = (short) mCalendar.get(Calendar.DAY_OF_MONTH);
        this.posttime = mSimpleDateFormat.format(new Date(mCalendar.getTimeInMillis()));
    }

    /**
     * 转换JSON
     */
    public String toJson() {
        // In org.json, putting a null value removes the key, so unset fields are absent from the
        // output rather than written as null.
        JSONObject json = new JSONObject();
        try {
            json.put("postid", postid);
            json.put("postname", postname);
            json.put("owneruuid", owneruuid);
            json.put("ipadress", ipadress);
            json.put("city", city);
            json.put("serielno", serielno);
            json.put("postyear", postyear);
            json.put("postmoth", postmoth);
            json.put("postday", postday);
            json.put("posttime", posttime);
        } catch (JSONException e) {
            LogUtils.log("", "转换JSON出错啦！");
            ExceptionUtil.handleException(e);
        }
        return json.toString();
    }

}
