package com.powerinfo.lib_url_auth;

/**
 * Stand-in for the CDN's url-authentication library (not served): it adds no signature and hands
 * the address back as it is.
 */
public class CntvUtil {

    public String getRealUrl(String url, long timeSeconds) {
        return url;
    }
}
