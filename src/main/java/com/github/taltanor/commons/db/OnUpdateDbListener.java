/*
 * Receives a database upgrade from DBHelper, with its old and new versions.
 */
package com.github.taltanor.commons.db;

import org.greenrobot.greendao.database.Database;

public interface OnUpdateDbListener {
    void update(Database database,int oldVersion,int newVersion);
}
