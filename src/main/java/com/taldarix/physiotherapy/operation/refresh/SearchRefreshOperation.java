/*
 * After the collection refresh reloads the first page, reports either an empty search or the first
 * viewable result together with the count.
 */
package com.taldarix.physiotherapy.operation.refresh;

import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.analytics.SearchEvents;
import com.taldarix.physiotherapy.model.Collection;

/**
 * Refreshes a search collection (its results) and reports the results to analytics.
 */
public class SearchRefreshOperation extends CollectionRefreshOperation
{
    private final SearchEvents _searchEvents;

    public SearchRefreshOperation(Collection collection, SearchEvents searchEvents, CollectionEvents collectionEvents)
    {
        super(collection);
        _searchEvents = searchEvents;
    }

    @Override
    protected void afterUpdate() throws Throwable
    {
        // The parent runs first, so the size and first element come from the freshly loaded page.
        super.afterUpdate();
        int size = getViewableSize();
        if (size == 0)
        {
            _searchEvents.trackEmptySearchViewResults();
        }
        else
        {
            // A size above zero means a leading chunk exists, so getLeadingChunk is not null here.
            _searchEvents.trackSearchViewResults(_collection.getLeadingChunk().getViewableElement(0), size);
        }
    }
}
