/*
 * Robolectric tests of the collection screen, reached the way a user reaches it. A tap in the
 * project picker builds the intent, the activity is set up, and helpers wait until the drawer
 * adapter has rows. The fragment's private collection context is then read by reflection to check
 * the collection, the scroll position and the download managers. The tests cover drawer selection
 * and scrolling, the settings menu, teardown of download managers, recreation, and a restore after
 * the publication is gone. open and context are public static so other test classes reuse the same
 * launch path.
 */
package com.taldarix.physiotherapy.collectionview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.Screens;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager.ScrollPosition;
import com.taldarix.physiotherapy.collectionview.drawer.DrawerAdapter;
import com.taldarix.physiotherapy.collectionview.drawer.DrawerView;
import com.taldarix.physiotherapy.library.settings.SettingsActivity;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.operation.download.ApplicationDownloadManager;
import com.taldarix.physiotherapy.preflightview.PreflightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest
{
    @Test
    public void openingAProjectShowsTheTopLevelCollectionWithTheDrawer() throws Exception
    {
        Intent intent = fromPicker();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());

        // shown blocks until the drawer lists elements; without the wait the text check below
        // could see an empty list.
        ActivityController<CollectionActivity> controller = shown(Robolectric.buildActivity(CollectionActivity.class, intent).setup());
        CollectionActivity activity = controller.get();
        CollectionContext context = context(activity);
        assertSame(MainApplication.getPublication().getTopLevelContent().getContentElement(), context.getCollection());
        assertEquals(Arrays.asList("Welcome", "Welcome to rehab", "Your knee", "Exercises"), Screens.texts(activity.findViewById(R.id.drawer_list)));
        DrawerAdapter drawer = ((DrawerView) activity.findViewById(R.id.drawer_view)).getDrawerAdapter();
        // Right after opening, the first row, index 0, is the selected drawer entry.
        assertEquals(0, drawer.getSelectedIndex());

        // The list of registered managers is private, so it is read by reflection. The same list
        // object is kept and checked again after destroy.
        Field field = ApplicationDownloadManager.class.getDeclaredField("_fragmentDownloadManagers");
        field.setAccessible(true);
        List<?> managers = (List<?>) field.get(activity.getApplicationDownloadManager());
        // While the screen lives, exactly one fragment manager is registered, and it is the
        // collection context's own.
        assertEquals(Arrays.asList(context.getCollectionDownloadManager()), managers);

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem settings = menu.findItem(R.id.menu_settings);
        assertEquals(activity.getString(R.string.menu_settings), settings.getTitle());
        // Choosing the settings item must start SettingsActivity, which shows up as the next
        // started activity on the shadow.
        activity.onOptionsItemSelected(settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().destroy();
        // Destroying the activity must unregister its manager, so the live list read above is now
        // empty.
        assertTrue(managers.isEmpty());
    }

    @Test
    public void openingTheDrawerScrollsToTheSelectedElement() throws Exception
    {
        CollectionActivity activity = open().get();
        CollectionContext context = context(activity);
        RecyclerView list = activity.findViewById(R.id.drawer_list);

        // Focus on the last element while one row shows: the drawer selects it, and scrolls to it when it opens.
        list.getLayoutParams().height = list.getChildAt(0).getHeight();
        // A height change only takes effect after a layout pass, which the looper idle below runs.
        list.requestLayout();
        // Element 3 of the leading chunk becomes the focus at offset 0. The drawer selects it, but
        // with one visible row it cannot show it yet.
        context.getScrollPositionManager().setScrollPosition(new ScrollPosition(context.getCollection().getLeadingChunk().getViewableElement(3), 0));
        // Idling the main looper for a second runs the queued layout and scroll work before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 3 is off screen, so the layout manager holds no view for it.
        assertNull(list.getLayoutManager().findViewByPosition(3));
        ((DrawerLayout) activity.findViewById(R.id.drawer_view).getParent()).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the drawer opens without animation, row 3 is laid out and activated.
        assertTrue(list.getLayoutManager().findViewByPosition(3).isActivated());
    }

    /**
     * h100dp makes the screen short, so only a few drawer rows fit and scrolling has an effect.
     */
    @Test
    @Config(qualifiers = "h100dp")
    public void aRecreatedScreenShowsTheSameCollectionAndKeepsTheDrawerScrolled() throws Exception
    {
        ActivityController<CollectionActivity> controller = open();
        Collection collection = context(controller.get()).getCollection();
        ((RecyclerView) controller.get().findViewById(R.id.drawer_list)).scrollToPosition(3);
        // Lets the scroll to row 3 settle before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // recreate tears down the activity and rebuilds it from its saved state; shown then waits
        // again for the new drawer to fill.
        CollectionActivity activity = shown(controller.recreate()).get();
        // The recreated fragment's context holds the very same collection object, not a reloaded
        // copy.
        assertSame(collection, context(activity).getCollection());
        // The fragment's reload hands its context over again.
        activity.setCollectionContext(context(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On this short screen, scrolling to row 3 leaves row 2 as the first visible row. Seeing
        // row 2 again after recreation shows the drawer kept its scroll instead of resetting to 0.
        assertEquals(2, ((LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.drawer_list)).getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aRestoreInANewProcessGoesBackToThePicker() throws Exception
    {
        Intent intent = fromPicker();
        Bundle state = new Bundle();
        // Runs the full lifecycle once to get a saved-state bundle, as the system does before it
        // stops an activity.
        shown(Robolectric.buildActivity(CollectionActivity.class, intent).setup()).pause().saveInstanceState(state).stop().destroy();
        // With no publication loaded, the restore below finds the app without an opened project.
        MainApplication.setPublication(null);

        // setup(state) restores from the bundle. shown is not used here because this activity
        // finishes instead of filling its drawer.
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup(state).get();
        assertTrue(activity.isFinishing());
        // The restored activity finishes and starts PreflightActivity instead.
        assertEquals(PreflightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the first project card in the picker; returns the intent that the tap starts. */
    private static Intent fromPicker() throws Exception
    {
        // Screens.launch starts the picker. Its project list fills later, hence the wait for the
        // project title.
        Activity picker = Screens.launch();
        RecyclerView projects = picker.findViewById(R.id.projects_list);
        Screens.waitFor(() -> Screens.texts(projects).contains("Knee Rehabilitation"));
        // The row at position 1 is clicked. The activity it starts is only recorded on the
        // picker's shadow, where the next line takes the intent.
        projects.getLayoutManager().findViewByPosition(1).performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    /** Opens the sample project as the picker does; returns once the drawer lists its elements. */
    public static ActivityController<CollectionActivity> open() throws Exception
    {
        // The sample publication must be set before the activity is built, because it is started
        // here without an intent.
        MainApplication.setPublication(TestApplication.samplePublication());
        return shown(Robolectric.buildActivity(CollectionActivity.class).setup());
    }

    private static ActivityController<CollectionActivity> shown(ActivityController<CollectionActivity> controller) throws Exception
    {
        // The drawer adapter is looked up once; waitFor then polls its row count until it is
        // positive.
        DrawerAdapter adapter = ((DrawerView) controller.get().findViewById(R.id.drawer_view)).getDrawerAdapter();
        Screens.waitFor(() -> adapter.getItemCount() > 0);
        return controller;
    }

    public static CollectionContext context(CollectionActivity activity) throws Exception
    {
        // The context field is private in CollectionFragment, which sits in collection_container,
        // so it is read by reflection. Callers get the live object the fragment uses.
        Field field = CollectionFragment.class.getDeclaredField("_collectionContext");
        field.setAccessible(true);
        return (CollectionContext) field.get(activity.getFragmentManager().findFragmentById(R.id.collection_container));
    }
}
