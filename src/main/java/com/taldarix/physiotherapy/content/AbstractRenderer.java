package com.taldarix.physiotherapy.content;

import com.google.common.util.concurrent.ListenableFutureTask;
import com.taldarix.physiotherapy.articlemodel.Dimension;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.utils.concurrent.PrioritizedTaskScheduler;

import java.util.concurrent.Callable;

/**
 * Renders one asset into a bitmap. render() does the work on the calling thread; schedule() runs
 * it on the renderer's scheduler.
 */
public abstract class AbstractRenderer
{
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _scheduler;
    protected Dimension _contentDeclaredSize;

    public AbstractRenderer(PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler)
    {
        _scheduler = scheduler;
    }

    /**
     * Size the content says it has, in content units.
     */
    public void setContentDeclaredSize(Dimension size)
    {
        _contentDeclaredSize = size;
    }

    /**
     * @return the rendered bitmap (one reference, owned by the caller), or null when it can't be
     * rendered.
     */
    public abstract RefCountedBitmap render();

    public ListenableFutureTask<RefCountedBitmap> schedule(LoadPriority priority)
    {
        ListenableFutureTask<RefCountedBitmap> task = ListenableFutureTask.create(new Callable<RefCountedBitmap>()
        {
            @Override
            public RefCountedBitmap call()
            {
                return render();
            }
        });
        _scheduler.schedule(priority, task);
        return task;
    }
}
