/*
 * Runs child operations strictly one at a time: doWork walks getItems once, submits each needed
 * item only when it is reached, waits for it and then moves on. While a child runs it is held in
 * _current, and its progress signal feeds updateProgress through _progressHandler, so the list
 * reports the running child's progress. pause, resume and cancel act on the list first and, if
 * that succeeds, on _current; doWork itself pauses a child it makes current after a pause. A
 * failed or cancelled child ends the list only when its item says the failure is terminal.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.signal.Signal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CancellationException;

/**
 * Runs its items one after another, in the order getItems() gives. Each item is asked whether it
 * needs to run only when it is reached.
 */
public abstract class OperationList extends Operation<OperationProgress>
{
    /**
     * One step of the list. submitOperation returns the started operation.
     */
    public abstract static class OperationListItem
    {
        public abstract boolean needsToPerformOperation();

        /**
         * May return null, which doWork skips without waiting.
         */
        public abstract Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException;

        /**
         * When true (the default), a failure of this item ends the list as FAILED.
         */
        public boolean isFailureTerminal()
        {
            // An override returning false lets the list go on to the next item after this one
            // fails or is cancelled.
            return true;
        }
    }

    /**
     * Makes an item's operation when the item is reached.
     */
    protected interface Step
    {
        Operation<?> create() throws IOException;
    }

    /**
     * Null between items; read by pause, resume and cancel outside doWork's lock.
     */
    private volatile Operation<OperationProgress> _current;

    // Hands on the running item's progress as it comes.
    private final Signal.Handler<Operation<OperationProgress>> _progressHandler = new Signal.Handler<Operation<OperationProgress>>()
    {
        @Override
        public void onDispatch(Operation<OperationProgress> operation)
        {
            // A child with no progress yet leaves the list's last reported progress unchanged.
            if (operation.getProgress() != null)
            {
                updateProgress(operation.getProgress());
            }
        }
    };

    public OperationList()
    {
        super(true);
        _isPausable = true;
    }

    protected abstract OperationListItem[] getItems();

    /**
     * An item that always runs the operation its step makes.
     */
    protected static OperationListItem always(final Step step)
    {
        return new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws DoubleStartException
            {
                try
                {
                    return started(step.create());
                }
                catch (IOException e)
                {
                    // Wrapped because submitOperation may only declare DoubleStartException and
                    // FileNotFoundException.
                    throw new UncheckedIOException(e);
                }
            }
        };
    }

    @Override
    protected void doWork() throws Throwable
    {
        for (OperationListItem item : getItems())
        {
            checkForInterruption();
            if (!item.needsToPerformOperation())
            {
                continue;
            }
            Operation<OperationProgress> operation = item.submitOperation();
            if (operation == null)
            {
                continue;
            }
            synchronized (this)
            {
                _current = operation;
                // A pause that came while the item was being submitted missed it, so it is handed on here, under the lock that a resume sets the state under.
                if (getState() == OperationState.PAUSED)
                {
                    operation.pause();
                }
            }
            operation.getProgressSignal().add(_progressHandler);
            // The item was started before the handler was added, so its progress so far is handed on here.
            _progressHandler.onDispatch(operation);
            operation.waitForCompletion();
            operation.getProgressSignal().remove(_progressHandler);
            _current = null;
            // The list's own interruption is checked before the child's outcome is looked at.
            checkForInterruption();

            OperationState state = operation.getState();
            // With items A (not terminal) and B (terminal), a failed A is passed over and the list
            // goes on to B; a failed B throws its throwable and no later item runs.
            if (state == OperationState.FAILED || state == OperationState.CANCELLED)
            {
                Throwable throwable = state == OperationState.FAILED ? operation.getThrowable()
                        : new CancellationException(operation.getClass().getSimpleName() + " was cancelled");
                if (item.isFailureTerminal())
                {
                    throw throwable;
                }
            }
        }
    }

    @Override
    public boolean cancel()
    {
        boolean cancelled = super.cancel();
        // Read once into a local so it cannot turn null between the check and the call.
        Operation<OperationProgress> current = _current;
        if (cancelled && current != null)
        {
            current.cancel();
        }
        return cancelled;
    }

    @Override
    public boolean pause()
    {
        boolean paused = super.pause();
        Operation<OperationProgress> current = _current;
        if (paused && current != null)
        {
            current.pause();
        }
        return paused;
    }

    @Override
    public boolean resume()
    {
        boolean resumed = super.resume();
        Operation<OperationProgress> current = _current;
        if (resumed && current != null)
        {
            current.resume();
        }
        return resumed;
    }
}
