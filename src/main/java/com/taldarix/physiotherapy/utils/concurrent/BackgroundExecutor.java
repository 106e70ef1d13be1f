/*
 * A thread pool with no core threads and no thread limit, shared as one injected instance by all
 * background work.
 */
package com.taldarix.physiotherapy.utils.concurrent;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's pool for background work. It grows as needed, because operations may block waiting
 * for other operations run on the same pool; idle threads end after a minute.
 */
@Singleton
public class BackgroundExecutor extends ThreadPoolExecutor
{
    @Inject
    public BackgroundExecutor()
    {
        // A SynchronousQueue holds no tasks, so each execute hands the task to an idle thread or
        // starts a new one. With a core size of 0 and a 60-second keep-alive, the pool shrinks to
        // no threads when idle.
        super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory()
        {
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r)
            {
                // Threads are numbered from 1 in creation order, for example BackgroundExecutor-3,
                // which names them in thread dumps.
                Thread thread = new Thread(r, "BackgroundExecutor-" + _count.incrementAndGet());
                // Daemon threads do not keep the JVM alive when other threads end.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
