/*
 * Base activity for the app's screens. Before any content exists it sets up a title-less,
 * full-screen window that keeps the screen on. It then registers a NetworkReceiver for
 * connectivity broadcasts, passing itself to the receiver's constructor, and unregisters it in
 * onDestroy. Each resume and pause is reported to two analytics agents under the runtime
 * subclass's class name.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements StateListener {
    public StateListener stateListener;

    public NetworkReceiver networkReceiver;

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing here; a subclass may override it to react to state events.
     */
    @Override
    public void onStateChanged(int event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and before any content is set,
        // because requestWindowFeature throws once content has been added.
        setupWindow();
        super.onCreate(savedInstanceState);
        stateListener = this;
        networkReceiver = new NetworkReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver stays registered until onDestroy, and onDestroy is the only place it is
        // unregistered.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (stateListener != null) {
            stateListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The page name is getClass().getName(), so each subclass is tracked under its own fully
        // qualified name, and this end pairs with the start recorded in onResume.
        TCAgent.onPageEnd(this, getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, getClass().getName());
    }


}
