package com.dallelix.live.tv.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static int count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void upgradeRebuildsChannelsAndCategoriesButKeepsFavorites() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO channels (id, title) VALUES (?, ?)", new Object[]{"c1", "CCTV-1"});
        db.execSQL("INSERT INTO categoty (keyword, title) VALUES (?, ?)", new Object[]{1, "央视"});
        db.execSQL("INSERT INTO favorite (_id, title) VALUES (?, ?)", new Object[]{1, "CCTV-1"});

        new DBHelper(context).onUpgrade(db, DBConstants.DB_VERSION - 1, DBConstants.DB_VERSION);

        assertEquals(0, count(db, DBConstants.TAB_NAME_CHANNELS));
        assertEquals(0, count(db, DBConstants.TAB_NAME_CATEGOTY));
        assertEquals(1, count(db, DBConstants.TAB_NAME_FAVORITE));
    }
}
