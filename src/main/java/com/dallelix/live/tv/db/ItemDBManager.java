/*
 * Reads and writes the app's SQLite tables items, t_channel_url and t_fav, and builds the category
 * lists shown to the user. Each method that touches the database locks on the shared DBOpenHelper.
 * It then makes sure the cached db handle is open in the mode it needs, readable for queries and
 * writable for updates, runs its query or transaction, and closes the handle in finally, so the
 * next call reopens it. getAllLiveVideoTypes is the main read path: it picks LIVE categories from
 * items using keyword lists and the province stored in SPStorageUtil, and fills each category with
 * channels through getAllVideoByType. It then puts a favourites category, built from getAllFav and
 * CustomDBManager, in front. Errors go to ExceptionUtil instead of being thrown, so callers get
 * null or a partly filled result.
 */
package com.dallelix.live.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dallelix.live.tv.R;
import com.dallelix.live.tv.domain.Configuration;
import com.dallelix.live.tv.domain.Item;
import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import com.dallelix.live.tv.utils.ExceptionUtil;
import com.dallelix.live.tv.utils.ImageUtils;
import com.dallelix.live.tv.utils.LogUtils;
import com.dallelix.live.tv.utils.SPStorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用的信息
 *
 */
public class ItemDBManager {
    /**
     * The helper this returns is also the monitor every database method synchronizes on, so calls
     * that share the same helper instance run one at a time.
     */
    private DBOpenHelper dbHelper = null;
    /**
     * Cached handle that every method closes when it is done, so each method first reopens it if
     * it is null, closed or in the wrong mode.
     */
    private SQLiteDatabase db = null;
    /**
     * Kept for SPStorageUtil, CustomDBManager and the string resources used when building the
     * extra categories.
     */
    private Context mContext = null;
    private static final String TAG = "ItemDBManager";

    public ItemDBManager(Context context) {
        this.dbHelper = DBOpenHelper.getInstance(context);
        // Opens a readable handle right away, though each method still checks the handle again
        // before using it.
        db = dbHelper.getReadableDatabase();
        mContext = context;
    }

