package com.dallelix.live.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dallelix.live.tv.utils.ExceptionUtil;

import java.io.File;

/**
 * Custom channels: a mounted USB volume with a "tv.txt" at its root is parsed and copied into the
 * app; PARSE_CUSTOM_CHANNEL_FROM_FILE parses the copy already stored in the app. The parser
 * broadcasts ADD_CUSTOM_CHANNEL with the result.
 */
public class USBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Uri data = intent.getData();
            if ("PARSE_CUSTOM_CHANNEL_FROM_FILE".equals(intent.getAction())) {
                new ParseCustomChannel().parseChannelToFile(context,
                        new File(context.getDir("file", Context.MODE_PRIVATE), "tv.txt"), false);
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && data != null && data.getPath() != null) {
                new ParseCustomChannel().parseChannelToFile(context, new File(data.getPath(), "tv.txt"), true);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
