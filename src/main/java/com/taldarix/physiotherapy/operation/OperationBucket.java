/*
 * Runs a set of child operations as one: doWork asks each item from getItems whether it is needed,
 * submits those that are, and records every started child in a shared list. Only after all are
 * submitted does it wait on each child in order, remembering the first failure or cancellation. It
 * then either calls onOperationFailure and rethrows, or calls onOperationSuccess. pause, resume
 * and cancel act on the bucket first and, if that succeeds, pass the call on to a copy of the
 * shared list, while doWork pauses any child it adds after a pause.
 */
package com.taldarix.physiotherapy.operation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Submits all its items that need to run together; completes when all are done and fails when
 * one of them fails.
 */
public abstract class OperationBucket extends Operation<OperationProgress>
{
    /**
     * One member of the bucket. submitOperation returns the started operation.
     */
    public abstract static class OperationBucketItem
    {
        public abstract boolean needsToPerformOperation();

        /**
         * May return null, which doWork skips; doWork always passes a null listener.
         */
        public abstract Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception;
    }

    /**
     * Children in submission order, guarded by their own lock because pause, resume and cancel
     * copy the list while doWork appends to it.
     */
    private final List<Operation> _operations = new ArrayList<Operation>();

    public OperationBucket()
    {
        super(true);
        _isPausable = true;
    }

    protected abstract OperationBucketItem[] getItems();

    /**
     * An item that always runs the operation its step makes.
     */
    protected static OperationBucketItem always(final Callable<Operation<?>> step)
    {
        return new OperationBucketItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
            {
                // The listener is ignored, and the step is called on every submission, so each
                // call makes a new operation.
                return started(step.call());
            }
        };
    }

    /**
     * Not called: the bucket reports no file progress; kept for the subclasses that override it.
     */
    protected FileListDownloadProgress getInitialDownloadProgress()
    {
        return null;
    }

    protected void onOperationSuccess()
    {
    }

    protected void onOperationFailure()
    {
    }

    @Override
    protected void doWork() throws Throwable
    {
        Throwable failure = null;
        try
        {
            for (OperationBucketItem item : getItems())
            {
                checkForInterruption();
                if (item.needsToPerformOperation())
                {
                    Operation operation = item.submitOperation(null);
                    if (operation != null)
                    {
                        synchronized (_operations)
                        {
                            _operations.add(operation);
                            // A pause that came while the item was being submitted missed it, so it is handed on here, before a resume takes its snapshot.
                            if (getState() == OperationState.PAUSED)
                            {
                                operation.pause();
                            }
                        }
                    }
                }
            }
            // Waits for every child even after one has failed: if A failed and B is still running,
            // it waits for B and then throws A's throwable.
            for (Operation operation : snapshot())
            {
                operation.waitForCompletion();
                if (failure == null && operation.getState() == OperationState.FAILED)
                {
                    failure = operation.getThrowable();
                }
                else if (failure == null && operation.getState() == OperationState.CANCELLED)
                {
                    // Checked only when no child has failed yet, so an earlier failure wins over a
                    // later cancellation.
                    failure = new InterruptedException(operation.getClass().getSimpleName() + " was cancelled");
                }
            }
            checkForInterruption();
        }
        catch (Throwable t)
        {
            // Anything thrown while submitting or checking for interruption replaces a child
            // failure already recorded.
            failure = t;
        }

        if (failure != null)
        {
            onOperationFailure();
            throw failure;
        }
        onOperationSuccess();
    }

    /**
     * Callers iterate the copy outside the lock, so calling into children never holds it.
     */
    private List<Operation> snapshot()
    {
        synchronized (_operations)
        {
            return new ArrayList<Operation>(_operations);
        }
    }

    @Override
    public boolean cancel()
    {
        boolean cancelled = super.cancel();
        if (cancelled)
        {
            for (Operation operation : snapshot())
            {
                operation.cancel();
            }
        }
        return cancelled;
    }

    @Override
    public boolean pause()
    {
        boolean paused = super.pause();
        if (paused)
        {
            for (Operation operation : snapshot())
            {
                operation.pause();
            }
        }
        return paused;
    }

    @Override
    public boolean resume()
    {
        boolean resumed = super.resume();
        if (resumed)
        {
            for (Operation operation : snapshot())
            {
                operation.resume();
            }
        }
        return resumed;
    }
}
