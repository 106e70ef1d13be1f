/*
 * Base for controllers of an article's content view; subclasses pass the collection and content
 * contexts, the distance from the focused element and the event trackers, none of which this base
 * stores.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.analytics.ArticleEvents;
import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.DynamicContentContext;

/**
 * Controls the content view of one article.
 */
public abstract class AbstractArticleContentViewController
{

    protected AbstractArticleContentViewController(CollectionContext collectionContext, DynamicContentContext dynamicContentContext,
            int distanceFromFocusElement, CollectionEvents collectionEvents, ArticleEvents articleEvents)
    {
    }
}
