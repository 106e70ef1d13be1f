/*
 * Base for background work that runs doWork() once on the injected executor and tracks its state
 * under the object's own lock. start() may first register the operation under an owner, so that an
 * exclusive one waits for earlier ones of the same class. runWork() then runs doWork(), settles
 * COMPLETED or FAILED unless the state is already final, opens the latch and dispatches the
 * removed signal. cancel(), pause() and resume() only change state and wake waiters, so doWork()
 * must call checkForInterruption() to honour them; setOwner takes effect only when called before
 * start().
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.ModificationKey;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

/**
 * A unit of background work. start() hands doWork() to the background executor once; the state
 * goes from ACTIVE (or PAUSED) to COMPLETED, FAILED or CANCELLED.
 *
 * @param <T> the type of the progress values
 */
public abstract class Operation<T>
{
    /**
     * Thrown by start() when the operation was already started.
     */
    public static class DoubleStartException extends Exception
    {
        public DoubleStartException(String message)
        {
            super(message);
        }
    }

    // Exclusive operations not yet finished, per owner: one of the same class waits for the former.
    private static final Map<Object, List<Operation<?>>> EXCLUSIVE_BY_OWNER = new IdentityHashMap<Object, List<Operation<?>>>();

    @Inject
    BackgroundExecutor _executor;

    /**
     * The key this operation passes to the model setters it calls.
     */
    protected final ModificationKey _key = new ModificationKey();
    protected boolean _isCancelable;
    protected boolean _isPausable = false;

    private final SignalFactory.SignalImpl<Operation<T>> _progressSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
    /**
     * Counted down exactly once when the operation is over, by runWork or by a cancel before
     * start; waitForCompletion waits on it.
     */
    private final CountDownLatch _finished = new CountDownLatch(1);
    private OperationState _state = OperationState.ACTIVE;
    private Throwable _throwable;
    private volatile T _progress;
    private boolean _started = false;
    /**
     * Set only while the work runs, so cancel() can interrupt the thread doing it.
     */
    private Thread _worker;
    private Object _owner;
    private boolean _exclusive;

    /**
     * @param isCancelable whether cancel() may stop this operation
     */
    public Operation(boolean isCancelable)
    {
        _isCancelable = isCancelable;
    }

    /**
     * Called after injection, before the operation is used; subclasses that need their injected
     * members to finish setting up override it.
     */
    public void postConstruct()
    {
    }

    public void setOwner(Object owner)
    {
        setOwner(owner, false);
    }

    /**
     * @param exclusive when true, this operation runs only after every earlier started operation
     *                  of the same class and owner has finished
     */
    public void setOwner(Object owner, boolean exclusive)
    {
        _owner = owner;
        _exclusive = exclusive;
    }

    protected abstract void doWork() throws Throwable;

    /**
     * Starts the operation and returns it, for callers that hand on a started operation.
     */
    @SuppressWarnings("unchecked")
    public static Operation<OperationProgress> started(Operation<?> operation) throws DoubleStartException
    {
        operation.start();
        return (Operation<OperationProgress>) operation;
    }

