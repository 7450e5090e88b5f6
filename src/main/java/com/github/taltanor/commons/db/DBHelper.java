/*
 * Opens a database through DatabaseOpenHelper and adds two hooks. On first creation it can run an
 * SQL script from the app's assets. On a version rise it hands the upgrade to an optional
 * OnUpdateDbListener. Only the four-argument constructor stores the context and the script path,
 * so only helpers built that way run a script.
 */
package com.github.taltanor.commons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.IOException;

import org.greenrobot.greendao.DbUtils;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DBHelper extends DatabaseOpenHelper {

    /**
     * Set only by the four-argument constructor; onCreate uses it to read the asset script.
     */
    private Context context;

    /**
     * Null until setDbListener is called; onUpgrade skips the callback while it is null.
     */
    private OnUpdateDbListener dbListener;

    private String path;

    /**
     * @param context 上下文
     * @param name    数据库文件名称及路径
     * @param version 版本
     */
    public DBHelper(Context context, String name, int version) {
        super(context, name, version);

    }

    /**
     * @param context 上下文
     * @param name    数据库文件名称及路径
     * @param version 版本
     * @param path    asset目录下sql脚本路径
     */
    public DBHelper(Context context, String name, int version, String path) {
        super(context, name, version);
        this.context = context;
        this.path = path;
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // A null or empty path means no script, which is always the case with the other
        // constructors.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            DbUtils.executeSqlScript(context, db, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        if (dbListener != null) {
            dbListener.update(db, oldVersion, newVersion);
        }
    }

    public void setDbListener(OnUpdateDbListener dbListener) {
        this.dbListener = dbListener;
    }
}
