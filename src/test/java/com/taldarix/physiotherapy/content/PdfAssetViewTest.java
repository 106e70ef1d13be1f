package com.taldarix.physiotherapy.content;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.adobe.mupdf.*;
import com.taldarix.physiotherapy.*;
import com.taldarix.physiotherapy.articlemodel.*;
import com.taldarix.physiotherapy.collectionview.*;
import com.taldarix.physiotherapy.signal.SignalFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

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

    private boolean tap(float x, float y)
    {
        return _view.getOnDoubleTapListener().onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void linksInTheSubPageNavigateOnTapAtTheCurrentZoom() throws Exception
    {
        CollectionContext context = openCollection();
        PdfAsset asset = new PdfAsset(new Dimension(400, 300), RendererFactoryTest.png(), new LinkInfo[] {
                new LinkInfoExternal(50, 50, 150, 100, "http://a"), new LinkInfoInternal(200, 100, 250, 150, 2), new LinkInfoExternal(350, 0, 390, 50, "http://b") });
        PdfAssetRenderer renderer = (PdfAssetRenderer) MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class)
                .rendererForPdfAsset(asset, true, new Rect(100, 0, 300, 200));
        _view = new PdfAssetView(context, asset, renderer, null, 1, 1, new SignalFactory());
        _view.postBitmap(renderer.render());

        _view.setScalingFactor(2, 2, null, false);
        assertTrue(tap(50, 150));
        assertEquals("http://a", shadowOf(context.getActivity()).getNextStartedActivity().getDataString());
        assertTrue(tap(250, 250));
        assertEquals(2, context.getScrollPositionManager().getScrollPosition().getPageIndex());
        assertFalse(tap(25, 75) || tap(510, 50));
    }
}
