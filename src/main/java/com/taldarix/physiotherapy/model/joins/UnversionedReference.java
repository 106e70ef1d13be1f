/*
 * Persists, per entity id, which version of an entity is in use and which newer one was found, and
 * starts that entity's update check. The ids live in ORMLite columns keyed by the entity id, while
 * the entity objects are held only in memory and come from a constructor, attach() or setLatest().
 * persist() writes the row through the injected persistence manager, and checkForUpdate() picks an
 * operation by the current entity's type and starts it.
 */
package com.taldarix.physiotherapy.model.joins;

import com.taldarix.physiotherapy.MainApplication;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.persistence.PersistenceManager;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Points at an entity independent of its version: the current version in use and, once an update
 * check found one, the latest.
 */
@DatabaseTable
public class UnversionedReference<T extends Entity>
{
    @Inject PersistenceManager _persistenceManager;
    @Inject OperationFactory _operationFactory;

    /**
     * Primary key, so persisting a second reference for the same entity id overwrites the earlier
     * row.
     */
    @DatabaseField(id = true) String _entityId;
    @DatabaseField String _currentId;
    @DatabaseField String _latestId;
    @DatabaseField boolean _tryAutoUpdate;
    /**
     * Zero until setUpdateCompleted(); it reaches the database only when persist() runs
     * afterwards.
     */
    @DatabaseField long _updateCompletedTime;

    /**
     * Not columns: a reference read from the database has null entities until attach() is called.
     */
    private T _current;
    private T _latest;

    UnversionedReference()
    {
    }

    public UnversionedReference(String entityId, T current)
    {
        // Injects nothing, so the injected managers stay null unless the caller injects this
        // object.
        _entityId = entityId;
        _current = current;
        _currentId = current.getId();
    }

    /** A reference that injects itself from the application graph. */
    public UnversionedReference(T current)
    {
        this(current.getEntityId(), current);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /** Connects a reference loaded from the database to its entities. */
    public synchronized void attach(T current, T latest)
    {
        _current = current;
        _latest = latest;
    }

    public String getEntityId()
    {
        return _entityId;
    }

    public String getCurrentId()
    {
        return _currentId;
    }

    public String getLatestId()
    {
        return _latestId;
    }

    public synchronized T getCurrent()
    {
        return _current;
    }

    /** The latest known version; the current one when no newer version was found. */
    public synchronized T getLatest()
    {
        return _latest != null ? _latest : _current;
    }

    public synchronized void setLatest(T latest)
    {
        _latest = latest;
        // Passing null clears both the entity and its stored id, so getLatest() falls back to the
        // current version.
        _latestId = latest == null ? null : latest.getId();
    }

    public void setUpdateCompleted()
    {
        _updateCompletedTime = System.currentTimeMillis();
    }

    public boolean shouldTryAutoUpdate()
    {
        return _tryAutoUpdate;
    }

    public void setTryAutoUpdate(boolean tryAutoUpdate)
    {
        _tryAutoUpdate = tryAutoUpdate;
    }

    @SuppressWarnings("unchecked")
    public void persist() throws SQLException
    {
        // The double cast turns the raw class into the generic DAO type; createOrUpdate inserts
        // the row or overwrites the one with this entity id.
        _persistenceManager.createDao((Class<UnversionedReference<T>>) (Class<?>) UnversionedReference.class, "UnversionedReference").createOrUpdate(this);
    }

    /**
     * Starts the update check that fits the current entity. For a collection the flags say whether
     * it is the top-level collection and whether its visibility must be fetched again.
     */
    @SuppressWarnings("unchecked")
    public Operation<?> checkForUpdate(boolean isTopLevelCollection, boolean forceVisibilityFetch) throws Operation.DoubleStartException
    {
        Operation<?> op;
        T current = getCurrent();
        // Publication is tested before FilteredCollection; the two flags reach only the collection
        // check, and any other entity gets the generic check.
        if (current instanceof Publication)
        {
            op = _operationFactory.createPublicationUpdateCheckOperation((UnversionedReference<Publication>) this);
        }
        else if (current instanceof FilteredCollection)
        {
            op = _operationFactory.createCollectionUpdateCheckOperation((UnversionedReference<FilteredCollection>) this,
                isTopLevelCollection, forceVisibilityFetch);
        }
        else
        {
            op = _operationFactory.createEntityUpdateCheckOperation(this);
        }
        // Started here, so callers must not call start() on the returned operation again, which
        // would throw DoubleStartException.
        op.start();
        return op;
    }

    @Override
    public String toString()
    {
        return "[UnversionedReference " + _entityId + " -> " + _currentId + "]";
    }
}
