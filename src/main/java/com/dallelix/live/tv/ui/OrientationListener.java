/*
 * Maps the sensor's rotation angle onto one of the two landscape orientations and passes it to
 * MainActivity.setOrientation. Events arrive only after enable() is called on the listener.
 */
package com.dallelix.live.tv.ui;

import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.dallelix.live.tv.MainActivity;

/**
 * Follows the device between landscape and reverse landscape.
 */
public class OrientationListener extends OrientationEventListener {

    private final MainActivity activity;

    public OrientationListener(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Angles run from 0 to 359, or -1 when the device lies flat. For example, 90 gives reverse
        // landscape and 270 gives landscape. Angles near 0 or 180, exactly 45, 135, 225 or 315,
        // and -1 leave the orientation as it was.
        if (orientation > 45 && orientation < 135) {
            activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation > 225 && orientation < 315) {
            activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
