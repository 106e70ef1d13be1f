/*
 * Drops every user table when the database version changes. Both versions are only logged, so
 * every upgrade takes the same path.
 */
package com.taldarix.physiotherapy.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Brings a stored database to the current version. The stored model is a cache of the delivery
 * service, so older tables are dropped; PersistenceManager creates them again when first used.
 */
@Singleton
public class UpgradeHelper
{
    @Inject
    public UpgradeHelper()
    {
    }

    public void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        DpsLog.d(DpsLogCategory.DATABASE, "Upgrading database from %d to %d", oldVersion, newVersion);
        // Lists only tables. In LIKE the underscore matches any one character, so every name that
        // starts with "sqlite" and has at least one more character is skipped, along with
        // Android's android_metadata.
        Cursor cursor = database.rawQuery(
            "SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name != ?",
            new String[] { "table", "sqlite_%", "android_metadata" });
        List<String> tables = new ArrayList<>();
        try
        {
            // All names are collected and the cursor closed before any DROP runs, so the schema
            // never changes while sqlite_master is still being read.
            while (cursor.moveToNext())
            {
                tables.add(cursor.getString(0));
            }
        }
        finally
        {
            cursor.close();
        }
        for (String table : tables)
        {
            // Embedded double quotes are doubled, so a table named a"b is dropped as "a""b".
            database.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
        }
    }
}
