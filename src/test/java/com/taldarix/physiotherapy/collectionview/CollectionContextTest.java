/*
 * Checks how the collection context caches overlay view models. A video overlay yields a
 * VideoOverlayViewModel, which is reused for an overlay with the same id and uri. A different id
 * gets a new model, and a non-video overlay gets null.
 */
package com.taldarix.physiotherapy.collectionview;

import android.net.Uri;

import com.taldarix.physiotherapy.articlemodel.Overlay;
import com.taldarix.physiotherapy.articlemodel.VideoOverlay;
import com.taldarix.physiotherapy.collectionview.model.AbstractContentViewModel;
import com.taldarix.physiotherapy.collectionview.model.VideoOverlayViewModel;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CollectionContextTest
{
    @Test
    public void getOverlayKeepsOneViewModelPerVideoOverlayAndNoneForOthers() throws Exception
    {
        CollectionContext context = CollectionActivityTest.context(CollectionActivityTest.open().get());
        CollectionElement element = context.getCollection().getLeadingChunk().getViewableElement(1);
        // Element 1 holds dynamic content, wrapped here in a content context with no extra
        // entries.
        DynamicContentContext content = new DynamicContentContext(element, (DynamicContent) element.getContentElement(), Collections.emptyList());

        AbstractContentViewModel<?> video = context.getOverlay(context, content, new VideoOverlay("v1", Uri.parse("a.mp4")));
        assertTrue(video instanceof VideoOverlayViewModel);
        // A new VideoOverlay object with the same id and uri returns the cached model, so the
        // lookup does not depend on object identity.
        assertSame(video, context.getOverlay(context, content, new VideoOverlay("v1", Uri.parse("a.mp4"))));
        assertNotSame(video, context.getOverlay(context, content, new VideoOverlay("v2", Uri.parse("b.mp4"))));
        // A plain overlay gets null, even though a model with id v1 is already cached.
        assertNull(context.getOverlay(context, content, new Overlay("v1", "button")));
    }
}
