/*
 * Fixes the pin state to PIN_IN_PROGRESS; SetPinStateOperation.doWork sets that state and persists
 * the collection.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.model.FilteredCollection;

/**
 * Marks a collection as being pinned and saves it.
 */
public class SetPinInProgressOperation extends SetPinStateOperation
{
    public SetPinInProgressOperation(FilteredCollection collection, boolean safeDownload)
    {
        super(collection, FilteredCollection.PinState.PIN_IN_PROGRESS);
    }
}
