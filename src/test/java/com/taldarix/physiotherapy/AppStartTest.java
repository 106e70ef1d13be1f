/*
 * A Robolectric test that launches the app through its launcher intent. It checks that the
 * application graph is built, that the launched activity is the current one, and that the project
 * list view exists.
 */
package com.taldarix.physiotherapy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Test
    public void launcherIntentResumesThePickerWithTheGraphBuilt()
    {
        Activity activity = Screens.launch();

        assertNotNull(MainApplication.getApplication().getApplicationGraph());
        // assertSame checks identity, so the app's current-activity tracking must hold this very
        // instance.
        assertSame(activity, MainApplication.getCurrentActivity());
        assertNotNull(activity.findViewById(R.id.projects_list));
    }
}
