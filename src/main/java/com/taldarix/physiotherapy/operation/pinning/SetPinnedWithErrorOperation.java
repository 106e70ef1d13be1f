/*
 * Fixes the pin state to PINNED_WITH_ERROR; SetPinStateOperation.doWork sets that state and
 * persists the collection.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.model.FilteredCollection;

/**
 * Marks a collection as pinned with a failed download and saves it.
 */
public class SetPinnedWithErrorOperation extends SetPinStateOperation
{
    public SetPinnedWithErrorOperation(FilteredCollection collection)
    {
        super(collection, FilteredCollection.PinState.PINNED_WITH_ERROR);
    }
}
