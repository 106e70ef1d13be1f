/*
 * Runs two steps in order. The unpin always runs; a purge of the collection follows only when the
 * unpin was user-initiated and no collection still blocks it. The purge test reads the blocker map
 * in PurgeManager, which the unpin step clears of this collection's entries.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;

import javax.inject.Inject;

/**
 * Unpins a collection, then purges its downloaded content when the user asked for the unpin and
 * nothing else still blocks the purge.
 */
public class UnpinCollectionOperationList extends OperationList
{
    @Inject
    OperationFactory _operationFactory;
    @Inject
    PurgeManager _purgeManager;

    private final FilteredCollection _collection;
    private final boolean _userInitiated;

    public UnpinCollectionOperationList(FilteredCollection collection, boolean userInitiated)
    {
        _collection = collection;
        _userInitiated = userInitiated;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        OperationListItem purge = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // Example: a user unpins C, and collection D still blocks C, so the purge is
                // skipped. If nothing blocks C, it is purged. A non-user unpin never purges,
                // whatever the blocks.
                return _userInitiated && !_purgeManager.isPurgeBlocked(_collection);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                // The purge operation comes from the factory and is handed to started(); the
                // signature allows a DoubleStartException.
                return started(_operationFactory.createPurgeOperation(_collection));
            }
        };
        // The unpin comes first. A purge tested while this collection still held its own block
        // would find itself blocked and be skipped.
        return new OperationListItem[] { always(() -> _operationFactory.createUnpinCollectionOperation(_collection)), purge };
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
