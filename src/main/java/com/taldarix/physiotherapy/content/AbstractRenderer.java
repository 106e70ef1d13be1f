package com.taldarix.physiotherapy.content;

import com.google.common.util.concurrent.ListenableFutureTask;
import com.taldarix.physiotherapy.articlemodel.Dimension;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.utils.concurrent.PrioritizedTaskScheduler;

/**
 * Renders one asset into a bitmap on the calling thread.
 */
public abstract class AbstractRenderer
{
    protected Dimension _contentDeclaredSize;

    public AbstractRenderer(PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler)
    {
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
}
