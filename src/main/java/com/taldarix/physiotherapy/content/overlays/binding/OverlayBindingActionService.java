/*
 * Created once per collection fragment with a background executor. postConstruct is the second
 * step of its setup: it is called with the collection context while that context is still being
 * built, before it is complete.
 */
package com.taldarix.physiotherapy.content.overlays.binding;

import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.CollectionFragment;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;

/**
 * Runs the actions bound to overlays of one collection fragment.
 */
public class OverlayBindingActionService
{

    public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment)
    {
    }

    /**
     * Called while the context is still being built.
     */
    public void postConstruct(CollectionContext collectionContext)
    {
    }
}