    /**
     * 根据条件,查询item信息
     *
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    public List<Item> queryItemList(String table, String[] columns, String selection, String[] selectionArgs,
                                    String groupBy, String having, String orderBy) {
        // A query that throws leaves this list empty, so a failure and an empty table both give an
        // empty list; only a null cursor gives null.
        List<Item> mItemList = new ArrayList<Item>(); // 存放Item集合
        synchronized (dbHelper) {
            // Read paths reopen the handle when it is writable, as well as when it is null or
            // closed.
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
                if (cursor == null) {
                    closeDb();
                    return null;
                }
                while (cursor.moveToNext()) {
                    // cursorToItem returns null for a row it cannot map, and that null is added to
                    // the list unchecked, so the list may hold null entries.
                    Item item = cursorToItem(cursor);
                    mItemList.add(item);
                }
            } catch (Exception e) {
                LogUtils.log(TAG, "queryItemList-->>>>出错了");
                ExceptionUtil.handleException(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                // Runs on every exit, so the handle is closed after each query.
                db.close();
            }
        }
        return mItemList;
    }

    /**
     * 查询全部Item
     *
     * @return
     */
    public HashMap<String, Item> queryAllItem() {
        // Stays null if the query throws before the map is created, so callers must handle null as
        // well as an empty map.
        HashMap<String, Item> itemMap = null; // 存放Item集合
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                if (db == null || !db.isOpen() || !db.isReadOnly()) {
                    db = dbHelper.getReadableDatabase();
                }
                cursor = db
                        .query("items", null, null, null, null, null, null, null);
                if (cursor == null) {
                    closeDb();
                    return null;
                }
                itemMap = new HashMap<String, Item>(); // 存放Item集合
                while (cursor.moveToNext()) {
                    Item item = cursorToItem(cursor);
                    if (item != null) {
                        // Rows without a seatInfoId are skipped, and a later row with the same
                        // seatInfoId replaces an earlier one in the map.
                        if (!TextUtils.isEmpty(item.getSeatInfoId())) {
                            itemMap.put(item.getSeatInfoId(), item);
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                closeDb();
            }
        }

        return itemMap;
    }

    /**
     * 批量更新item
     *
     * @param updatedItemList
     */
    public void updateItemBykeyWord(List<Item> updatedItemList) {
        // Null or empty input returns before the lock is taken or the database is opened.
        if (updatedItemList == null || updatedItemList.isEmpty()) {
            return;
        }
        synchronized (dbHelper) {
            try {
                // Write paths reopen the handle with getWritableDatabase when it is null, closed
                // or read-only.
                if (db == null || !db.isOpen() || db.isReadOnly()) {
                    db = dbHelper.getWritableDatabase();
                }
                // Each item gets its own transaction: the row with the same seatInfoId is deleted,
                // then the item is inserted again with its own _id. A failure rolls back only that
                // item, is reported, and the loop goes on with the next.
                for (Item item : updatedItemList) {
                    try {
                        db.beginTransaction();
                        db.delete("items", "seatInfoId=?", new String[]{item.getSeatInfoId()});
                        ContentValues values = new ContentValues();
                        // The _id is taken from the item itself rather than assigned by SQLite, so
                        // the caller's id survives the delete and insert.
                        values.put("_id", item.getId());
                        values.put("seatSetId", item.getSeatSetId());
                        values.put("seatInfoId", item.getSeatInfoId());
                        values.put("name", item.getName());
                        values.put("keyword", item.getKeyword());
                        values.put("typeName", item.getTypeName());
                        values.put("typeKeyword", item.getTypeKeyword());
                        values.put("caption", item.getCaption());
                        values.put("iconUrl", item.getIconUrl());
                        values.put("type", item.getType());
                        values.put("apkName", item.getApkName());
                        values.put("apkPkg", item.getApkPkg());
                        values.put("apkUrl", item.getApkUrl());
                        values.put("apkExtUrl", item.getApkExtUrl());
                        values.put("apkDefined", item.getApkDefined());
                        values.put("imgName", item.getImgName());
                        values.put("imgUrl", item.getImgUrl());
                        values.put("linkName", item.getLinkName());
                        values.put("linkUrl", item.getLinkUrl());

                        values.put("videoName", item.getVideoName());
                        values.put("videoUrl", item.getVideoUrl());
                        values.put("videoExtUrl", item.getVideoExtUrl());
                        values.put("videoState", item.getVideoState());

                        values.put("fontTitle", item.getFontTitle());
                        values.put("fontContent", item.getFontContent());
                        values.put("customContent", item.getCustomContent());
                        // The icon is flattened only when a bitmap is present; a null bitmap or
                        // null bytes leave the icon column out of the insert.
                        if (item.getIcon() != null) {
                            byte[] bytes = ImageUtils.flattenBitmap(item.getIcon());
                            if (bytes != null) {
                                values.put("icon", bytes);
                            }
                        }

                        // 插入item
                        db.insert("items", null, values);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        ExceptionUtil.handleException(e);
                    } finally {
                        db.endTransaction();
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                // The handle is closed once after the whole batch, not after each item.
                closeDb();
            }
        }
    }

    /**
     * 删除频道
     *
     * @param seatInfoIds
     */
    public void deleteItemsBySeatInfoId(String seatInfoIds) {
        LogUtils.log(TAG, "将要删除的坑位ID：" + seatInfoIds);
        synchronized (dbHelper) {
            try {
                if (db == null || !db.isOpen() || db.isReadOnly()) {
                    db = dbHelper.getWritableDatabase();
                }
                // splitIds turns a list such as 'a','b' into bound arguments, and
                // buildPlaceholders makes one ? per id, so the ids never enter the SQL text; three
                // ids give in (?,?,?).
                String[] ids = splitIds(seatInfoIds);
                String placeholders = buildPlaceholders(ids.length);
                // One transaction covers all three deletes, so if any of them throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the
                // favourites, URLs and items together.
                db.beginTransaction();
                // 先删收藏
                db.execSQL("delete from t_fav where channelId in (" + placeholders + ")", ids);
                // 再删地址
                db.delete("t_channel_url", "channelId in (" + placeholders + ")", ids);
                // 最后删频道
                db.delete("items", "seatInfoId in (" + placeholders + ")", ids);
                // 设置此次操作成功
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                // 结束事务
                db.endTransaction();
                closeDb();
            }
        }
    }

    /**
     * 根据省份名称修改频道顺序
     *
     * @param local
     */
    public void updateLocalChannelOrder(String local) {
        LogUtils.log(TAG, "您所在的位置：" + local);
        // A null or empty province leaves the table untouched, and the database is not opened.
        if (!TextUtils.isEmpty(local)) {
            synchronized (dbHelper) {
                try {
                    if (db == null || !db.isOpen() || db.isReadOnly()) {
                        db = dbHelper.getWritableDatabase();
                    }

                    // Each item whose typeName starts with the province text moves to LIVE_10; for
                    // province X the bound pattern is X%. Only the keyword changes, so these rows
                    // get the category sort key 10 from substr(typeKeyword,6).
                    db.beginTransaction();

                    // 本地频道归入LIVE_10分类
                    db.execSQL("update items set typekeyword='LIVE_10' where typename like ?",
                            new Object[]{local + "%"});
                    // 设置此次操作成功
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                } finally {
                    // 结束事务
                    db.endTransaction();
                    closeDb();
                }
            }
        }
    }

    /**
     * 查询开机广告
     *
     * @param orderBy
     * @return
     */
    public List<Item> queryStartAdv(String orderBy) {
        // Matches rows of type 8 whose videoState is '1', plus every row of type 7, in the
        // caller's order; the result comes from queryItemList, so the same null and empty rules
        // apply.
        return queryItemList("items", null,
                "((type=?  and videoState='1') or type=?) ", new String[]{
                        "8",
                        "7"},
                null, null, orderBy);
    }

    /**
     * 获取所有视频分类信息
     *
     * @return
     */
    public ArrayList<VideoType> getAllLiveVideoTypes() {
        // Stays null if reading the category rows throws before the list is created.
        ArrayList<VideoType> allTypes = null; // 全部分类
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                // substr(typeKeyword,6) drops the five-character LIVE_ prefix, so LIVE_10 gives
                // type '10' and orderno 10; the integer cast makes categories sort numerically, so
                // LIVE_9 comes before LIVE_10.
                String columns[] = {"typeName", "typeKeyword", "substr(typeKeyword,6) type", "CAST(substr(typeKeyword,6) as INTEGER) orderno"};
                StringBuffer whereSql = new StringBuffer("typeKeyword like 'LIVE%' ");
                // 获取省包
                SPStorageUtil spUtil = new SPStorageUtil(mContext);
                // 用户分类信息
                String saveTypes = spUtil.getUserTypes();
                // 构造默认分类信息
                String defaultTypes = spUtil.getDefaultTypes();
                // Only null falls back to Configuration.DEFAULT_TYPE; an empty stored string stays
                // empty.
                if (defaultTypes == null) {
                    defaultTypes = Configuration.DEFAULT_TYPE; // 默认将要显示4个分类
                }
                LogUtils.log(TAG, "saveTypes:" + saveTypes);
                LogUtils.log(TAG, "defaultTypes:" + defaultTypes);
                // The keyword filter is added only when the user has saved types; with none saved,
                // every LIVE category is returned. Both stored lists go into the SQL text as they
                // are, so they must already be comma-separated quoted literals.
                if (!TextUtils.isEmpty(saveTypes)) {
                    if (saveTypes.endsWith(",")) {
                        saveTypes = saveTypes.substring(0, saveTypes.length() - 1); // 移除最后的逗号
                    }
                    if (defaultTypes.startsWith(",")) {
                        defaultTypes = defaultTypes.substring(1); // 移除最前面的逗号
                    }
                    // Example: default 'LIVE_1','LIVE_2' and saved 'LIVE_5', give typeKeyword in
                    // ('LIVE_1','LIVE_2','LIVE_5'). The joining comma is added only when the
                    // default list does not already end with one.
                    whereSql.append(" and typeKeyword in (").append(defaultTypes);
                    if (!defaultTypes.endsWith(",")) {
                        whereSql.append(",");
                    }
                    whereSql.append(saveTypes).append(")");
                }
                String pro = spUtil.getLocalProvince(); // 本地省份
                String[] whereArgs = null;
                if (!TextUtils.isEmpty(pro)) {
                    // Because and binds tighter than or, the filter reads (LIVE and in list) or
                    // province match, so a row whose typeName starts with the province is included
                    // whatever its keyword.
                    whereSql.append(" or typeName like ?");
                    whereArgs = new String[]{pro + "%"};
                }
                LogUtils.log(TAG, "whereSql:" + whereSql);
                String strSql = whereSql.toString();
                // An empty default list produces in (,'LIVE_5'); this replace removes that leading
                // comma so the list starts with the first saved literal.
                if(strSql != null && strSql.contains("(,'")){
                    strSql = strSql.replace("(,'", "('");
                }
                // Grouping by typeKeyword gives one row per category, and typeName then comes from
                // one of that group's rows.
                cursor = db.query("items", columns, strSql, whereArgs, "typeKeyword", null, "CAST(substr(typeKeyword,6) as INTEGER)", null);
                if (cursor == null) {
                    closeDb();
                    return null;
                }
                allTypes = new ArrayList<VideoType>();
                long start = System.currentTimeMillis();
                LogUtils.log(TAG, "开始：" + start);
                while (cursor.moveToNext()) {
                    VideoType videoType = new VideoType(); // 分类信息
                    String typeName = cursor.getString(cursor
                            .getColumnIndex("typeName"));
                    String typeKeyword = cursor.getString(cursor
                            .getColumnIndex("typeKeyword"));
                    // orderno is read from the computed cast column, so a suffix that is not
                    // numeric gives 0.
                    int orderno = cursor.getInt(cursor.getColumnIndex("orderno"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    videoType.setTypeName(typeName);
                    videoType.setTypeKeyword(typeKeyword);
                    videoType.setOrderNo(orderno);
                    videoType.setType(type);
                    // 根据分类信息获取相应的频道列表
                    ArrayList<VideoEntity> videos = getAllVideoByType(videoType.getTypeKeyword());
                    // getAllVideoByType takes the same monitor again, which Java allows because
                    // monitors are reentrant; it closes the shared handle before returning and
                    // reopens it on its next call.
                    videoType.setVideos(videos);
                    allTypes.add(videoType); // 将频道分类封装到集合中
                }

                // The cursor is closed before getAllFav and CustomDBManager run, and set to null
                // so the finally block skips it.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close(); // 释放游标对象
                    cursor = null;
                }

                // 获取所有收藏的频道
                String strChannel = getAllFav();
                // The favourites category is always added, with an empty list when nothing is
                // saved. It is inserted at index 0, so it comes first whatever orderNo the other
                // categories carry.
                ArrayList<VideoEntity> favs = new ArrayList<VideoEntity>();
                VideoType favType = new VideoType();
                favType.setOrderNo(0);
                favType.setType("0");
                favType.setTypeKeyword("FAV_0");
                favType.setTypeName(mContext.getResources().getString(R.string.fav_tip));
                if (!TextUtils.isEmpty(strChannel)) {
                    // getAllFav returns the ids already quoted, in the form 'a','b', and that
                    // string is passed to queryAllFav.
                    CustomDBManager cusManager = new CustomDBManager(mContext);
                    favs = cusManager.queryAllFav(strChannel);
                }
                favType.setVideos(favs);
                allTypes.add(0, favType);

                // 是否获取自定义内容
                if (spUtil.isOpenCustom()) {
                    LogUtils.log(TAG, "将要获取自定义节目源");
                    ArrayList<VideoEntity> customs = new CustomDBManager(mContext).queryAll();
                    if (customs != null && customs.size() > 0) {
                        VideoType customType = new VideoType();
                        customType.setOrderNo(1);
                        customType.setType("1");
                        customType.setTypeKeyword("LIVE_CUSTOM");
                        customType.setTypeName(mContext.getResources().getString(R.string.custom_tip));
                        customType.setVideos(customs);
                        allTypes.add(1, customType);
                    }
                }
                long end = System.currentTimeMillis();
                LogUtils.log(TAG, "结束：" + end);
                LogUtils.log(TAG, "耗时：" + (end - start));
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close(); // 释放游标对象
                }
                closeDb();
            }
        }
        return allTypes;
    }

    /**
     * 根据分类信息查询直播节目列表。
     *
     * @param keyword
     * @return
     */
    public ArrayList<VideoEntity> getAllVideoByType(String keyword) {
        // Stays null if the query throws before the list is created. A null keyword is bound as
        // the text "null", because String.valueOf turns a null reference into that string.
        ArrayList<VideoEntity> all = null;
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                StringBuffer sql = new StringBuffer();
                // The left join keeps channels that have no t_channel_url row, with url null, and
                // a channel with several URL rows appears once for each row.
                sql.append("select t.seatInfoId,t.name,t.fontContent,t.typeKeyword,t.keyword,t.caption,t.type,cu.url ");
                sql.append("from items t                                                              ");
                sql.append("left join  t_channel_url cu on cu.channelId=t.seatInfoId            ");
                sql.append("where 1=1                                                                 ");
                sql.append("and t.typeKeyword=? ");
                // Channels are sorted by caption read as an integer, so caption 2 comes before
                // caption 10.
                sql.append("order by cast(t.caption as INTEGER)                                       ");
                cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(keyword)});

