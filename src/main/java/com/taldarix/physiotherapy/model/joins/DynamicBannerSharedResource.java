/*
 * Stores one join row linking a dynamic banner to a shared resource it uses. The DAO comes from a
 * statically injected persistence manager, so static injection must have happened before getDao or
 * persist is called. Every write synchronizes on one class-wide lock shared by all instances.
 */
package com.taldarix.physiotherapy.model.joins;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.persistence.PersistenceManager;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable
public class DynamicBannerSharedResource extends DynamicContentSharedResource
{
    @Inject static PersistenceManager _persistenceManager;

    public static final Object DATABASE_LOCK = new Object();

    public static Dao<DynamicBannerSharedResource, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(DynamicBannerSharedResource.class, "DynamicBannerSharedResource");
    }

    @DatabaseField(foreign = true, columnName = "dynamicContent") DynamicBanner _dynamicContent;

    DynamicBannerSharedResource()
    {
    }

    public DynamicBannerSharedResource(DynamicBanner banner, SharedResource sharedResource)
    {
        super(sharedResource);
        _dynamicContent = banner;
    }

    public void persist() throws SQLException
    {
        synchronized (DATABASE_LOCK)
        {
            // createOrUpdate keys on the row id, so persisting the same join again updates the row
            // instead of adding a second one.
            getDao().createOrUpdate(this);
        }
    }
}
