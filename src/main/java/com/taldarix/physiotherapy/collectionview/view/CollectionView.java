/*
 * FrameLayout subclass built only from a Context; it adds no behaviour, so children stack as in
 * any FrameLayout.
 */
package com.taldarix.physiotherapy.collectionview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a collection fragment shows its collection in.
 */
public class CollectionView extends FrameLayout
{
    public CollectionView(Context context)
    {
        super(context);
    }
}
