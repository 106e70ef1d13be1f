/*
 * Tests the preflight projects screen, a RecyclerView that shows account headers followed by
 * project cards, built from the served accounts.json. The helper show waits until the list's texts
 * equal the expected sequence. The tests cover the layout, a card tap that stores the chosen
 * project and opens the collection, the omission of a project whose publication fails to load, and
 * the error rows shown after a pull-to-refresh.
 */
package com.taldarix.physiotherapy.preflightview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.Screens;
import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.collectionview.CollectionActivity;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.preflight.PreflightPublication;
import com.taldarix.physiotherapy.utils.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import dagger.ObjectGraph;

import static com.taldarix.physiotherapy.TestApplication.sample;
import static com.taldarix.physiotherapy.TestApplication.serve;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The large portrait screen qualifier fixes the width, so the layout test can expect four or more
 * cards per row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class PreflightProjectsFragmentTest
{
    /**
     * A null list means the screen is launched first. The wait covers the asynchronous loading of
     * accounts and publications.
     */
    private static RecyclerView show(RecyclerView list, String... texts) throws Exception
    {
        RecyclerView shown = list != null ? list : Screens.launch().findViewById(R.id.projects_list);
        Screens.waitFor(() -> Screens.texts(shown).equals(Arrays.asList(texts)));
        return shown;
    }

    private static RecyclerView launch() throws Exception
    {
        // The sample data gives two accounts, each followed by its projects, so positions 0 and 3
        // are headers.
        return show(null, "Riverside Physiotherapy Clinic", "Knee Rehabilitation", "Back Care Programme",
                "Harbour Sports Medicine", "Sports Injury Recovery");
    }

    @Test
    public void listsAccountHeadersSpanningTheRowAndProjectCards() throws Exception
    {
        RecyclerView list = launch();
        // A header must take the full inner width, and a card at most a quarter of it.
        int row = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        assertEquals(row, list.getLayoutManager().findViewByPosition(0).getWidth());
        assertTrue(list.getLayoutManager().findViewByPosition(1).getWidth() <= row / 4);
    }

    @Test
    public void tappingACardStoresTheProjectAndOpensTheCollection() throws Exception
    {
        RecyclerView list = launch();
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        // Account 1's first publication is Sports Injury Recovery, shown at position 4 after the
        // second header.
        PreflightPublication project = graph.get(PreflightModel.class).getAccounts().get(1).getPublications().get(0);

        list.getLayoutManager().findViewByPosition(4).performClick();

        assertSame(project.getEdsPublication(), MainApplication.getPublication());
        assertNotNull(MainApplication.getPublication());
        PreferencesService preferences = graph.get(PreferencesService.class);
        assertEquals("sports-recovery", preferences.getString("PreflightPublication", null));
        assertEquals("PORTRAIT", preferences.getString("PreflightOrientation", null));
        // The field is read by reflection because the test needs to see the project id stored in
        // the EntitlementService.
        Field projectId = EntitlementService.class.getDeclaredField("_projectId");
        projectId.setAccessible(true);
        assertEquals("sports-recovery", projectId.get(graph.get(EntitlementService.class)));
        assertEquals(CollectionActivity.class.getName(),
                shadowOf((Activity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProjectWhosePublicationCannotBeLoadedIsLeftOut() throws Exception
    {
        // The regex changes only the name following the Back Care Programme title to "missing".
        // That project's publication then cannot load, and its card disappears while the other
        // rows stay.
        serve("accounts.json", sample("accounts.json").replaceFirst("(Back Care Programme\",\\s*\"name\": \")knee-rehab", "$1missing"));
        show(null, "Riverside Physiotherapy Clinic", "Knee Rehabilitation", "Harbour Sports Medicine", "Sports Injury Recovery");
    }

    @Test
    public void pullToRefreshShowsTheErrorRows() throws Exception
    {
        RecyclerView list = launch();
        // The refresh listener is read from the SwipeRefreshLayout that holds the list, so the
        // test can trigger a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent());

        // An account with no projects shows its header followed by the no-projects error row.
        serve("accounts.json", "{\"masters\":[{\"id\":\"solo\",\"title\":\"Solo Practice\"}]}");
        refresh.onRefresh();
        show(list, "Solo Practice", list.getContext().getString(R.string.preflight_error_no_projects));

        // With accounts.json deleted, only the no-accounts error row remains.
        assertTrue(new File(TestApplication.sampleFolder(), "accounts.json").delete());
        refresh.onRefresh();
        show(list, list.getContext().getString(R.string.preflight_error_no_accounts));
    }
}
