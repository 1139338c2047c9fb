package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.utils.PrefsUtils;

/** No matching user (STATUS_NO_USER) or a window that is over (0): the device stays overseas. */
class OnlineUserStatusListener implements StatusListener {
    final OverseasManager source;

    OnlineUserStatusListener(OverseasManager source) {
        this.source = source;
    }

    @Override
    public void onStatus(int status) {
        PrefsUtils.getInstance().put("sk_isoverseasuser_back", true);
    }
}
