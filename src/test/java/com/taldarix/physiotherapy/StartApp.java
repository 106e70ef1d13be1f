/*
 * Launches the app under Robolectric on a 720 by 1280 dp screen and waits until the project list
 * has items and some text is shown. It then prints the activity name, the stub server address and
 * every visible text line.
 */
package com.taldarix.physiotherapy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The README's start command: starts the app as Android does and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        final Activity activity = Screens.launch();
        // The list fills only after background loading posts back to the main looper, so waitFor
        // pumps it until the adapter has at least one item.
        Screens.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.projects_list)).getAdapter().getItemCount() > 0);
        // A second wait, because the rows' text can appear after the items are counted.
        Screens.waitFor(() -> !Screens.texts(activity.getWindow().getDecorView()).isEmpty());
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (server " + TestApplication.serverUrl() + "):");
        for (String text : Screens.texts(activity.getWindow().getDecorView()))
        {
            System.out.println("  " + text);
        }
    }
}
