package com.taldarix.physiotherapy.collectionview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.taldarix.physiotherapy.operation.download.ApplicationDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        Activity picker = Screens.launch();
        RecyclerView projects = (RecyclerView) picker.findViewById(R.id.projects_list);
        Screens.waitFor(() -> Screens.texts(projects).contains("Knee Rehabilitation"));
        projects.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<CollectionActivity> controller = shown(Robolectric.buildActivity(CollectionActivity.class, intent).setup());
        CollectionActivity activity = controller.get();
        CollectionContext context = context(activity);
        assertSame(MainApplication.getPublication().getTopLevelContent().getContentElement(), context.getCollection());
        assertEquals(Arrays.asList("welcome", "welcome-to-rehab", "knee-anatomy", "exercises"), Screens.texts(activity.findViewById(R.id.drawer_list)));
        DrawerAdapter drawer = ((DrawerView) activity.findViewById(R.id.drawer_view)).getDrawerAdapter();
        assertEquals(0, drawer.getSelectedIndex());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawer_list);

        // Focus on the last element while one row shows: the drawer selects it and scrolls to it.
        list.getLayoutParams().height = list.getChildAt(0).getHeight();
        list.requestLayout();
        context.getScrollPositionManager().setScrollPosition(new ScrollPosition(context.getCollection().getLeadingChunk().getViewableElement(3), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, drawer.getSelectedIndex());
        assertNull(list.getLayoutManager().findViewByPosition(3));
        activity.setCollectionContext(context);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.getLayoutManager().findViewByPosition(3).isActivated());

        Field field = ApplicationDownloadManager.class.getDeclaredField("_fragmentDownloadManagers");
        field.setAccessible(true);
        List<?> managers = (List<?>) field.get(activity.getApplicationDownloadManager());
        assertEquals(Arrays.asList(context.getCollectionDownloadManager()), managers);

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem settings = menu.findItem(R.id.menu_settings);
        assertEquals(activity.getString(R.string.menu_settings), settings.getTitle());
        activity.onOptionsItemSelected(settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().destroy();
        assertTrue(managers.isEmpty());
    }

    /** Opens the sample project as the picker does; returns once the drawer lists its elements. */
    public static ActivityController<CollectionActivity> open() throws Exception
    {
        MainApplication.setPublication(TestApplication.samplePublication());
        return shown(Robolectric.buildActivity(CollectionActivity.class).setup());
    }

    private static ActivityController<CollectionActivity> shown(ActivityController<CollectionActivity> controller) throws Exception
    {
        DrawerAdapter adapter = ((DrawerView) controller.get().findViewById(R.id.drawer_view)).getDrawerAdapter();
        Screens.waitFor(() -> adapter.getItemCount() > 0);
        return controller;
    }

    public static CollectionContext context(CollectionActivity activity) throws Exception
    {
        Field field = CollectionFragment.class.getDeclaredField("_collectionContext");
        field.setAccessible(true);
        return (CollectionContext) field.get(activity.getFragmentManager().findFragmentById(R.id.collection_container));
    }
}
