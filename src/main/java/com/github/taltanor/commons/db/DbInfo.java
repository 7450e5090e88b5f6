/*
 * Immutable holder of a database's file name, schema version and script path; all three are set
 * once in the constructor and only read afterwards.
 */
package com.github.taltanor.commons.db;

/**
 * 数据库描述：文件名、版本与assets下的建库sql脚本
 */
public class DbInfo {
    private String dbName;
    private int version;
    private String sqlPath;

    public DbInfo(String dbName, int version, String sqlPath) {
        this.dbName = dbName;
        this.version = version;
        this.sqlPath = sqlPath;
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public String getSqlPath() {
        return sqlPath;
    }
}
