/*
 * Controller for an article element, built on AbstractEntityViewController.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

/**
 * Controller for an element whose content is an Article.
 */
public class ArticleViewController extends AbstractEntityViewController
{

    public ArticleViewController(CollectionContext collectionContext, CollectionElement collectionElement, Article article, int distanceFromFocusElement,
            int viewableElementIndex, boolean visibleToUser, boolean preventNewDownloads, ViewFactory viewFactory, BackgroundExecutor executor,
            ThreadUtils threadUtils, DeviceUtils deviceUtils, SignalFactory signalFactory, ArticleViewUtils articleViewUtils)
    {
        // Only the collection context, element, distance, index and download flag reach the base
        // constructor; the article, the visibility flag and the helper services are not stored.
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventNewDownloads);
    }
}
