/*
 * Controller for the heads-up display of a collection activity. It is built from the activity plus
 * thread, background, network, entitlement, authentication, view, preference, device, search, font
 * and chrome services, and referral metrics.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.analytics.SearchEvents;
import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.CollectionActivity;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.FontUtils;
import com.taldarix.physiotherapy.utils.NetworkUtils;
import com.taldarix.physiotherapy.utils.PreferencesService;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

/**
 * The heads-up display (bars over the content) of a collection activity.
 */
public class HudViewController
{

    /**
     * Every dependency comes in through this constructor rather than through field injection, so a
     * caller building one must supply all thirteen arguments in this order.
     */
    public HudViewController(CollectionActivity activity, ThreadUtils threadUtils, ReferralMetrics referralMetrics, BackgroundExecutor executor,
            NetworkUtils networkUtils, EntitlementService entitlementService, AuthenticationModel authenticationModel, ViewFactory viewFactory,
            PreferencesService preferencesService, DeviceUtils deviceUtils, SearchEvents searchEvents, FontUtils fontUtils,
            ChromeCustomization chromeCustomization)
    {
    }
}
