package com.taldarix.physiotherapy.content.overlays.binding;

import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.CollectionFragment;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;

/**
 * Runs the actions bound to overlays of one collection fragment.
 */
public class OverlayBindingActionService
{
    private final BackgroundExecutor _executor;
    private final CollectionFragment _fragment;
    private CollectionContext _collectionContext;

    public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment)
    {
        _executor = executor;
        _fragment = fragment;
    }

    /**
     * Called while the context is still being built.
     */
    public void postConstruct(CollectionContext collectionContext)
    {
        _collectionContext = collectionContext;
    }
}