                if (cursor == null) {
                    closeDb();
                    return null;
                }

                all = new ArrayList<VideoEntity>();
                while (cursor.moveToNext()) {
                    // A row that fails to map is reported and skipped, and the loop goes on with
                    // the next row.
                    try {
                        VideoEntity video = new VideoEntity();
                        String videoId = cursor.getString(cursor.getColumnIndex("seatInfoId"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String urlStr = cursor.getString(cursor.getColumnIndex("fontContent"));
                        String typeKeyword = cursor.getString(cursor.getColumnIndex("typeKeyword"));
                        String lastUrl = cursor.getString(cursor.getColumnIndex("url"));
                        String no = cursor.getString(cursor.getColumnIndex("keyword"));
                        video.setVideoId(videoId);
                        video.setVideoName(name);
                        video.setVideoType(typeKeyword);
                        video.setLastUrl(lastUrl);
                        video.setVideoNo(no);
                        video.setUrlStr(urlStr);
                        video.setType(cursor.getString(cursor.getColumnIndex("type")));
                        all.add(video);
                    } catch (Exception e) {
                        ExceptionUtil.handleException(e);
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close(); // 释放游标对象
                }
                closeDb();
            }
        }
        return all;
    }

    /**
     * 获取可管理的视频分类信息
     *
     * @return
     */
    public ArrayList<VideoType> getManageVideoTypes() {
        // Returns the LIVE categories outside the default list, the opposite selection to
        // getAllLiveVideoTypes, without loading channels into them; null if the query throws.
        ArrayList<VideoType> allTypes = null; // 全部分类
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            StringBuffer whereSql = new StringBuffer("typeKeyword like 'LIVE%' ");
            // 获取省包
            SPStorageUtil spUtil = new SPStorageUtil(mContext);
            // 构造默认分类信息
            String defaultTypes = spUtil.getDefaultTypes();
            if (defaultTypes == null) {
                defaultTypes = Configuration.DEFAULT_TYPE; // 默认将要显示4个分类
            }
            // Only a trailing comma is removed here; the list goes into the SQL text as it is, and
            // an empty list skips the not in filter.
            if (!TextUtils.isEmpty(defaultTypes)) {
                if (defaultTypes.endsWith(",")) {
                    defaultTypes = defaultTypes.substring(0, defaultTypes.length() - 1); // 移除最后的逗号
                }
                whereSql.append(" and typeKeyword not in (").append(defaultTypes).append(")");
            }
            String pro = spUtil.getLocalProvince(); // 本地省份
            String[] whereArgs = null;
            // Here the province filter is joined with and, so the local province's categories are
            // left out entirely.
            if (!TextUtils.isEmpty(pro)) {
                whereSql.append(" and typeName not like ?");
                whereArgs = new String[]{pro + "%"};
            }
            Cursor cursor = null;
            try {
                String columns[] = {"typeName", "typeKeyword", "substr(typeKeyword,6) type", "CAST(substr(typeKeyword,6) as INTEGER) orderno"};
                cursor = db.query("items", columns, whereSql.toString(), whereArgs, "typeKeyword", null, "CAST(substr(typeKeyword,6) as INTEGER)", null);
                if (cursor == null) {
                    closeDb();
                    return null;
                }
                allTypes = new ArrayList<VideoType>();
                while (cursor.moveToNext()) {
                    VideoType videoType = new VideoType(); // 分类信息
                    String typeName = cursor.getString(cursor
                            .getColumnIndex("typeName"));
                    String typeKeyword = cursor.getString(cursor
                            .getColumnIndex("typeKeyword"));
                    int orderno = cursor.getInt(cursor.getColumnIndex("orderno"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    videoType.setTypeName(typeName);
                    videoType.setTypeKeyword(typeKeyword);
                    videoType.setOrderNo(orderno);
                    videoType.setType(type);
                    allTypes.add(videoType); // 将频道分类封装到集合中
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close(); // 释放游标对象
                }
                closeDb();
            }
        }
        return allTypes;
    }

    /**
     * 获取所有收藏的频道信息
     *
     * @return
     */
    public String getAllFav() {
        // Returns null only when the cursor is null; no favourites, or a query that throws, give
        // an empty string.
        String result = null;
        StringBuffer ids = new StringBuffer("");
        synchronized (dbHelper) {
            if (db == null || !db.isOpen() || !db.isReadOnly()) {
                db = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "t_fav", new String[]{"channelId"}, null, null, null, null,
                        null, null);
                if (cursor == null) {
                    closeDb();
                    return null;
                }
                while (cursor.moveToNext()) {
                    // Each id is followed by ',' so that rows a and b build a','b','.
                    ids.append(cursor.getString(cursor.getColumnIndex("channelId"))).append("','");
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close(); // 释放游标对象
                }
                closeDb();
            }
            result = ids.toString();
            if (!TextUtils.isEmpty(result) && result.endsWith("','")) {
                // Dropping the last two characters and adding a leading quote turns a','b',' into
                // 'a','b', a quoted list ready for an SQL in clause.
                result = "'" + result.substring(0, result.length() - 2);
            }
        }
        return result;
    }

