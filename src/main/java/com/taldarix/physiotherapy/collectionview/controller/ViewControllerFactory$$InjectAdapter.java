/*
 * Lets a Dagger 1 object graph build and fill ViewControllerFactory instances through field
 * injection. The linker first calls attach, which resolves one Binding for each injected field of
 * the factory and stores it here. getDependencies then reports those bindings so the graph can be
 * validated. get or injectMembers finally reads a value from each stored binding and writes it
 * into the factory's fields. The stored bindings are the only state, shared by every later get or
 * injectMembers call, so attach has to run before either of them.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.analytics.ArticleEvents;
import com.taldarix.physiotherapy.analytics.BannerEvents;
import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.analytics.SearchEvents;
import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.pinning.PinManager;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.FontUtils;
import com.taldarix.physiotherapy.utils.NetworkUtils;
import com.taldarix.physiotherapy.utils.PreferencesService;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as the binding, the members injector and the provider for ViewControllerFactory at once,
 * so one set of linked dependencies serves both creating a new factory and filling in one created
 * elsewhere.
 */
public final class ViewControllerFactory$$InjectAdapter
    extends Binding<ViewControllerFactory>
    implements MembersInjector<ViewControllerFactory>, Provider<ViewControllerFactory>
{
    /**
     * One field per injected member of ViewControllerFactory, each null until attach assigns it;
     * the names mirror the target fields so injectMembers can pair them one to one.
     */
    private Binding<SignalFactory> _signalFactory;
    private Binding<ArticleViewUtils> _articleViewUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<BackgroundExecutor> _executor;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<ViewFactory> _viewFactory;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<CollectionEvents> _collectionEvents;
    private Binding<ArticleEvents> _articleEvents;
    private Binding<BannerEvents> _bannerEvents;
    private Binding<ReferralMetrics> _referralMetrics;
    private Binding<EntitlementService> _entitlementService;
    private Binding<AuthenticationModel> _authenticationModel;
    private Binding<PreferencesService> _preferencesService;
    private Binding<PurgeManager> _purgeManager;
    private Binding<SearchEvents> _searchEvents;
    private Binding<PinManager> _pinManager;
    private Binding<FontUtils> _fontUtils;
    private Binding<ChromeCustomization> _chromeCustomization;

    public ViewControllerFactory$$InjectAdapter() {
        super("com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory", "members/com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory", true, ViewControllerFactory.class);
    }

    /**
     * Used internally to initialize the bindings that this binding depends on.
     * These bindings will be used to inject their respective fields.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each request uses the dependency's fully qualified class name as its key, so moving or
        // renaming one of these types without updating the string leaves a key that matches
        // nothing. The factory class is passed as the requester, and this adapter's class loader
        // is used to look up the matching binding. The cast is unchecked because requestBinding
        // returns a Binding typed only by the key string.
        _signalFactory = (Binding<SignalFactory>)linker.requestBinding("com.taldarix.physiotherapy.signal.SignalFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _articleViewUtils = (Binding<ArticleViewUtils>)linker.requestBinding("com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _settingsService = (Binding<SettingsService>)linker.requestBinding("com.taldarix.physiotherapy.configuration.SettingsService", ViewControllerFactory.class, getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _executor = (Binding<BackgroundExecutor>)linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor", ViewControllerFactory.class, getClass().getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.DeviceUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _viewFactory = (Binding<ViewFactory>)linker.requestBinding("com.taldarix.physiotherapy.utils.factories.ViewFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _networkUtils = (Binding<NetworkUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.NetworkUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _collectionEvents = (Binding<CollectionEvents>)linker.requestBinding("com.taldarix.physiotherapy.analytics.CollectionEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _articleEvents = (Binding<ArticleEvents>)linker.requestBinding("com.taldarix.physiotherapy.analytics.ArticleEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _bannerEvents = (Binding<BannerEvents>)linker.requestBinding("com.taldarix.physiotherapy.analytics.BannerEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics", ViewControllerFactory.class, getClass().getClassLoader());
        _entitlementService = (Binding<EntitlementService>)linker.requestBinding("com.taldarix.physiotherapy.entitlement.EntitlementService", ViewControllerFactory.class, getClass().getClassLoader());
        _authenticationModel = (Binding<AuthenticationModel>)linker.requestBinding("com.taldarix.physiotherapy.auth.AuthenticationModel", ViewControllerFactory.class, getClass().getClassLoader());
        _preferencesService = (Binding<PreferencesService>)linker.requestBinding("com.taldarix.physiotherapy.utils.PreferencesService", ViewControllerFactory.class, getClass().getClassLoader());
        _purgeManager = (Binding<PurgeManager>)linker.requestBinding("com.taldarix.physiotherapy.operation.purge.PurgeManager", ViewControllerFactory.class, getClass().getClassLoader());
        _searchEvents = (Binding<SearchEvents>)linker.requestBinding("com.taldarix.physiotherapy.analytics.SearchEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _pinManager = (Binding<PinManager>)linker.requestBinding("com.taldarix.physiotherapy.collectionview.pinning.PinManager", ViewControllerFactory.class, getClass().getClassLoader());
        _fontUtils = (Binding<FontUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.FontUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization", ViewControllerFactory.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because the
        // factory's constructor takes no arguments and all twenty values arrive through fields. A
        // field added to the factory without an entry here is left out of the reported
        // dependencies.
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_articleViewUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_viewFactory);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_collectionEvents);
        injectMembersBindings.add(_articleEvents);
        injectMembersBindings.add(_bannerEvents);
        injectMembersBindings.add(_referralMetrics);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_authenticationModel);
        injectMembersBindings.add(_preferencesService);
        injectMembersBindings.add(_purgeManager);
        injectMembersBindings.add(_searchEvents);
        injectMembersBindings.add(_pinManager);
        injectMembersBindings.add(_fontUtils);
        injectMembersBindings.add(_chromeCustomization);
    }

    /**
     * Builds a fresh factory with its no-argument constructor and fills it, so the instance
     * returned is complete. Single-instance scope comes from the singleton flag given to the
     * superclass, not from this method.
     */
    @Override
    public ViewControllerFactory get() {
        ViewControllerFactory result = new ViewControllerFactory();
        // Injection happens after construction, so the factory's constructor must not touch any
        // injected field; they are all still null at that point.
        injectMembers(result);
        return result;
    }

    /**
     * Copies one value from each linked binding into the matching field of the target; each
     * binding's own get decides whether that value is shared or new. A call before attach finds
     * the binding fields null and throws NullPointerException on the first assignment.
     */
    @Override
    public void injectMembers(ViewControllerFactory object) {
        // Each assignment is independent, so their order does not change the result. The target
        // fields are package-private, so this adapter must stay in the same package to reach them.
        object._signalFactory = _signalFactory.get();
        object._articleViewUtils = _articleViewUtils.get();
        object._settingsService = _settingsService.get();
        object._threadUtils = _threadUtils.get();
        object._executor = _executor.get();
        object._deviceUtils = _deviceUtils.get();
        object._viewFactory = _viewFactory.get();
        object._networkUtils = _networkUtils.get();
        object._collectionEvents = _collectionEvents.get();
        object._articleEvents = _articleEvents.get();
        object._bannerEvents = _bannerEvents.get();
        object._referralMetrics = _referralMetrics.get();
        object._entitlementService = _entitlementService.get();
        object._authenticationModel = _authenticationModel.get();
        object._preferencesService = _preferencesService.get();
        object._purgeManager = _purgeManager.get();
        object._searchEvents = _searchEvents.get();
        object._pinManager = _pinManager.get();
        object._fontUtils = _fontUtils.get();
        object._chromeCustomization = _chromeCustomization.get();
    }
}
