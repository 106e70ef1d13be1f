/*
 * Brings a collection fully onto disk before it is pinned. It first makes sure the collection is
 * loaded, then asks each of its paged chunks for every remaining page, and finally saves the
 * collection once.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

/**
 * Loads a collection's layout and every page of its elements, so that a pin covers all of them.
 */
public class PinCollectionPagedChunksOperation extends Operation<OperationProgress>
{
    private final FilteredCollection _collection;

    public PinCollectionPagedChunksOperation(FilteredCollection collection)
    {
        super(true);
        _collection = collection;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.d(DpsLogCategory.PINNING, "Loading all elements of Collection %s", _collection.getId());
        // Loads the layout and the first page when they are missing.
        _collection.loadAtSync(null);
        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks())
        {
            // Checked before each chunk, so a cancelled pin stops between chunk loads instead of
            // after all of them.
            checkForInterruption();
            // The ALL option asks the chunk for every remaining page rather than just the next
            // one; _key is the operation's inherited key.
            chunk.loadMore(_key, ISignalingPagedChunk.LoadMoreOption.ALL);
        }
        // Saved only once, after every chunk has loaded; a failure or interruption earlier skips
        // the save.
        _collection.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
