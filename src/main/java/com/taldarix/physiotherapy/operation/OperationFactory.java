/*
 * Creates the app's operations: refresh, update-check, download and parse, pin and unpin, purge,
 * purchase and sign-in jobs. Nearly every builder follows the same sequence: construct the
 * operation with its domain objects, inject it through the application ObjectGraph, call
 * postConstruct, then set its owner. The article JSON builder stops after injection. Some
 * collaborators reach an operation through its constructor, taken from this factory's own injected
 * fields, while the rest arrive when the graph fills its fields. Several lists and buckets receive
 * the factory itself, which gives them these same builder methods.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.analytics.CollectionEvents;
import com.taldarix.physiotherapy.analytics.SearchEvents;
import com.taldarix.physiotherapy.articlemodel.parser.ArticleXmlReader;
import com.taldarix.physiotherapy.articlemodel.parser.DynamicContentManifestXmlReader;
import com.taldarix.physiotherapy.articlemodel.parser.FolioXmlReader;
import com.taldarix.physiotherapy.articlemodel.parser.ManifestJsonReader;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils;
import com.taldarix.physiotherapy.collectionview.controller.LoadAtTarget;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Card;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.Layout;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.operation.collection.CollectionElementsDownloadOperationBucket;
import com.taldarix.physiotherapy.operation.collection.CollectionLoadElementsOperation;
import com.taldarix.physiotherapy.operation.collection.CollectionLoadMoreElementsOperation;
import com.taldarix.physiotherapy.operation.collection.CollectionShellInPlaceUpdateOperation;
import com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperation;
import com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperationBucket;
import com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperationList;
import com.taldarix.physiotherapy.operation.download.DynamicContentUpdateAndDownloadOperationList;
import com.taldarix.physiotherapy.operation.download.DynamicContentUpdateOperationList;
import com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperation;
import com.taldarix.physiotherapy.operation.download.ManifestJsonParseOperation;
import com.taldarix.physiotherapy.operation.download.ManifestXmlDownloadOperation;
import com.taldarix.physiotherapy.operation.download.ManifestXmlParseOperation;
import com.taldarix.physiotherapy.operation.download.RefreshProductIdsOperation;
import com.taldarix.physiotherapy.operation.download.SetSharedResourcesOperation;
import com.taldarix.physiotherapy.operation.download.SharedResourceDownloadOperation;
import com.taldarix.physiotherapy.operation.download.SharedResourceDownloadOperationList;
import com.taldarix.physiotherapy.operation.download.SharedResourceJsonDownloadOperation;
import com.taldarix.physiotherapy.operation.download.SharedResourceJsonParseOperation;
import com.taldarix.physiotherapy.operation.download.SharedResourcesDownloadOperationBucket;
import com.taldarix.physiotherapy.operation.download.SharedResourcesDownloadOperationList;
import com.taldarix.physiotherapy.operation.pinning.ClearPinFlagsOperation;
import com.taldarix.physiotherapy.operation.pinning.PinCollectionArticlesOperation;
import com.taldarix.physiotherapy.operation.pinning.PinCollectionBrowsePageOperation;
import com.taldarix.physiotherapy.operation.pinning.PinCollectionDynamicBannersOperationList;
import com.taldarix.physiotherapy.operation.pinning.PinCollectionOperationList;
import com.taldarix.physiotherapy.operation.pinning.PinCollectionPagedChunksOperation;
import com.taldarix.physiotherapy.operation.pinning.SetPinInProgressOperation;
import com.taldarix.physiotherapy.operation.pinning.SetPinnedOperation;
import com.taldarix.physiotherapy.operation.pinning.SetPinnedWithErrorOperation;
import com.taldarix.physiotherapy.operation.pinning.UnpinCollectionOperation;
import com.taldarix.physiotherapy.operation.pinning.UnpinCollectionOperationList;
import com.taldarix.physiotherapy.operation.prefetch.PrefetchCardOperationList;
import com.taldarix.physiotherapy.operation.purge.AbstractPurgeOperation;
import com.taldarix.physiotherapy.operation.purge.CollectionPurgeOperation;
import com.taldarix.physiotherapy.operation.purge.DynamicContentPurgeOperation;
import com.taldarix.physiotherapy.operation.purge.SharedResourcePurgeOperation;
import com.taldarix.physiotherapy.operation.purge.UpdateAccessedTimeOperation;
import com.taldarix.physiotherapy.operation.refresh.CollectionRefreshOperation;
import com.taldarix.physiotherapy.operation.refresh.EntityRefreshOperation;
import com.taldarix.physiotherapy.operation.refresh.LayoutRefreshOperation;
import com.taldarix.physiotherapy.operation.refresh.SearchRefreshOperation;
import com.taldarix.physiotherapy.operation.update.CollectionSharedResourceUpdateCheckOperation;
import com.taldarix.physiotherapy.operation.update.CollectionSharedResourceUpdateCheckOperationBucket;
import com.taldarix.physiotherapy.operation.update.CollectionUpdateCheckOperation;
import com.taldarix.physiotherapy.operation.update.CollectionVisibilityCheckOperation;
import com.taldarix.physiotherapy.operation.update.EntityUpdateCheckOperation;
import com.taldarix.physiotherapy.operation.update.PublicationUpdateCheckOperation;
import com.taldarix.physiotherapy.operation.update.SharedResourceUpdateCheckOperation;
import com.taldarix.physiotherapy.purchasing.PurchasingService;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;
import com.taldarix.physiotherapy.utils.DatabaseUtils;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.DownloadAndParseArticlesJsonOperation;
import com.taldarix.physiotherapy.utils.DpsActivity;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.SharedResourceUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.StreamFactory;

import dagger.ObjectGraph;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per graph is shared by all callers. Its fields are set by Dagger after the
 * no-argument constructor runs, so every builder throws NullPointerException on an instance
 * created with plain new.
 */