    /**
     * 将cursor转换为Item
     *
     * @param cursor
     * @return
     */
    private Item cursorToItem(Cursor cursor) {
        Item item = null;
        // Any exception while reading a column makes the method return null instead of a partly
        // filled item.
        try {
            item = new Item();
            item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setSeatSetId(cursor.getString(cursor.getColumnIndex("seatSetId")));
            item.setSeatInfoId(cursor.getString(cursor
                    .getColumnIndex("seatInfoId")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
            item.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
            item.setTypeKeyword(cursor.getString(cursor
                    .getColumnIndex("typeKeyword")));
            item.setCaption(cursor.getString(cursor.getColumnIndex("caption")));
            item.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
            item.setType(cursor.getString(cursor.getColumnIndex("type")));
            item.setApkName(cursor.getString(cursor.getColumnIndex("apkName")));
            item.setApkPkg(cursor.getString(cursor.getColumnIndex("apkPkg")));
            item.setApkUrl(cursor.getString(cursor.getColumnIndex("apkUrl")));
            item.setApkExtUrl(cursor.getString(cursor
                    .getColumnIndex("apkExtUrl")));
            item.setApkDefined(cursor
                    .getString(cursor.getColumnIndex("apkDefined")));
            item.setImgName(cursor.getString(cursor.getColumnIndex("imgName")));
            item.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
            item.setLinkName(cursor.getString(cursor.getColumnIndex("linkName")));
            item.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
            item.setVideoName(cursor.getString(cursor
                    .getColumnIndex("videoName")));
            item.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
            item.setVideoExtUrl(cursor.getString(cursor
                    .getColumnIndex("videoExtUrl")));
            item.setVideoState(cursor.getString(cursor
                    .getColumnIndex("videoState")));
            item.setFontTitle(cursor.getString(cursor
                    .getColumnIndex("fontTitle")));
            item.setFontContent(cursor.getString(cursor
                    .getColumnIndex("fontContent")));
            item.setCustomContent(cursor.getString(cursor
                    .getColumnIndex("customContent")));
            // A null blob leaves the icon unset; decodeByteArray returns null for bytes it cannot
            // decode, and that null is stored as the icon.
            byte[] icon = cursor.getBlob(cursor.getColumnIndex("icon"));
            if (icon != null) {
                Bitmap iconBm = BitmapFactory.decodeByteArray(icon, 0,
                        icon.length);
                item.setIcon(iconBm);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
            item = null;
        }
        return item;
    }

    /**
     * Returns the first item with typeKeyword T and keyword 04, lowest _id first, or null when
     * none matches or the lookup throws.
     */
    public Item getQqItem() {
        Item item = null;
        try {
            List<Item> list = queryItemList("items", null, "(typeKeyword=? and keyword=?)", new String[]{"T", "04"}, null, null, "_id");
            LogUtils.log(TAG, "getVideoItem--》list：" + list);
            if (list != null && list.size() > 0) {
                item = list.get(0);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
            LogUtils.log(TAG, "获取QQItem失败！");
        }
        return item;
    }

    /**
     * Closes the handle only when it is open, so a second call, or a call with no handle, does
     * nothing.
     */
    private void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Splits on commas, trims each part and strips one pair of enclosing single quotes, turning
     * doubled quotes inside back into one; empty parts are dropped. Example: 'a', 'b''c',,d gives
     * a, b'c and d. Null or empty input gives an empty array.
     */
    private static String[] splitIds(String ids) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(ids)) {
            for (String part : ids.split(",")) {
                String id = part.trim();
                if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                    id = id.substring(1, id.length() - 1).replace("''", "'");
                }
                if (id.length() > 0) {
                    result.add(id);
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Joins count question marks with commas: 3 gives ?,?,? and 0 gives an empty string.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }
}
