/*
 * Wraps the binder the system delivers as ICibnp2pService and stores it on ChannelManager, then
 * pushes a one-key JSON config naming its server. On disconnect the owner's reference is cleared,
 * so callers see null rather than a dead binder.
 */
package com.dallelix.live.tv.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dallelix.live.tv.utils.LogUtil;
import com.tortavik.sdk.ICibnp2pService;

import org.json.JSONException;
import org.json.JSONObject;

/** Publishes the bound P2P service in ChannelManager.p2pService and gives it its server, confDomain. */
class P2pServiceConnection implements ServiceConnection {
    final ChannelManager owner;
    final String confDomain;

    P2pServiceConnection(ChannelManager owner, String confDomain) {
        this.owner = owner;
        this.confDomain = confDomain;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.p2pService = ICibnp2pService.Stub.asInterface(service);
        if (owner.p2pService != null) {
            try {
                owner.p2pService.setP2pConf(new JSONObject().put("server", "http://" + confDomain).toString());
            } catch (RemoteException | JSONException e) {
                LogUtil.d("p2p conf: " + e.getMessage());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.p2pService = null;
    }
}
