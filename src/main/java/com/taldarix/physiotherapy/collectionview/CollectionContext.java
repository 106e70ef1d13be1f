/*
 * Bundles the per-fragment state of one displayed collection: the activity, fragment, HUD
 * controller, the collection element and the drawer element, plus controllers built from a
 * ViewControllerFactory. The constructor creates a scroll position manager first and hands it to
 * the download and metering managers. It registers the collection download manager with the
 * application-wide one, then lets the binding service and navigation controller attach to this
 * context. Other code reaches these collaborators through the getters, and video overlay view
 * models are cached per overlay under a lock. onDestroy undoes the registration and shuts down the
 * per-collection managers.
 */
package com.taldarix.physiotherapy.collectionview;

import com.taldarix.physiotherapy.articlemodel.Dimension;
import com.taldarix.physiotherapy.articlemodel.Overlay;
import com.taldarix.physiotherapy.articlemodel.VideoOverlay;
import com.taldarix.physiotherapy.collectionview.controller.BackStackManager;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager;
import com.taldarix.physiotherapy.collectionview.controller.HudViewController;
import com.taldarix.physiotherapy.collectionview.controller.NavigationController;
import com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory;
import com.taldarix.physiotherapy.collectionview.model.AbstractContentViewModel;
import com.taldarix.physiotherapy.collectionview.model.VideoOverlayViewModel;
import com.taldarix.physiotherapy.collectionview.paywall.MeteringDwellManager;
import com.taldarix.physiotherapy.content.overlays.binding.OverlayBindingActionService;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.download.ApplicationDownloadManager;
import com.taldarix.physiotherapy.operation.download.CollectionDownloadManager;

import java.util.HashMap;
import java.util.Map;

public class CollectionContext {

    private final CollectionActivity _activity;
    private final HudViewController _hudViewController;
    private final CollectionElement _collectionElement;
    private final Collection _displayedCollection;
    private final UnversionedReference<Publication> _publication;
    private final CollectionElement _drawerCollectionElement;
    private final CollectionFragment _fragment;
    private final OverlayBindingActionService _bindingService;
    private final CollectionScrollPositionManager _scrollPositionManager;
    private final CollectionDownloadManager _collectionDownloadManager;
    private final ApplicationDownloadManager _applicationDownloadManager;
    private final BackStackManager _backStackManager;
    private final NavigationController _navController;
    private final MeteringDwellManager _meteringDwellManager;

    /**
     * Cache of view models keyed by overlay, so repeated lookups for the same overlay return the
     * same instance; lookups rely on Overlay's equals and hashCode. Access is guarded by
     * synchronizing on the map itself.
     */
    private final Map<Overlay, AbstractContentViewModel<?>> _currentOverlays = new HashMap<Overlay, AbstractContentViewModel<?>>();

    private Dimension _targetDimension = null;

    public CollectionContext(CollectionActivity activity,
            HudViewController hudViewController, CollectionElement collectionElement, UnversionedReference<Publication> publication,
            CollectionElement drawerCollectionElement, CollectionFragment fragment, ApplicationDownloadManager applicationDownloadManager,
            ViewControllerFactory viewControllerFactory, boolean isDirectOpenTo) {
        _activity = activity;
        _hudViewController = hudViewController;
        _collectionElement = collectionElement;
        // collectionElement must wrap a Collection, or this cast throws ClassCastException; the
        // value is captured once here, whereas getCollection() re-reads and casts the element's
        // content on every call.
        _displayedCollection = (Collection) collectionElement.getContentElement();
        _publication = publication;
        _drawerCollectionElement = drawerCollectionElement;
        _fragment = fragment;
        _bindingService = viewControllerFactory.createOverlayBindingActionService(fragment);

        // Built before the download and metering managers because both of them receive it.
        _scrollPositionManager = viewControllerFactory.createCollectionScrollPositionManager(_collectionElement, (Collection) _collectionElement.getContentElement(),
                CollectionScrollPositionManager.ScrollPositionManagerMode.COLLECTION_FRAGMENT, isDirectOpenTo);
        _collectionDownloadManager = viewControllerFactory.createCollectionDownloadManager(
                (Collection) collectionElement.getContentElement(), _scrollPositionManager);
        _applicationDownloadManager = applicationDownloadManager;
        // The matching removal happens in onDestroy; until then the application download manager
        // keeps a reference to this collection's manager.
        _applicationDownloadManager.addFragmentDownloadManager(_collectionDownloadManager);
        // Each context gets its own back stack, passed only to its own navigation controller.
        _backStackManager = new BackStackManager();
        _navController = new NavigationController(_backStackManager);
        // Both postConstruct calls receive this context while _meteringDwellManager is still
        // unassigned, so getMeteringDwellManager() returns null during them.
        _bindingService.postConstruct(this);
        _navController.postConstruct(this);

        _meteringDwellManager = viewControllerFactory.createMeteringDwellManager(this, _scrollPositionManager);
    }

