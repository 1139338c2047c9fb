package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.utils.PrefsUtils;

/** Keeps the geo result; a device abroad counts as overseas until it passes the online-user check. */
class OverseasResultListener implements OverseasListener {
    final OverseasManager source;

    OverseasResultListener(OverseasManager source) {
        this.source = source;
    }

    @Override
    public void onResult(boolean overseas) {
        PrefsUtils.getInstance().put("sk_isoverseasuser", overseas);
        if (overseas) {
            PrefsUtils.getInstance().put("sk_isoverseasuser_back", true);
            source.checkOnlineUser(new OnlineUserStatusListener(source));
        }
    }
}
