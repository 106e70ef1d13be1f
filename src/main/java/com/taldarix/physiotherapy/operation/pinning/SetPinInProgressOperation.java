package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Marks a collection as being pinned and saves it.
 */
public class SetPinInProgressOperation extends Operation<OperationProgress>
{
    private final FilteredCollection _collection;
    private final boolean _safeDownload;

    public SetPinInProgressOperation(FilteredCollection collection, boolean safeDownload)
    {
        super(true);
        _collection = collection;
        _safeDownload = safeDownload;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.v(DpsLogCategory.PINNING, "Setting pin state PIN_IN_PROGRESS on Collection %s (safe download: %s)", _collection.getId(), _safeDownload);
        _collection.setPinState(_key, this, FilteredCollection.PinState.PIN_IN_PROGRESS);
        _collection.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
