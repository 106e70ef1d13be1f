/*
 * Shows the publication's top-level collection and starts loading its elements. The lifecycle
 * order matters: onCreate makes sure the fields are injected, onCreateView builds the view
 * controller around a CollectionView, onActivityCreated builds the CollectionContext and starts
 * the load, and onDestroy tears the context down. One LoadAt instance is shared by the view
 * controller and the load, and the activity's drawer gets the context both when it is built and
 * again when the load finishes.
 */
package com.taldarix.physiotherapy.collectionview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager.ScrollPosition;
import com.taldarix.physiotherapy.collectionview.controller.CollectionViewUtils;
import com.taldarix.physiotherapy.collectionview.controller.LoadAt;
import com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory;
import com.taldarix.physiotherapy.collectionview.pinning.PinManager;
import com.taldarix.physiotherapy.collectionview.view.CollectionView;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Shows the top-level collection of the current publication. Built by the graph
 * (CollectionFragment$$InjectAdapter), which sets the fields after construction.
 */
public class CollectionFragment extends Fragment
{
    @Inject
    ViewControllerFactory _controllerFactory;
    @Inject
    CollectionViewUtils _collectionViewUtils;
    @Inject
    SignalFactory _signalFactory;
    @Inject
    ChromeCustomization _chromeCustomization;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    ViewFactory _viewFactory;
    @Inject
    PinManager _pinManager;

    /**
     * One LoadAt per fragment, handed to the view controller in onCreateView and read for the load
     * target in loadElements.
     */
    private final LoadAt _loadAt = new LoadAt(null);
    /**
     * Null until onActivityCreated; onCreateView runs before that, so it must not use this field.
     */
    private CollectionContext _collectionContext;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the system was built without the graph.
        if (_controllerFactory == null)
        {
            MainApplication.getApplication().getApplicationGraph().inject(this);
        }
    }

    /**
     * The context is built here, once the activity's HUD and drawer exist (a re-created fragment's
     * onCreate runs before them), and destroyed in onDestroy(), so its download manager is
     * registered exactly once per fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        CollectionActivity activity = (CollectionActivity) getActivity();
        // Never null here: without a publication the activity passes null to its super.onCreate
        // and adds no fragment, so this fragment is neither created nor restored.
        Publication publication = MainApplication.getPublication();
        CollectionElement topLevelElement = publication.getTopLevelContent();
        _collectionContext = _controllerFactory.createCollectionContext(activity, activity.getHudViewController(), topLevelElement,
                new UnversionedReference<Publication>(publication), topLevelElement, this, activity.getApplicationDownloadManager(), false);
        activity.setCollectionContext(_collectionContext);
        loadElements(activity);
    }

    /**
     * Loads the collection's elements at _loadAt; then focuses the first viewable element and
     * hands the context to the activity again, so the drawer lists them.
     */
    private void loadElements(final CollectionActivity activity)
    {
        final Collection collection = _collectionContext.getCollection();
        // The load starts from _loadAt's current target; its completion arrives through the
        // removed signal.
        Operation<Void> operation = activity.getOperationFactory().createCollectionLoadElementsOperation(collection, _loadAt.getTarget());
        operation.getRemovedSignal().add(new Signal.Handler<Operation<Void>>()
        {
            @Override
            public void onDispatch(Operation<Void> done)
            {
                // The scroll and drawer updates are posted to the UI thread rather than run on
                // whatever thread dispatches the signal.
                _threadUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ISignalingPagedChunk chunk = collection.getLeadingChunk();
                        // Only a non-empty leading chunk moves the scroll position, to its first
                        // viewable element at offset 0; the drawer is refreshed either way.
                        if (chunk != null && chunk.currentViewableSize() > 0)
                        {
                            _collectionContext.getScrollPositionManager().setScrollPosition(new ScrollPosition(chunk.getViewableElement(0), 0));
                        }
                        activity.setCollectionContext(_collectionContext);
                    }
                });
            }
        });
        try
        {
            operation.start();
        }
        catch (Operation.DoubleStartException e)
        {
            // A new operation cannot have been started before.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CollectionActivity activity = (CollectionActivity) getActivity();
        CollectionView collectionView = new CollectionView(activity);
        // Built against the activity's HUD controller, which the activity creates before adding
        // this fragment.
        _controllerFactory.createCollectionViewController(activity, activity.getHudViewController(), this,
                collectionView, _loadAt);
        return collectionView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        _collectionContext.onDestroy();
    }
}
