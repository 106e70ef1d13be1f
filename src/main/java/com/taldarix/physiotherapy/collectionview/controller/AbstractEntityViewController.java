package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

/**
 * Controls the view of one element of the shown collection.
 */
public abstract class AbstractEntityViewController
{
    protected final CollectionContext _collectionContext;
    protected final CollectionElement _collectionElement;
    protected final int _distanceFromFocusElement;
    protected final int _viewableElementIndex;
    protected final boolean _preventNewDownloads;

    protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement collectionElement, int distanceFromFocusElement,
            int viewableElementIndex, boolean preventNewDownloads)
    {
        _collectionContext = collectionContext;
        _collectionElement = collectionElement;
        _distanceFromFocusElement = distanceFromFocusElement;
        _viewableElementIndex = viewableElementIndex;
        _preventNewDownloads = preventNewDownloads;
    }
}
