/*
 * Base for renderers that turn one asset into a reference-counted bitmap. render works on the
 * calling thread. schedule stores the scale, wraps render in a ListenableFutureTask, hands it to
 * the prioritized scheduler and returns the task so the caller can listen for the bitmap.
 */
package com.taldarix.physiotherapy.content;

import com.google.common.util.concurrent.ListenableFutureTask;
import com.taldarix.physiotherapy.articlemodel.Dimension;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.utils.concurrent.PrioritizedTaskScheduler;

/**
 * Renders one asset into a bitmap: render() on the calling thread, schedule() on the renderer's
 * scheduler.
 */
public abstract class AbstractRenderer
{
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _scheduler;
    protected Dimension _contentDeclaredSize;
    /**
     * View pixels per content unit, for renderers that render at the view's scale.
     */
    protected float _scalingFactor = 1;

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

    /**
     * Renders at the given scale on the scheduler.
     */
    public ListenableFutureTask<RefCountedBitmap> schedule(float scalingFactor)
    {
        // Kept in a field because render takes no arguments; the task reads it when it runs, not
        // when it is scheduled.
        _scalingFactor = scalingFactor;
        ListenableFutureTask<RefCountedBitmap> task = ListenableFutureTask.create(this::render);
        // The returned task completes with render's result, or with its exception, once the
        // scheduler runs it.
        _scheduler.schedule(task);
        return task;
    }
}
