/*
 * Base for the operations that put a collection into one fixed pin state. Subclasses only choose
 * the state; doWork sets it and then persists the collection.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Stores one pin state on a collection.
 */
public abstract class SetPinStateOperation extends Operation<OperationProgress>
{
    private final FilteredCollection _collection;
    private final FilteredCollection.PinState _pinState;

    protected SetPinStateOperation(FilteredCollection collection, FilteredCollection.PinState pinState)
    {
        super(true);
        _collection = collection;
        _pinState = pinState;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.v(DpsLogCategory.PINNING, "Setting pin state %s on Collection %s", _pinState, _collection.getId());
        // Passes the operation's _key and itself to setPinState, then persists. The order matters
        // because persist stores what setPinState just changed; reversed, the new state would not
        // be saved.
        _collection.setPinState(_key, this, _pinState);
        _collection.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
