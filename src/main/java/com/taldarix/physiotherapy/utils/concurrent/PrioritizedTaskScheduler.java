package com.taldarix.physiotherapy.utils.concurrent;

public class PrioritizedTaskScheduler<P extends Comparable<? super P>, T extends Runnable>
{
    public PrioritizedTaskScheduler(BackgroundExecutor executor, int maxSimultaneous)
    {
    }
}
