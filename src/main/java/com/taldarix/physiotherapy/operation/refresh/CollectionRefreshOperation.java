/*
 * Extends the entity refresh with collection work that runs after the new values are applied and
 * before the entity is saved.
 */
package com.taldarix.physiotherapy.operation.refresh;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

/**
 * Refreshes a collection: its values, then its layout and the first page of its elements.
 */
public class CollectionRefreshOperation extends EntityRefreshOperation
{
    protected final Collection _collection;

    public CollectionRefreshOperation(Collection collection)
    {
        super(collection);
        _collection = collection;
    }

    @Override
    protected void afterUpdate() throws Throwable
    {
        // Order: the old elements are reset, then the layout is reloaded, then the first page is
        // loaded on the refreshed collection.
        _collection.resetElements();
        _collection.loadLayout(true);
        _collection.loadAtSync(null);
    }

    /** Number of viewable elements after the refresh. */
    protected int getViewableSize()
    {
        // Zero when there is no leading chunk, so callers can test for empty results without a
        // null check.
        ISignalingPagedChunk chunk = _collection.getLeadingChunk();
        return chunk == null ? 0 : chunk.currentViewableSize();
    }
}
