/*
 * Opens the acknowledgements screen the way a user does, by clicking its entry in the settings
 * fragment. It then checks the screen's title and text, and that the up button finishes it and
 * then the settings screen.
 */
package com.taldarix.physiotherapy.library.settings;

import android.content.Intent;
import android.widget.TextView;

import com.taldarix.physiotherapy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcknowledgementActivityTest
{
    @Test
    public void showsTheAcknowledgementsAsTextAndUpGoesBack() throws Exception
    {
        SettingsActivity settings = SettingsFragmentTest.open();
        SettingsFragment fragment = SettingsFragmentTest.fragment(settings);
        // Clicking the preference only records the started activity on the settings shadow. The
        // intent is taken from there and used to build the activity by hand.
        SettingsFragmentTest.find(fragment, R.string.pref_acknowledgement).performClick(fragment.getPreferenceScreen());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AcknowledgementActivity.class.getName(), intent.getComponent().getClassName());

        AcknowledgementActivity activity = Robolectric.buildActivity(AcknowledgementActivity.class, intent).setup().get();
        String text = ((TextView) activity.findViewById(R.id.text_view)).getText().toString();
        assertEquals("Acknowledgements", activity.getSupportActionBar().getTitle());
        assertTrue(text.startsWith("This app uses the following libraries:"));
        // The text keeps a line break between a library name and its licence.
        assertTrue(text.contains("Dagger 1 and javax.inject\nApache License 2.0"));

        // Up finishes each screen; the settings activity stays alive until its own up click.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
