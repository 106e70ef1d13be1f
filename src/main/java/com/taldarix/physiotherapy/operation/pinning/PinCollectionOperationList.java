/*
 * Runs four steps in order and reacts to how they end. doWork delegates to the list; on failure it
 * starts a follow-up operation and waits for it before rethrowing. An interruption while the state
 * is CANCELLED clears the pin flags, and any other error is logged and marks the collection pinned
 * with error. The original exception always reaches the caller.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationState;

import javax.inject.Inject;

/**
 * Pins a collection: marks it in progress, loads all its pages of elements, downloads the browse
 * page, banners and articles, and marks it pinned. A failed pin is marked pinned with error, a
 * cancelled one loses its pin state.
 */
public class PinCollectionOperationList extends OperationList
{
    @Inject
    OperationFactory _operationFactory;

    private final CollectionElement _collectionElement;
    private final FilteredCollection _collection;
    /**
     * Passed only to the step that marks the pin as in progress.
     */
    private final boolean _safeDownload;

    public PinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection, boolean safeDownload)
    {
        _collectionElement = collectionElement;
        _collection = collection;
        _safeDownload = safeDownload;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        return new OperationListItem[] {
                always(() -> _operationFactory.createSetCollectionPinInProgressOperation(_collection, _safeDownload)),
                always(() -> _operationFactory.createPinCollectionPagedChunksOperation(_collection)),
                always(() -> _operationFactory.createCollectionElementsDownloadOperationBucket(_collectionElement, _collection)),
                always(() -> _operationFactory.createSetCollectionPinnedOperation(_collection)) };
    }

    @Override
    protected void doWork() throws Throwable
    {
        try
        {
            super.doWork();
        }
        catch (InterruptedException e)
        {
            // A cancelled pin leaves no pin state behind.
            if (getState() == OperationState.CANCELLED)
            {
                // cancel() interrupted this thread; the wait below must not end at once.
                Thread.interrupted();
                // Waits so the flags are cleared before the cancellation is rethrown to the
                // caller.
                started(_operationFactory.createClearPinFlagsOperation(_collection)).waitForCompletion();
            }
            // Rethrown even when the state is not CANCELLED; an interrupt in any other state ends
            // the pin without clearing flags.
            throw e;
        }
        catch (Throwable t)
        {
            // Catches every other failure from any step, including errors and runtime exceptions.
            DpsLog.e(DpsLogCategory.PINNING, t, "Pinning failed for Collection %s", _collection.getId());
            // Waited on so the error state is stored before the failure is rethrown.
            started(_operationFactory.createSetCollectionPinnedWithErrorOperation(_collection)).waitForCompletion();
            throw t;
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
