/*
 * Checks that the graph's RendererFactory makes a working renderer for PDF and raster assets and
 * throws for any other asset type. png writes a blank 30 by 20 image to the cache directory and
 * returns its file URI.
 */
package com.taldarix.physiotherapy.content;

import android.net.Uri;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.articlemodel.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RendererFactoryTest
{
    static Uri png() throws Exception
    {
        File file = new File(MainApplication.getApplication().getCacheDir(), "image.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void makesAPdfOrARasterRendererAndRefusesOtherAssets() throws Exception
    {
        RendererFactory factory = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class);
        // The PDF renderer's bitmap takes the asset's 60-pixel width, not the image's 30.
        assertEquals(60, factory.rendererForAsset(new PdfAsset(new Dimension(60, 40), png(), null)).render().getBitmap().getWidth());
        // The raster renderer's bitmap keeps the image's own 20-pixel height.
        assertEquals(20, factory.rendererForAsset(new RasterAsset(null, png())).render().getBitmap().getHeight());
        // A plain Asset is neither kind, so the factory raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.rendererForAsset(new Asset(new Dimension(1, 1))));
    }
}
