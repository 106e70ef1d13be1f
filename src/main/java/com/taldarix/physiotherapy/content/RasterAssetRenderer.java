/*
 * Renders a raster asset by decoding its image file, and hands the prioritized scheduler it
 * receives to the base renderer.
 */
package com.taldarix.physiotherapy.content;

import com.taldarix.physiotherapy.articlemodel.RasterAsset;
import com.taldarix.physiotherapy.image.BitmapFactory;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.utils.concurrent.PrioritizedTaskScheduler;
import com.google.common.util.concurrent.ListenableFutureTask;

/**
 * Renders a RasterAsset.
 */
public class RasterAssetRenderer extends AbstractRenderer {

    private final RasterAsset _asset;
    private final BitmapFactory _bitmapFactory;

    public RasterAssetRenderer(RasterAsset asset,
                               PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler,
                               BitmapFactory bitmapFactory) {
        super(scheduler);
        _asset = asset;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap render() {
        // Decodes from the file-system path of the asset's URI, so the URI must name a local file;
        // the result is whatever the injected BitmapFactory returns for that path.
        return _bitmapFactory.decodeFile(_asset.uri.getPath());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", uri:" + _asset.uri;
    }
}
