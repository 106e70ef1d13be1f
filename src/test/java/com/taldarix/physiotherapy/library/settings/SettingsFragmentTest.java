/*
 * Tests the settings screen. Helpers open SettingsActivity, find its fragment in the content view
 * and look up preferences by string resource key. settings() first overlays properties on the
 * SettingsService, so the fragment is built from them. The checks cover the about entries, the
 * analytics opt-in checkbox, which entries Preview, PushEnabled and PrivacyPolicyUrl show or hide,
 * and that the privacy entry opens the browser and is logged.
 */
package com.taldarix.physiotherapy.library.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.Screens;
import com.taldarix.physiotherapy.analytics.AnalyticsTracker;
import com.taldarix.physiotherapy.configuration.SettingsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest
{
    static SettingsFragment fragment(Activity activity)
    {
        // SettingsActivity places its fragment in android.R.id.content, so it is found by that id.
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static SettingsFragment settings(String overrides) throws Exception
    {
        Properties properties = new Properties();
        // The overrides use the properties format, one key=value per line.
        properties.load(new StringReader(overrides));
        // The overlay is applied before the activity is built, so the new fragment reads the
        // overridden values.
        MainApplication.getApplication().getApplicationGraph().get(SettingsService.class).overlay(properties);
        return fragment(open());
    }

    static SettingsActivity open()
    {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static Preference find(SettingsFragment fragment, int key)
    {
        // findPreference returns null when the fragment left that entry out, which the tests use
        // to check hidden entries.
        return fragment.findPreference(fragment.getString(key));
    }

    @Test
    public void showsAboutEntriesAndTogglesTheAnalyticsOptIn() throws Exception
    {
        SettingsActivity activity = open();
        AnalyticsTracker tracker = MainApplication.getApplication().getApplicationGraph().get(AnalyticsTracker.class);
        SettingsFragment fragment = fragment(activity);

        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertTrue(Screens.texts(fragment.getView()).containsAll(Arrays.asList("Share usage data",
                "Acknowledgements", "Version", "1.0", "Build", "1")));
        CheckBoxPreference analytics = (CheckBoxPreference) find(fragment, R.string.pref_track_usage);
        // The current opt-in is read first, so the test holds whichever way it starts.
        boolean optedIn = tracker.isOptedIn();
        assertEquals(optedIn, analytics.isChecked());
        // Clicking the checkbox flips the tracker's opt-in.
        analytics.performClick(fragment.getPreferenceScreen());
        assertEquals(!optedIn, tracker.isOptedIn());
    }

    @Test
    public void entriesFollowPreviewPushAndPrivacySettings() throws Exception
    {
        // With Preview on, the usage tracking, push and general entries are all left out, even
        // though push is enabled.
        SettingsFragment fragment = settings("Preview=true\nPushEnabled=true\nPrivacyPolicyUrl=");
        assertNull(find(fragment, R.string.pref_track_usage));
        assertNull(find(fragment, R.string.pref_push_notification));
        assertNull(find(fragment, R.string.pref_category_general));

        // With Preview off, the tracking entry shows; push is off, so its entry stays hidden.
        fragment = settings("Preview=false\nPushEnabled=false\nPrivacyPolicyUrl=https://example.com/privacy");
        assertNotNull(find(fragment, R.string.pref_track_usage));
        assertNull(find(fragment, R.string.pref_push_notification));
        // Turns on the analytics library's debug logging so its requests reach the log under the
        // tag ADBMobile.
        com.adobe.mobile.Config.setDebugLogging(true);
        find(fragment, R.string.pref_privacy_policy).performClick(fragment.getPreferenceScreen());
        Intent browser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/privacy", browser.getDataString());
        // The log entry may come later, so the test polls the log for one that carries the privacy
        // URL percent-encoded.
        Screens.waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("ADBMobile").stream()
                .anyMatch(item -> item.msg.contains("url=https%3A%2F%2Fexample.com%2Fprivacy")));

        // With push on, its entry shows, and the privacy entry is now absent.
        fragment = settings("PushEnabled=true\nPrivacyPolicyUrl=");
        assertNotNull(find(fragment, R.string.pref_push_notification));
        assertNull(find(fragment, R.string.pref_privacy_policy));
    }
}
