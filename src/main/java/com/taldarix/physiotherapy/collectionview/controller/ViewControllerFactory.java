/*
 * Builds the controllers and helper managers of the collection view, handing each new object the
 * subset of injected services it needs. Callers supply only per-view arguments such as the
 * context, element and distances. createEntityViewController chooses a controller by the type of
 * the element's content, and createArticleContentViewController chooses one by the content's
 * format. createCollectionContext hands this factory itself to the new context. All services are
 * field-injected after construction, so every create method relies on injectMembers having run
 * first.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.analytics.ArticleEvents;
import com.taldarix.physiotherapy.analytics.BannerEvents;
import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.analytics.SearchEvents;
import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.CollectionActivity;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.CollectionFragment;
import com.taldarix.physiotherapy.collectionview.DynamicContentContext;
import com.taldarix.physiotherapy.collectionview.paywall.MeteringDwellManager;
import com.taldarix.physiotherapy.collectionview.pinning.PinManager;
import com.taldarix.physiotherapy.collectionview.view.CollectionView;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.content.overlays.binding.OverlayBindingActionService;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.download.ApplicationDownloadManager;
import com.taldarix.physiotherapy.operation.download.CollectionDownloadManager;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.FontUtils;
import com.taldarix.physiotherapy.utils.NetworkUtils;
import com.taldarix.physiotherapy.utils.PreferencesService;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per object graph, so every controller built through it receives the same service
 * references held in these fields.
 */
@Singleton
public class ViewControllerFactory {

    /**
     * Fields are package-private so the injection adapter in this package can assign them
     * directly; the constructor sets none of them.
     */
    @Inject
    ViewFactory _viewFactory;
    @Inject
    ArticleViewUtils _articleViewUtils;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    SettingsService _settingsService;
    @Inject
    ArticleEvents _articleEvents;
    @Inject
    PurgeManager _purgeManager;
    @Inject
    AuthenticationModel _authenticationModel;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    SearchEvents _searchEvents;
    @Inject
    SignalFactory _signalFactory;
    @Inject
    CollectionEvents _collectionEvents;
    @Inject
    BannerEvents _bannerEvents;
    @Inject
    EntitlementService _entitlementService;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    NetworkUtils _networkUtils;
    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    PreferencesService _preferencesService;
    @Inject
    PinManager _pinManager;
    @Inject
    FontUtils _fontUtils;
    @Inject
    ChromeCustomization _chromeCustomization;


    @Inject
    public ViewControllerFactory() {
    }



    /**
     * distanceFromFocusElement, viewableElementIndex and preventNewDownloads are passed through
     * unchanged to either controller, while visibleToUser reaches only the article controller. An
     * Article content element yields an ArticleViewController and a Collection yields a
     * BrowseViewController. Any other type throws IllegalArgumentException naming its simple class
     * name. A null content element fails both instanceof tests and then throws
     * NullPointerException from getClass instead.
     */
    public AbstractEntityViewController createEntityViewController(CollectionContext context, CollectionElement collectionElement, int distanceFromFocusElement,
            int viewableElementIndex, boolean visibleToUser, boolean preventNewDownloads) {

        AbstractEntityViewController controller;
        ContentElement<?> contentElement = collectionElement.getContentElement();
        if (contentElement instanceof Article) {
            controller = new ArticleViewController(context, collectionElement, (Article) contentElement, distanceFromFocusElement, viewableElementIndex,
                    visibleToUser, preventNewDownloads, _viewFactory, _executor, _threadUtils, _deviceUtils, _signalFactory, _articleViewUtils);
        } else if (contentElement instanceof Collection) {
            // The browse controller takes a much wider set of services, including the analytics
            // events, purge, pin and authentication services. A new dependency of
            // BrowseViewController has to exist both as an injected field here and in this
            // argument list.
            controller = new BrowseViewController(context, collectionElement, distanceFromFocusElement, viewableElementIndex, preventNewDownloads, _threadUtils, _executor,
                    _settingsService, _deviceUtils, _viewFactory,
                    _networkUtils, _collectionEvents, _articleEvents, _bannerEvents, _signalFactory, _purgeManager, _authenticationModel,
                    _searchEvents, _pinManager, _chromeCustomization);
        } else {
            throw new IllegalArgumentException("Unhandled collection element type: " + contentElement.getClass().getSimpleName());
        }

        return controller;
    }

