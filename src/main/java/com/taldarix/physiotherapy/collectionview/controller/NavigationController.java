/*
 * Routes URIs tapped in content. A navto URI becomes a new scroll position set on the collection's
 * CollectionScrollPositionManager, which signals the change to its listeners. Any other URI starts
 * an ACTION_VIEW activity from the context's activity. postConstruct must run before either handle
 * method, since every path reads the collection context it stores.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import android.content.Intent;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.DynamicContentContext;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager.ScrollPosition;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

/**
 * Follows links from content: navto links move within the shown collection, other URLs open in
 * the device browser.
 */
public class NavigationController
{
    private CollectionContext _collectionContext;

    public NavigationController(BackStackManager backStackManager)
    {
    }

    /**
     * Until this call _collectionContext stays null, and both handle methods dereference it.
     */
    public void postConstruct(CollectionContext collectionContext)
    {
        _collectionContext = collectionContext;
    }

    /**
     * navto://relative/current#page goes to that page of the element in focus;
     * navto://name#page goes to the element whose content has that name (page 0 without a page-number fragment).
     */
    public void handleNavToUri(Uri uri)
    {
        CollectionScrollPositionManager positionManager = _collectionContext.getScrollPositionManager();
        ScrollPosition current = positionManager.getScrollPosition();
        CollectionElement target;
        if ("relative".equals(uri.getHost()) && "/current".equals(uri.getPath()))
        {
            target = current.getFocusElement();
        }
        else
        {
            // A URI with no host, such as navto:foo, finds no target and is only logged.
            target = uri.getHost() != null ? findElement(uri.getHost()) : null;
        }
        if (target == null)
        {
            DpsLog.w(DpsLogCategory.PDF_HYPER_LINK, "No target for %s", uri);
            return;
        }
        Integer page = uri.getFragment() != null ? Ints.tryParse(uri.getFragment()) : null;
        positionManager.setScrollPosition(new ScrollPosition(target, page != null ? page : 0));
    }

    private CollectionElement findElement(String name)
    {
        ISignalingPagedChunk chunk = _collectionContext.getCollection().getLeadingChunk();
        // Only the leading chunk's currently viewable elements are searched, in order, so the
        // first match wins when names repeat.
        for (int i = 0; chunk != null && i < chunk.currentViewableSize(); i++)
        {
            CollectionElement element = chunk.getViewableElement(i);
            if (name.equals(element.getContentElement().getName()))
            {
                return element;
            }
        }
        return null;
    }

    /**
     * navto links go to handleNavToUri. Other URLs open through ACTION_VIEW; only the device
     * browser is available, so openInDeviceBrowser must be true.
     */
    public void handleUri(DynamicContentContext source, Uri uri, boolean openInDeviceBrowser)
    {
        if ("navto".equals(uri.getScheme()))
        {
            handleNavToUri(uri);
            return;
        }
        // Reached only for non-navto schemes, so a caller passing false gets an
        // UnsupportedOperationException rather than a silent no-op.
        if (!openInDeviceBrowser)
        {
            throw new UnsupportedOperationException("No in-app browser for " + uri);
        }
        DpsLog.d(DpsLogCategory.PDF_HYPER_LINK, "Opening %s", uri);
        // Starting from the activity means the intent needs no new-task flag.
        _collectionContext.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
