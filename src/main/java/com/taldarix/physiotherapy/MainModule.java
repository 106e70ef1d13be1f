/*
 * Declares the Dagger module behind the application graph. The injects list names every class the
 * graph may create or inject, so a new injectable class has to be added there. The
 * staticInjections list names the classes whose static fields injectStatics fills. library = true
 * lets the graph leave some of these provider methods unused without a validation error. complete
 * = false stops validation from failing when a listed class needs a binding this module does not
 * provide. Only the application, the context, the graph itself, one JSON factory and one HTTP
 * client are provided here; everything else comes from @Inject constructors.
 */
package com.taldarix.physiotherapy;

import android.content.Context;

import com.fasterxml.jackson.core.JsonFactory;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.joins.DynamicBannerSharedResource;

import javax.inject.Singleton;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;
import okhttp3.OkHttpClient;

/**
 * The application graph: provides what no @Inject constructor can make.
 */
@Module(
        injects = {
                com.taldarix.physiotherapy.analytics.AnalyticsTracker.class,
                com.taldarix.physiotherapy.analytics.ArticleEvents.class,
                com.taldarix.physiotherapy.analytics.BannerEvents.class,
                com.taldarix.physiotherapy.analytics.CollectionEvents.class,
                com.taldarix.physiotherapy.analytics.OverlayTracker.class,
                com.taldarix.physiotherapy.analytics.SearchEvents.class,
                com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics.class,
                com.taldarix.physiotherapy.articlemodel.parser.ArticleXmlReader.class,
                com.taldarix.physiotherapy.articlemodel.parser.DynamicContentManifestXmlReader.class,
                com.taldarix.physiotherapy.articlemodel.parser.FolioXmlReader.class,
                com.taldarix.physiotherapy.articlemodel.parser.ManifestJsonReader.class,
                com.taldarix.physiotherapy.auth.AuthenticationModel.class,
                com.taldarix.physiotherapy.auth.AuthenticationProvider.class,
                com.taldarix.physiotherapy.chrome.ChromeCustomization.class,
                com.taldarix.physiotherapy.collectionview.CollectionActivity.class,
                com.taldarix.physiotherapy.collectionview.CollectionFragment.class,
                com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils.class,
                com.taldarix.physiotherapy.collectionview.controller.CollectionViewUtils.class,
                com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory.class,
                com.taldarix.physiotherapy.collectionview.drawer.DrawerView.class,
                com.taldarix.physiotherapy.collectionview.gesture.DpsGestureDetector.class,
                com.taldarix.physiotherapy.collectionview.gesture.DpsGestureListener.class,
                com.taldarix.physiotherapy.collectionview.pinning.PinManager.class,
                com.taldarix.physiotherapy.collectionview.pinning.PinUtils.class,
                com.taldarix.physiotherapy.configuration.SettingsService.class,
                com.taldarix.physiotherapy.content.PdfAssetView.class,
                com.taldarix.physiotherapy.content.RendererFactory.class,
                com.taldarix.physiotherapy.content.ScrollView2D.class,
                com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager.class,
                com.taldarix.physiotherapy.entitlement.EntitlementHelper.class,
                com.taldarix.physiotherapy.entitlement.EntitlementService.class,
                com.taldarix.physiotherapy.glide.DpsSafeKeyGenerator.class,
                com.taldarix.physiotherapy.image.BitmapFactory.class,
                com.taldarix.physiotherapy.library.settings.AcknowledgementActivity.class,
                com.taldarix.physiotherapy.library.settings.SettingsActivity.class,
                com.taldarix.physiotherapy.library.settings.SettingsFragment.class,
                com.taldarix.physiotherapy.library.settings.StorageSelectorFragment.class,
                com.taldarix.physiotherapy.logging.LoggingService.class,
                com.taldarix.physiotherapy.model.Article.class,
                com.taldarix.physiotherapy.model.Banner.class,
                com.taldarix.physiotherapy.model.CardTemplate.class,
                com.taldarix.physiotherapy.model.DynamicBanner.class,
                com.taldarix.physiotherapy.model.FilteredCollection.class,
                com.taldarix.physiotherapy.model.Layout.class,
                com.taldarix.physiotherapy.model.Publication.class,
                com.taldarix.physiotherapy.model.SharedResource.class,
                com.taldarix.physiotherapy.model.factory.EntityFactory.class,
                com.taldarix.physiotherapy.model.joins.DynamicBannerSharedResource.class,
                com.taldarix.physiotherapy.model.joins.UnversionedReference.class,
                com.taldarix.physiotherapy.model.preflight.PreflightPublication.class,
                com.taldarix.physiotherapy.operation.OperationFactory.class,
                com.taldarix.physiotherapy.operation.PurchaseOperation.class,
                com.taldarix.physiotherapy.operation.RefreshEntitlementsOperation.class,
                com.taldarix.physiotherapy.operation.RefreshOffersOperation.class,
                com.taldarix.physiotherapy.operation.SignInOperation.class,
                com.taldarix.physiotherapy.operation.SignOutOperation.class,
                com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes.class,
                com.taldarix.physiotherapy.operation.collection.CollectionElementsDownloadOperationBucket.class,
                com.taldarix.physiotherapy.operation.collection.CollectionLoadElementsOperation.class,
                com.taldarix.physiotherapy.operation.collection.CollectionLoadMoreElementsOperation.class,
                com.taldarix.physiotherapy.operation.collection.CollectionShellInPlaceUpdateOperation.class,
                com.taldarix.physiotherapy.operation.download.ApplicationDownloadManager.class,
                com.taldarix.physiotherapy.operation.download.CollectionDownloadManager.class,
                com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperation.class,
                com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperationBucket.class,
                com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperationList.class,
                com.taldarix.physiotherapy.operation.download.DynamicContentUpdateAndDownloadOperationList.class,
                com.taldarix.physiotherapy.operation.download.DynamicContentUpdateOperationList.class,
                com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperation.class,
                com.taldarix.physiotherapy.operation.download.ManifestJsonParseOperation.class,
                com.taldarix.physiotherapy.operation.download.ManifestXmlDownloadOperation.class,
                com.taldarix.physiotherapy.operation.download.ManifestXmlParseOperation.class,
                com.taldarix.physiotherapy.operation.download.RefreshProductIdsOperation.class,
                com.taldarix.physiotherapy.operation.download.SetSharedResourcesOperation.class,
                com.taldarix.physiotherapy.operation.download.SharedResourceDownloadOperation.class,
                com.taldarix.physiotherapy.operation.download.SharedResourceDownloadOperationList.class,
                com.taldarix.physiotherapy.operation.download.SharedResourceJsonDownloadOperation.class,
                com.taldarix.physiotherapy.operation.download.SharedResourceJsonParseOperation.class,
                com.taldarix.physiotherapy.operation.download.SharedResourcesDownloadOperationBucket.class,
                com.taldarix.physiotherapy.operation.download.SharedResourcesDownloadOperationList.class,
                com.taldarix.physiotherapy.operation.pinning.ClearPinFlagsOperation.class,
                com.taldarix.physiotherapy.operation.pinning.PinCollectionArticlesOperation.class,
                com.taldarix.physiotherapy.operation.pinning.PinCollectionBrowsePageOperation.class,
                com.taldarix.physiotherapy.operation.pinning.PinCollectionDynamicBannersOperationList.class,
                com.taldarix.physiotherapy.operation.pinning.PinCollectionOperationList.class,
                com.taldarix.physiotherapy.operation.pinning.PinCollectionPagedChunksOperation.class,
                com.taldarix.physiotherapy.operation.pinning.SetPinInProgressOperation.class,
                com.taldarix.physiotherapy.operation.pinning.SetPinnedOperation.class,
                com.taldarix.physiotherapy.operation.pinning.SetPinnedWithErrorOperation.class,
                com.taldarix.physiotherapy.operation.pinning.UnpinCollectionOperation.class,
                com.taldarix.physiotherapy.operation.pinning.UnpinCollectionOperationList.class,
                com.taldarix.physiotherapy.operation.prefetch.PrefetchCardOperationList.class,
                com.taldarix.physiotherapy.operation.purge.CollectionPurgeOperation.class,
                com.taldarix.physiotherapy.operation.purge.DynamicContentPurgeOperation.class,
                com.taldarix.physiotherapy.operation.purge.PurgeManager.class,
                com.taldarix.physiotherapy.operation.purge.SharedResourcePurgeOperation.class,
                com.taldarix.physiotherapy.operation.purge.UpdateAccessedTimeOperation.class,
                com.taldarix.physiotherapy.operation.refresh.CollectionRefreshOperation.class,
                com.taldarix.physiotherapy.operation.refresh.EntityRefreshOperation.class,
                com.taldarix.physiotherapy.operation.refresh.LayoutRefreshOperation.class,
                com.taldarix.physiotherapy.operation.refresh.SearchRefreshOperation.class,
                com.taldarix.physiotherapy.operation.update.CollectionSharedResourceUpdateCheckOperation.class,
                com.taldarix.physiotherapy.operation.update.CollectionSharedResourceUpdateCheckOperationBucket.class,
                com.taldarix.physiotherapy.operation.update.CollectionUpdateCheckOperation.class,
                com.taldarix.physiotherapy.operation.update.CollectionVisibilityCheckOperation.class,
                com.taldarix.physiotherapy.operation.update.EntityUpdateCheckOperation.class,
                com.taldarix.physiotherapy.operation.update.PublicationUpdateCheckOperation.class,
                com.taldarix.physiotherapy.operation.update.SharedResourceUpdateCheckOperation.class,
                com.taldarix.physiotherapy.pdf.PdfManager.class,
                com.taldarix.physiotherapy.persistence.ApplicationOpenHelper.class,
                com.taldarix.physiotherapy.persistence.ModelObjectCache.class,
                com.taldarix.physiotherapy.persistence.PersistenceManager.class,
                com.taldarix.physiotherapy.persistence.UpgradeHelper.class,
                com.taldarix.physiotherapy.preflightview.PreflightModel.class,
                com.taldarix.physiotherapy.preflightview.PreflightProjectsAdapter.class,
                com.taldarix.physiotherapy.preflightview.PreflightProjectsFragment.class,
                com.taldarix.physiotherapy.purchasing.PurchasingService.class,
                com.taldarix.physiotherapy.push.PushService.class,
                com.taldarix.physiotherapy.signal.SignalFactory.class,
                com.taldarix.physiotherapy.utils.ActivityLifecycleService.class,
                com.taldarix.physiotherapy.utils.AlertUtils.class,
                com.taldarix.physiotherapy.utils.AmasParser.class,
                com.taldarix.physiotherapy.utils.BackdoorUtils.class,
                com.taldarix.physiotherapy.utils.DatabaseUtils.class,
                com.taldarix.physiotherapy.utils.DeviceUtils.class,
                com.taldarix.physiotherapy.utils.DownloadAndParseArticlesJsonOperation.class,
                com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser.class,
                com.taldarix.physiotherapy.utils.ExceptionUtils.class,
                com.taldarix.physiotherapy.utils.FileUtils.class,
                com.taldarix.physiotherapy.utils.FontUtils.class,
                com.taldarix.physiotherapy.utils.HttpUtils.class,
                com.taldarix.physiotherapy.utils.NetworkUtils.class,
                com.taldarix.physiotherapy.utils.PreferencesService.class,
                com.taldarix.physiotherapy.utils.SharedResourceUtils.class,
                com.taldarix.physiotherapy.utils.StorageUtils.class,
                com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor.class,
                com.taldarix.physiotherapy.utils.concurrent.ThreadUtils.class,
                com.taldarix.physiotherapy.utils.factories.ScrollerFactory.class,
                com.taldarix.physiotherapy.utils.factories.StreamFactory.class,
                com.taldarix.physiotherapy.utils.factories.ViewFactory.class
        },
        staticInjections = { DynamicBanner.class, DynamicBannerSharedResource.class },
        library = true,
        complete = false)
