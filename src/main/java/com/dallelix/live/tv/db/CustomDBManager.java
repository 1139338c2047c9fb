/*
 * Reads and writes user-defined channels in the t_custom table, together with the per-channel
 * last-played URLs in t_channel_url and the merged favorites list. Each method that touches the
 * database first synchronizes on the shared helper. It then reopens the db field in the mode it
 * needs: writable for changes, readable for queries. It runs its statements, mostly inside a
 * transaction, and closes the connection in its finally block, so no call leaves it open for the
 * next. Exceptions go to ExceptionUtil instead of to the caller: failed transactions roll back,
 * and failed queries return whatever rows were read so far.
 */
package com.dallelix.live.tv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;

import java.util.ArrayList;

public class CustomDBManager {

    private static final String TAG = "CustomDBManager";

    private Context mContext;
    /**
     * Also serves as the lock for every database call here, so managers holding the same helper
     * instance do not interleave statements on it.
     */
    private DBOpenHelper dbHelper;

    /**
     * Shared connection, replaced by each method when it is closed or open in the wrong mode, and
     * closed again at the end of each call.
     */
    private SQLiteDatabase db;

    public CustomDBManager(Context context) {
        this.mContext = context;
        dbHelper = DBOpenHelper.getInstance(context);
        // Opened eagerly in readable mode; write methods swap it for a writable one before their
        // first statement.
        db = dbHelper.getReadableDatabase();
    }

