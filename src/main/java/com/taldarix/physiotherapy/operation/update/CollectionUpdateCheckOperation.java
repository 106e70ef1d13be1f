/*
 * Wraps the generic entity update check. The parent's doWork runs first and may store a newer
 * collection. Then, if the version changed or a fetch is forced, a
 * CollectionVisibilityCheckOperation runs to completion on this thread, and its failure becomes
 * this operation's failure.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationState;

import javax.inject.Inject;

/**
 * The entity update check of a collection. When a newer version was stored, or when
 * forceVisibilityFetch is set, the collection's visibility is checked afterwards.
 */
public class CollectionUpdateCheckOperation extends EntityUpdateCheckOperation<FilteredCollection>
{
    @Inject
    OperationFactory _operationFactory;

    private final UnversionedReference<FilteredCollection> _collectionReference;
    private final boolean _isTopLevelCollection;
    private final boolean _forceVisibilityFetch;

    public CollectionUpdateCheckOperation(UnversionedReference<FilteredCollection> reference, boolean isTopLevelCollection, boolean forceVisibilityFetch)
    {
        super(reference);

        _collectionReference = reference;
        _isTopLevelCollection = isTopLevelCollection;
        _forceVisibilityFetch = forceVisibilityFetch;
    }

    @Override
    protected void doWork() throws Throwable
    {
        super.doWork();

        FilteredCollection latest = _collectionReference.getLatest();
        // Compares by identity. Example: current is v1 and the check stores v2, so getLatest
        // returns v2, which is not v1, and changed is true.
        boolean changed = latest != _collectionReference.getCurrent();
        if (_forceVisibilityFetch || changed)
        {
            // Checked after the parent's work, so a cancel skips the extra visibility request.
            checkForInterruption();
            Operation visibilityCheck = _operationFactory.createCollectionVisibilityCheckOperation(_collectionReference);
            visibilityCheck.start();
            visibilityCheck.waitForCompletion();
            if (visibilityCheck.getState() == OperationState.FAILED)
            {
                // The visibility check's own exception, such as DistributionException, is rethrown
                // as this operation's failure.
                throw visibilityCheck.getThrowable();
            }
        }
    }

    @Override
    public String getThreadDescription()
    {
        // Only labels the thread; the top-level flag does not change the work.
        return (_isTopLevelCollection ? "top-level " : "") + super.getThreadDescription();
    }
}
