/*
 * Caps how many tasks run at once on the shared BackgroundExecutor, using a count of free slots
 * and a FIFO queue of waiting tasks. schedule queues a task and starts whatever fits. Each
 * finished task gives its slot back and starts the next waiting one. All state is guarded by the
 * instance lock.
 */
package com.taldarix.physiotherapy.utils.concurrent;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs tasks on the executor, at most maxSimultaneous at a time; waiting tasks start in the order
 * scheduled.
 */
public class PrioritizedTaskScheduler<P extends Comparable<? super P>, T extends Runnable>
{
    private final BackgroundExecutor _executor;
    private final Queue<T> _waiting = new ArrayDeque<T>();
    /**
     * The number of free slots. It stays between 0 and maxSimultaneous: a slot is taken when a
     * task is handed to the executor and returned when the task ends.
     */
    private int _free;

    public PrioritizedTaskScheduler(BackgroundExecutor executor, int maxSimultaneous)
    {
        _executor = executor;
        _free = maxSimultaneous;
    }

    public synchronized void schedule(T task)
    {
        _waiting.add(task);
        startNext();
    }

    private synchronized void startNext()
    {
        // Starts as many waiting tasks as there are free slots. For example, with 2 slots and 3
        // scheduled tasks, two start and the third waits until one finishes. With maxSimultaneous
        // 0, nothing ever starts.
        while (_free > 0 && !_waiting.isEmpty())
        {
            _free--;
            final T task = _waiting.remove();
            _executor.execute(() ->
            {
                try
                {
                    task.run();
                }
                finally
                {
                    // Running in finally returns the slot even when the task throws, so a failing
                    // task cannot hold a slot and stall the queue.
                    finished();
                }
            });
        }
    }

    private synchronized void finished()
    {
        _free++;
        startNext();
    }
}
