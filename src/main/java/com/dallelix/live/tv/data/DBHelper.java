/*
 * Creates and versions the app's SQLite database, defining eight tables through hand-built CREATE
 * TABLE statements. The constructor opens the database at once, so onCreate or onUpgrade runs
 * during construction rather than on the first query. onCreate issues one statement per table,
 * reusing a single buffer. onUpgrade drops two tables and then calls onCreate, whose IF NOT EXISTS
 * clauses recreate just those two and leave the other tables and their rows untouched.
 */
package com.dallelix.live.tv.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
        // getWritableDatabase forces the open here, so any create or upgrade work and its disk I/O
        // happen on the thread that constructs the helper. Write-ahead logging is requested only
        // on API 11 and later, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One buffer serves every table, and each block ends with setLength(0). Without that
        // reset, the previous statement would stay in the buffer and be sent again with the next
        // execSQL call.
        StringBuffer sql = new StringBuffer();

        // channels表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        // For example, the channels block yields "CREATE TABLE IF NOT EXISTS channels (_id INTEGER
        // PRIMARY KEY,id TEXT UNIQUE,epg_id TEXT,...,ct TEXT);". The UNIQUE on id makes a second
        // insert of the same id fail unless a conflict algorithm says otherwise.
        sql.append(DBConstants.TAB_NAME_CHANNELS).append(" ").append("(");
        sql.append("_id").append(" ").append(DBConstants.COLUMN_TYPE_KEY).append(",");
        sql.append("id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(" UNIQUE,");
        sql.append("epg_id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("title").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("urls").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("syurls").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("num").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("province").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("ctype").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("orderno").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        // The last column gets no trailing comma. Adding a column after ct means appending a comma
        // here first.
        sql.append("ct").append(" ").append(DBConstants.COLUMN_TYPE_TEXT);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // categoty表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append(DBConstants.TAB_NAME_CATEGOTY).append(" ").append("(");
        sql.append("_id").append(" ").append(DBConstants.COLUMN_TYPE_KEY).append(",");
        sql.append("isfixed").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("keyword").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("orderno").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("ptype").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("title").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("image").append(" ").append(DBConstants.COLUMN_TYPE_TEXT);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // shopchannels表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append(DBConstants.TAB_NAME_SHOPCHANNELS).append(" ").append("(");
        sql.append("_id").append(" ").append(DBConstants.COLUMN_TYPE_KEY).append(",");
        sql.append("id").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("streamUrl").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("imgUrl").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("saleUrl").append(" ").append(DBConstants.COLUMN_TYPE_TEXT);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // favorite表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append(DBConstants.TAB_NAME_FAVORITE).append(" ").append("(");
        // Here _id is a plain INTEGER, not a key, and no column is UNIQUE, so the same channel can
        // be stored more than once unless callers check first.
        sql.append("_id").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("title").append(" ").append(DBConstants.COLUMN_TYPE_TEXT);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // record表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append(DBConstants.TAB_NAME_RECORD).append(" ").append("(");
        // This table has no _id column, and the UNIQUE on id limits it to one url per id.
        sql.append("id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(" UNIQUE,");
        sql.append("url").append(" ").append(DBConstants.COLUMN_TYPE_TEXT);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // categotymanager表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append(DBConstants.TAB_NAME_CATEGOTY_MANAGER).append(" ").append("(");
        // The UNIQUE on keyword limits this table to at most one isclosed flag per keyword.
        sql.append("keyword").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(" UNIQUE,");
        sql.append("isclosed").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // custom 表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        // This table repeats the channels columns exactly, so a column added to one table has to
        // be added to the other to keep their rows interchangeable.
        sql.append(DBConstants.TAB_NAME_CUSTOM).append(" ").append("(");
        sql.append("_id").append(" ").append(DBConstants.COLUMN_TYPE_KEY).append(",");
        sql.append("id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(" UNIQUE,");
        sql.append("epg_id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("title").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("urls").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("syurls").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("num").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("province").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("ctype").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("orderno").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER).append(",");
        sql.append("ct").append(" ").append(DBConstants.COLUMN_TYPE_TEXT);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

        // appointment 表
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        // This table has neither a key nor a UNIQUE column, so duplicate rows are possible. Note
        // that starttime is stored as INTEGER while showtime is TEXT.
        sql.append(DBConstants.TAB_NAME_APPOINTMENT).append(" ").append("(");
        sql.append("id").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("name").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("showtime").append(" ").append(DBConstants.COLUMN_TYPE_TEXT).append(",");
        sql.append("starttime").append(" ").append(DBConstants.COLUMN_TYPE_INTEGER);
        sql.append(")").append(";");
        db.execSQL(sql.toString());
        sql.setLength(0);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuffer sql = new StringBuffer();
        // This runs for any upward version change, whatever oldVersion is, and drops only categoty
        // and channels, losing their rows. favorite, record, custom and the other tables keep
        // their data but also keep their old schema, because onCreate skips tables that already
        // exist.
        sql.append("DROP TABLE IF EXISTS").append(" ").append(DBConstants.TAB_NAME_CATEGOTY);
        db.execSQL(sql.toString());
        sql.setLength(0);
        sql.append("DROP TABLE IF EXISTS").append(" ").append(DBConstants.TAB_NAME_CHANNELS);
        db.execSQL(sql.toString());
        sql.setLength(0);
        // Recreating the tables after the drops gives the two dropped tables the current schema.
        // The remaining CREATE statements do nothing for tables that already exist.
        onCreate(db);
    }
}
