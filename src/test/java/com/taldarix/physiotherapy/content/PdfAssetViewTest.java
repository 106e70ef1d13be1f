/*
 * Tests PdfAssetView link taps, navto page handling and render scale on the sample project's
 * collection screen. show builds a renderer for a fixed region of the asset, lays the view out and
 * polls the private bitmap until drawing has finished. tap sends a confirmed single tap through
 * the view's double-tap listener and returns whether the view handled it.
 */
package com.taldarix.physiotherapy.content;

import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;

import com.adobe.mupdf.*;
import com.taldarix.physiotherapy.*;
import com.taldarix.physiotherapy.articlemodel.*;
import com.taldarix.physiotherapy.collectionview.*;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager.ScrollPosition;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.signal.SignalFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfAssetViewTest
{
    /** Opens the sample project's collection screen and returns its context. */
    public static CollectionContext openCollection() throws Exception
    {
        return CollectionActivityTest.context(CollectionActivityTest.open().get());
    }

    private PdfAssetView _view;

    /**
     * Coordinates are view pixels; the return value tells whether the tap hit a link.
     */
    private boolean tap(float x, float y)
    {
        return _view.getOnDoubleTapListener().onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays out a view of the asset's region (100,0)-(300,200) and waits for the bitmap it draws. */
    private void show(CollectionContext context, PdfAsset asset, boolean scalable, float adjuster) throws Exception
    {
        PdfAssetRenderer renderer = (PdfAssetRenderer) TestApplication.get(RendererFactory.class).rendererForPdfAsset(asset, scalable, new Rect(100, 0, 300, 200));
        // The view takes the renderer built for the region and the adjuster, which sets the scale
        // the region is drawn at.
        _view = new PdfAssetView(context, asset, renderer, null, 1, adjuster, new SignalFactory());
        _view.layout(0, 0, 200, 200);
        // The bitmap is not ready right after layout, so the test waits until the field is set.
        Screens.waitFor(() -> drawn() != null);
    }

    private RefCountedBitmap drawn() throws Exception
    {
        // The bitmap is private in AssetView, so it is read by reflection.
        Field field = AssetView.class.getDeclaredField("_bitmap");
        field.setAccessible(true);
        return (RefCountedBitmap) field.get(_view);
    }

    @Test
    public void linksInTheSubPageNavigateOnTapAtTheCurrentZoom() throws Exception
    {
        CollectionContext context = openCollection();
        show(context, new PdfAsset(new Dimension(400, 300), RendererFactoryTest.png(), new LinkInfo[] {
                new LinkInfoExternal(50, 50, 150, 100, "http://a"), new LinkInfoInternal(200, 100, 250, 150, 2), new LinkInfoExternal(350, 0, 390, 50, "http://b") }), true, 1);

        // At scale 2, a tap at view point (x, y) lands on page point (x / 2 + 100, y / 2), since
        // the region starts at (100, 0).
        _view.setScalingFactor(2, 2, null, false);
        // (50, 150) maps to (125, 75), inside the first external link at (50, 50)-(150, 100), so
        // its URL is opened.
        assertTrue(tap(50, 150));
        assertEquals("http://a", shadowOf(context.getActivity()).getNextStartedActivity().getDataString());
        // (250, 250) maps to (225, 125), inside the internal link, so the collection scrolls to
        // page 2.
        assertTrue(tap(250, 250));
        assertEquals(2, context.getScrollPositionManager().getScrollPosition().getPageIndex());
        // (25, 75) maps to (112.5, 37.5), above the first link. (510, 50) maps to (355, 25),
        // inside the second external link but past the region's right edge at 300. Neither tap is
        // handled.
        assertFalse(tap(25, 75) || tap(510, 50));
    }

    @Test
    public void aNavtoFragmentThatIsNoPageNumberGoesToTheFirstPage() throws Exception
    {
        CollectionContext context = openCollection();
        // The fragment after # is not a page number, so navigation lands on page 0 of the named
        // element.
        context.getNavigationController().handleNavToUri(Uri.parse("navto://knee-anatomy#intro"));
        ScrollPosition position = context.getScrollPositionManager().getScrollPosition();
        assertEquals("knee-anatomy", position.getFocusElement().getContentElement().getName());
        assertEquals(0, position.getPageIndex());
    }

    @Test
    public void aScalableRendererDrawsTheRegionAtTheViewsScale() throws Exception
    {
        PdfAsset asset = new PdfAsset(new Dimension(400, 300), RendererFactoryTest.png(), null);
        show(null, asset, true, 1.5f);
        // A scalable renderer draws the 200-pixel-wide region at 1.5, giving 300 pixels; a fixed
        // renderer keeps 200.
        assertEquals(300, drawn().getBitmap().getWidth());
        show(null, asset, false, 1.5f);
        assertEquals(200, drawn().getBitmap().getWidth());
    }
}
