/*
 * Starts CollectionActivity from the given activity with a plain intent that carries no extras.
 */
package com.taldarix.physiotherapy.preflightview;

import android.app.Activity;
import android.content.Intent;

import com.taldarix.physiotherapy.collectionview.CollectionActivity;

/**
 * Navigation out of the project picker.
 */
public class PreflightNavigator
{
    public static void goToCollectionActivity(Activity activity, String publicationId, String orientation)
    {
        activity.startActivity(new Intent(activity, CollectionActivity.class));
    }
}
