/*
 * Shows the model's accounts in a RecyclerView grid inside a SwipeRefreshLayout. Each onCreateView
 * subscribes to the model's signal and starts a refresh. Dispatches arrive on an HTTP thread, so
 * the handler posts ShowProjectViewRunnable, built with this fragment, to the UI thread;
 * showProjectView, which must run there, rebuilds the items from the model's accounts and notifies
 * the adapter. onDestroyView unsubscribes and clears the refresh layout field, which makes late
 * posts do nothing.
 */
package com.taldarix.physiotherapy.preflightview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.model.preflight.MasterAccount;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The project picker: a grid with a header per account and a card per project, or an error row.
 * Pull to refresh reloads the account list.
 */
public class PreflightProjectsFragment extends Fragment
{
    /** Width in dp that one project card takes in the grid. */
    private static final int CARD_WIDTH_DP = 180;

    @Inject ThreadUtils _threadUtils;
    @Inject PreflightModel _preflightModel;

    PreflightProjectsAdapter _projectsAdapter;

    /**
     * Mixes four kinds of entries: MasterAccount headers, publications, NoAccountsError and
     * NoProjectsError. It is handed to the adapter once and afterwards only rebuilt in place by
     * showProjectView.
     */
    private final List<Object> _items = new ArrayList<Object>();
    private SwipeRefreshLayout _swipeRefreshLayout;

    private final Signal.Handler<List<MasterAccount>> _accountsChangedHandler = new Signal.Handler<List<MasterAccount>>()
    {
        @Override
        public void onDispatch(List<MasterAccount> data)
        {
            // The dispatched list is not passed along; the UI later reads the model's current
            // list, which the model sets before dispatching.
            _threadUtils.runOnUiThread(new ShowProjectViewRunnable(PreflightProjectsFragment.this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the system was built without the graph.
        if (_preflightModel == null)
        {
            // Fills _threadUtils and _preflightModel, which onCreateView and the handler use.
            MainApplication.getApplication().getApplicationGraph().inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_preflight_projects, container, false);
        // One column per 180 dp of width: 600 dp gives 3 columns, 400 dp gives 2, and 150 dp gives
        // 0, which the max raises to 1.
        final int columns = Math.max(1, getResources().getConfiguration().screenWidthDp / CARD_WIDTH_DP);

        // The adapter is set before the span lookup can be asked for a size.
        _projectsAdapter = new PreflightProjectsAdapter(getActivity(), _items);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        layoutManager.setSpanSizeLookup(new PreflightProjectsSpanSizeLookup(this, columns));
        final RecyclerView recyclerView = view.findViewById(R.id.projects_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(_projectsAdapter);

        _swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        _swipeRefreshLayout.setOnRefreshListener(new PreflightProjectsFragmentRefreshListener(this));

        // The handler is added before the refresh starts, so even a very fast response cannot
        // dispatch before anyone is listening.
        _preflightModel.getAccountsChangedSignal().add(_accountsChangedHandler);
        // The spinner stays on until showProjectView turns it off.
        _swipeRefreshLayout.setRefreshing(true);
        _preflightModel.refreshAccounts();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Removed before the view goes away so later refreshes stop posting to this fragment.
        // Clearing the field marks the view as gone for work already posted.
        _preflightModel.getAccountsChangedSignal().remove(_accountsChangedHandler);
        _swipeRefreshLayout = null;
        super.onDestroyView();
    }

    /**
     * Fills the grid from the model's accounts. Runs on the UI thread; does nothing once the view
     * is gone.
     */
    void showProjectView()
    {
        // A post queued before onDestroyView can still run afterwards; this check turns it into a
        // no-op.
        if (_swipeRefreshLayout == null)
        {
            return;
        }
        _swipeRefreshLayout.setRefreshing(false);
        _items.clear();
        final List<MasterAccount> accounts = _preflightModel.getAccounts();
        // An empty list means either no accounts or a failed fetch, and both show the single
        // NoAccountsError row.
        if (accounts.isEmpty())
        {
            _items.add(new PreflightProjectsAdapter.NoAccountsError());
        }
        // Two accounts, A with projects p1 and p2 and B with none, give the items A, p1, p2, B,
        // NoProjectsError.
        for (MasterAccount account : accounts)
        {
            _items.add(account);
            if (account.getPublications().isEmpty())
            {
                _items.add(new PreflightProjectsAdapter.NoProjectsError());
            }
            _items.addAll(account.getPublications());
        }
        _projectsAdapter.notifyDataSetChanged();
    }
}
