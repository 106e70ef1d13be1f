/*
 * Fixes the pin state to PINNED; SetPinStateOperation.doWork sets that state and persists the
 * collection.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.model.FilteredCollection;

/**
 * Marks a collection as pinned (saved for offline reading) and saves it.
 */
public class SetPinnedOperation extends SetPinStateOperation
{
    public SetPinnedOperation(FilteredCollection collection)
    {
        super(collection, FilteredCollection.PinState.PINNED);
    }
}