    public void start() throws DoubleStartException
    {
        final List<Operation<?>> predecessors = new ArrayList<Operation<?>>();
        synchronized (this)
        {
            // A second start, or a start after cancel(), throws, since cancel() also marks the
            // operation started.
            if (_started)
            {
                throw new DoubleStartException("Operation already started: " + getClass().getSimpleName());
            }
            _started = true;
        }
        // Owners are compared by identity in the map; a non-exclusive operation is not registered
        // and waits for nobody.
        if (_exclusive && _owner != null)
        {
            synchronized (EXCLUSIVE_BY_OWNER)
            {
                List<Operation<?>> running = EXCLUSIVE_BY_OWNER.get(_owner);
                if (running == null)
                {
                    running = new ArrayList<Operation<?>>();
                    EXCLUSIVE_BY_OWNER.put(_owner, running);
                }
                // Only earlier operations of exactly the same class are waited for. Example: A1,
                // then A2, then B1 started for one owner make A2 wait for A1, while B1 waits for
                // none.
                for (Operation<?> op : running)
                {
                    if (op.getClass() == getClass())
                    {
                        predecessors.add(op);
                    }
                }
                // Registered before execution, so an operation started next already sees this one
                // as a predecessor.
                running.add(this);
            }
        }
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                runWork(predecessors);
            }
        });
    }

    private void runWork(List<Operation<?>> predecessors)
    {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        synchronized (this)
        {
            _worker = thread;
        }
        Throwable failure = null;
        try
        {
            // Renamed for the run to the simple class name, a colon and the description, and
            // restored afterwards since the pool reuses the thread.
            thread.setName(getClass().getSimpleName() + ": " + getThreadDescription());
            for (Operation<?> predecessor : predecessors)
            {
                // Blocks on each predecessor's latch; an interrupt from cancel() ends the wait
                // with InterruptedException, which leaves the state CANCELLED.
                predecessor.waitForCompletion();
            }
            // Catches a cancel or pause that came before work began; when cancel() ran before
            // _worker was set there was no interrupt, so this check is what stops the run.
            checkForInterruption();
            doWork();
        }
        catch (Throwable t)
        {
            failure = t;
        }
        synchronized (this)
        {
            _worker = null;
            // A late cancel() must not leave the pool thread interrupted.
            Thread.interrupted();
            // A state already set by cancel() or setState() stays, so a cancelled run is never
            // turned into COMPLETED or FAILED.
            if (!isDone())
            {
                if (failure == null)
                {
                    _state = OperationState.COMPLETED;
                }
                else
                {
                    _state = OperationState.FAILED;
                    _throwable = failure;
                }
            }
            notifyAll();
        }
        thread.setName(threadName);
        if (_state == OperationState.FAILED)
        {
            DpsLog.w(DpsLogCategory.PERFORMANCE, "%s failed: %s", getClass().getSimpleName(), _throwable);
        }
        // Deregistered before the latch opens, so a successor that wakes up finds this entry gone;
        // an empty list is dropped so the map does not keep the owner.
        if (_exclusive && _owner != null)
        {
            synchronized (EXCLUSIVE_BY_OWNER)
            {
                List<Operation<?>> running = EXCLUSIVE_BY_OWNER.get(_owner);
                running.remove(this);
                if (running.isEmpty())
                {
                    EXCLUSIVE_BY_OWNER.remove(_owner);
                }
            }
        }
        // Opened after the state is final, so a thread released from waitForCompletion reads the
        // settled state and throwable.
        _finished.countDown();
        _removedSignal.dispatch(this);
    }

    public Signal<Operation<T>> getProgressSignal()
    {
        return _progressSignal;
    }

    /**
     * Dispatched once the operation has finished running.
     */
    public Signal<Operation<T>> getRemovedSignal()
    {
        return _removedSignal;
    }

    public T getProgress()
    {
        return _progress;
    }

    protected void updateProgress(T progress)
    {
        // Stored before dispatching, so listeners given the operation can read the value with
        // getProgress().
        _progress = progress;
        _progressSignal.dispatch(this);
    }

    public synchronized OperationState getState()
    {
        return _state;
    }

    public synchronized Throwable getThrowable()
    {
        return _throwable;
    }

    /**
     * Sets the state unless the operation is already done, so the first FAILED and its throwable
     * are kept.
     */
    protected synchronized void setState(OperationState state, Throwable throwable)
    {
        if (isDone())
        {
            return;
        }
        _state = state;
        _throwable = throwable;
        notifyAll();
    }

    public synchronized boolean isDone()
    {
        return _state == OperationState.COMPLETED || _state == OperationState.FAILED || _state == OperationState.CANCELLED;
    }

    public boolean cancel()
    {
        final boolean neverStarted;
        synchronized (this)
        {
            // Refused for a non-cancelable operation and for one already done, so a final result
            // is never overwritten.
            if (!_isCancelable || isDone())
            {
                return false;
            }
            _state = OperationState.CANCELLED;
            notifyAll();
            if (_worker != null)
            {
                // Interrupting the worker breaks blocking waits in doWork or on predecessors;
                // runWork clears the flag again afterwards.
                _worker.interrupt();
            }
            // An operation cancelled before it started never runs, so it ends here.
            neverStarted = !_started;
            _started = true;
        }
        DpsLog.d(DpsLogCategory.PERFORMANCE, "Cancelled %s", getClass().getSimpleName());
        // For a started operation runWork opens the latch and dispatches the removed signal
        // itself, so this is only for one that never ran.
        if (neverStarted)
        {
            _finished.countDown();
            _removedSignal.dispatch(this);
        }
        return true;
    }

    public synchronized boolean pause()
    {
        // Only an ACTIVE pausable operation pauses; doWork keeps running until it next calls
        // checkForInterruption.
        if (!_isPausable || _state != OperationState.ACTIVE)
        {
            return false;
        }
        _state = OperationState.PAUSED;
        return true;
    }

    public synchronized boolean resume()
    {
        if (!_isPausable || _state != OperationState.PAUSED)
        {
            return false;
        }
        _state = OperationState.ACTIVE;
        notifyAll();
        return true;
    }

    /**
     * Waits while the operation is paused; throws once it is cancelled.
     */
    protected synchronized void checkForInterruption() throws InterruptedException
    {
        // A loop rather than one wait, because a wake-up may find the state still PAUSED; a cancel
        // during a pause ends the loop and then throws.
        while (_state == OperationState.PAUSED)
        {
            wait();
        }
        if (_state == OperationState.CANCELLED)
        {
            throw new InterruptedException(getClass().getSimpleName() + " cancelled");
        }
    }

    /**
     * Blocks until the operation has finished running.
     */
    public void waitForCompletion() throws InterruptedException
    {
        // Returns at once for an operation that is already over, including one cancelled before it
        // started.
        _finished.await();
    }

    /**
     * Names the worker thread while doWork runs.
     */
    public String getThreadDescription()
    {
        return String.valueOf(_owner);
    }
}
