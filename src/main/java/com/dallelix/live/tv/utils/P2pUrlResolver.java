package com.dallelix.live.tv.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the url of a P2P stream from the P2P configuration ({"server": "http://host:port"}):
 * server/p2p/<hash>.m3u8, with ?duration=<seconds> when a duration is given. Without a server it
 * gives "".
 */
public class P2pUrlResolver {
	final String server;

	private P2pUrlResolver(String server) {
		this.server = server;
	}

	public static P2pUrlResolver withConf(String json) {
		String server = "";
		if (json != null) {
			try {
				server = new JSONObject(json).optString("server", "");
			} catch (JSONException e) {
				LogUtil.d("p2p conf: " + e.getMessage());
			}
		}
		return new P2pUrlResolver(server);
	}

	public String getP2pUrl(String hash, int duration) {
		if (server.isEmpty() || hash == null || hash.isEmpty()) {
			return "";
		}
		return server + "/p2p/" + hash + ".m3u8" + (duration > 0 ? "?duration=" + duration : "");
	}
}
