/*
 * Base for per-element controllers; the constructor accepts the element, its viewable index and
 * its distance from focus, but keeps none of them.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

/**
 * Controls the view of one element of the shown collection.
 */
public abstract class AbstractEntityViewController
{

    protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement collectionElement, int distanceFromFocusElement,
            int viewableElementIndex, boolean preventNewDownloads)
    {
    }
}
