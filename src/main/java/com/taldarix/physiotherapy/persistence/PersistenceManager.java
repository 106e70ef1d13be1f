/*
 * Returns one ORMLite DAO per stored class. On the first request for a class it reuses any DAO
 * ORMLite already registered, or builds one under the given table name; it then creates the table
 * if needed and attaches the shared ModelObjectCache. Later requests return the remembered DAO.
 * The injected open helper must be set before the first call.
 */
package com.taldarix.physiotherapy.persistence;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the DAOs of the stored classes: each gets its table (made when missing) and the shared
 * ModelObjectCache.
 */
@Singleton
public class PersistenceManager
{
    @Inject ApplicationOpenHelper _openHelper;
    @Inject ModelObjectCache _objectCache;

    /**
     * Keyed by class alone: a second call for the same class with another tableName gets the first
     * DAO back.
     */
    private final Map<Class<?>, Dao<?, String>> _daos = new HashMap<>();

    @Inject
    public PersistenceManager()
    {
    }

    /**
     * Synchronized so two threads cannot both build and register a DAO for the same class.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Dao<T, String> createDao(Class<T> clazz, String tableName) throws SQLException
    {
        Dao<T, String> dao = (Dao<T, String>) _daos.get(clazz);
        if (dao == null)
        {
            ConnectionSource source = _openHelper.getConnectionSource();
            // ORMLite may already have made this class's DAO for a foreign field; that one is reused.
            dao = DaoManager.lookupDao(source, clazz);
            if (dao == null)
            {
                DatabaseTableConfig<T> config = DatabaseTableConfig.fromClass(source, clazz);
                // Applies only to a newly built DAO; a DAO found by lookupDao keeps its own table
                // name.
                config.setTableName(tableName);
                dao = DaoManager.createDao(source, config);
                // Registering it makes later lookupDao calls, including ORMLite's own for foreign
                // fields, return this instance.
                DaoManager.registerDao(source, dao);
            }
            // Runs once per class for this manager's lifetime, because the DAO is cached right
            // after.
            TableUtils.createTableIfNotExists(source, ((BaseDaoImpl<T, String>) dao).getTableConfig());
            // Every DAO shares the one cache, so an object loaded through different DAOs with the
            // same id resolves to one cached entry.
            dao.setObjectCache(_objectCache);
            _daos.put(clazz, dao);
        }
        return dao;
    }
}
