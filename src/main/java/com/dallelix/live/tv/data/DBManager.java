/*
 * Single access point over DBHelper for the channel lineup, categories, closed flags, favourites,
 * last-played urls, shop channels and appointments. Bulk writes each run in one transaction, so a
 * failure partway through leaves the previous rows in place. Reads walk a cursor into fresh beans
 * and close it before returning. rawQueryChannels builds one list from three tables and uses the
 * record table to pick each channel's starting url.
 */
package com.dallelix.live.tv.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.data.bean.AppointmentInfo;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.data.bean.ShopChannel;
import com.dallelix.live.tv.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes DBHelper's tables. A channel's urls and syurls are stored as JSON arrays of
 * strings. Custom channels (table custom) come back with ctype 9000, favourites as copies of
 * their channel with ctype 0, and each channel starts on the url last recorded for it.
 */
public class DBManager {
	/**
	 * volatile, so the double-checked lock in getInstance never hands another thread a half-built
	 * manager.
	 */
	public static volatile DBManager instance;
	private final DBHelper helper;

	private DBManager(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * The unlocked null test keeps the common path free of locking. The second test, under the
	 * class lock, stops two threads that both saw null from each creating a helper.
	 */
	public static DBManager getInstance() {
		if (instance == null) {
			synchronized (DBManager.class) {
				if (instance == null) {
					instance = new DBManager(App.appContext);
				}
			}
		}
		return instance;
	}

	/** Replaces the whole channel list: the categories and the channels. */
	public void saveChannelList(List<Categoty> categoties, List<Channel> channels) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Both tables are emptied inside the transaction. If any insert throws, endTransaction
			// runs without setTransactionSuccessful, so everything rolls back and the old list
			// survives.
			db.delete(DBConstants.TAB_NAME_CATEGOTY, null, null);
			db.delete(DBConstants.TAB_NAME_CHANNELS, null, null);
			for (Categoty categoty : categoties) {
				ContentValues values = new ContentValues();
				// SQLite has no boolean column, so the flag is stored as 1 or 0, and
				// rawQueryCategoties maps 1 back to true.
				values.put("isfixed", categoty.isIsfixed() ? 1 : 0);
				values.put("keyword", categoty.getKeyword());
				values.put("orderno", categoty.getOrderno());
				values.put("ptype", categoty.getPtype());
				values.put("title", categoty.getTitle());
				values.put("image", categoty.getImage());
				db.insert(DBConstants.TAB_NAME_CATEGOTY, null, values);
			}
			// Passes the same db to the private overload, so the channel inserts join this
			// transaction instead of opening their own.
			insertChannels(db, channels, DBConstants.TAB_NAME_CHANNELS);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Adds the channels to table (channels or custom); a channel already there by id is replaced. */
	public void insertChannels(List<Channel> channels, String table) {
		// All channels land or none, and SQLite commits once rather than once per row.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			insertChannels(db, channels, table);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The caller owns the transaction. urls and syurls are stored as JSON text because a row
	 * cannot hold a list. With CONFLICT_REPLACE, a row that conflicts on a unique key is dropped
	 * and this one inserted, so re-sending a channel updates it.
	 */
	private void insertChannels(SQLiteDatabase db, List<Channel> channels, String table) {
		for (Channel channel : channels) {
			ContentValues values = new ContentValues();
			values.put("id", channel.getId());
			values.put("epg_id", channel.getEpg_id());
			values.put("title", channel.getTitle());
			values.put("urls", JsonUtils.toJson(channel.getUrls()));
			values.put("syurls", JsonUtils.toJson(channel.getSyurls()));
			values.put("num", channel.getNum());
			values.put("province", channel.getProvince());
			values.put("ctype", channel.getCtype());
			values.put("orderno", channel.getOrderno());
			values.put("ct", channel.getCt());
			db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public void deleteCustomChannels() {
		helper.getWritableDatabase().delete(DBConstants.TAB_NAME_CUSTOM, null, null);
	}

	public int customChannelCount() {
		// queryNumEntries returns a long, which is narrowed to int here.
		return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DBConstants.TAB_NAME_CUSTOM);
	}

	public boolean hasCustomCategoty() {
		// There is a custom category exactly when table custom has at least one row.
		return customChannelCount() > 0;
	}

	/** The channels by orderno, then the custom channels (ctype 9000), then the favourites (ctype 0). */
	public List<Channel> rawQueryChannels() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Map<String, String> records = new HashMap<>();
		// Loads every recorded url into a map of id to url first, so each channel's lookup is a
		// hash get rather than one query per row.
		Cursor cursor = db.rawQuery("select id, url from " + DBConstants.TAB_NAME_RECORD, null);
		while (cursor.moveToNext()) {
			records.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		// ctype -1 tells queryChannels to keep each row's stored ctype.
		List<Channel> channels = queryChannels(db, "select * from " + DBConstants.TAB_NAME_CHANNELS
				+ " order by orderno", records, -1);
		channels.addAll(queryChannels(db, "select * from " + DBConstants.TAB_NAME_CUSTOM + " order by orderno",
				records, 9000));
		// The favourite table holds only id and title, so the inner join pulls the full row from
		// channels, and a favourite whose channel has left the lineup drops out. Ordering by
		// f.rowid lists favourites in the order they were added.
		channels.addAll(queryChannels(db, "select c.* from " + DBConstants.TAB_NAME_FAVORITE + " f inner join "
				+ DBConstants.TAB_NAME_CHANNELS + " c on c.id = f.id order by f.rowid", records, 0));
		return channels;
	}

	/**
	 * When ctype is -1, each row keeps its stored ctype. Any other value overrides the ctype of
	 * every row returned.
	 */
	private List<Channel> queryChannels(SQLiteDatabase db, String sql, Map<String, String> records, int ctype) {
		List<Channel> channels = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Channel channel = new Channel();
			channel.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
			channel.setEpg_id(cursor.getString(cursor.getColumnIndexOrThrow("epg_id")));
			channel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
			channel.setUrls(toList(cursor.getString(cursor.getColumnIndexOrThrow("urls"))));
			channel.setSyurls(toList(cursor.getString(cursor.getColumnIndexOrThrow("syurls"))));
			channel.setNum(cursor.getInt(cursor.getColumnIndexOrThrow("num")));
			channel.setProvince(cursor.getString(cursor.getColumnIndexOrThrow("province")));
			channel.setCtype(ctype == -1 ? cursor.getInt(cursor.getColumnIndexOrThrow("ctype")) : ctype);
			channel.setOrderno(cursor.getInt(cursor.getColumnIndexOrThrow("orderno")));
			channel.setCt(cursor.getString(cursor.getColumnIndexOrThrow("ct")));
			// Example: for urls [a, b, c] with recorded url b, urlIndex is 1. If the recorded url
			// is no longer in the list, indexOf gives -1 and the channel starts at index 0.
			int urlIndex = channel.getUrls().indexOf(records.get(channel.getId()));
			channel.setUrlIndex(urlIndex < 0 ? 0 : urlIndex);
			channels.add(channel);
		}
		cursor.close();
		return channels;
	}

	private static List<String> toList(String json) {
		// If the column is null or parseList returns null, the result is an empty ArrayList, so
		// callers can use indexOf and size without null checks.
		List<String> list = json == null ? null : JsonUtils.parseList(json, String.class);
		return list == null ? new ArrayList<String>() : list;
	}

	/** The categories by orderno, each closed when categotymanager says so. */
	public List<Categoty> rawQueryCategoties() {
		List<Categoty> categoties = new ArrayList<>();
		// The left join keeps categories that have no categotymanager row. Their isclosed is SQL
		// NULL, which getInt reads as 0, so they come back open. Columns are read by position, so
		// the select list must stay in the order of indexes 0 to 6.
		Cursor cursor = helper.getReadableDatabase().rawQuery("select c.isfixed, c.keyword, c.orderno, c.ptype, "
				+ "c.title, c.image, m.isclosed from " + DBConstants.TAB_NAME_CATEGOTY + " c left join "
				+ DBConstants.TAB_NAME_CATEGOTY_MANAGER + " m on m.keyword = c.keyword order by c.orderno", null);
		while (cursor.moveToNext()) {
			Categoty categoty = new Categoty();
			categoty.setIsfixed(cursor.getInt(0) == 1);
			categoty.setKeyword(cursor.getInt(1));
			categoty.setOrderno(cursor.getInt(2));
			categoty.setPtype(cursor.getInt(3));
			categoty.setTitle(cursor.getString(4));
			categoty.setImage(cursor.getString(5));
			categoty.setClosed(cursor.getInt(6) == 1);
			categoties.add(categoty);
		}
		cursor.close();
		return categoties;
	}

	/**
	 * Writes one category's closed flag, where 1 reads back as closed. CONFLICT_REPLACE swaps a
	 * conflicting row for this one.
	 */
	public void repalceCategotyManager(int keyword, int isClosed) {
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("isclosed", isClosed);
		helper.getWritableDatabase().insertWithOnConflict(DBConstants.TAB_NAME_CATEGOTY_MANAGER, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void insertFavorite(String id, String title) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting before inserting keeps one row per id and gives a re-added channel a new rowid,
		// so rawQueryChannels lists it last.
		db.delete(DBConstants.TAB_NAME_FAVORITE, "id = ?", new String[] {id});
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("title", title);
		db.insert(DBConstants.TAB_NAME_FAVORITE, null, values);
	}

	public void deleteFavorite(String id) {
		helper.getWritableDatabase().delete(DBConstants.TAB_NAME_FAVORITE, "id = ?", new String[] {id});
	}

	/** Remembers url as the one the channel id played last. */
	public void replaceRecordUrl(String id, String url) {
		// rawQueryChannels reads this back to set urlIndex. A url that is not in the channel's
		// list just falls back to index 0.
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("url", url);
		helper.getWritableDatabase().insertWithOnConflict(DBConstants.TAB_NAME_RECORD, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<ShopChannel> rawQueryShopChannel(String sql, String[] args) {
		List<ShopChannel> shopChannels = new ArrayList<>();
		// Runs SQL supplied by the caller. The result must have columns id, streamUrl, imgUrl and
		// saleUrl, or getColumnIndexOrThrow throws IllegalArgumentException.
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ShopChannel shopChannel = new ShopChannel();
			shopChannel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			shopChannel.setStreamUrl(cursor.getString(cursor.getColumnIndexOrThrow("streamUrl")));
			shopChannel.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("imgUrl")));
			shopChannel.setSaleUrl(cursor.getString(cursor.getColumnIndexOrThrow("saleUrl")));
			shopChannels.add(shopChannel);
		}
		cursor.close();
		return shopChannels;
	}

	/** Replaces the shop channels with these. */
	public void insertShopChannels(List<ShopChannel> shopChannels) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Emptying and refilling in one transaction means readers never get a half-written
			// list after a failure.
			db.delete(DBConstants.TAB_NAME_SHOPCHANNELS, null, null);
			for (ShopChannel shopChannel : shopChannels) {
				ContentValues values = new ContentValues();
				values.put("id", shopChannel.getId());
				values.put("streamUrl", shopChannel.getStreamUrl());
				values.put("imgUrl", shopChannel.getImgUrl());
				values.put("saleUrl", shopChannel.getSaleUrl());
				db.insert(DBConstants.TAB_NAME_SHOPCHANNELS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean isEmptyShopChannelsList() {
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DBConstants.TAB_NAME_SHOPCHANNELS) == 0;
	}

	/**
	 * A plain insert with no conflict handling, so the same booking can be stored twice.
	 */
	public void insertAppointment(AppointmentInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("name", info.getName());
		values.put("showtime", info.getShowTime());
		values.put("starttime", info.getStartTime());
		helper.getWritableDatabase().insert(DBConstants.TAB_NAME_APPOINTMENT, null, values);
	}

	/**
	 * A booking is keyed by channel id plus start time, so a channel can hold several and only the
	 * matching one is removed.
	 */
	public void deleteAppointment(String id, long startTime) {
		helper.getWritableDatabase().delete(DBConstants.TAB_NAME_APPOINTMENT, "id = ? and starttime = ?",
				new String[] {id, String.valueOf(startTime)});
	}

	/** The appointments of the channel id (all of them when id is null), by start time. */
	public List<AppointmentInfo> rawQueryAppointments(String id) {
		List<AppointmentInfo> appointments = new ArrayList<>();
		// A null selection with null args selects every row; rows come back sorted by starttime,
		// ascending.
		Cursor cursor = helper.getReadableDatabase().query(DBConstants.TAB_NAME_APPOINTMENT, null,
				id == null ? null : "id = ?", id == null ? null : new String[] {id}, null, null, "starttime");
		while (cursor.moveToNext()) {
			AppointmentInfo info = new AppointmentInfo();
			info.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
			info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			info.setShowTime(cursor.getString(cursor.getColumnIndexOrThrow("showtime")));
			info.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("starttime")));
			appointments.add(info);
		}
		cursor.close();
		return appointments;
	}
}
