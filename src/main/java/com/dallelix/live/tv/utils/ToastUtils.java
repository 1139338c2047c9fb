package com.dallelix.live.tv.utils;

import android.widget.Toast;

import com.dallelix.live.tv.App;

/**
 * Short toasts of a string resource, shown through the application context.
 */
public class ToastUtils {

    public static void show(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