@Singleton
public class OperationFactory {

    @Inject public OperationFactory() {}

    /**
     * Every builder passes its new operation to this graph, so this field must be set before any
     * builder runs.
     */
    @Inject
    ObjectGraph _applicationGraph;
    /**
     * Passed by constructor to the six download-type operations: manifest XML and JSON downloads,
     * dynamic content download-and-parse, shared-resource JSON download, shared-resource download
     * and the browse-page pin. _threadUtils and _settingsService go to exactly the same six.
     */
    @Inject
    DpsDownloadManager _downloadManager;
    @Inject
    ThreadUtils _threadUtils;
    /**
     * Passed to the manifest XML and JSON parses, the dynamic content download-and-parse, the
     * shared-resource JSON parse and the shared-resource download. _streamFactory goes to the same
     * five.
     */
    @Inject
    FileUtils _fileUtils;
    /**
     * Used only by createPinCollectionBrowsePageOperation.
     */
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    StreamFactory _streamFactory;
    /**
     * This reader and the folio reader below are used only by
     * createDynamicContentDownloadAndParse.
     */
    @Inject
    ArticleXmlReader _articleXmlReader;
    @Inject
    FolioXmlReader _folioXmlReader;
    /**
     * Used only by createManifestXmlParse.
     */
    @Inject
    DynamicContentManifestXmlReader _manifestXmlReader;
    /**
     * Shared by the manifest JSON parse, the shared-resource JSON parse and the shared-resource
     * download.
     */
    @Inject
    ManifestJsonReader _manifestJsonReader;
    /**
     * Passed to the shared-resource JSON download, the shared-resource download and the
     * browse-page pin only.
     */
    @Inject
    BackgroundExecutor _executor;
    @Inject
    SettingsService _settingsService;
    /**
     * Used only by the manifest XML parse and the shared-resource download.
     */
    @Inject
    DatabaseUtils _databaseUtils;
    /**
     * Used only by createDynamicContentDownloadAndParse.
     */
    @Inject
    ArticleViewUtils _articleViewUtils;
    /**
     * Used only by createPinCollectionArticlesOperation.
     */
    @Inject
    SignalFactory _signalFactory;
    /**
     * These analytics events, and the collection events below, are used only by
     * createSearchRefreshOperation.
     */
    @Inject
    SearchEvents _searchEvents;
    @Inject
    CollectionEvents _collectionEvents;
    /**
     * Used only by the two collection shared-resource update-check builders.
     */
    @Inject
    SharedResourceUtils _sharedResourceUtils;

    /**
     * The operation takes nothing from this factory's fields and gets its collaborators only from
     * graph injection. The entity owns it, set with the flag true.
     */
    public EntityRefreshOperation createEntityRefreshOperation(Entity<?> entity) {
        EntityRefreshOperation operation = new EntityRefreshOperation(entity);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(entity, true);

        return operation;
    }

