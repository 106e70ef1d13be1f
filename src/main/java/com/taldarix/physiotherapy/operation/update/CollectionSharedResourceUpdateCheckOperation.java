/*
 * Checks a collection's shared resources one after another on this operation's thread. For each
 * reference it builds a check through SharedResourceUpdateCheckOperationCreator, starts it, waits
 * for it, and records the first failure; later failures are only logged. Rethrowing after the loop
 * makes this operation fail while every resource still gets its check.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.OperationState;
import com.taldarix.physiotherapy.utils.SharedResourceUtils;

/**
 * Runs the update check of each shared resource of a collection, one after another. Every check
 * runs; the first failure is thrown at the end.
 */
public class CollectionSharedResourceUpdateCheckOperation extends Operation<OperationProgress>
{
    private final Collection _collection;
    private final OperationFactory _operationFactory;
    private final SharedResourceUtils _sharedResourceUtils;

    public CollectionSharedResourceUpdateCheckOperation(Collection collection, OperationFactory operationFactory, SharedResourceUtils sharedResourceUtils)
    {
        super(true);

        _collection = collection;
        _operationFactory = operationFactory;
        _sharedResourceUtils = sharedResourceUtils;
    }

    @Override
    protected void doWork() throws Throwable
    {
        // Holds only the first failure. Example: check A succeeds, B fails with X, C fails with Y.
        // Both failures are logged, all three checks run, and X is thrown.
        Throwable failure = null;
        for (UnversionedReference<SharedResource> reference : _sharedResourceUtils.getSharedResourceReferences(_collection))
        {
            // Checked before each check, so a cancel stops before the next one begins.
            checkForInterruption();
            SharedResourceUpdateCheckOperationCreator creator = new SharedResourceUpdateCheckOperationCreator(reference, _collection, _operationFactory);
            Operation check = creator.create();
            check.start();
            // Waiting keeps the checks one at a time, and the state is read only after the check
            // completes.
            check.waitForCompletion();
            if (check.getState() == OperationState.FAILED)
            {
                DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Update check failed for %s: %s", creator.getStringForLogging(), check.getThrowable());
                if (failure == null)
                {
                    failure = check.getThrowable();
                }
            }
        }
        if (failure != null)
        {
            // Thrown after the loop rather than inside it, so no check is skipped because an
            // earlier one failed.
            throw failure;
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
