/*
 * Helpers for the Robolectric tests. launch opens the launcher activity the way the system would,
 * waitFor pumps the main looper until a condition holds, and texts gathers the visible text of a
 * view tree. Tests usually launch, wait for background loading, then read the texts.
 */
package com.taldarix.physiotherapy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start the app as Android does and read what a screen shows. */
public final class Screens
{
    private Screens() {}

    /** Launches the manifest's launcher activity from the launcher intent, resumed. */
    public static Activity launch()
    {
        // The launcher intent comes from the package manager, so the manifest, not the test,
        // decides which activity starts.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try
        {
            // The component's class is loaded by reflection and must be an Activity subclass, or
            // asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, post-create, resume and visible, so
            // the returned activity is resumed.
            return Robolectric.buildActivity(type, intent).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            // Wrapped as an unchecked exception so that launch needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // A fixed 10-second deadline on the wall clock. The condition is checked before each pump,
        // so a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            // idle runs the tasks posted to the main looper, which is where background results
            // arrive; the short sleep gives background threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts)
    {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Empty texts are left out. Children are visited depth-first in child-index order, which
        // gives the layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
