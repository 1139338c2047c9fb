package com.dallelix.live.tv.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import com.dallelix.live.tv.channel.ChannelManager;
import com.tortavik.sdk.ICibnp2pService;

/**
 * Rewrites a channel url before it is played: a p2p://<hash> url becomes the local url that the
 * bound P2P service gives for it. Every other url, and a p2p url while no service is bound, is
 * returned as it is.
 */
public class UrlResolver {
	public static final String P2P_SCHEME = "p2p://";
	private static volatile UrlResolver instance;

	private UrlResolver() {
	}

	public static UrlResolver getInstance() {
		if (instance == null) {
			synchronized (UrlResolver.class) {
				if (instance == null) {
					instance = new UrlResolver();
				}
			}
		}
		return instance;
	}

	public String resolve(String url) {
		if (url == null || !url.startsWith(P2P_SCHEME)) {
			return url;
		}
		ICibnp2pService service = ChannelManager.getInstance().p2pService;
		if (service != null) {
			try {
				String p2pUrl = service.getP2pUrl(url.substring(P2P_SCHEME.length()), 0);
				if (!TextUtils.isEmpty(p2pUrl)) {
					return p2pUrl;
				}
			} catch (RemoteException e) {
				LogUtil.d("p2p url " + url + ": " + e.getMessage());
			}
		}
		return url;
	}
}
