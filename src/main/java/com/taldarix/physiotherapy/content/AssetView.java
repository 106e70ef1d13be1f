package com.taldarix.physiotherapy.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;
import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.articlemodel.Asset;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.signal.SignalFactory;

/**
 * Shows the bitmap its renderer produced for an asset, stretched over the view's bounds.
 */
public class AssetView extends View
{
    protected final CollectionContext _context;
    private final AbstractRenderer _renderer;
    private final float _scalingFactorAdjuster;
    protected float _anchorScalingFactor;
    /**
     * View pixels per content unit: the current scale times the adjuster.
     */
    protected float _scalingFactor;
    private RefCountedBitmap _bitmap;

    public AssetView(CollectionContext context, Asset asset, AbstractRenderer renderer,
                     LoadPriority.ContentType contentType, float anchorScale,
                     float scalingFactorAdjuster, SignalFactory signalFactory)
    {
        super(MainApplication.getApplication());
        // Subclasses read their injected fields right after this constructor returns.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _context = context;
        _renderer = renderer;
        _scalingFactorAdjuster = scalingFactorAdjuster;
        _anchorScalingFactor = anchorScale;
        _scalingFactor = anchorScale * scalingFactorAdjuster;
    }

    public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect pinchFocusBounds, boolean shouldNotify)
    {
        _anchorScalingFactor = anchorScalingFactor;
        _scalingFactor = currentScalingFactor * _scalingFactorAdjuster;
        if (shouldNotify)
        {
            postInvalidate();
        }
    }

    /**
     * Renders the asset on the renderer's scheduler and posts the result.
     */
    public void load(LoadPriority priority)
    {
        final ListenableFutureTask<RefCountedBitmap> task = _renderer.schedule(priority);
        task.addListener(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    RefCountedBitmap bitmap = task.get();
                    if (bitmap != null)
                    {
                        postBitmap(bitmap);
                    }
                }
                catch (Exception e)
                {
                    DpsLog.e(DpsLogCategory.PERFORMANCE, e, "Rendering failed: %s", _renderer);
                }
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Takes over the caller's reference and releases the bitmap shown before.
     */
    protected synchronized void postBitmap(RefCountedBitmap bitmap)
    {
        if (_bitmap != null && _bitmap != bitmap)
        {
            _bitmap.release();
        }
        _bitmap = bitmap;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        if (_bitmap != null)
        {
            Bitmap bitmap = _bitmap.getBitmap();
            if (!bitmap.isRecycled())
            {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
        }
    }
}
