/*
 * Creates and versions the schema of four tables, each keyed by an autoincrement _id. getInstance
 * hands out one helper bound to the application context and replaces it only when that context
 * differs, so all callers share one open database. onUpgrade discards every table, so any version
 * bump wipes pushed items, favourites, custom channels and saved sources.
 */
package com.dallelix.live.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older layer's database "items.db": pushed items and channel rows (items), favourites
 * (t_fav), custom channels (t_custom) and the last source per channel (t_channel_url). One helper
 * per application; the managers synchronize on it.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static DBOpenHelper instance;
    private final Context context;

    private DBOpenHelper(Context context) {
        // Schema version 3. Raising it runs onUpgrade on existing installs, which drops all their
        // data.
        super(context, "items.db", null, 3);
        this.context = context;
    }

    public static synchronized DBOpenHelper getInstance(Context context) {
        // Keeping the application context rather than an Activity stops the static helper from
        // holding on to a finished screen.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBOpenHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table items (_id integer primary key autoincrement, type text, seatSetId text,"
                + " seatInfoId text, caption text, icon blob, keyword text, linkUrl text, customContent text,"
                + " name text, fontContent text, fontTitle text, imgName text, imgUrl text, videoName text,"
                + " videoUrl text, videoState text, videoExtUrl text, linkName text, apkUrl text, apkName text,"
                + " apkDefined text, apkPkg text, apkExtUrl text, typeName text, typeKeyword text, iconUrl text)");
        db.execSQL("create table t_fav (_id integer primary key autoincrement, channelId text)");
        db.execSQL("create table t_custom (_id integer primary key autoincrement, videoId text, videoName text,"
                + " videoUrls text, videoNo text, orderNo integer, updateTime text)");
        db.execSQL("create table t_channel_url (_id integer primary key autoincrement, channelId text, url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped with if exists, so the upgrade also works on a database that lacks
        // some of them.
        db.execSQL("drop table if exists items");
        db.execSQL("drop table if exists t_fav");
        db.execSQL("drop table if exists t_custom");
        db.execSQL("drop table if exists t_channel_url");
        onCreate(db);
    }
}
