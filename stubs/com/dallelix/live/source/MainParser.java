package com.dallelix.live.source;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the parser plug-in that the backend serves as LiveDex.jar (not the real plug-in).
 * ChannelManager.initDex loads it by name and calls these methods by reflection. A channel URL
 * {@code live://<id>} resolves to a stream URL through the backend's /v1/play; any other URL is already a
 * stream. Programmes come from the backend's /epg for a channel and a day, with their status against the
 * clock (0 on now, 1 to come, 2 past). Catch-up and time-shift URLs add the times to the stream URL.
 */
public class MainParser {
    private static final String BACKEND = "http://media.example";
    public MainParser(Context context) {
    }

    /** The stream URL for a channel URL, or null when the backend does not know the channel. */
    public String parser(String url) {
        if (url == null || !url.startsWith("live://")) {
            return url;
        }
        try {
            String json = get(BACKEND + "/v1/play?id=" + URLEncoder.encode(url.substring("live://".length()), "UTF-8"));
            return json == null ? null : new JSONObject(json).optString("url", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Catch-up of [start, end] (ms) on the stream of the channel URL. */
    public String getPlayBackUrl(String url, long start, long end) {
        String stream = parser(url);
        return stream == null ? null : stream + (stream.contains("?") ? "&" : "?") + "playseek=" + stamp(start) + "-" + stamp(end);
    }

    /** The stream of the channel URL as it was offset seconds ago. */
    public String getTimeShiftUrl(String url, int offset) {
        String stream = parser(url);
        return stream == null ? null
                : stream + (stream.contains("?") ? "&" : "?") + "starttime=" + stamp(System.currentTimeMillis() - offset * 1000L);
    }

    /** {"now": "HH:mm title", "next": "HH:mm title"} for the channel, from today's programmes. */
    public String getProgram(String epgId) {
        try {
            JSONArray day = programs(epgId, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
            JSONObject result = new JSONObject();
            if (day == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < day.length(); i++) {
                JSONObject p = day.getJSONObject(i);
                if (p.getLong("start") <= now && now < p.getLong("end")) {
                    result.put("now", label(p));
                    if (i + 1 < day.length()) {
                        result.put("next", label(day.getJSONObject(i + 1)));
                    }
                }
            }
            return result.toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The programmes of the channel on date (yyyyMMdd or yyyy-MM-dd): [{playStatus, playTitle, showTime, playStartTm, playEndTm}]. */
    public String getProgramInfo(String epgId, String date) {
        try {
            JSONArray day = programs(epgId, date == null ? "" : date.replaceAll("[^0-9]", ""));
            if (day == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            JSONArray result = new JSONArray();
            for (int i = 0; i < day.length(); i++) {
                JSONObject p = day.getJSONObject(i);
                long start = p.getLong("start");
                long end = p.getLong("end");
                int status = now < start ? 1 : now >= end ? 2 : 0;
                result.put(new JSONObject().put("playStatus", status).put("playTitle", p.getString("title"))
                        .put("showTime", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(start)))
                        .put("playStartTm", start).put("playEndTm", end));
            }
            return result.toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private JSONArray programs(String epgId, String date) throws IOException, JSONException {
        String json = get(BACKEND + "/epg?id=" + URLEncoder.encode(String.valueOf(epgId), "UTF-8") + "&date=" + date);
        return json == null ? null : new JSONArray(json);
    }

    private static String label(JSONObject p) throws JSONException {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(p.getLong("start"))) + " " + p.getString("title");
    }

    private static String stamp(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(ms));
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            conn.disconnect();
        }
    }
}
