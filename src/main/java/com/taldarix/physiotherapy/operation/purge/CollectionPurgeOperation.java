/*
 * Purges a collection in two stages. The parent deletes its root and temp folders. onPurged then
 * clears its downloaded flag, saves it, and purges each article or banner in its chunks one at a
 * time, skipping those a collection still blocks. Each element purge is a separate operation,
 * started and awaited here.
 */
package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Deletes a collection's browse-page files, forgets that they were downloaded, and purges the
 * collection's articles and banners that nothing else blocks.
 */
public class CollectionPurgeOperation extends AbstractPurgeOperation
{
    @Inject
    OperationFactory _operationFactory;

    private final FilteredCollection _collection;

    public CollectionPurgeOperation(FilteredCollection collection)
    {
        super(collection);
        _collection = collection;
    }

    @Override
    protected File[] getFolders() throws IOException
    {
        return new File[] { _collection.getRoot(), _collection.getTempRoot() };
    }

    @Override
    protected void onPurged() throws Exception
    {
        // Cleared and persisted before the element purges, so the collection no longer counts as
        // downloaded even if an element purge is later interrupted.
        _collection.clearDownloaded(_key);
        _collection.persist();

        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks())
        {
            for (CollectionElement element : chunk.getElementsClone())
            {
                // Checked per element, so a cancel can stop between element purges.
                checkForInterruption();
                ContentElement<?> ce = element.getContentElement();
                // Non-dynamic elements are skipped. Blocked elements are skipped before any
                // operation is created, and the created operation re-checks the block in its own
                // doWork.
                if (ce instanceof DynamicContent && !isPurgeBlocked((DynamicContent<?>) ce))
                {
                    Operation<?> operation = _operationFactory.createPurgeOperation((DynamicContent<?>) ce);
                    operation.start();
                    // Waiting makes the element purges run one after another on this operation's
                    // thread.
                    operation.waitForCompletion();
                }
            }
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
