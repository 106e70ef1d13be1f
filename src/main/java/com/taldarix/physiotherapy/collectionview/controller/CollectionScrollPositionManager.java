/*
 * Holds the current scroll position of one collection, which is the element in focus plus a page
 * index inside it, and announces each new position through a signal. The constructor picks the
 * starting focus from the mode. setScrollPosition stores the position and then dispatches it.
 * After onDestroy, positions are still stored but no longer dispatched. The fields are volatile,
 * so a position set on one thread is seen by getScrollPosition on another.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

/**
 * Keeps the scroll position (element in focus and page within it) of one collection and signals
 * every change.
 */
public class CollectionScrollPositionManager
{
    /**
     * Chooses where focus starts: COLLECTION_FRAGMENT takes the collection's first viewable
     * element, and PINNING keeps the element passed in.
     */
    public enum ScrollPositionManagerMode
    {
        COLLECTION_FRAGMENT, PINNING
    }

    /**
     * Immutable, so to move focus or page, build a new ScrollPosition and pass it to
     * setScrollPosition.
     */
    public static class ScrollPosition
    {
        private final CollectionElement _focusElement;
        private final int _pageIndex;

        public ScrollPosition(CollectionElement focusElement, int pageIndex)
        {
            _focusElement = focusElement;
            _pageIndex = pageIndex;
        }

        public CollectionElement getFocusElement()
        {
            return _focusElement;
        }

        public int getPageIndex()
        {
            return _pageIndex;
        }
    }

    private final SignalFactory.SignalImpl<ScrollPosition> _changedSignal;
    private volatile ScrollPosition _scrollPosition;
    private volatile boolean _destroyed = false;

    /**
     * In PINNING mode the given element is the starting focus. A collection fragment passes the
     * collection's own element, so focus starts at the collection's first viewable element.
     */
    public CollectionScrollPositionManager(CollectionElement collectionElement, Collection collection, ScrollPositionManagerMode mode,
            SignalFactory signalFactory, boolean isDirectOpenTo)
    {
        _changedSignal = signalFactory.createSignal();
        CollectionElement focus = collectionElement;
        if (mode == ScrollPositionManagerMode.COLLECTION_FRAGMENT)
        {
            ISignalingPagedChunk chunk = collection.getLeadingChunk();
            // An empty or missing leading chunk gives a null focus, so getFocusElement() can
            // return null for an empty collection.
            focus = chunk != null && chunk.currentViewableSize() > 0 ? chunk.getViewableElement(0) : null;
        }
        _scrollPosition = new ScrollPosition(focus, 0);
    }

    public ScrollPosition getScrollPosition()
    {
        return _scrollPosition;
    }

    /**
     * Dispatches the new position to the change signal, unless onDestroy() has run.
     */
    public void setScrollPosition(ScrollPosition scrollPosition)
    {
        // The position is stored even after destroy, so getScrollPosition keeps returning the last
        // value set.
        _scrollPosition = scrollPosition;
        if (!_destroyed)
        {
            _changedSignal.dispatch(scrollPosition);
        }
    }

    public Signal<ScrollPosition> getChangedSignal()
    {
        return _changedSignal;
    }

    public void onDestroy()
    {
        _destroyed = true;
    }
}