    public AbstractArticleContentViewController createArticleContentViewController(CollectionContext collectionContext,
            DynamicContentContext dynamicContentContext, int distanceFromFocusElement, boolean visibleToUser) {
        AbstractArticleContentViewController controller;
        DynamicContent dynamicContent = dynamicContentContext.getDynamicContent();
        // The isHtmlArticle check comes first, so content it accepts goes to the HTML controller
        // even when it is a fit-to-screen Article. Only an Article with isFitToScreen true reaches
        // the fixed-layout controller. All other content, including any DynamicContent that is not
        // an Article, falls through to the PDF fit-width controller. visibleToUser is used only in
        // the fixed-layout case.
        if (_articleViewUtils.isHtmlArticle(dynamicContent)) {
            controller = new HtmlArticleContentViewController(collectionContext, dynamicContentContext, distanceFromFocusElement, _signalFactory, _collectionEvents, _articleEvents);
        } else if (dynamicContent instanceof Article && ((Article) dynamicContent).isFitToScreen()) {
            controller = new FixedLayoutArticleContentViewController(collectionContext, dynamicContentContext, distanceFromFocusElement, visibleToUser, _signalFactory,
                    _collectionEvents, _articleEvents);
        } else {
            controller = new PdfFitWidthArticleContentViewController(collectionContext, dynamicContentContext, distanceFromFocusElement, _signalFactory, _collectionEvents, _articleEvents);
        }

        return controller;
    }

    /**
     * Uses no injected services; everything the collection controller receives comes from the
     * caller.
     */
    public CollectionViewController createCollectionViewController(CollectionActivity activity, HudViewController hudViewController, CollectionFragment fragment,
            CollectionView collectionView, LoadAt loadAt) {
        return new CollectionViewController(activity, hudViewController, fragment, collectionView, loadAt);
    }

    /**
     * Only the activity comes from the caller and the rest are injected services. The HUD
     * controller must exist before createCollectionViewController or createCollectionContext is
     * called, because both take it as an argument.
     */
    public HudViewController createHudViewController(CollectionActivity activity) {
        return new HudViewController(activity, _threadUtils, _referralMetrics, _executor, _networkUtils, _entitlementService, _authenticationModel,
                _viewFactory, _preferencesService, _deviceUtils, _searchEvents, _fontUtils, _chromeCustomization);
    }

    public CollectionContext createCollectionContext(CollectionActivity collectionActivity, HudViewController hudViewController, CollectionElement
            currentCollectionElement, UnversionedReference<Publication> publication, CollectionElement drawerCollectionElement, CollectionFragment fragment,
                                                     ApplicationDownloadManager applicationDownloadManager, boolean isDirectOpenTo) {
        // The context receives every caller argument in the same order, plus this factory placed
        // just before isDirectOpenTo.
        return new CollectionContext(collectionActivity, hudViewController, currentCollectionElement, publication, drawerCollectionElement, fragment,
                applicationDownloadManager, this, isDirectOpenTo);
    }

    public OverlayBindingActionService createOverlayBindingActionService(CollectionFragment collectionFragment) {
        // Only the background executor comes from this factory; the fragment is the caller's.
        return new OverlayBindingActionService(_executor, collectionFragment);
    }

    public CollectionDownloadManager createCollectionDownloadManager(Collection collection, CollectionScrollPositionManager collectionScrollPositionManager) {
        // The second constructor argument is always true here, so every download manager built
        // through this factory gets the same setting for it.
        return new CollectionDownloadManager(collection, true, collectionScrollPositionManager, _signalFactory);
    }

    public MeteringDwellManager createMeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager scrollPositionManager) {
        // Uses no injected services; both arguments are forwarded as given.
        return new MeteringDwellManager(collectionContext, scrollPositionManager);
    }

    public CollectionScrollPositionManager createCollectionScrollPositionManager(CollectionElement collectionElement, Collection collection,
                                                                                 CollectionScrollPositionManager.ScrollPositionManagerMode mode, boolean isDirectOpenTo) {
        // mode and isDirectOpenTo are forwarded as given, and the signal factory is the only
        // injected service added.
        return new CollectionScrollPositionManager(collectionElement,  collection, mode, _signalFactory, isDirectOpenTo);
    }

}
