package com.taldarix.physiotherapy.operation.collection;

import com.taldarix.physiotherapy.collectionview.controller.LoadAtTarget;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.operation.Operation;

/**
 * Loads a collection's elements at a target position, then persists the collection.
 */
public class CollectionLoadElementsOperation extends Operation<Void>
{
    private final Collection _collection;
    private final LoadAtTarget _loadAtTarget;

    public CollectionLoadElementsOperation( Collection collection, LoadAtTarget loadAtTarget ) {
        super( true );

        _collection   = collection;
        _loadAtTarget = loadAtTarget;
    }

    @Override
    protected void doWork() throws Throwable
    {
        _collection.loadAtSync( _loadAtTarget );
        // Runs only after loadAtSync returns, so newly loaded elements are saved. If loading
        // throws, only the pages loadMore saved as it loaded them are kept.
        _collection.persist();
    }
}
