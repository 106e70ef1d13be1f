/*
 * Reports an overlay's start, stop and URL clicks to AnalyticsTracker, with metrics for the
 * overlay, its article and the containing collection element attached. The constructor injects the
 * tracker from the application graph and builds all three metric objects once, so each event sends
 * maps built from the objects given at construction. trackView sends nothing.
 */
package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.analytics.metrics.ArticleMetrics;
import com.taldarix.physiotherapy.analytics.metrics.CollectionMetrics;
import com.taldarix.physiotherapy.analytics.metrics.OverlayMetrics;
import com.taldarix.physiotherapy.articlemodel.Overlay;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

import javax.inject.Inject;

public class OverlayTracker {

    protected CollectionMetrics _collectionMetrics;
    protected OverlayMetrics _overlayMetrics;
    protected ArticleMetrics _articleMetrics;

    @Inject
    AnalyticsTracker _tracker;

    protected Overlay _overlay;
    protected Article _article;


    public OverlayTracker(Overlay overlay, Article article, CollectionElement colElement) {

        // Instances are created with new, so injection has to be requested here; without it
        // _tracker stays null and every track call throws NullPointerException.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _overlay=overlay;
        _article =article;
        _overlayMetrics = new OverlayMetrics(_overlay);
        _articleMetrics = new ArticleMetrics(_article);
        _collectionMetrics = new CollectionMetrics(colElement);

    }

    public void trackView() {

    }

    public void trackStart(boolean autoPlay) {

        // autoPlay chooses which shared engagement constant is sent, auto-play or user-initiated;
        // the other three maps are the same in both branches.
        if(autoPlay){
            _tracker.trackAction("OverlayStart", _overlayMetrics.getMapForObject() , _articleMetrics.getMapForObject() , OverlayMetrics.ENGAGEMENT_AUTO_PLAY.getMapForObject() , _collectionMetrics.getMapForObject());
        }else{
            _tracker.trackAction("OverlayStart", _overlayMetrics.getMapForObject() , _articleMetrics.getMapForObject() , OverlayMetrics.ENGAGEMENT_USER_INITIATED.getMapForObject(), _collectionMetrics.getMapForObject());
        }
    }

    public void trackStop() {
        _tracker.trackAction("OverlayStop",_overlayMetrics.getMapForObject() , _articleMetrics.getMapForObject() , _collectionMetrics.getMapForObject());
    }

    /**
     * The destination is passed through untouched, and the overlay, article and collection maps go
     * along as context.
     */
    public void trackUrlClick(String urlString , AnalyticsTracker.UrlDestination destination) {
        _tracker.trackURLClick(urlString , destination , _overlayMetrics.getMapForObject() , _articleMetrics.getMapForObject() , _collectionMetrics.getMapForObject());
    }
}