    public CollectionActivity getActivity() {
        return _activity;
    }

    public CollectionFragment getFragment() {
        return _fragment;
    }

    public OverlayBindingActionService getOverlayBindingActionService() {
        return _bindingService;
    }

    public CollectionDownloadManager getCollectionDownloadManager() {
        return _collectionDownloadManager;
    }

    public NavigationController getNavigationController() {
        return _navController;
    }

    public MeteringDwellManager getMeteringDwellManager() {
        return _meteringDwellManager;
    }

    public CollectionScrollPositionManager getScrollPositionManager() {
        return _scrollPositionManager;
    }

    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }

    public Collection getCollection() {
        return (Collection) _collectionElement.getContentElement();
    }

    public Collection getDisplayedCollection() {
        return _displayedCollection;
    }

    public UnversionedReference<Publication> getPublication() {
        return _publication;
    }

    public CollectionElement getDrawerCollectionElement() {
        return _drawerCollectionElement;
    }

    public Collection getDrawerCollection() {
        return (Collection) _drawerCollectionElement.getContentElement();
    }

    public HudViewController getHudViewController() {
        return _hudViewController;
    }

    /**
     * Asks the scroll position manager for its current position on each call, so the result
     * follows the user's scrolling rather than a stored value.
     */
    public CollectionElement getCollectionElementInFocus() {
        return _scrollPositionManager.getScrollPosition().getFocusElement();
    }

    public void setTargetDimension(Dimension dim) {
        _targetDimension = dim;
    }

    /**
     * Returns the cached view model for overlay, creating one on first request only for a
     * VideoOverlay; any other overlay type yields null and is never stored. A new video view model
     * is built from contentContext's dynamic content and the collection element of the
     * collectionContext argument. Holding the map lock across lookup and insert means two threads
     * asking for the same overlay share one instance.
     */
    public AbstractContentViewModel<?> getOverlay(CollectionContext collectionContext, DynamicContentContext contentContext, Overlay overlay) {
        synchronized (_currentOverlays) {
            AbstractContentViewModel<?> viewModel = _currentOverlays.get(overlay);
            if (viewModel == null) {
                if (overlay instanceof VideoOverlay) {
                    // Parent collection element
                    final CollectionElement parentElement = collectionContext.getCollectionElement();
                    viewModel = new VideoOverlayViewModel((VideoOverlay) overlay, contentContext.getDynamicContent(), parentElement);
                    _currentOverlays.put(overlay, viewModel);
                } else {
                    // Only video overlays get a cached view model
                    return null;
                }
            }
            return viewModel;
        }
    }

    /**
     * Purges the collection download manager before unregistering it from the application manager,
     * then tears down scroll tracking.
     */
    public void onDestroy() {
        _collectionDownloadManager.purgeAndDestroy();
        _applicationDownloadManager.removeFragmentDownloadManager(_collectionDownloadManager);
        _scrollPositionManager.onDestroy();
    }

    /**
     * Uses reference identity: true only when the drawer element and the displayed element are the
     * very same object, not merely equal ones.
     */
    public boolean isTopLevelElement() {
        return _drawerCollectionElement == _collectionElement;
    }

}
