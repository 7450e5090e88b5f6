/*
 * Keeps a static list of database descriptions and one shared DBHelper. Callers run init, then
 * addDBInfo for each database, then getInstance(name), which builds the helper for the matching
 * entry. getDateBase then opens that helper. All state is static, so each getInstance call can
 * switch the helper that every DBUtils instance uses.
 */
package com.github.taltanor.commons.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DBUtils {

    private static DBUtils dbUtils;

    private static List<DbInfo> dbInfoList = new ArrayList<>(5);

    private static DBHelper dbHelper;

    private static Context context;

    /**
     * Passed to every DBHelper built later, so it must be set before getInstance.
     */
    public static void init(Context mContext) {
        context = mContext;
    }

    public static void addDBInfo(DbInfo dbInfo) {
        dbInfoList.add(dbInfo);
    }

    public static DBUtils getInstance(String name) {
        synchronized (DBUtils.class) {
            // A matching name replaces the shared helper unless it already opens that name. With no
            // match the previous helper stays, and it stays null if nothing has matched yet.
            for (DbInfo dbInfo : dbInfoList) {
                if (dbInfo.getDbName().equals(name)) {
                    if (dbHelper != null && name.equals(dbHelper.getDatabaseName())) {
                        continue;
                    }
                    dbHelper = new DBHelper(context, dbInfo.getDbName(), dbInfo.getVersion(), dbInfo.getSqlPath());
                }
            }

            // A new object is returned on each call but holds nothing of its own; all instances
            // read the same static helper.
            dbUtils = new DBUtils();
        }
        return dbUtils;
    }


    /**
     * Needs an earlier getInstance whose name was registered; otherwise dbHelper is still null.
     */
    public Database getDateBase(boolean writable) {
        if (writable) {
            return dbHelper.getWritableDb();
        } else {
            return dbHelper.getReadableDb();
        }
    }

    public Database getDateBase() {
        return getDateBase(true);
    }

    /**
     * With no helper yet, the listener is dropped.
     */
    public void setOnUpdateDbListener(OnUpdateDbListener listener) {
        if (dbHelper != null) {
            dbHelper.setDbListener(listener);
        }
    }

}
