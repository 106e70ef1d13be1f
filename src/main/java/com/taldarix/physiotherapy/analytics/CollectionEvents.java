/*
 * Turns collection gestures and downloads into tracker actions and states, and keeps one cached
 * CollectionMetrics that describes the collection currently in focus. Scroll, view, open and the
 * update methods overwrite that cache; clicks and getStateData read it, so other event classes
 * attach it as context. A one-shot ignore flag lets a caller suppress the next view. Opening a
 * non-search collection clears the search state held by SearchEvents, while opening a search
 * collection only copies the current search term into the cache.
 */
package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.analytics.metrics.CollectionMetrics;
import com.taldarix.physiotherapy.analytics.metrics.NestedMetrics;
import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CollectionEvents {

    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    AnalyticsTracker _tracker;
    @Inject
    SearchEvents _searchEvents;

    /**
     * Set by ignoreNextView. The next trackView clears it instead of sending, and trackOpen also
     * clears it when it records a new collection, so the skipped view does not carry over.
     */
    private boolean _ignoreNextView = false;
    /**
     * Cached state for the collection in focus, replaced in place by setMetrics,
     * setSearchCollectionMetrics and clearMetrics rather than reallocated.
     */
    private CollectionMetrics _collectionMetrics = new CollectionMetrics();

    @Inject
    public CollectionEvents() {

    }

    /**
     * Overwrites the cached metrics with the scrolled element and records a SCROLL referral, so
     * later events report this element as their referrer; only the collection map is sent.
     */
    public void trackScroll(CollectionElement collectionElement) {

        // set collection metric
        _collectionMetrics.setMetrics(collectionElement);

        _referralMetrics.setMetrics(collectionElement , ReferralMetrics.GestureType.SCROLL);
        _tracker.trackAction("CollectionScroll" , _collectionMetrics.getMapForObject());
    }

    /**
     * The clicked element gets fresh nested metrics, but the collection map comes from the cache,
     * so it reflects the last open, view or scroll, not the clicked element.
     */
    public void trackClick(CollectionElement clickedCollectionElement, CollectionElement parentCollectionElement) {
        NestedMetrics nestedMetrics = new NestedMetrics();
        nestedMetrics.setMetrics(clickedCollectionElement);
        _referralMetrics.setMetrics(parentCollectionElement, ReferralMetrics.GestureType.CLICK);

        _tracker.trackAction("CollectionClick", nestedMetrics.getMapForObject() , _collectionMetrics.getMapForObject() , _referralMetrics.getMapForObject());
    }

    public void ignoreNextView() {
        _ignoreNextView = true;
    }

    /**
     * A pending ignore flag swallows exactly one call, whatever the element. After that, null
     * elements and non-search collections are recorded, and search collections send nothing here.
     */
    public void trackView(CollectionElement collectionElement, CollectionContext context) {

        if (_ignoreNextView) {
            _ignoreNextView = false;
        }
        else {
            if(collectionElement == null || collectionElement.getCollection() == null || !collectionElement.getCollection().isSearch())
            {
                _collectionMetrics.setMetrics(collectionElement);
                // HOME replaces the type stored by setMetrics when the element is the first
                // viewable item of the drawer collection, or when that collection has no leading
                // chunk.
                if(isCollectionHome(collectionElement, context)) {
                    _collectionMetrics.setData("type" , CollectionMetrics.CollectionType.HOME);
                }
                _tracker.trackState("CollectionView", _collectionMetrics.getPageName(), _collectionMetrics.getMapForObject(), _referralMetrics.getMapForObject());
            }
        }
    }

    /**
     * Search collections only refresh the cached metrics with the current search term and send no
     * event. Others send CollectionOpen only when the name differs from the cached one, so
     * reopening the same collection is not counted again. A null element sends nothing.
     */
    public void trackOpen(CollectionElement collectionElement, CollectionContext context) {

        if(collectionElement != null && collectionElement.getCollection() != null && collectionElement.getCollection().isSearch())
        {
            _collectionMetrics.setSearchCollectionMetrics(_searchEvents.getSearchTerm());
        }
        else if (collectionElement != null) {
            ContentElement<?> content = collectionElement.getContentElement();
            // Compares the content name with the cached name, so two collections with the same
            // name count as one, and reopening the cached collection sends nothing.
            if(!content.getName().equals(_collectionMetrics.getCollectionName())) {
                if (_ignoreNextView) {
                    _ignoreNextView = false;
                }

                _searchEvents.clearSearchMetrics(); // We know the search state is now invalid. Clear.
                _collectionMetrics.setMetrics(collectionElement);
                Collection collection = (Collection) content;
                // The value returned by incrementViewCount becomes the open count; the cast
                // expects a non-search element's content to be a Collection.
                _collectionMetrics.setCollectionOpenCount(collection.incrementViewCount());
                if (isCollectionHome(collectionElement, context)) {
                    _collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
                }

                _tracker.trackState("CollectionOpen", _collectionMetrics.getPageName(), _collectionMetrics.getMapForObject(), _referralMetrics.getMapForObject());
            }
        }
    }

    /**
     * Home means the drawer collection has no leading chunk, or the element equals the first
     * viewable element of that chunk. An empty chunk or a null first element gives false. Example:
     * a chunk showing [A, B] makes A home and B not. context must be non-null.
     */
    private boolean isCollectionHome(CollectionElement collectionElement , CollectionContext context) {
        boolean isHome = false;
        Collection topLevelCollection = context.getDrawerCollection();
        if(topLevelCollection.getLeadingChunk() == null){
            isHome = true ;
        }
        else {
            ISignalingPagedChunk leadingPagedChunk = topLevelCollection.getLeadingChunk();

            if(leadingPagedChunk.currentViewableSize() > 0)
            {
                CollectionElement firstElementInTopLevelCollection =  leadingPagedChunk.getViewableElement(0);
                if(firstElementInTopLevelCollection != null) {
                    isHome = firstElementInTopLevelCollection.equals(collectionElement);
                }
            }
        }

        return isHome;
    }

    /**
     * Builds local metrics so that an impression never changes the cached collection state.
     */
    public void trackImpression(CollectionElement collectionElement) {

        // set element data
        NestedMetrics nestedMetrics = new NestedMetrics();
        nestedMetrics.setMetrics(collectionElement);

        // set collection metric
        CollectionMetrics colMetrics = new CollectionMetrics();
        colMetrics.setMetrics(collectionElement);

        _tracker.trackAction("CollectionImpression", nestedMetrics.getMapForObject() , colMetrics.getMapForObject() , _referralMetrics.getMapForObject());
    }

    /**
     * Download events build metrics from the Collection with type STATIC and a "Save Collection"
     * gesture, and leave the cache untouched.
     */
    public void trackDownloadStart(Collection collection) {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadStart", metrics.getMapForObject());
    }

    public void trackDownloadCompleteByPinning(Collection collection) {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadComplete", metrics.getMapForObject());
    }

    public void trackDownloadTerminatedByUserCancellation(Collection collection) {
        trackDownloadTerminated(collection, "User Canceled");
    }

    public void trackDownloadTerminatedByError(Collection collection) {
        trackDownloadTerminated(collection, "Download Error");
    }

    public void trackDownloadTerminatedByNoStorage(Collection collection) {
        trackDownloadTerminated(collection, "No Storage Available");
    }

    /**
     * Shared by the three termination methods, which differ only in the reason sent as "error".
     */
    private void trackDownloadTerminated(Collection collection, String reason) {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("error", reason);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadTerminated", metrics.getMapForObject());
    }

    /**
     * The returned map depends on which overwrite method ran last; BannerEvents sends it as state
     * data.
     */
    public Map<String, Object> getStateData() {
        return _collectionMetrics.getMapForObject();
    }

    public void updateMetrics(Collection collection) {
        _collectionMetrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
    }

    public void updateSearchMetrics(String searchTerm) {
        _collectionMetrics.setSearchCollectionMetrics(searchTerm);
    }


    /**
     * After clearing, the next trackOpen with any named collection differs from the cached name
     * and is counted.
     */
    public void clearCachedCollectionMetrics() {
        _collectionMetrics.clearMetrics();
    }
}
