/*
 * Controller subclass for fit-to-screen articles that adds no behaviour of its own.
 * AbstractArticleContentViewController receives both contexts, the distance from the focus element
 * and the two event trackers.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.analytics.ArticleEvents;
import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.DynamicContentContext;
import com.taldarix.physiotherapy.signal.SignalFactory;

/**
 * For an article flagged fit-to-screen.
 */
public class FixedLayoutArticleContentViewController extends AbstractArticleContentViewController
{

    public FixedLayoutArticleContentViewController(CollectionContext collectionContext, DynamicContentContext dynamicContentContext,
            int distanceFromFocusElement, boolean visibleToUser, SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents)
    {
        // The arguments follow the base order: both contexts first, then the distance, then the
        // collection and article events.
        super(collectionContext, dynamicContentContext, distanceFromFocusElement, collectionEvents, articleEvents);
    }
}