    /**
     * Username and password go only to the constructor. The authentication model becomes the owner
     * through the one-argument setOwner, not the flagged form used for entity operations.
     */
    public SignInOperation createSignIn(AuthenticationModel authenticationModel, String username, String password) {
        SignInOperation operation = new SignInOperation(username, password);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(authenticationModel);

        return operation;
    }

    /**
     * Same sequence as sign-in, but with no constructor arguments. The authentication model owns
     * it.
     */
    public SignOutOperation createSignOut(AuthenticationModel authenticationModel) {
        SignOutOperation operation = new SignOutOperation();
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(authenticationModel);

        return operation;
    }

    /**
     * Receives the file, database, stream and manifest XML reader collaborators as constructor
     * arguments, before graph injection fills the rest.
     */
    public ManifestXmlParseOperation createManifestXmlParse(DynamicContent dynamicContent) {
        ManifestXmlParseOperation operation = new ManifestXmlParseOperation(dynamicContent, _fileUtils, _databaseUtils, _streamFactory, _manifestXmlReader);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent, true);

        return operation;
    }

    /**
     * Declared to throw IOException, which callers must handle. The dynamic content owns the
     * operation, while the collection is only a constructor argument.
     */
    public ManifestXmlDownloadOperation createManifestXmlDownload(DynamicContent dynamicContent, Collection collection) throws IOException {
        ManifestXmlDownloadOperation operation = new ManifestXmlDownloadOperation(dynamicContent, collection, _downloadManager, _threadUtils, _settingsService);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent, true);

        return operation;
    }

    /**
     * Receives the largest set of constructor-supplied collaborators in this factory, including
     * both the article and folio XML readers and the article view utils. The listener and parent
     * collection are forwarded unchanged.
     */
    public DynamicContentDownloadAndParseOperation createDynamicContentDownloadAndParse(DynamicContent dynamicContent, Collection parentCollection, FileListDownloadOperation.DownloadTaskProgressListener listener) throws IOException {
        DynamicContentDownloadAndParseOperation operation = new DynamicContentDownloadAndParseOperation(dynamicContent, parentCollection, listener, _downloadManager, _threadUtils, _settingsService, _fileUtils, _streamFactory, _articleXmlReader, _folioXmlReader, _articleViewUtils);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent, true);

        return operation;
    }

    /**
     * The layout is both the constructor argument and the owner.
     */
    public LayoutRefreshOperation createLayoutRefreshOperation(Layout layout) {
        LayoutRefreshOperation operation = new LayoutRefreshOperation(layout);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(layout, true);

        return operation;
    }

    /**
     * Built with the diamond operator but returned through the raw EntityUpdateCheckOperation
     * type, so the reference's type argument does not reach the caller. The reference itself owns
     * the check.
     */
    public EntityUpdateCheckOperation createEntityUpdateCheckOperation(UnversionedReference<?> reference) {
        EntityUpdateCheckOperation operation = new EntityUpdateCheckOperation<>(reference);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(reference, true);

        return operation;
    }

    /**
     * Accepts only publication references, unlike the wildcard reference taken by
     * createEntityUpdateCheckOperation.
     */
    public PublicationUpdateCheckOperation createPublicationUpdateCheckOperation(UnversionedReference<Publication> reference) {
        PublicationUpdateCheckOperation operation = new PublicationUpdateCheckOperation(reference);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(reference, true);

        return operation;
    }

    /**
     * Both flags are forwarded unchanged to the operation, and nothing here reads them.
     */
    public CollectionUpdateCheckOperation createCollectionUpdateCheckOperation(UnversionedReference<FilteredCollection> reference,
                                                                               boolean isTopLevelCollection, boolean forceVisibilityFetch) {
        CollectionUpdateCheckOperation operation = new CollectionUpdateCheckOperation(reference, isTopLevelCollection, forceVisibilityFetch);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(reference, true);

        return operation;
    }

    /**
     * Takes only the reference, without the two flags of createCollectionUpdateCheckOperation. It
     * is owned the same way.
     */
    public CollectionVisibilityCheckOperation createCollectionVisibilityCheckOperation(UnversionedReference<FilteredCollection> reference) {
        CollectionVisibilityCheckOperation operation = new CollectionVisibilityCheckOperation(reference);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(reference, true);

        return operation;
    }

    /**
     * The collection is both the constructor argument and the owner.
     */
    public CollectionRefreshOperation createCollectionRefreshOperation(Collection collection) {
        CollectionRefreshOperation operation = new CollectionRefreshOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);

        return operation;
    }

    /**
     * Only builder that supplies the search and collection analytics events, both passed through
     * the constructor.
     */
    public SearchRefreshOperation createSearchRefreshOperation(Collection collection) {
        SearchRefreshOperation operation = new SearchRefreshOperation(collection, _searchEvents, _collectionEvents);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);

        return operation;
    }

    /**
     * The descriptor is handed over as it is. The collection, not the descriptor, owns the
     * operation.
     */
    public CollectionShellInPlaceUpdateOperation createCollectionShellInPlaceUpdateOperation(Collection collection, CollectionDescriptor update) {
        CollectionShellInPlaceUpdateOperation operation = new CollectionShellInPlaceUpdateOperation(collection, update);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);

        return operation;
    }

    /**
     * The paged chunk, not a collection, becomes the owner, so the operation is tied to that
     * chunk.
     */
    public CollectionLoadMoreElementsOperation createCollectionLoadMoreElementsOperation(ISignalingPagedChunk pagedChunk, ISignalingPagedChunk.LoadMoreOption option) {
        CollectionLoadMoreElementsOperation operation = new CollectionLoadMoreElementsOperation(pagedChunk, option);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(pagedChunk, true);

        return operation;
    }

    /**
     * The load-at target is forwarded unchanged, and the collection owns the operation.
     */
    public CollectionLoadElementsOperation createCollectionLoadElementsOperation(Collection collection, LoadAtTarget loadAtTarget) {
        CollectionLoadElementsOperation operation = new CollectionLoadElementsOperation(collection, loadAtTarget);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);

        return operation;
    }

    /**
     * Returned as the general OperationList type. The dynamic content, not the collection or the
     * element, owns it, through the one-argument setOwner.
     */
    public OperationList createDynamicContentUpdateAndDownloadOperationList(Collection collection, CollectionElement collectionElement, DynamicContent dynamicContent, boolean forceChildrenUpdateCheck) {
        DynamicContentUpdateAndDownloadOperationList operation = new DynamicContentUpdateAndDownloadOperationList(collection, collectionElement, dynamicContent, forceChildrenUpdateCheck);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent);

        return operation;
    }

    /**
     * The constructor takes the content before the collection, the same order as this method's
     * parameters.
     */
    public OperationList createDynamicContentUpdateOperationList(DynamicContent dynamicContent, Collection collection) {
        DynamicContentUpdateOperationList operation = new DynamicContentUpdateOperationList(dynamicContent, collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent);

        return operation;
    }

    /**
     * The constructor takes collectionElement before dynamicContent, the reverse of this method's
     * parameter order. safeDownload is forwarded unchanged.
     */
    public OperationBucket createDynamicContentDownloadAndParseOperationBucket(DynamicContent dynamicContent, CollectionElement collectionElement, boolean safeDownload) {
        DynamicContentDownloadAndParseOperationBucket bucket = new DynamicContentDownloadAndParseOperationBucket(collectionElement, dynamicContent, safeDownload);
        _applicationGraph.inject(bucket);
        bucket.postConstruct();
        bucket.setOwner(dynamicContent);

        return bucket;
    }

    /**
     * Hands this factory to the list as its last constructor argument, which gives the list these
     * same builder methods. The list is returned as a plain OperationList.
     */
    public OperationList createDynamicContentDownloadAndParseOperationList(DynamicContent dynamicContent, CollectionElement collectionElement, FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean safeDownload) {
        DynamicContentDownloadAndParseOperationList list = new DynamicContentDownloadAndParseOperationList(dynamicContent, collectionElement, progressListener, safeDownload, this);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(dynamicContent);

        return list;
    }

    /**
     * Chooses the purge subclass from the purgeable's runtime type. A SharedResource, for example,
     * gets a SharedResourcePurgeOperation.
     */
    public AbstractPurgeOperation createPurgeOperation(Purgeable purgeable) {
        AbstractPurgeOperation operation;

        // The checks run in this order and the first match wins, so an object that is both
        // DynamicContent and a Collection would get the dynamic content purge.
        if (purgeable instanceof DynamicContent) {
            operation = new DynamicContentPurgeOperation((DynamicContent)purgeable);
        } else if (purgeable instanceof SharedResource) {
            operation = new SharedResourcePurgeOperation((SharedResource)purgeable);
        } else if (purgeable instanceof Collection) {
            // This branch requires the object to also be a FilteredCollection, because the
            // constructor receives it through that cast.
            operation = new CollectionPurgeOperation((FilteredCollection)purgeable);
        } else {
            // Any other Purgeable type ends here. A null purgeable also ends here, since
            // instanceof is false for null, and getClass() then throws NullPointerException before
            // the message is built.
            throw new IllegalArgumentException("Unhandled purgeable type " + purgeable.getClass().getSimpleName());
        }

        // Shared tail for all three subclasses. It runs only after one branch has assigned
        // operation.
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(purgeable, true);

        return operation;
    }

    /**
     * accessedTime is forwarded unchanged. The purgeable owns this operation, with the same
     * flagged form as createPurgeOperation.
     */
    public UpdateAccessedTimeOperation createUpdateAccessedTimeOperation(Purgeable purgeable, long accessedTime) {
        UpdateAccessedTimeOperation operation = new UpdateAccessedTimeOperation(purgeable, accessedTime);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(purgeable, true);

        return operation;
    }

    /**
     * Owned by the content element with the flag true.
     */
    public RefreshEntitlementsOperation createRefreshEntitlementsOperation(ContentElement<?> contentElement) {
        RefreshEntitlementsOperation operation = new RefreshEntitlementsOperation(contentElement);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(contentElement, true);

        return operation;
    }

    /**
     * Same inputs as the entitlements refresh, but the owner is set with the one-argument form.
     */
    public RefreshOffersOperation createRefreshOffersOperation(ContentElement<?> contentElement) {
        RefreshOffersOperation operation = new RefreshOffersOperation(contentElement);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(contentElement);

        return operation;
    }

    /**
     * The purchasing service is not given to the constructor and serves only as the owner. The
     * product id and activity go to the constructor.
     */
    public PurchaseOperation createPurchaseOperation(PurchasingService purchasingService, String productId, DpsActivity activity) {
        PurchaseOperation purchaseOperation = new PurchaseOperation(productId, activity);
        _applicationGraph.inject(purchaseOperation);
        purchaseOperation.postConstruct();
        purchaseOperation.setOwner(purchasingService);

        return purchaseOperation;
    }

    /**
     * The article is both the constructor argument and the owner.
     */
    public RefreshProductIdsOperation createRefreshProductIdsOperation(Article article) {
        RefreshProductIdsOperation operation = new RefreshProductIdsOperation(article);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(article, true);

        return operation;
    }

    /**
     * Builds a SharedResourcesDownloadOperationList for the dynamic content, which owns it. The
     * listener and safeDownload are forwarded unchanged.
     */
    public OperationList createDynamicContentSharedResourcesDownloadOperationList(DynamicContent dynamicContent, CollectionElement collectionElement, FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean safeDownload) {
        SharedResourcesDownloadOperationList list = new SharedResourcesDownloadOperationList(dynamicContent, collectionElement, progressListener, safeDownload);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(dynamicContent);

        return list;
    }

    /**
     * Same constructor collaborators as createManifestXmlDownload, but the owner is set with the
     * one-argument form.
     */
    public ManifestJsonDownloadOperation createManifestJsonDownloadOperation(DynamicContent dynamicContent, Collection collection) throws IOException {
        ManifestJsonDownloadOperation op = new ManifestJsonDownloadOperation(dynamicContent, collection, _downloadManager, _threadUtils, _settingsService);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(dynamicContent);

        return op;
    }

    /**
     * Takes the element before the content, matching the constructor. It uses the manifest JSON
     * reader instead of the XML one and gets no database utils.
     */
    public ManifestJsonParseOperation createManifestJsonParseOperation(CollectionElement collectionElement, DynamicContent dynamicContent) {
        ManifestJsonParseOperation op = new ManifestJsonParseOperation(collectionElement, dynamicContent, _fileUtils, _streamFactory, _manifestJsonReader);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(dynamicContent);

        return op;
    }

    /**
     * The bucket is owned by the dynamic content, while each list from
     * createSharedResourceDownloadOperationList is owned by its shared resource.
     */
    public SharedResourcesDownloadOperationBucket createSharedResourcesDownloadOperationBucket(Collection collection, DynamicContent dynamicContent, List<SharedResource> sharedResources, FileListDownloadOperation.DownloadTaskProgressListener progressListener) {
        // The list of shared resources and the listener go to the bucket as they are. The
        // collection is context only.
        SharedResourcesDownloadOperationBucket bucket = new SharedResourcesDownloadOperationBucket(collection, dynamicContent, sharedResources, progressListener);
        _applicationGraph.inject(bucket);
        bucket.postConstruct();
        bucket.setOwner(dynamicContent);

        return bucket;
    }

    /**
     * Collection and dynamic content are forwarded as context only. setOwner uses the one-argument
     * form here.
     */
    public SharedResourceDownloadOperationList createSharedResourceDownloadOperationList(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource, FileListDownloadOperation.DownloadTaskProgressListener progressListener) {
        SharedResourceDownloadOperationList list = new SharedResourceDownloadOperationList(collection, dynamicContent, sharedResource, progressListener);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(sharedResource);

        return list;
    }

    /**
     * Receives the background executor along with the download manager, thread utils and settings.
     * It is declared to throw IOException.
     */
    public SharedResourceJsonDownloadOperation createSharedResourceJsonDownloadOperation(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource) throws IOException {
        SharedResourceJsonDownloadOperation op = new SharedResourceJsonDownloadOperation(collection, dynamicContent, sharedResource, _downloadManager, _threadUtils, _executor, _settingsService);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(sharedResource, true);

        return op;
    }

    /**
     * Parses with the same manifest JSON reader that createManifestJsonParseOperation uses for
     * dynamic content.
     */
    public SharedResourceJsonParseOperation createSharedResourceJsonParseOperation(SharedResource sharedResource) {
        SharedResourceJsonParseOperation op = new SharedResourceJsonParseOperation(sharedResource, _fileUtils, _streamFactory, _manifestJsonReader);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(sharedResource, true);

        return op;
    }

    /**
     * Gets ten constructor arguments covering both downloading and parsing, including database
     * utils. The shared resource owns it with the flag true.
     */
    public SharedResourceDownloadOperation createSharedResourceDownloadOperation(SharedResource sharedResource, FileListDownloadOperation.DownloadTaskProgressListener progressListener) throws IOException {
        SharedResourceDownloadOperation op = new SharedResourceDownloadOperation(sharedResource, progressListener, _downloadManager, _executor, _threadUtils, _settingsService, _databaseUtils, _fileUtils, _streamFactory, _manifestJsonReader);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(sharedResource, true);

        return op;
    }

    /**
     * The dynamic content is both the constructor argument and the owner.
     */
    public SetSharedResourcesOperation createSetSharedResourcesOperation(DynamicContent dynamicContent) {
        SetSharedResourcesOperation op = new SetSharedResourcesOperation(dynamicContent);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(dynamicContent, true);

        return op;
    }

    /**
     * Only builder that receives the device utils. It also declares IOException, which callers
     * must handle.
     */
    public PinCollectionBrowsePageOperation createPinCollectionBrowsePageOperation(FilteredCollection collection, FileListDownloadOperation.DownloadTaskProgressListener progressListener) throws IOException {
        PinCollectionBrowsePageOperation op = new PinCollectionBrowsePageOperation(collection, progressListener, _downloadManager, _executor, _threadUtils, _settingsService, _deviceUtils);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    /**
     * The list's owner is set with the one-argument form, while the single pin-state operations
     * that follow use the flagged form.
     */
    public PinCollectionOperationList createPinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection, boolean safeDownload) {
        PinCollectionOperationList op = new PinCollectionOperationList(collectionElement, collection, safeDownload);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection);

        return op;
    }

    /**
     * safeDownload is forwarded unchanged to the operation.
     */
    public SetPinInProgressOperation createSetCollectionPinInProgressOperation(FilteredCollection collection, boolean safeDownload) {
        SetPinInProgressOperation op = new SetPinInProgressOperation(collection, safeDownload);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    public SetPinnedOperation createSetCollectionPinnedOperation(FilteredCollection collection) {
        SetPinnedOperation op = new SetPinnedOperation(collection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    public SetPinnedWithErrorOperation createSetCollectionPinnedWithErrorOperation(FilteredCollection collection) {
        SetPinnedWithErrorOperation op = new SetPinnedWithErrorOperation(collection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    public ClearPinFlagsOperation createClearPinFlagsOperation(FilteredCollection collection) {
        ClearPinFlagsOperation op = new ClearPinFlagsOperation(collection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    /**
     * Only builder that passes the signal factory, given to the constructor alongside the element
     * and collection.
     */
    public PinCollectionArticlesOperation createPinCollectionArticlesOperation(CollectionElement collectionElement, FilteredCollection collection) {
        PinCollectionArticlesOperation op = new PinCollectionArticlesOperation(collectionElement, collection, _signalFactory);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    /**
     * Like the pin list, this banners list is owned through the one-argument form.
     */
    public PinCollectionDynamicBannersOperationList createPinCollectionDynamicBannersOperationList(FilteredCollection collection) {
        PinCollectionDynamicBannersOperationList list = new PinCollectionDynamicBannersOperationList(collection);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(collection);

        return list;
    }

    public PinCollectionPagedChunksOperation createPinCollectionPagedChunksOperation(FilteredCollection collection) {
        PinCollectionPagedChunksOperation op = new PinCollectionPagedChunksOperation(collection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    public UnpinCollectionOperation createUnpinCollectionOperation(FilteredCollection collection) {
        UnpinCollectionOperation op = new UnpinCollectionOperation(collection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection, true);

        return op;
    }

    /**
     * Only builder that passes false explicitly to setOwner. userInitiated goes to the constructor
     * unchanged.
     */
    public UnpinCollectionOperationList createUnpinCollectionOperationList(FilteredCollection collection, boolean userInitiated) {
        UnpinCollectionOperationList operation = new UnpinCollectionOperationList(collection, userInitiated);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, false);

        return operation;
    }

    /**
     * Returned as the general OperationBucket type, and owned by the collection through the
     * one-argument form.
     */
    public OperationBucket createCollectionElementsDownloadOperationBucket(CollectionElement collectionElement, FilteredCollection collection) {
        CollectionElementsDownloadOperationBucket op = new CollectionElementsDownloadOperationBucket(collectionElement, collection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection);

        return op;
    }

    /**
     * Owned by the card's content element rather than the card itself, so card must not be null.
     * The list also receives this factory.
     */
    public OperationList createPrefetchCardOperationsList(Card card) {
        PrefetchCardOperationList op = new PrefetchCardOperationList(card, this);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(card.getContentElement());

        return op;
    }

    /**
     * Only graph injection happens here. postConstruct and setOwner are not called, so the caller
     * receives an operation without an owner.
     */
    public DownloadAndParseArticlesJsonOperation createDownloadAndParseArticlesJsonOperation() {
        DownloadAndParseArticlesJsonOperation op = new DownloadAndParseArticlesJsonOperation();
        _applicationGraph.inject(op);
        return op;
    }

    /**
     * Receives this factory and the shared resource utils, which gives the bucket these same
     * builders. The collection owns it.
     */
    public CollectionSharedResourceUpdateCheckOperationBucket createCollectionSharedResourceUpdateCheckOperationBucket(Collection collection) {
        CollectionSharedResourceUpdateCheckOperationBucket op = new CollectionSharedResourceUpdateCheckOperationBucket(collection, this, _sharedResourceUtils);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection);
        return op;
    }

    /**
     * Takes the same constructor arguments as the bucket above. Only the created type differs.
     */
    public CollectionSharedResourceUpdateCheckOperation createCollectionSharedResourceUpdateCheckOperation(Collection collection) {
        CollectionSharedResourceUpdateCheckOperation op = new CollectionSharedResourceUpdateCheckOperation(collection, this, _sharedResourceUtils);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(collection);
        return op;
    }

    /**
     * The reference owns the check. parentCollection is only a constructor argument.
     */
    public SharedResourceUpdateCheckOperation createSharedResourceUpdateCheckOperation(UnversionedReference<SharedResource> sharedResourceUnversionedReference, Collection parentCollection) {
        SharedResourceUpdateCheckOperation op = new SharedResourceUpdateCheckOperation(sharedResourceUnversionedReference, parentCollection);
        _applicationGraph.inject(op);
        op.postConstruct();
        op.setOwner(sharedResourceUnversionedReference);
        return op;
    }

}
