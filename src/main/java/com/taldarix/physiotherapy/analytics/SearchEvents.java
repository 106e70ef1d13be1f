/*
 * Tracks search executions and result views. The current term lives in SearchMetrics and the
 * previous one in _cachedSearchTerm, so a new search can be reported as refining the earlier term.
 * setSearchTerm has to run before trackSearchExecution, which reads the term, caches it and copies
 * it to the referral metrics. clearSearchMetrics, called by CollectionEvents when a different
 * collection opens, drops both terms.
 */
package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.analytics.metrics.CollectionMetrics;
import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;
import com.taldarix.physiotherapy.analytics.metrics.SearchMetrics;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.google.common.base.Strings;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SearchEvents {

    @Inject
    AnalyticsTracker _tracker;
    @Inject
    ReferralMetrics _referralMetrics;

    /**
     * Term of the last execution or result view; null or empty means there is no earlier search to
     * refine.
     */
    private String _cachedSearchTerm = null;
    /**
     * Compared by reference, so only the very same element object is skipped;
     * resetCachedCollectionElement allows it to be reported again.
     */
    private CollectionElement _cachedCollectionElement = null;
    private SearchMetrics _searchMetrics = new SearchMetrics();

    @Inject
    public SearchEvents() {

    }

    public void trackSearchExecution(CollectionElement collectionElement) {

        _searchMetrics.resetSearchPosition();
        _searchMetrics.resetSearchResultCount();
        CollectionMetrics collectionMetrics = new CollectionMetrics(collectionElement);

        // Handle the case where you drill into a search collection and then search from there.
        if (!Strings.isNullOrEmpty(_cachedSearchTerm))
        {
            // Example: after executing "knee", setting "knee pain" and executing again sends
            // refining="knee" and then caches "knee pain".
            collectionMetrics.setSearchCollectionMetrics(_cachedSearchTerm);
            _searchMetrics.setData("refining", _cachedSearchTerm);
        }

        _cachedSearchTerm = _searchMetrics.getSearchTerm();
        _referralMetrics.setSearchTerm(_searchMetrics.getSearchTerm());
        _tracker.trackAction("SearchExecution", _searchMetrics.getMapForObject() , collectionMetrics.getMapForObject());
    }

    public void trackSearchViewResults(CollectionElement collectionElement, int resultSize) {

        // Reports only search collections, once per element. resetCachedCollectionElement allows
        // the same element to be reported again.
        if (collectionElement.getCollection().isSearch() && _cachedCollectionElement != collectionElement) {

            // Refreshes refining and the cache only when the term differs from the cached one,
            // such as a term set without a matching execution. Objects.equals treats two nulls as
            // equal.
            if (!Objects.equals(_cachedSearchTerm, _searchMetrics.getSearchTerm())) {
                _searchMetrics.setData("refining", _cachedSearchTerm);
                _cachedSearchTerm = _searchMetrics.getSearchTerm();
            }

            _cachedCollectionElement = collectionElement;
            _searchMetrics.setSearchResultCount(resultSize);
            _searchMetrics.resetSearchPosition();
            _tracker.trackState("SearchResultsView", _searchMetrics.getPageName() , _searchMetrics.getMapForObject());
        }
    }

    /**
     * Sends a results view with count 0, without the search-collection and same-element checks of
     * trackSearchViewResults.
     */
    public void trackEmptySearchViewResults() {
        _searchMetrics.resetSearchPosition();
        _searchMetrics.setSearchResultCount(0);
        _tracker.trackState("SearchResultsView" , _searchMetrics.getPageName() , _searchMetrics.getMapForObject());
    }

    public void setSearchTerm(String searchQuery) {
        // Null or empty queries keep the previous term.
        if (!Strings.isNullOrEmpty(searchQuery)) {
            _searchMetrics.setSearchTerm(searchQuery);
        }
    }

    public String getSearchTerm() {
        return _searchMetrics.getSearchTerm();
    }

    public void resetCachedCollectionElement() {
        _cachedCollectionElement = null;
    }

    public void clearSearchMetrics() {
        _searchMetrics.clearMetrics();
        _cachedSearchTerm = null;
    }
}
