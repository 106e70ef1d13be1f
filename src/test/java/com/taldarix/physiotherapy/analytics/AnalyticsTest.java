/*
 * Robolectric tests of the app's analytics events. Most tests replace each event class's tracker
 * with a recorder that notes event names and the merged data of the last event, open the sample
 * collection, fire events and compare names and values. The last two tests send through the real
 * tracker and check the SDK's hit queue and its debug log.
 */
package com.taldarix.physiotherapy.analytics;

import android.content.Intent;

import com.taldarix.physiotherapy.*;
import com.taldarix.physiotherapy.articlemodel.VideoOverlay;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.content.PdfAssetViewTest;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.*;
import java.util.*;

import static com.taldarix.physiotherapy.TestApplication.serve;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
    /**
     * Event names in the order they reached the recorder.
     */
    private final List<String> _names = new ArrayList<>();
    /**
     * Data of the most recent event only, merged from all its maps; later maps overwrite earlier
     * keys.
     */
    private final Map<String, Object> _last = new HashMap<>();
    private final AnalyticsTracker _recorder = new AnalyticsTracker()
    {
        // Actions are recorded the same way as states, so both kinds end up in one name list.
        @Override public void trackAction(String action, Map<String, Object>... data) { trackState(action, null, data); }
        @Override public void trackState(String state, String pageName, Map<String, Object>... data)
        {
            _names.add(state);
            _last.clear();
            for (Map<String, Object> map : data) _last.putAll(map);
        }
    };
    /**
     * Taken from the application graph while the test instance is built, so the events under test
     * are the app's own shared objects.
     */
    private final CollectionEvents _events = MainApplication.getApplication().getApplicationGraph().get(CollectionEvents.class);
    private final SearchEvents _search = MainApplication.getApplication().getApplicationGraph().get(SearchEvents.class);
    private CollectionContext _context;

    private String sent(String... keys)
    {
        // Values are joined with spaces in key order; a missing key shows as "null".
        String s = "";
        for (String key : keys) s += _last.get(key) + " ";
        return s.trim();
    }

    private ISignalingPagedChunk open() throws Exception
    {
        // Points both event objects at the recorder; this must happen before any event under test
        // is fired.
        _events._tracker = _search._tracker = _recorder;
        _context = PdfAssetViewTest.openCollection();
        return _context.getCollection().getLeadingChunk();
    }

    @Test
    public void eventsReachTheTrackerWithTheirNamesAndMergedData() throws Exception
    {
        ISignalingPagedChunk chunk = open();
        // Viewable positions 0, 1 and 3 of the sample's first chunk hold the banner, the article
        // and the exercises collection that the assertions below name.
        CollectionElement banner = chunk.getViewableElement(0), article = chunk.getViewableElement(1), exercises = chunk.getViewableElement(3);
        _events.trackOpen(exercises, _context);
        // The first open of exercises is reported with openCount 1; the name and the STATIC type
        // come from the sample data.
        assertEquals("1 exercises STATIC", sent("openCount", "collectionName", "type"));
        // _last is cleared on every event, so after the view only the view's data is left to
        // check.
        _events.trackOpen(exercises, _context);
        _events.trackView(banner, _context);
        assertEquals("HOME", sent("type"));
        _search.setSearchTerm("knee");
        _search.trackSearchExecution(article);
        _search.setSearchTerm("knee pain");
        _search.trackSearchExecution(article);
        // After a second search the data carries the new term and the previous one as refining.
        assertEquals("knee pain knee", sent("searchTerm", "refining"));
        OverlayTracker overlay = new OverlayTracker(new VideoOverlay("intro", null), (Article) article.getContentElement(), article);
        overlay._tracker = _recorder;
        overlay.trackStart(true);
        // trackStart(true) is reported as an auto play of the article named welcome-to-rehab.
        assertEquals("auto play welcome-to-rehab", sent("overlayEngagement", "articleName"));
        BannerEvents banners = MainApplication.getApplication().getApplicationGraph().get(BannerEvents.class);
        banners._tracker = _recorder;
        banners.trackClick(banner, exercises);
        banners.trackImpression(banner);
        // The impression was sent last and _last holds only its data, so these values must arrive
        // with the impression.
        assertEquals("welcome exercises CLICK", sent("bannerName", "referralName", "referralGesture"));
        // Eight calls give seven names: the second trackOpen of the same element leaves no entry.
        assertEquals("[CollectionOpen, CollectionView, SearchExecution, SearchExecution, OverlayStart, BannerClick, BannerImpression]", _names.toString());
    }

    @Test
    public void ignoredViewsSearchViewsAndRepeatedResultsAreNotSent() throws Exception
    {
        ISignalingPagedChunk chunk = open();
        Collection exercises = (Collection) chunk.getViewableElement(3).getContentElement();
        // Only the first of the two views is dropped, so exactly one CollectionView is expected;
        // an open with a null element sends nothing.
        _events.ignoreNextView();
        _events.trackView(chunk.getViewableElement(0), _context);
        _events.trackView(chunk.getViewableElement(0), _context);
        _events.trackOpen(null, _context);

        // Marks the served exercises collection as a search and reloads it, so a view of its
        // element counts as a search view and is not sent as a CollectionView.
        serve("collection/exercises/entity.json", TestApplication.sample("collection/exercises/entity.json").replace("\"isSearch\": false", "\"isSearch\": true"));
        exercises.loadAtSync(null);
        CollectionElement result = exercises.getLeadingChunk().getViewableElement(0);
        _events.trackView(result, _context);
        _search.trackSearchViewResults(result, 3);
        // A repeat with the same result and count is not sent; the empty-results call that follows
        // is sent, with count 0.
        _search.trackSearchViewResults(result, 3);
        _search.trackEmptySearchViewResults();
        assertEquals("0", sent("searchResultCount"));
        assertEquals("[CollectionView, SearchResultsView, SearchResultsView]", _names.toString());
    }

    @Test
    public void aScrolledCollectionIsQueuedAsAHit() throws Exception
    {
        CollectionElement exercises = PdfAssetViewTest.openCollection().getCollection().getLeadingChunk().getViewableElement(3);
        AnalyticsTracker tracker = TestApplication.get(AnalyticsTracker.class);
        tracker.setPrivacyStatus(true);
        assertTrue(tracker.isOptedIn()); // the SDK applies the status on its own thread
        long queued = com.adobe.mobile.Analytics.getQueueSize();
        _events.trackScroll(exercises);
        // One scroll must add exactly one hit to the SDK's queue, measured against the size before
        // it.
        assertEquals(queued + 1, com.adobe.mobile.Analytics.getQueueSize());
    }

    @Test
    public void trackerAndInstallReferrerReachTheSdk() throws Exception
    {
        // Debug logging makes the SDK write its hits to the log under the ADBMobile tag, which
        // sdkLog searches.
        com.adobe.mobile.Config.setDebugLogging(true);
        MainApplication app = MainApplication.getApplication();
        Map<String, Object> first = new HashMap<>(), second = new HashMap<>();
        first.put("kept", "1");
        first.put("key", "old");
        second.put("key", "new");
        AnalyticsTracker tracker = app.getApplicationGraph().get(AnalyticsTracker.class);
        // Both maps have the key "key"; the hit checked below must carry the later map's value.
        tracker.trackAction("ProbeAction", first, second);
        tracker.trackState("ProbeState", "ProbePage", first);
        tracker.trackURLClick("http://x.test/a", AnalyticsTracker.UrlDestination.IN_DEVICE_BROWSER, null);
        // The install-referrer broadcast carries a campaign value that the wait below looks for in
        // the SDK log.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_campaign=spring"));
        // The SDK logs from its own threads, so the test pumps the main looper until both the
        // referrer and the URL click show up.
        Screens.waitFor(() -> sdkLog("referrer").contains("spring") && !sdkLog("action=URLClick").isEmpty());
        String hit = sdkLog("action=ProbeAction");
        assertTrue(hit, hit.contains("kept=1") && hit.contains("key=new") && !hit.contains("key=old"));
        assertTrue(sdkLog("pageName=ProbeState").contains("pageName=ProbePage"));
        // The clicked URL must appear percent-encoded in the logged hit.
        assertTrue(sdkLog("action=URLClick").contains("url=http%3A%2F%2Fx.test%2Fa"));
    }

    private static String sdkLog(String part)
    {
        String found = "";
        // Concatenates every ADBMobile message that contains the part; an empty result means no
        // such message was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) if (item.msg.contains(part)) found += item.msg;
        return found;
    }
}
