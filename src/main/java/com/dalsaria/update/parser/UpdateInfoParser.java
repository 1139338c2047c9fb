/*
 * Turns an encrypted update response into an UpdateInfo bean. The raw text is logged, decrypted by
 * DesUtil, then parsed as JSON, and each top-level field is copied into the bean. A nested object
 * is stored as a string under its own key; it is parsed a second time and copied into an inner
 * bean, which is attached last. Decryption and JSON errors propagate out of parse, so the caller
 * gets either a filled bean or an exception, never a partial result.
 */
package com.dalsaria.update.parser;

import com.dalsaria.update.bean.UpdateInfo;
import com.dalsaria.update.util.DesUtil;
import com.dalsaria.update.util.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoParser extends BaseParser<UpdateInfo> {
    public UpdateInfo parse(String rawJson) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        LogUtil.log("rawJson:" + rawJson);
        // Decryption must succeed before any parsing; a wrong key, bad padding or invalid Base64
        // aborts the whole parse.
        String json = DesUtil.decrypt(rawJson);
        LogUtil.log("" + json);

        UpdateInfo info = new UpdateInfo();
        UpdateInfo.DangbeimarketBean dangbeimarketBean = new UpdateInfo.DangbeimarketBean();
        // 解析
        JSONObject jsonObject = new JSONObject(json);
        // optString gives "" for an absent key, and new JSONObject("") throws JSONException, so a
        // response without the nested object fails entirely; if the value is a real JSON object,
        // optString yields its text, which parses the same.
        String dangbeimarket = jsonObject.optString("dangbeimarket");
        JSONObject dbMarket = new JSONObject(dangbeimarket);
        // Absent keys become empty strings rather than null, so bean fields read from here are
        // never null.
        info.setAppkey(jsonObject.optString("appkey"));
        info.setCode(jsonObject.optString("code"));
        info.setChannel(jsonObject.optString("channel"));
        info.setUpdate(jsonObject.optString("update"));
        info.setDbscDownurl(jsonObject.optString("dbsc_downurl"));
        info.setDetailUrl(jsonObject.optString("detail_url"));
        info.setAppName(jsonObject.optString("app_name"));
        info.setNewVersion(jsonObject.optString("new_version"));
        info.setApkUrl(jsonObject.optString("apk_url"));
        info.setSize(jsonObject.optString("size"));
        info.setUpdateLog(jsonObject.optString("update_log"));
        info.setUpdateMdl(jsonObject.optString("update_mdl"));
        info.setExtraText(jsonObject.optString(""));
        info.setExtraNote(jsonObject.optString(""));
        info.setUpdateTime(jsonObject.optString("update_time"));
        info.setAppid(jsonObject.optString("appid"));
        info.setReurl(jsonObject.optString("reurl"));
        info.setReurl2(jsonObject.optString("reurl2"));
        info.setExtraField(jsonObject.optString(""));
        // optInt yields 0 when the key is missing or not numeric, so 0 cannot be told apart from
        // "absent".
        info.setContentLength(jsonObject.optInt("content_length"));
        dangbeimarketBean.setDbscDownurl(dbMarket.optString("dbsc_downurl"));
        dangbeimarketBean.setAppid(dbMarket.optString("appid"));
        dangbeimarketBean.setReurl(dbMarket.optString("reurl"));
        dangbeimarketBean.setReurl2(dbMarket.optString("reurl2"));
        dangbeimarketBean.setContentLength(dbMarket.optInt("content_length"));
        dangbeimarketBean.setExtraField(dbMarket.optString(""));
        info.setDangbeimarket(dangbeimarketBean);
        return info;
    }
}
