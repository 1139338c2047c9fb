/*
 * Shared names and settings for the SQLite helper: the database file name, one name per table, the
 * schema version, and the column type fragments spliced into CREATE TABLE statements.
 */
package com.dallelix.live.tv.data;

public class DBConstants {

    public static final String DB_NAME = "liveDB";

    public static final String TAB_NAME_CHANNELS = "channels";
    public static final String TAB_NAME_CATEGOTY = "categoty";
    public static final String TAB_NAME_CATEGOTY_MANAGER = "categotymanager";
    public static final String TAB_NAME_SHOPCHANNELS = "shopchannels";
    public static final String TAB_NAME_FAVORITE = "favorite";
    public static final String TAB_NAME_RECORD = "record";
    public static final String TAB_NAME_CUSTOM = "custom";
    public static final String TAB_NAME_APPOINTMENT = "appointment";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. That rebuilds
     * only the channels and categoty tables.
     */
    public static final int DB_VERSION = 25;

    /**
     * In SQLite an INTEGER PRIMARY KEY column becomes an alias of the rowid, so it is filled in
     * automatically when an insert leaves it out.
     */
    public static final String COLUMN_TYPE_KEY = "INTEGER PRIMARY KEY";
    public static final String COLUMN_TYPE_TEXT = "TEXT";
    public static final String COLUMN_TYPE_INTEGER = "INTEGER";
}
