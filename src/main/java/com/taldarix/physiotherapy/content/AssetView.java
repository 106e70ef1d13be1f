/*
 * Custom view that shows one rendered asset. When its layout changes, it schedules its renderer at
 * the current scale. The finished bitmap comes back on the UI thread, replacing and releasing the
 * previous one before a redraw. postBitmap and onDraw are synchronized, so the bitmap is never
 * swapped during a draw.
 */
package com.taldarix.physiotherapy.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.articlemodel.Asset;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows the bitmap its renderer draws for an asset, stretched over the view's bounds.
 */
public class AssetView extends View
{
    @Inject
    ThreadUtils _threadUtils;
    protected final CollectionContext _context;
    private final AbstractRenderer _renderer;
    /**
     * Fixed per view and multiplied into every scale; anchorScale 2 with adjuster 0.5 gives a
     * _scalingFactor of 1.
     */
    private final float _scalingFactorAdjuster;
    /**
     * View pixels per content unit: the current scale times the adjuster.
     */
    protected float _scalingFactor;
    private RefCountedBitmap _bitmap;
    private final Rect _drawBounds = new Rect();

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
        _scalingFactor = anchorScale * scalingFactorAdjuster;
    }

    public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect pinchFocusBounds, boolean shouldNotify)
    {
        // A current factor of 3 with adjuster 0.5 gives 1.5; that value is used by the next render
        // scheduled from onLayout, not by the bitmap already shown.
        _scalingFactor = currentScalingFactor * _scalingFactorAdjuster;
        if (shouldNotify)
        {
            postInvalidate();
        }
    }

    /**
     * Has the renderer draw the asset at the current scale off the UI thread, and posts the bitmap
     * on the UI thread.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (changed)
        {
            ListenableFutureTask<RefCountedBitmap> task = _renderer.schedule(_scalingFactor);
            // Futures.getUnchecked rethrows a render failure in the listener, so postBitmap is
            // skipped; a null result is posted, which releases the old bitmap and leaves the view
            // blank.
            task.addListener(() -> postBitmap(Futures.getUnchecked(task)), _threadUtils::runOnUiThread);
        }
    }

    /**
     * Takes over the caller's reference and releases the bitmap shown before.
     */
    protected synchronized void postBitmap(RefCountedBitmap bitmap)
    {
        // Posting the same bitmap again must not release it, or the view would drop the reference
        // it is still drawing.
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
            // A recycled bitmap cannot be drawn, so it is skipped and nothing is drawn for that
            // frame.
            if (!bitmap.isRecycled())
            {
                // A null source rect takes the whole bitmap, scaled to fill both width and height
                // without keeping its aspect ratio.
                _drawBounds.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(bitmap, null, _drawBounds, null);
            }
        }
    }
}
