package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.collectionview.CollectionActivity;
import com.taldarix.physiotherapy.collectionview.CollectionFragment;
import com.taldarix.physiotherapy.collectionview.view.CollectionView;

/**
 * Joins a collection fragment with its CollectionView and the activity's HUD.
 */
public class CollectionViewController
{
    private final CollectionActivity _activity;
    private final HudViewController _hudViewController;
    private final CollectionFragment _fragment;
    private final CollectionView _collectionView;
    private final LoadAt _loadAt;

    public CollectionViewController(CollectionActivity activity, HudViewController hudViewController, CollectionFragment fragment,
            CollectionView collectionView, LoadAt loadAt)
    {
        _activity = activity;
        _hudViewController = hudViewController;
        _fragment = fragment;
        _collectionView = collectionView;
        _loadAt = loadAt;
    }
}
