/*
 * Logs each stage of a request (start, success, failure, finish, interruption, automatic stop) at
 * error level, and answers CDN lookups from yunHost. Every log line ends with the host taken from
 * yunHost, plus channelName and reportRequestId. Those three public static fields are shared by
 * every instance and read at call time, so whatever code assigns them decides what each later log
 * line and each getCdnUrl result shows.
 */
package com.cyviria.ppcore.inter;

import android.text.TextUtils;
import android.util.Log;

import com.cyviria.ppcore.PfInterface;

import java.net.URL;

public class PfBridgeReport implements PfInterface {
    private final static String TAG = "PfBridgeReport";
    public static String yunHost;
    public static String channelName;
    public static String reportRequestId;

    @Override
    public String getCdnUrl(String url) {
        // Returns yunHost itself only when both strings are non-empty and url occurs as a
        // substring of yunHost; a null or empty argument, or no match, gives null.
        return (!TextUtils.isEmpty(yunHost) && !TextUtils.isEmpty(url) && yunHost.contains(url)) ? yunHost : null;
    }

    @Override
    public void request(String url) {
        Log.e(TAG, "request:" + url + " host: " + getHostName(yunHost)+ " channelName:" + channelName + " reportRequestId:" + reportRequestId);
    }


    @Override
    public void requestSuccess(String url, long useTime, int nodeId) {
        Log.e(TAG, "requestSuccess:" + url + "  length:" + nodeId + "  time:" + useTime + " host: " + getHostName(yunHost) + " channelName:" + channelName + " reportRequestId:" + reportRequestId);
    }

    @Override
    public void requestFail(String url, int error, long useTime, int nodeId) {
        Log.e(TAG, "requestFail:" + url + "  code:" + error + "  time:" + useTime + " host: " + getHostName(yunHost)+ " channelName:" + channelName + " reportRequestId:" + reportRequestId);
    }

    @Override
    public void finish(String url, long useTime, int meanDataRate, int nodeId) {
        Log.e(TAG, "finish:" + url + "  time:" + useTime + "  length:" + meanDataRate + "  total:" + nodeId + " host: " + getHostName(yunHost) + " channelName:" + channelName + " reportRequestId:" + reportRequestId);
    }

    @Override
    public void interrupt(String url, long useTime, int meanDataRate, int nodeId) {
        Log.e(TAG, "interStop:" + url + "  time:" + useTime + "  length:" + meanDataRate + "  total:" + nodeId + " host: " + getHostName(yunHost)+ " channelName:" + channelName + " reportRequestId:" + reportRequestId);
    }

    @Override
    public void autoStop(String url, long useTime, int meanDataRate, int nodeId) {
        Log.e(TAG, "autoStop:" + url + "  time:" + useTime + "  length:" + meanDataRate + "  total:" + nodeId + " host: " + getHostName(yunHost)+ " channelName:" + channelName + " reportRequestId:" + reportRequestId);
    }

    /**
     * Reduces a URL string to its host, adding ":port" only when the URL names a port explicitly,
     * since getPort gives -1 otherwise. A null or empty input, or one that URL cannot parse,
     * yields null after the stack trace is printed, so the log lines then show "host: null".
     */
    private String getHostName(String url) {
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL hostUrl = new URL(url);
                host = hostUrl.getHost() + (hostUrl.getPort() > 0 ? (":" + hostUrl.getPort()) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }
}
