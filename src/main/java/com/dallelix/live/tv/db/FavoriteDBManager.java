/*
 * Keeps favorite channel ids in the t_fav table: it adds and removes single ids, lists them all as
 * one comma-separated string, checks membership and clears everything. Each method locks on the
 * shared helper, reopens the shared connection in the mode it needs and closes it before
 * returning. Errors go to ExceptionUtil rather than to the caller.
 */
package com.dallelix.live.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;

public class FavoriteDBManager {

    private static final String TAG = "FavoriteDBManager";

    private Context mContext;
    private DBOpenHelper dbHelper;

    private SQLiteDatabase db;

    public FavoriteDBManager(Context context) {
        this.mContext = context;
        dbHelper = DBOpenHelper.getInstance(context);
        db = dbHelper.getReadableDatabase();
    }

    /**
     * Inserts one favorite id and returns the new row id. An empty id returns -1 without touching
     * the database, and a failed insert also leaves -1.
     */
    public long save(String channelId) {
        long rowId = -1;
        if (!TextUtils.isEmpty(channelId)) {
            synchronized (dbHelper) {
                if (db == null || !db.isOpen() || db.isReadOnly()) {
                    db = dbHelper.getWritableDatabase();
                }
                try {
                    ContentValues values = new ContentValues();
                    values.put("channelId", channelId);
                    rowId = db.insert("t_fav", null, values);
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    db.close();
                }
            }
        }
        return rowId;
    }

    /**
     * Returns the number of t_fav rows removed for the id: 0 when it was not a favorite, and -1 if
     * the delete threw.
     */
    public long delete(String channelId) {
        long result = -1;
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                db = dbHelper.getWritableDatabase();
            }
            try {
                result = db.delete("t_fav", "channelId=?", new String[]{channelId});
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                db.close();
            }
            return result;
        }

    }

    /**
     * Concatenates every stored id with a comma after each, e.g. ids 4 and 9 give "4,9,";
     * queryAllFav strips that trailing comma. An empty table gives "" and a null cursor gives
     * null.
     */
    public String getAllFav() {
        StringBuffer channelIds = new StringBuffer("");
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = db.query("t_fav", new String[]{"channelId"}, null, null, null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                while (cursor.moveToNext()) {
                    channelIds.append(cursor.getString(cursor.getColumnIndex("channelId"))).append(",");
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
                LogUtils.log(TAG, "getAllFav-->>>>出错了");

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }

        }

        return channelIds.toString();
    }

    /**
     * True when at least one t_fav row has this id; a query error returns false after the finally
     * block closes the cursor and connection.
     */
    public boolean isFav(String channelId) {
        boolean isFav = false;
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = db.query("t_fav", null, "channelId=?", new String[]{channelId}, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    isFav = true;
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
                return false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }
            return isFav;
        }
    }

    /**
     * Clears every favorite in one transaction and returns the count removed, or 0 if the delete
     * fails.
     */
    public int deleteAll() {
        LogUtils.log(TAG, "deleteAll");
        int result = 0;
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                db = dbHelper.getWritableDatabase();
            }
            db.beginTransaction();
            try {
                result = db.delete("t_fav", null, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                db.endTransaction();
                closeDb();
            }
            return result;
        }
    }

    /**
     * Guarded close used by deleteAll; the other methods close the connection directly.
     */
    private void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


}
