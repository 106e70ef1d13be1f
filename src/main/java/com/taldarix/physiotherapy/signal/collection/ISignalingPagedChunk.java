/*
 * Contract for a collection's elements that arrive in pages: callers read the viewable count and
 * elements by index, get all elements as a list, and load more under a ModificationKey.
 */
package com.taldarix.physiotherapy.signal.collection;

import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.utils.ModificationKey;

import java.util.List;

/**
 * A collection's elements, loaded page by page.
 */
public interface ISignalingPagedChunk
{
    enum LoadMoreOption
    {
        /** Loads the next page. */
        NEXT_PAGE,
        /** Loads every page still missing. */
        ALL
    }

    int currentViewableSize();

    CollectionElement getViewableElement(int index);

    List<CollectionElement> getElementsClone();

    void loadMore(ModificationKey key, LoadMoreOption option) throws Exception;
}
