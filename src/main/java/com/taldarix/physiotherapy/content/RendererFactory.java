package com.taldarix.physiotherapy.content;

import android.graphics.Rect;

import com.taldarix.physiotherapy.articlemodel.Asset;
import com.taldarix.physiotherapy.articlemodel.PdfAsset;
import com.taldarix.physiotherapy.articlemodel.RasterAsset;
import com.taldarix.physiotherapy.image.BitmapFactory;
import com.taldarix.physiotherapy.pdf.PdfManager;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.PrioritizedTaskScheduler;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.google.common.util.concurrent.ListenableFutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that has knowledge of how to create Renderer objects for various content types.
 */
@Singleton
public class RendererFactory
{
    @Inject PdfManager _pdfManager;
    @Inject BitmapFactory _bitmapFactory;
    @Inject ThreadUtils _threadUtils;
    @Inject FileUtils _fileUtils;

    private final BackgroundExecutor _executor;
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _pdfScheduler;
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _rasterScheduler;

    @Inject
    public RendererFactory(BackgroundExecutor executor)
    {
        // PDF and raster work get separate schedulers over the same executor. Each keeps its own
        // limit of one render at a time.
        _executor = executor;
        // We use a maximum simultaneous render threads of 1 for pdf asset.
        _pdfScheduler = new PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>>(_executor, 1);
        // We use a maximum simultaneous render threads of 1 for raster asset.
        _rasterScheduler = new PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>>(_executor, 1);
    }

    /**
     * Create renderer for given asset.
     *
     * @return Renderer for an asset.
     */
    public AbstractRenderer rendererForAsset(Asset asset)
    {
        AbstractRenderer renderer = null;

        // Full-page PDF renderers are not scalable and have no region.
        if (asset instanceof PdfAsset)
        {
            renderer = new PdfAssetRenderer((PdfAsset) asset, _pdfScheduler, _pdfManager,
                                            false, null, _threadUtils, _bitmapFactory, _fileUtils);
            renderer.setContentDeclaredSize(asset.size);
        }
        else if (asset instanceof RasterAsset)
        {
            renderer = new RasterAssetRenderer((RasterAsset) asset, _rasterScheduler, _bitmapFactory);
        }
        // Any other asset type throws IllegalArgumentException. A null asset throws
        // NullPointerException from getClass().
        if (renderer == null)
        {
            throw new IllegalArgumentException("Invalid asset type: " + asset.getClass().getName());
        }
        return renderer;
    }

    /**
     * Create renderer for a pdf asset, which might be scalable and its region might also be part
     * of the asset.
     */
    public AbstractRenderer rendererForPdfAsset(PdfAsset asset, boolean scalable, Rect pdfRegion)
    {
        // Uses the same PDF scheduler as rendererForAsset, so both kinds of PDF renderer share the
        // one-at-a-time limit.
        AbstractRenderer renderer = new PdfAssetRenderer(asset, _pdfScheduler, _pdfManager,
                                                         scalable, pdfRegion, _threadUtils,
                                                         _bitmapFactory, _fileUtils);
        renderer.setContentDeclaredSize(asset.size);
        return renderer;
    }

    public void logResourceInformation()
    {
        _pdfManager.getPdfLibrary().logResourceInformation();
    }
}
