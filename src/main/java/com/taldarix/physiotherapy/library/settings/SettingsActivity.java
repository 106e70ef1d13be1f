/*
 * Hosts SettingsFragment as the activity's whole content, after styling the action bar and status
 * bar from ChromeCustomization descriptors. Dependencies arrive through the application graph in
 * the constructor. onCreate then builds the title, sets the orientation and installs a
 * graph-injected fragment. Unlike the acknowledgement screen, a custom title view is used only
 * when the navigation descriptor also has a primary colour.
 */
package com.taldarix.physiotherapy.library.settings;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.chrome.ChromeStyleDescriptor;
import com.taldarix.physiotherapy.chrome.ChromeTextView;
import com.taldarix.physiotherapy.chrome.ChromeViewType;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.DpsActivity;
import com.taldarix.physiotherapy.utils.FontUtils;

import javax.inject.Inject;

/**
 * This activity hosts the {@link SettingsFragment}.
 */
public class SettingsActivity extends DpsActivity
{

    /** The {@link DeviceUtils}. */
    @Inject
    DeviceUtils          _deviceUtils;

    /** The {@link ChromeCustomization}. */
    @Inject
    ChromeCustomization _chromeCustomization;

    /** The Font Utils. */
    @Inject
    FontUtils            _fontUtils;

    /**
     * Instantiates a new settings activity.
     */
    public SettingsActivity()
    {
        // Fields are injected here so they are ready before onCreate runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // With no navigation descriptor, the plain title is set and status bar styling is skipped
        // entirely.
        final ChromeStyleDescriptor navigationBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        if (navigationBarStyleDescriptor != null)
        {
            if (navigationBarStyleDescriptor.backgroundColor != null)
            {
                actionBar.setBackgroundDrawable(new ColorDrawable(
                    navigationBarStyleDescriptor.backgroundColor));
            }
            // The primary colour decides between a custom styled ChromeTextView title and the
            // standard title. The background colour set above applies in either case.
            if (navigationBarStyleDescriptor.primaryColor != null)
            {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                final ChromeTextView titleView = new ChromeTextView(getBaseContext());
                titleView.setText(R.string.menu_settings);
                titleView.setCustomStyle(navigationBarStyleDescriptor, _fontUtils);
                actionBar.setCustomView(titleView);

                // When the customization returns no drawable, the default Up indicator stays.
                final Drawable backArrow = _chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
                if (backArrow != null)
                {
                    actionBar.setHomeAsUpIndicator(backArrow);
                }
            }
            else
            {
                actionBar.setTitle(R.string.menu_settings);
            }

            final ChromeStyleDescriptor statusBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);

            // Only a descriptor with a background colour affects the window. Before API 21 the
            // flag is still added, but setStatusBarColor, which does not exist there, is skipped.
            if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null)
            {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
                }
            }
        }
        else
        {
            actionBar.setTitle(R.string.menu_settings);
        }

        // Ensures the orientation is set
        _deviceUtils.setOrientation(this);

        // The fragment is created with new rather than through the graph, so it has to be injected
        // explicitly before it is attached.
        final SettingsFragment settingsFragment = new SettingsFragment();
        // The transaction below replaces whatever is in android.R.id.content. Each onCreate,
        // including after recreation, therefore installs a new fragment instance.
        MainApplication.getApplication().getApplicationGraph().inject(settingsFragment);

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // With no break, selecting home calls onBackPressed and still falls through to the
        // superclass, whose result is returned for every item.
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
	}
}
