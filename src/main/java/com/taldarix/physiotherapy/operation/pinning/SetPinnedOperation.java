package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Marks a collection as pinned (saved for offline reading) and saves it.
 */
public class SetPinnedOperation extends Operation<OperationProgress>
{
    private final FilteredCollection _collection;

    public SetPinnedOperation(FilteredCollection collection)
    {
        super(true);
        _collection = collection;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.v(DpsLogCategory.PINNING, "Setting pin state PINNED on Collection %s", _collection.getId());
        _collection.setPinState(_key, this, FilteredCollection.PinState.PINNED);
        _collection.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