    /**
     * Splits the list into chunks of at most 500 because insert handles no more than 500 rows per
     * call. For 1203 entities the chunks flush at i = 499, 999 and 1202, inserting 500, 500 and
     * 203 rows, each in its own transaction. Null or empty lists do nothing.
     */
    public void insertAll(ArrayList<VideoEntity> list) {
        LogUtils.log(TAG, "insertAll");
        if (list != null && list.size() > 0) {
            int size = list.size();
            LogUtils.log(TAG, "insertAll--->>size:" + size);
            if (size <= 500) {
                insert(list);
            } else {
                LogUtils.log(TAG, "insertAll--->>插入的数据大于500条");
                // split into batches of 500 rows
                ArrayList<VideoEntity> newList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (i % 500 == 0) {
                        newList = new ArrayList<>();
                    }
                    newList.add(list.get(i));
                    // The i == size - 1 check flushes the final partial chunk, which would
                    // otherwise never be inserted.
                    if (i % 500 == 499 || i == size - 1) {
                        insert(newList);
                    }
                }
            }
        }
    }

    /**
     * Inserts at most the first 500 entities in one transaction using a bound-parameter statement;
     * entries beyond index 499 are skipped, so larger lists must go through insertAll.
     */
    public void insert(ArrayList<VideoEntity> list) {
        LogUtils.log(TAG, "insert");
        if (list != null && list.size() > 0) {

            int size = list.size();
            LogUtils.log(TAG, "insert-----====>>>size:" + size);
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("insert into ").append("t_custom")
                    .append("(videoId,videoName,videoUrls,videoNo,orderNo,updateTime)")
                    .append(" values (?,?,?,?,?,?)");
            // Rows are built before the lock is taken, so the time spent holding it covers only
            // the SQL execution.
            ArrayList<Object[]> rows = new ArrayList<>();

            LogUtils.log(TAG, "insert-----====>>>开始");
            for (int i = 0; i < size; i++) {
                if (i >= 500) {
                    break;
                }
                LogUtils.log(TAG, "insert-----====>>>开始" + i);
                VideoEntity v = list.get(i);

                String videoName = v.getVideoName();
                // Straight quotes in names become typographic right quotes, and a double hyphen
                // becomes one hyphen; e.g. "Kid's -- HD" is stored as "Kid’s - HD".
                if (videoName != null && videoName.contains("'")) {
                    LogUtils.log(TAG, "发现特殊字符 '");
                    videoName = videoName.replace("'", "’");
                }
                if (videoName != null && videoName.contains("--")) {
                    LogUtils.log(TAG, "发现特殊字符 --");
                    videoName = videoName.replace("--", "-");
                }
                // Each value goes through String.valueOf, so a null object field is stored as the
                // text "null" rather than SQL NULL. videoUrls takes the single joined string from
                // getUrlStr, and updateTime is the current epoch milliseconds as text.
                rows.add(new Object[]{String.valueOf(v.getVideoId()), String.valueOf(videoName),
                        String.valueOf(v.getUrlStr()), String.valueOf(v.getVideoNo()),
                        v.getOrderNo(), System.currentTimeMillis() + ""});

            }


            LogUtils.log(TAG, "sbSql:" + sbSql);
            synchronized (dbHelper) {
                // Reopens the shared connection when an earlier call closed it or when it is still
                // the read-only one from the constructor.
                if (db == null || !db.isOpen() || db.isReadOnly()) {
                    db = dbHelper.getWritableDatabase();
                }
                db.beginTransaction();
                try {
                    for (Object[] row : rows) {
                        db.execSQL(sbSql.toString(), row);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // A failing row leaves the transaction unmarked, so endTransaction rolls back
                    // every row of this batch; the error is not rethrown.
                    ExceptionUtil.handleException(e);
                } finally {
                    db.endTransaction();
                    closeDb();
                }
            }
        }
    }


    /**
     * Replaces the URL list and refresh time of each row matched by videoId, all in one
     * transaction; entities whose id has no row change nothing, and any exception rolls back the
     * whole list.
     */
    public void update(ArrayList<VideoEntity> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            synchronized (dbHelper) {
                if (db == null || !db.isOpen() || db.isReadOnly()) {
                    db = dbHelper.getWritableDatabase();
                }
                db.beginTransaction();
                try {

                    StringBuffer sbSql = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        VideoEntity v = list.get(i);
                        StringBuffer urls = new StringBuffer();
                        // URLs are joined with semicolons, e.g. {"a","b","c"} becomes "a;b;c"; an
                        // empty array stores an empty string.
                        int count = v.getVideoUrls().length;
                        for (int j = 0; j < count; j++) {
                            urls.append(v.getVideoUrls()[j]);
                            if (j < count - 1) {
                                urls.append(";");
                            }
                        }
                        sbSql = new StringBuffer();
                        sbSql.append("update ").append("t_custom").append(" set ")
                                .append("videoUrls=?, ")
                                .append("updateTime=?");
                        sbSql.append(" where videoId=?");
                        db.execSQL(sbSql.toString(), new Object[]{urls.toString(),
                                System.currentTimeMillis() + "", String.valueOf(v.getVideoId())});
                    }
                    db.setTransactionSuccessful();

                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    db.endTransaction();
                    closeDb();
                }
            }
        }
    }


    /**
     * videoIds is pasted into an IN list as-is, so it must already be SQL list text such as
     * "3,7,12"; the same text is matched against t_channel_url.channelId.
     */
    public int deleteByIds(String videoIds) {
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                db = dbHelper.getWritableDatabase();
            }
            db.beginTransaction();
            int result = 0;
            try {
                // Removes the saved last URLs for these channels first; both deletes commit or
                // roll back together.
                db.delete("t_channel_url", "channelId in (" + videoIds + ")", null);
                result = db.delete("t_custom", " videoId in (" + videoIds + ") ", null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
                // The finally block still ends the transaction, rolling back both deletes, before
                // 0 is returned.
                return 0;
            } finally {
                db.endTransaction();
                closeDb();
            }
            // Counts only the t_custom rows removed, not the t_channel_url rows.
            return result;
        }
    }


    /**
     * videoNames is inserted verbatim into the IN list, so each name must already be a quoted SQL
     * literal, e.g. "'A','B'"; no count is returned.
     */
    public void deleteByNames(String videoNames) {
        LogUtils.log(TAG, "deleteByNames");
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                db = dbHelper.getWritableDatabase();
            }
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM t_custom WHERE videoName in (" + videoNames + ") ");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                db.endTransaction();
                closeDb();
            }
        }
    }


    /**
     * Removes all custom channels together with their favorites and saved URLs in one transaction.
     * Returns the number of t_custom rows deleted, or 0 if the transaction failed before that
     * delete.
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
                // These two deletes find their rows through a subquery on t_custom, so they must
                // run before t_custom is emptied or they would match nothing.
                db.execSQL("delete from t_fav where channelId in (select videoId from t_custom)");
                db.execSQL("delete from t_channel_url where channelId in (select videoId from t_custom)");
                result = db.delete("t_custom", null, null);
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


    //select t.* ,cu.url from t_custom t left join t_channel_url cu on cu.channelId=t.videoId
    public ArrayList<VideoEntity> queryAll() {
        // Lists every custom channel ordered by orderNo, left-joined with t_channel_url, so
        // lastUrl is the saved URL or null when none is saved. A channel with several saved URLs
        // would appear once per URL, which is why saveChannelUrl replaces rather than adds.
        LogUtils.log(TAG, "queryAll");
        ArrayList<VideoEntity> list = new ArrayList<>();
        synchronized (dbHelper) {
            // Unlike the write methods, this reopens whenever the connection is not read-only,
            // asking the helper for a readable one.
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT t.* ,cu.url FROM ").append("t_custom").append(" t");
            sb.append(" left join  t_channel_url cu on cu.channelId=t.videoId");
            sb.append(" order by orderNo");
            Cursor c = db.rawQuery(sb.toString(), null);
            // Every row is labelled with the same localized custom-channel type name and the
            // LIVE_CUSTOM type.
            String typeName = mContext.getResources().getString(R.string.custom_tip);
            try {
                while (c.moveToNext()) {
                    VideoEntity video = new VideoEntity();
                    video.setVideoName(c.getString(c.getColumnIndex("videoName")));
                    video.setOrderNo(c.getInt(c.getColumnIndex("orderNo")));
                    video.setVideoNo(c.getString(c.getColumnIndex("videoNo")));
                    video.setVideoId(c.getString(c.getColumnIndex("videoId")));
                    video.setCustom(true);

                    String urls = c.getString(c.getColumnIndex("videoUrls"));
                    video.setUrlStr(urls);
                    video.setVideoType("LIVE_CUSTOM");
                    video.setVideoTypeName(typeName);
                    video.setLastUrl(c.getString(c.getColumnIndex("url")));
                    list.add(video);
                }
            } catch (Exception e) {
                // On a read error the rows built so far are still returned.
                ExceptionUtil.handleException(e);
                LogUtils.log(TAG, "queryAll-->>>>出错了");
            } finally {
                c.close();
                closeDb();
            }
        }
        LogUtils.log(TAG, "queryAll-->>>>:" + list.size());
        return list;
    }

    /**
     * Same mapping as queryAll, but limited to the given ids (pasted into the IN list as SQL list
     * text) and without the join, so lastUrl is left unset.
     */
    public ArrayList<VideoEntity> queryByVideoIds(String videoIds) {
        LogUtils.log(TAG, "queryAll");
        ArrayList<VideoEntity> list = new ArrayList<>();
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor c = db.rawQuery("SELECT * FROM t_custom WHERE videoId in (" + videoIds + ") order by orderNo", null);
            String typeName = mContext.getResources().getString(R.string.custom_tip);
            try {

                while (c.moveToNext()) {
                    VideoEntity video = new VideoEntity();

                    video.setVideoName(c.getString(c.getColumnIndex("videoName")));
                    video.setOrderNo(c.getInt(c.getColumnIndex("orderNo")));
                    video.setVideoNo(c.getString(c.getColumnIndex("videoNo")));
                    video.setVideoId(c.getString(c.getColumnIndex("videoId")));

                    video.setCustom(true);

                    String urls = c.getString(c.getColumnIndex("videoUrls"));
                    video.setUrlStr(urls);
                    video.setVideoType("LIVE_CUSTOM");
                    video.setVideoTypeName(typeName);
                    list.add(video);
                }

            } catch (Exception e) {
                ExceptionUtil.handleException(e);
                LogUtils.log(TAG, "queryAll-->>>>出错了");

            } finally {
                c.close();
                closeDb();
            }
        }
        LogUtils.log(TAG, "queryAll-->>>>:" + list.size());
        return list;
    }

    /**
     * Builds the favorites list from a comma-separated id string such as the one getAllFav
     * returns; null or empty input returns an empty list without touching the database.
     */
    public ArrayList<VideoEntity> queryAllFav(String videoIds) {
        LogUtils.log(TAG, "queryAll");
        ArrayList<VideoEntity> list = new ArrayList<>();

        if (!TextUtils.isEmpty(videoIds)) {
            // Only one trailing comma is dropped, e.g. "4,9," becomes "4,9", so the text fits
            // inside IN (...).
            if (videoIds.endsWith(",")) {
                videoIds = videoIds.substring(0, videoIds.length() - 1);
            }

            synchronized (dbHelper) {
                if (db == null || !db.isOpen() || !db.isReadOnly()) {
                    db = dbHelper.getReadableDatabase();
                }
                SPStorageUtil spUtil = new SPStorageUtil(mContext);
                // Custom channels are merged in only when the stored preference enables them.
                boolean showCustom = spUtil.isOpenCustom();
                StringBuffer sbSql = new StringBuffer();
                sbSql.append("select tt.*,cu.url from( ");
                // Aliases map the items columns onto the t_custom column names, casting caption to
                // an integer orderNo and exposing typekeyword as type, so the UNION ALL below
                // lines up column for column.
                sbSql.append("select t.seatInfoId videoId,t.name videoName,t.fontContent videoUrls,t.keyword videoNo,cast(t.caption as INTEGER) orderNo,t.typekeyword type ");
                sbSql.append("from items t ").append("where 1=1 ");
                sbSql.append("and " + "seatInfoId in (" + videoIds + ") ");

                if (showCustom) {
                    sbSql.append(" union all ");
                    sbSql.append("select videoId,videoName,videoUrls,videoNo,orderNo,'LIVE_CUSTOM' type ").append("from t_custom ");
                    sbSql.append("where videoId in (" + videoIds + ") ");
                }

                // The combined rows are joined to their saved URL and sorted by videoNo as a
                // number, so "10" comes after "9" rather than before "2".
                sbSql.append(") tt left join t_channel_url cu on cu.channelId=tt.videoId ");
                sbSql.append("order by CAST(tt.videoNo as INTEGER)");

                Cursor c = db.rawQuery(sbSql.toString(), null);
                String typeName = mContext.getResources().getString(R.string.custom_tip);
                try {

                    while (c.moveToNext()) {
                        VideoEntity video = new VideoEntity();

                        video.setVideoName(c.getString(c.getColumnIndex("videoName")));
                        video.setOrderNo(c.getInt(c.getColumnIndex("orderNo")));
                        video.setVideoNo(c.getString(c.getColumnIndex("videoNo")));
                        video.setVideoId(c.getString(c.getColumnIndex("videoId")));
                        video.setLastUrl(c.getString(c.getColumnIndex("url")));
                        String type = c.getString(c.getColumnIndex("type"));
                        // Rows whose type is LIVE_CUSTOM (the t_custom branch, or an items row
                        // whose typekeyword has that value) are flagged custom; every row gets the
                        // FAV_0 type regardless of source.
                        if ("LIVE_CUSTOM".equals(type)) {
                            video.setCustom(true);
                        } else {
                            video.setCustom(false);
                        }
                        video.setVideoType("FAV_0");
                        String urls = c.getString(c.getColumnIndex("videoUrls"));
                        video.setUrlStr(urls);
                        video.setVideoTypeName(typeName);
                        list.add(video);
                    }

                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                    LogUtils.log(TAG, "queryAll-->>>>出错了");

                } finally {
                    c.close();
                    closeDb();
                }
            }
            LogUtils.log(TAG, "queryAll-->>>>:" + list.size());
        }
        return list;
    }

    /**
     * Stores one last-played URL per channel by deleting any existing row before inserting, both
     * in one transaction; calls with an empty channel id or URL do nothing.
     */
    public void saveChannelUrl(String channelId, String url) {
        LogUtils.log(TAG, "将要删除的坑位ID：" + channelId);
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(url)) {
            synchronized (dbHelper) {
                try {
                    if (db == null || !db.isOpen() || db.isReadOnly()) {
                        db = dbHelper.getWritableDatabase();
                    }
                    db.beginTransaction();
                    db.execSQL("delete from t_channel_url where channelId =?", new Object[]{channelId});
                    db.execSQL("insert into t_channel_url(channelId,url) VALUES (?,?);", new Object[]{channelId, url});
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    db.endTransaction();
                    closeDb();
                }
            }
        }
    }

    /**
     * Removes the saved URL for one channel as a single statement with no transaction.
     */
    public void deleteChannelUrl(String channelId) {
        synchronized (dbHelper) {
            try {
                if (db == null || !db.isOpen() || db.isReadOnly()) {
                    db = dbHelper.getWritableDatabase();
                }
                db.execSQL("delete from t_channel_url where channelId =?", new Object[]{channelId});
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                closeDb();
            }
        }
    }

    /**
     * Returns the highest orderNo among custom channels, but never less than 90000: a maximum of
     * 85 gives 90000 and 90012 gives 90012. A read error also yields 90000.
     */
    public int getMaxOrderNo() {
        LogUtils.log(TAG, "getMaxOrderNo");
        int orderNo = 0;
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor c = db.rawQuery("SELECT max(orderNo) FROM t_custom", null);
            LogUtils.log(TAG, "getMaxOrderNo--->>" + (c == null));
            try {
                if (c.moveToFirst()) {
                    LogUtils.log(TAG, "getMaxOrderNo-->>000:");
                    orderNo = c.getInt(0);
                }
            } catch (Exception e) {
                LogUtils.log(TAG, "getMaxOrderNo-->>11111:");
                ExceptionUtil.handleException(e);
            } finally {
                c.close();
                closeDb();
            }
            LogUtils.log(TAG, "getMaxOrderNo-->>orderNo:" + orderNo);
            // custom channel order numbers start at 90000
            return orderNo < 90000 ? 90000 : orderNo;
        }
    }

    /**
     * Closing after every call means the next method reopens the connection through the helper;
     * does nothing when it is already closed.
     */
    private void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


}
