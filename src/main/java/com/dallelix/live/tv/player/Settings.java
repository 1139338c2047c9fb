package com.dallelix.live.tv.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.R;

/**
 * Player settings: hardware decoding, player type and aspect ratio, kept in the default shared
 * preferences under the pref_key_* strings. LiveActivity listens to these preferences and re-applies
 * a change to the playing channel.
 */
public class Settings {
    /** Player types kept under pref_key_player. */
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;

    private Context appContext;
    private SharedPreferences sharedPreferences;

    public Settings() {
        this(App.appContext);
    }

    public Settings(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean getUsingMediaCodec() {
        return sharedPreferences.getBoolean(appContext.getString(R.string.pref_key_using_media_codec), false);
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        sharedPreferences.edit().putBoolean(appContext.getString(R.string.pref_key_using_media_codec), usingMediaCodec).apply();
    }

    public int getPlayer() {
        return sharedPreferences.getInt(appContext.getString(R.string.pref_key_player), PV_PLAYER__IjkMediaPlayer);
    }

    public void setPlayer(int player) {
        sharedPreferences.edit().putInt(appContext.getString(R.string.pref_key_player), player).apply();
    }

    public int getAspectRatio() {
        return sharedPreferences.getInt(appContext.getString(R.string.pref_key_AspectRatio), 0);
    }

    public void setAspectRatio(int aspectRatio) {
        sharedPreferences.edit().putInt(appContext.getString(R.string.pref_key_AspectRatio), aspectRatio).apply();
    }

    /**
     * Back to the defaults: the three keys are removed, and each removal reaches the listeners.
     */
    public void reset() {
        sharedPreferences.edit().remove(appContext.getString(R.string.pref_key_using_media_codec))
                .remove(appContext.getString(R.string.pref_key_player))
                .remove(appContext.getString(R.string.pref_key_AspectRatio)).apply();
    }
}
