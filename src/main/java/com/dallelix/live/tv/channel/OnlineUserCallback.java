/*
 * Decides whether this device is a registered user by checking an online user list, and reports
 * the result through a StatusListener. A reply is parsed into OverseasUserInfo. When its switch is
 * on and the list is non-empty, the device looks for the entry whose Eth MAC matches
 * getMacAddress(0) or whose Wifi MAC matches getMacAddress(1). That entry's start and end times
 * are cached in preferences and then checked by OverseasManager.checkValidTime. On a network
 * failure the cached times are checked instead, so a device that matched earlier still gets a time
 * check offline.
 */
package com.dallelix.live.tv.channel;

import android.text.TextUtils;

import com.dallelix.live.tv.data.bean.OverseasUserInfo;
import com.dallelix.live.tv.utils.IpUtils;
import com.dallelix.live.tv.utils.JsonUtils;
import com.dallelix.live.tv.utils.PrefsUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineUserCallback implements Callback {
    final OverseasManager source;
    final StatusListener listener;

    OnlineUserCallback(OverseasManager source, StatusListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // These values are written only by an earlier successful match. Both must be present,
        // otherwise the device is reported as having no user.
        String stime = PrefsUtils.getInstance().getString("sk_online_user_stime", "");
        String etime = PrefsUtils.getInstance().getString("sk_online_user_etime", "");
        if(!TextUtils.isEmpty(stime) && !TextUtils.isEmpty(etime)) {
            source.checkValidTime(stime, etime, listener);
        } else {
            if(listener != null) {
                listener.onStatus(OverseasManager.STATUS_NO_USER);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean success = false;
        if(response != null) {
            String str = response.body().string();
            if(!TextUtils.isEmpty(str)) {
                OverseasUserInfo info = JsonUtils.parseObject(str, OverseasUserInfo.class);
                if(info != null) {
                    // When the switch is off, nothing is reported and nothing is cached.
                    boolean onoff = info.isOnoff();
                    if(onoff) {
                        List<OverseasUserInfo.UserInfo> datas = info.getData();
                        if(datas != null && datas.size() > 0) {
                            String mac0 = IpUtils.getMacAddress(0);
                            String mac1 = IpUtils.getMacAddress(1);
                            // placeholder addresses when a MAC cannot be read
                            if(TextUtils.isEmpty(mac0)) {
                                mac0 = "00:00:00:00:ET:H0";
                            }
                            if(TextUtils.isEmpty(mac1)) {
                                mac1 = "00:00:00:00:WI:FI";
                            }
                            OverseasUserInfo.UserInfo duserInfo = null;
                            // The first match wins; comparisons ignore case, and a match on either
                            // address is enough.
                            for(int i = 0; i < datas.size(); i++) {
                                OverseasUserInfo.UserInfo userInfo = datas.get(i);
                                if(userInfo != null && (userInfo.getEthMac().equalsIgnoreCase(mac0) || userInfo.getWifiMac().equalsIgnoreCase(mac1))) {
                                    duserInfo = userInfo;
                                    success = true;
                                    break;
                                }
                            }
                            // success and duserInfo are set together, so the two tests agree.
                            if(!success || duserInfo == null) {
                                if(listener != null) {
                                    listener.onStatus(OverseasManager.STATUS_NO_USER);
                                }
                            } else {
                                String etime = duserInfo.getEndTime();
                                String stime = duserInfo.getStartTime();
                                // The times are stored before the check, so the failure path can
                                // reuse them later.
                                PrefsUtils.getInstance().putString("sk_online_user_stime", stime);
                                PrefsUtils.getInstance().putString("sk_online_user_etime", etime);
                                source.checkValidTime(stime, etime, listener);
                            }
                        } else {
                            // A missing or empty user list is reported the same way as a device
                            // with no matching entry.
                            if(listener != null) {
                                listener.onStatus(OverseasManager.STATUS_NO_USER);
                            }
                        }
                    }
                }
            }
        }
    }
}
