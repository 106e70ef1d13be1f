/*
 * Declares a controller constructed from a collection activity, its HUD controller, a collection
 * fragment, that fragment's CollectionView and the LoadAt start point.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.collectionview.CollectionActivity;
import com.taldarix.physiotherapy.collectionview.CollectionFragment;
import com.taldarix.physiotherapy.collectionview.view.CollectionView;

/**
 * Joins a collection fragment with its CollectionView and the activity's HUD.
 */
public class CollectionViewController
{

    public CollectionViewController(CollectionActivity activity, HudViewController hudViewController, CollectionFragment fragment,
            CollectionView collectionView, LoadAt loadAt)
    {
    }
}
