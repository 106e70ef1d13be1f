package com.taldarix.physiotherapy.preflightview;

import android.app.Activity;
import android.content.Intent;

import com.taldarix.physiotherapy.collectionview.CollectionActivity;

/**
 * Navigation out of the project picker.
 */
public class PreflightNavigator
{
    public static final String EXTRA_PUBLICATION_ID = "com.taldarix.physiotherapy.PublicationId";
    public static final String EXTRA_ORIENTATION = "com.taldarix.physiotherapy.Orientation";

    public static void goToCollectionActivity(Activity activity, String publicationId, String orientation)
    {
        final Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra(EXTRA_PUBLICATION_ID, publicationId);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        activity.startActivity(intent);
    }
}
