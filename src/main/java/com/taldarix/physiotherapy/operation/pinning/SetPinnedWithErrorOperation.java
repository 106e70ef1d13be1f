package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Marks a collection as pinned with a failed download and saves it.
 */
public class SetPinnedWithErrorOperation extends Operation<OperationProgress>
{
    private final FilteredCollection _collection;

    public SetPinnedWithErrorOperation(FilteredCollection collection)
    {
        super(true);
        _collection = collection;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.v(DpsLogCategory.PINNING, "Setting pin state PINNED_WITH_ERROR on Collection %s", _collection.getId());
        _collection.setPinState(_key, this, FilteredCollection.PinState.PINNED_WITH_ERROR);
        _collection.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
