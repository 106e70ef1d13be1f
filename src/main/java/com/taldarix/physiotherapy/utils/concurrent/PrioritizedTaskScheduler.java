package com.taldarix.physiotherapy.utils.concurrent;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the executor, at most maxSimultaneous at a time. Waiting tasks start in order of
 * priority (the greatest by compareTo first; equal priorities in the order scheduled).
 */
public class PrioritizedTaskScheduler<P extends Comparable<? super P>, T extends Runnable>
{
    private final BackgroundExecutor _executor;
    private final int _maxSimultaneous;
    private final List<P> _priorities = new ArrayList<P>();
    private final List<T> _tasks = new ArrayList<T>();
    private int _running = 0;

    public PrioritizedTaskScheduler(BackgroundExecutor executor, int maxSimultaneous)
    {
        _executor = executor;
        _maxSimultaneous = maxSimultaneous;
    }

    public synchronized void schedule(P priority, T task)
    {
        _priorities.add(priority);
        _tasks.add(task);
        startNext();
    }

    private void startNext()
    {
        while (_running < _maxSimultaneous && !_tasks.isEmpty())
        {
            int best = 0;
            for (int i = 1; i < _priorities.size(); i++)
            {
                if (_priorities.get(i).compareTo(_priorities.get(best)) > 0)
                {
                    best = i;
                }
            }
            _priorities.remove(best);
            final T task = _tasks.remove(best);
            _running++;
            _executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        task.run();
                    }
                    finally
                    {
                        finished();
                    }
                }
            });
        }
    }

    private synchronized void finished()
    {
        _running--;
        startNext();
    }
}
