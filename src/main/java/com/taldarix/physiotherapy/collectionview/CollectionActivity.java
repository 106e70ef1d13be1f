/*
 * Hosts the collection screen for the current publication: it injects its services in the
 * constructor, builds the HUD controller and drawer in onCreate, and adds the CollectionFragment
 * only on a fresh start. The fragment reaches back through the getters for the HUD controller,
 * download manager and operation factory, and calls setCollectionContext so the drawer follows it.
 * The drawer's state survives re-creation in the saved-instance bundle under DRAWER_STATE.
 */
package com.taldarix.physiotherapy.collectionview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.collectionview.controller.HudViewController;
import com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory;
import com.taldarix.physiotherapy.collectionview.drawer.DrawerView;
import com.taldarix.physiotherapy.library.settings.SettingsActivity;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.download.ApplicationDownloadManager;
import com.taldarix.physiotherapy.preflightview.PreflightActivity;
import com.taldarix.physiotherapy.utils.DpsActivity;

import javax.inject.Inject;

/**
 * Shows the publication chosen in the picker (MainApplication.getPublication()): a
 * CollectionFragment for its top-level collection, with the drawer beside it.
 */
public class CollectionActivity extends DpsActivity
{
    private static final String DRAWER_STATE = "DrawerState";

    @Inject
    ViewControllerFactory _controllerFactory;
    @Inject
    ApplicationDownloadManager _applicationDownloadManager;
    @Inject
    OperationFactory _operationFactory;

    private HudViewController _hudViewController;
    private DrawerView _drawerView;

    public CollectionActivity()
    {
        // Injected at construction, so the fields are set before onCreate and before any fragment
        // asks for them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (MainApplication.getPublication() == null)
        {
            // restored in a new process: no publication to show, back to the picker
            super.onCreate(null);
            startActivity(new Intent(this, PreflightActivity.class));
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // The HUD controller is built before the fragment is added, since the fragment's
        // onCreateView and onActivityCreated read it through getHudViewController.
        _hudViewController = _controllerFactory.createHudViewController(this);
        _drawerView = findViewById(R.id.drawer_view);
        _drawerView.init();
        ((DrawerLayout) _drawerView.getParent()).addDrawerListener(new DrawerLayout.SimpleDrawerListener()
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                _drawerView.scrollToSelectedItem();
            }
        });
        // On re-creation the fragment manager restores the old fragment itself, so adding another
        // here would show two; only the drawer state needs putting back.
        if (savedInstanceState == null)
        {
            CollectionFragment fragment = MainApplication.getApplication().getApplicationGraph().get(CollectionFragment.class);
            getFragmentManager().beginTransaction().add(R.id.collection_container, fragment).commit();
        }
        else
        {
            _drawerView.setDrawerState(savedInstanceState.getParcelable(DRAWER_STATE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate under the same DRAWER_STATE key.
        outState.putParcelable(DRAWER_STATE, _drawerView.getDrawerState());
    }

    public HudViewController getHudViewController()
    {
        return _hudViewController;
    }

    public ApplicationDownloadManager getApplicationDownloadManager()
    {
        return _applicationDownloadManager;
    }

    public OperationFactory getOperationFactory()
    {
        return _operationFactory;
    }

    /**
     * Called by the fragment once its context exists; the drawer then lists and selects, and
     * scrolls to the selected row when it opens.
     */
    void setCollectionContext(CollectionContext collectionContext)
    {
        _drawerView.setCollectionContext(collectionContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.collection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the settings item is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.menu_settings)
        {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