public class MainModule
{
    // The application this module serves, held for the module's whole life, which is the life of
    // the process.
    private final MainApplication _application;

    // Called from MainApplication.onCreate before the graph exists, so the constructor only stores
    // the application and reads nothing from the graph.
    public MainModule(MainApplication application)
    {
        _application = application;
    }

    // Not marked @Singleton, yet every call returns the same instance because the field never
    // changes.
    @Provides
    MainApplication provideApplication()
    {
        return _application;
    }

    // Binds the application as the Context, so injected code gets the application context rather
    // than an activity's, and holding it never keeps an activity alive.
    @Provides
    Context provideContext()
    {
        return _application;
    }

    // Reads the graph back through the application, so it yields the graph only once onCreate has
    // stored the result of ObjectGraph.create.
    @Provides
    ObjectGraph provideApplicationGraph()
    {
        return _application.getApplicationGraph();
    }

    // One shared factory for the whole process; Jackson factories can be reused across threads
    // once configured, and ManifestJsonReader creates its parsers from this instance.
    @Provides
    @Singleton
    JsonFactory provideJsonFactory()
    {
        return new JsonFactory();
    }

    // One shared client, so all HTTP calls made through the graph share its connection pool and
    // threads instead of each building their own.
    @Provides
    @Singleton
    OkHttpClient provideHttpClient()
    {
        return new OkHttpClient();
    }
}
