/*
 * Launcher activity that puts the project picker fragment, taken from the application graph,
 * straight into the content view; it inflates no layout of its own.
 */
package com.taldarix.physiotherapy.preflightview;

import android.os.Bundle;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.utils.DpsActivity;

/**
 * The launcher activity: shows the project picker.
 */
public class PreflightActivity extends DpsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the activity is re-created, the fragment manager restores the fragment already
        // there, and adding another would stack a duplicate.
        if (savedInstanceState == null)
        {
            // The fragment comes from the graph, so its injected fields are already set before it
            // is attached.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content,
                            MainApplication.getApplication().getApplicationGraph().get(PreflightProjectsFragment.class))
                    .commit();
        }
    }
}
