/*
 * Reports banner clicks and impressions to AnalyticsTracker. Each call builds fresh banner metrics
 * from the element and sends them together with the cached collection state from CollectionEvents
 * and the current referral map. A click first overwrites the injected referral metrics with the
 * parent element and a CLICK gesture.
 */
package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.analytics.metrics.BannerMetrics;
import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BannerEvents {

    @Inject
    CollectionEvents _collectionEvents;
    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    AnalyticsTracker _tracker;

    private BannerMetrics _bannerMetrics = new BannerMetrics();
    @Inject
    public BannerEvents() {
    }

    public void trackClick(CollectionElement clickedBannerCollectionElement, CollectionElement parentCollectionElement) {

        BannerMetrics bannerMetrics = new BannerMetrics();
        bannerMetrics.setMetrics(clickedBannerCollectionElement);
        // Referral is set before trackAction so the map sent with this click already names the
        // parent element.
        _referralMetrics.setMetrics(parentCollectionElement , ReferralMetrics.GestureType.CLICK);
        _tracker.trackAction("BannerClick" , bannerMetrics.getMapForObject() , _collectionEvents.getStateData() , _referralMetrics.getMapForObject());
    }

    public void trackImpression(CollectionElement collectionElement) {

        BannerMetrics bannerMetrics = new BannerMetrics();
        bannerMetrics.setMetrics(collectionElement);

        _tracker.trackAction("BannerImpression" , bannerMetrics.getMapForObject() , _collectionEvents.getStateData() , _referralMetrics.getMapForObject());
    }
}
