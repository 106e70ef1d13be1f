/*
 * Undoes a pin. It removes the collection from every purgeable's blocker set in the shared
 * PurgeManager, sets the pin state to NONE and saves the collection. It deletes no files; purging
 * is a separate operation.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;

import javax.inject.Inject;

/**
 * Releases the purge blocks a pin put on a collection and its articles, and clears its pin state.
 */
public class UnpinCollectionOperation extends Operation<OperationProgress>
{
    /**
     * Field injection; doWork depends on this field being filled before the operation runs.
     */
    @Inject
    PurgeManager _purgeManager;

    private final FilteredCollection _collection;

    public UnpinCollectionOperation(FilteredCollection collection)
    {
        super(true);
        _collection = collection;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.d(DpsLogCategory.PINNING, "Unpinning Collection %s", _collection.getId());
        // Released before the state changes, so when the state reads NONE this collection holds no
        // blocks. Blocks that other collections hold on the same content stay in place.
        _purgeManager.unregisterPurgeBlockers(_collection);
        _collection.setPinState(_key, this, FilteredCollection.PinState.NONE);
        _collection.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
