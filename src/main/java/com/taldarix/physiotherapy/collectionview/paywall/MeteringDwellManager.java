/*
 * Declares a dwell tracker built from a collection context and a CollectionScrollPositionManager,
 * whose changed signal reports each new focus element and page.
 */
package com.taldarix.physiotherapy.collectionview.paywall;

import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager;

/**
 * Tracks how long the user dwells on metered content of one collection context.
 */
public class MeteringDwellManager
{

    public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager scrollPositionManager)
    {
    }
}
