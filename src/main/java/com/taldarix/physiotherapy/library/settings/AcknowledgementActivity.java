/*
 * Shows the acknowledgements screen. The constructor pulls its dependencies from the application
 * graph, and onCreate styles the action bar, status bar and window background from
 * ChromeCustomization descriptors. It then loads an HTML raw resource into a scrollable
 * ChromeTextView. Without a navigation bar descriptor the screen falls back to a plain action bar
 * title. Any failure while loading the text is logged rather than thrown, and the Up button acts
 * like Back.
 */
package com.taldarix.physiotherapy.library.settings;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.chrome.ChromeStyleDescriptor;
import com.taldarix.physiotherapy.chrome.ChromeTextView;
import com.taldarix.physiotherapy.chrome.ChromeViewType;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.DpsActivity;
import com.taldarix.physiotherapy.utils.FontUtils;

import java.io.InputStream;

import javax.inject.Inject;

/**
 * The Class AcknowledgementActivity.
 */
public class AcknowledgementActivity extends DpsActivity
{

    /** The {@link DeviceUtils}*/
    @Inject
    DeviceUtils _deviceUtils;

    /** The {@link ChromeCustomization}. */
    @Inject
    ChromeCustomization _chromeCustomization;

    /** The Font Utils. */
    @Inject
    FontUtils _fontUtils;

    /**
     * Instantiates a new acknowledgement activity.
     */
    public AcknowledgementActivity()
    {
        // Injection runs in the constructor, so the three @Inject fields are set before onCreate
        // uses them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * setContentView must come before the findViewById call further down, which needs the text
     * view from this layout.
     */
    @Override
 protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        final ChromeStyleDescriptor navigationBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        // A non-null navigation descriptor replaces the standard title with a styled custom title
        // view. Status bar styling happens only inside this branch, so without a navigation
        // descriptor any status bar descriptor is ignored.
        if (navigationBarStyleDescriptor != null)
        {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // backgroundColor is a nullable boxed value, and it is unboxed into the ColorDrawable
            // only after this null check.
            if (navigationBarStyleDescriptor.backgroundColor != null)
            {
                actionBar.setBackgroundDrawable(new ColorDrawable(navigationBarStyleDescriptor.backgroundColor));
            }

            final ChromeTextView titleView = new ChromeTextView(getBaseContext());
            titleView.setText(R.string.acknowledgements);
            titleView.setCustomStyle(navigationBarStyleDescriptor, _fontUtils);
            actionBar.setCustomView(titleView);

            // When the customization returns no drawable, the default Up indicator stays.
            final Drawable backArrow = _chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
            if (backArrow != null)
            {
                actionBar.setHomeAsUpIndicator(backArrow);
            }
            final ChromeStyleDescriptor statusBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);

            if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null)
            {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor exists only from API 21, so on older versions the flag is
                // added but no colour is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
                }
            }
        }
        else
        {
            // Without a navigation descriptor the standard action bar title is used.
            actionBar.setTitle(R.string.acknowledgements);
        }

        // Ensures the orientation is set
        _deviceUtils.setOrientation(this);

        // The settings descriptor colours the whole window background. Through registerViews
        // below, it is also applied to the acknowledgement text view.
        final ChromeStyleDescriptor settingsStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
        if (settingsStyleDescriptor != null && settingsStyleDescriptor.backgroundColor != null)
        {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(settingsStyleDescriptor.backgroundColor));
        }

        try
        {
            final ChromeTextView textView = findViewById(R.id.text_view);
            // ScrollingMovementMethod lets the TextView scroll its own content without a
            // surrounding ScrollView.
            textView.setMovementMethod(new ScrollingMovementMethod());
            _chromeCustomization.registerViews(ChromeViewType.SETTINGS, textView);
            final InputStream stream = getResources().openRawResource(R.raw.acknowledgement);

            // The buffer is sized from what available() reports and filled by a single read. The
            // finally block closes the stream even if reading throws.
            final byte[] bytes = new byte[stream.available()];
            try
            {
                stream.read(bytes);
            }
            finally
            {
                stream.close();
            }
            // The bytes are decoded with the platform default charset.
            final String htmlString = new String(bytes);

            Spanned htmlSpannedString;
            // The two-argument fromHtml exists only from API 24. In legacy mode both branches
            // parse the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                htmlSpannedString = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
            }
            else
            {
                htmlSpannedString = Html.fromHtml(htmlString);
            }
            textView.setText(htmlSpannedString);
        }
        catch (final Exception e)
        {
            // Any exception in the block, such as a missing resource or a failed read, is only
            // logged, and the acknowledgement text is then not set on the view.
            DpsLog.e(DpsLogCategory.ACTIVITY, "Failed to display acknowledgement.");
        }
    }

    /**
     * There is no break after onBackPressed, so the home item also reaches the superclass call.
     * That call's result is returned for every item.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
    	}
        return super.onOptionsItemSelected(item);
	}
}
