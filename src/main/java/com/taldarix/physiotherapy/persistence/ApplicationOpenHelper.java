/*
 * Opens the app's SQLite database through OrmLite under a fixed name and schema version, with
 * table config from a raw resource, and lets at most one instance be built. Upgrades are handed to
 * an injected UpgradeHelper, which arrives by field injection only after the constructor returns.
 */
package com.taldarix.physiotherapy.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taldarix.physiotherapy.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

    //region Class Members

    private static final String DATABASE_NAME = "com.taldarix.physiotherapy.db";

    private static final int DATABASE_VERSION = 34;

    /**
     * Static, so it counts constructions across the whole process; a successful one is never
     * undone, so any later construction fails.
     */
    private static final AtomicInteger _instanceCount = new AtomicInteger(0);

    @Inject UpgradeHelper _upgradeHelper;

    //endregion Class Members

    //region Constructors

    @Inject
    public ApplicationOpenHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);

        // Only a single helper may exist; undo the count before failing
        if(_instanceCount.incrementAndGet() != 1)
        {
            // A second construction takes the count from 1 to 2; this puts it back to 1.
            _instanceCount.decrementAndGet();

            throw new IllegalStateException("Only one instance of ApplicationOpenHelper should exist. Use Dagger Injection!");
        }
    }

    //endregion Constructors

    //region Overrides

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        _upgradeHelper.upgradeDatabase(database, oldVersion, newVersion);
    }

    //endregion Overrides

}
