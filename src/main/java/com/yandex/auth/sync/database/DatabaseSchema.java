/*
 * Defines the SQL for the account table and applies it to a SQLiteDatabase. createTable builds the
 * current five-column schema in one statement. upgrade runs one ALTER TABLE statement per version
 * step to add columns that older schemas lack. Column names match those that AccountStorage reads
 * and writes.
 */
package com.yandex.auth.sync.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.yandex.auth.AmTypes;

public final class DatabaseSchema {
    private static SparseArray upgradeStatements;

    /**
     * Because name is UNIQUE ON CONFLICT REPLACE, inserting a row whose name already exists
     * replaces the old row instead of failing.
     */
    private static final String createTableSql = String.format("CREATE TABLE %s " +
            "(%s TEXT UNIQUE ON CONFLICT REPLACE, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
            "account",
            "name",
            "xtoken",
            "type",
            "affinity",
            "extra_data");

    private static final String addTypeSql = String.format("ALTER TABLE %s ADD %s TEXT DEFAULT %s",
            "account",
            "type",
            "managed_v1");

    /**
     * The default is AmTypes.Affinity.DEFAULT formatted through %s, which gives existing rows an
     * affinity value when the column is added.
     */
    private static final String addAffinitySql = String.format("ALTER TABLE %s ADD %s TEXT DEFAULT %s",
            "account",
            "affinity",
            AmTypes.Affinity.DEFAULT);
    private static final String addExtraDataSql = String.format("ALTER TABLE %s ADD %s TEXT",
            "account",
            "extra_data");

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The map is rebuilt on every call, keyed by the version that each statement upgrades
        // from.
        upgradeStatements = new SparseArray();
        upgradeStatements.put(1, addTypeSql);
        upgradeStatements.put(2, addAffinitySql);
        upgradeStatements.put(3, addExtraDataSql);

        // Statement i moves the schema from version i to i+1. Upgrading from 1 to 4 runs keys 1, 2
        // and 3, adding type, affinity and extra_data. Upgrading from 3 to 4 adds only extra_data,
        // and versions with no entry are skipped.
        for (int i = oldVersion; i < newVersion; i++) {
            String statement = (String) upgradeStatements.get(i);
            if (statement != null && !TextUtils.isEmpty(statement)) {
                db.execSQL(statement);
            }
        }
    }
}
