/*
 * ORMLite SQLite helper for the download database, which holds a single table mapped from
 * DownloadEntry.
 */
package com.ant.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ant.downloader.entities.DownloadEntry;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{



    public DatabaseHelper(Context context) {
        // Schema version 11; raising it makes onUpgrade run on existing installs.
        super(context, "kuaisou_downloader", null, 11);
    }





    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Creation errors are only printed, which leaves the database without the table.
            TableUtils.createTable(connectionSource, DownloadEntry.class);
        } catch (SQLException e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade discards every stored download record rather than migrating it, and unlike
        // onCreate, a failure here propagates as a RuntimeException.
        try {
            // 升级时先删除旧表，再重新创建
            TableUtils.dropTable(connectionSource, DownloadEntry.class, true);
            // 创建新表
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }


}
