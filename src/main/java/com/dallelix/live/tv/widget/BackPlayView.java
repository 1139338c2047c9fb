package com.dallelix.live.tv.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallelix.live.tv.LivePresenter;
import com.dallelix.live.tv.R;

/**
 * The catch-up (回看) bar at the bottom of the live screen: channel or programme name and the
 * playback source in use. create adds it once, show shows it again for five seconds, destroy
 * removes it when playback goes back to live.
 */
public class BackPlayView implements Runnable {
    Activity activity;
    View view;

    public void init(Activity activity, LivePresenter presenter) {
        this.activity = activity;
    }

    public boolean isCreate() {
        return view != null;
    }

    public void create(String name, int currIndex, int size) {
        view = LayoutInflater.from(activity).inflate(R.layout.layout_back_play, null);
        ((TextView) view.findViewById(R.id.tv_back_play_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_back_play_source)).setText("源 " + (currIndex + 1) + "/" + size);
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        show();
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        view.removeCallbacks(this);
        view.postDelayed(this, 5000);
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }

    public void destroy() {
        if (view != null) {
            view.removeCallbacks(this);
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }
}
