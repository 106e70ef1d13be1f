/*
 * Turns one PDF asset into a bitmap through the PDF manager's library, as a renderer that the base
 * class schedules. The declared content size and the scaling factor are inherited state, not set
 * here. render multiplies the page size and the chosen region by the same scale and rounds each
 * value, so the region stays lined up with the scaled page. A missing PDF file is logged and gives
 * a null result instead of an exception.
 */
package com.taldarix.physiotherapy.content;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.common.util.concurrent.ListenableFutureTask;
import com.taldarix.physiotherapy.articlemodel.PdfAsset;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.image.BitmapFactory;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.image.RefCountedPdfBitmap;
import com.taldarix.physiotherapy.pdf.PdfManager;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.concurrent.PrioritizedTaskScheduler;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;

/**
 * Renders a PdfAsset's page, or only its region of the page: a scalable renderer at the scale it
 * is scheduled with, else at one pixel per PDF unit.
 */
public class PdfAssetRenderer extends AbstractRenderer
{
    private final PdfAsset _asset;
    private final PdfManager _pdfManager;
    private final Rect _pdfRegion;
    private final boolean _scalable;

    public PdfAssetRenderer(PdfAsset asset, PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler,
                            PdfManager pdfManager, boolean scalable, Rect pdfRegion, ThreadUtils threadUtils,
                            BitmapFactory bitmapFactory, FileUtils fileUtils)
    {
        super(scheduler);
        _asset = asset;
        _pdfManager = pdfManager;
        _pdfRegion = pdfRegion;
        _scalable = scalable;
    }

    /**
     * The rendered part of the page: the region given at construction, else the whole declared page.
     */
    public Rect getSubPageRegion()
    {
        // Returns a copy, so a caller that changes the Rect can't alter the stored region. With no
        // region and a declared size of 600x800, the result is Rect(0, 0, 600, 800).
        return _pdfRegion != null ? new Rect(_pdfRegion) : new Rect(0, 0, _contentDeclaredSize.width, _contentDeclaredSize.height);
    }

    @Override
    public RefCountedBitmap render()
    {
        // A non-scalable renderer ignores the scheduled factor and renders one pixel per PDF unit.
        float scale = _scalable ? _scalingFactor : 1;
        Rect region = getSubPageRegion();
        try
        {
            // Page size and region are scaled alike. With a declared size of 600x800, scale 1.5
            // and region (100, 50, 300, 250), the library gets a 900x1200 page and the region
            // (150, 75, 450, 375).
            Bitmap bitmap = _pdfManager.getPdfLibrary().renderPage(_asset.uri.getPath(),
                    Math.round(_contentDeclaredSize.width * scale), Math.round(_contentDeclaredSize.height * scale),
                    new Rect(Math.round(region.left * scale), Math.round(region.top * scale),
                             Math.round(region.right * scale), Math.round(region.bottom * scale)));
            // The new wrapper starts with one reference, which the caller of render now owns.
            return new RefCountedPdfBitmap(bitmap);
        }
        catch (FileNotFoundException e)
        {
            DpsLog.e(DpsLogCategory.PERFORMANCE, e, "PDF file missing: %s", _asset.uri);
            // A null result means nothing was rendered, and callers have to handle that.
            return null;
        }
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + ", uri:" + _asset.uri + ", region:" + _pdfRegion;
    }
}
