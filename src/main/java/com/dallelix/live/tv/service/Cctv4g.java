package com.dallelix.live.tv.service;

import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The cctv4g source type: asks the cctv4g site for the live address of a channel id. The request
 * blocks, as ParseOtherSource.getUrls (its caller, off the main thread) expects.
 */
public class Cctv4g {

    private static final String API_URL = "http://cctv4g.example/live/getLiveSources?id=";

    /**
     * The site's answer (the address as text) for id, or null when the site does not know the id or
     * cannot be reached. extra is not sent (its caller gives "").
     */
    public String getLiveSources(String id, String extra) {
        try {
            HttpURLConnection hc = (HttpURLConnection) new URL(API_URL + URLEncoder.encode(id, "UTF-8")).openConnection();
            hc.setConnectTimeout(Configuration.CONNECTION_TIMEOUT);
            hc.setReadTimeout(Configuration.READ_TIMEOUT);
            if (hc.getResponseCode() != 200) {
                LogUtils.log("Cctv4g", "no live source for " + id + ", StatusCode=" + hc.getResponseCode());
                return null;
            }
            InputStream input = hc.getInputStream();
            ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int k;
            while ((k = input.read(bytes)) != -1) {
                byteArr.write(bytes, 0, k);
            }
            input.close();
            return new String(byteArr.toByteArray(), "UTF-8").trim();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
            return null;
        }
    }
}
