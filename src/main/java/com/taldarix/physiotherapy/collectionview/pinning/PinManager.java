package com.taldarix.physiotherapy.collectionview.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Starts pinning and unpinning of collections, one pin operation per collection at a time.
 */
@Singleton
public class PinManager
{
    @Inject
    OperationFactory _operationFactory;

    private final Map<String, Operation> _pinOperations = new HashMap<String, Operation>();

    @Inject
    public PinManager() {}

    /**
     * Returns the collection's running pin operation, or a newly started one.
     */
    public synchronized Operation pin(CollectionElement collectionElement, FilteredCollection collection, boolean safeDownload) throws Operation.DoubleStartException
    {
        Operation operation = _pinOperations.get(collection.getId());
        if (operation != null && !operation.isDone())
        {
            return operation;
        }
        DpsLog.d(DpsLogCategory.PINNING, "Pinning collection %s", collection.getId());
        operation = _operationFactory.createPinCollectionOperationList(collectionElement, collection, safeDownload);
        _pinOperations.put(collection.getId(), operation);
        operation.start();
        return operation;
    }

    /**
     * Cancels a running pin of the collection, then starts its unpin.
     */
    public synchronized Operation unpin(FilteredCollection collection, boolean userInitiated) throws Operation.DoubleStartException
    {
        Operation pinOperation = _pinOperations.remove(collection.getId());
        if (pinOperation != null && !pinOperation.isDone())
        {
            pinOperation.cancel();
        }
        DpsLog.d(DpsLogCategory.PINNING, "Unpinning collection %s", collection.getId());
        Operation operation = _operationFactory.createUnpinCollectionOperationList(collection, userInitiated);
        operation.start();
        return operation;
    }
}
