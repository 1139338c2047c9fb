/*
 * Persists DownloadEntry rows through DatabaseHelper's ORMLite DAO behind a process-wide
 * singleton. getInstance builds it with the first context and opens the writable database at once,
 * while peekInstance only returns what already exists, which is null before that. Reads catch
 * errors and return null, or idle in getStatus, instead of throwing. Writes are synchronized on
 * the instance, and saveWithRetry loops over save.
 */
package com.ant.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ant.downloader.util.Logger;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadStore
{
    private static DownloadStore instance;

    private SQLiteDatabase database;

    private DatabaseHelper helper;

    private DownloadStore(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    public static DownloadStore peekInstance() {
        return instance;
    }

    /**
     * Double-checked creation: the first caller's context is kept and contexts passed later are
     * ignored.
     */
    public static DownloadStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadStore.class) {
                if (instance == null) {
                    instance = new DownloadStore(context);
                }
            }
        }
        return instance;
    }



    public DownloadEntry findById(String id) {
        DownloadEntry entry = null;
        try {
        	 Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
             // Returns null both when no row has this id and when the lookup throws; the error
             // message is only logged.
             entry = dao.queryForId(id);
        } catch (Exception e) {
           Logger.log(e.getMessage());
        }
        return entry;
    }

	// 保存失败时最多重试5次
	public synchronized void saveWithRetry(DownloadEntry downloadTaskEntry) {
        boolean result = false;
        int count = 0;
        while (true) {
            // Makes up to 5 attempts back to back with no delay, stopping at the first success and
            // giving up silently if all fail. Example: failures on attempts 1 and 2 and success on
            // 3 mean save runs 3 times.
            if (count >= 5 || result) {
                break;
            }
            result = save(downloadTaskEntry);
            count++;
        }
	}
	
	////查询
    public DownloadEntry findByUrl(String url) {
        List<DownloadEntry> list;
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            // Matches the url column exactly, and if several rows share a url the first one
            // returned is used. SQL errors are swallowed and yield null, the same as no match.
            list = dao.queryForEq("url",url);
            if (list != null && list.size() > 0) {
            	return list.get(0);
            }
        } catch (SQLException e) {

        }
        return null;
    }


    public ArrayList<DownloadEntry> findAll() {
        ArrayList<DownloadEntry> downloads=null; 
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            QueryBuilder<DownloadEntry, String> queryBuilder = dao.queryBuilder();
            PreparedQuery<DownloadEntry> preparedQuery = queryBuilder.prepare();
            // On any error the method returns null rather than an empty list, so callers must
            // check for null.
            downloads = (ArrayList<DownloadEntry>) dao.query(preparedQuery);
        } catch (Exception e) {
        	Logger.log(e.getMessage());
        }
        return downloads;
    }



    public synchronized  boolean save(DownloadEntry downloadEntry) {
        try {
        	Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
        	// createOrUpdate inserts the entry when its id is new and updates the existing row
        	// otherwise.
        	dao.createOrUpdate(downloadEntry);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public DownloadStatus getStatus(String url) {
        // The argument is looked up as an id; a missing row and a failed lookup both report idle.
        DownloadEntry entry = findById(url);
        if (entry != null) {
            return entry.status;
        }
        return DownloadStatus.idle;
    }

    public synchronized void remove(DownloadEntry downloadEntry) {
        try {
        	Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
        	   // Failures are printed and not reported to the caller.
        	   dao.delete(downloadEntry);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public synchronized void  removeById(String id) {
        try {
        	 Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);	
           dao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
       }
    }
    
}
