/*
 * Creates the view controller for an element whose content is a collection shown as a browse page.
 * Its behaviour all comes from AbstractEntityViewController. The constructor passes the base five
 * values: the collection context, the element, its distance from the focus element, its viewable
 * index and the flag that prevents new downloads.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.analytics.ArticleEvents;
import com.taldarix.physiotherapy.analytics.BannerEvents;
import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.analytics.SearchEvents;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.pinning.PinManager;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.NetworkUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

/**
 * Controller for an element whose content is a Collection (its browse page).
 */
public class BrowseViewController extends AbstractEntityViewController
{
    public BrowseViewController(CollectionContext collectionContext, CollectionElement collectionElement, int distanceFromFocusElement,
            int viewableElementIndex, boolean preventNewDownloads, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
            DeviceUtils deviceUtils, ViewFactory viewFactory, NetworkUtils networkUtils, CollectionEvents collectionEvents, ArticleEvents articleEvents,
            BannerEvents bannerEvents, SignalFactory signalFactory, PurgeManager purgeManager, AuthenticationModel authenticationModel,
            SearchEvents searchEvents, PinManager pinManager, ChromeCustomization chromeCustomization)
    {
        // The argument order must match the base constructor: context, element, distance from
        // focus, viewable index, then the download flag. Swapping the two int arguments would
        // still compile but would hand the base the wrong values.
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventNewDownloads);
    }
}
