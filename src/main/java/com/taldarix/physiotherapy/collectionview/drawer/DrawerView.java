/*
 * A vertical RecyclerView drawer whose DrawerAdapter is built from services injected into this
 * view. The constructor fills the @Inject fields from the application graph. init must then run
 * once the drawer_list child exists, to create the layout manager and adapter. Until then
 * getDrawerAdapter returns null and setCollectionContext only logs. scrollToSelectedItem keeps the
 * adapter's selected row in view, and setSuppressLayout lets callers skip layout passes.
 */
package com.taldarix.physiotherapy.collectionview.drawer;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DrawerView extends LinearLayout {
    private Context _context;
    /**
     * Null until init looks up the child list view.
     */
    RecyclerView _list;
    @Inject
    SettingsService _settingsService;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    AuthenticationModel _authModel;
    @Inject
    SignalFactory _signalFactory;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    ChromeCustomization _chromeCustomization;
    @Inject
    EntitlementHelper _entitlementHelper;
    LinearLayoutManager _layoutManager;
    /**
     * While true, onLayout skips the LinearLayout pass, so children keep their previous positions.
     */
    private boolean _suppressLayout = false;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;

        // Injecting in the constructor guarantees the services are set before init passes them to
        // the adapter.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    public void init() {
        DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x init", hashCode());

        // The list is a child view, so init only works after the children have been inflated and
        // added.
        _list = findViewById(R.id.drawer_list);
        _layoutManager = new LinearLayoutManager(getContext());
        _layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        _list.setLayoutManager(_layoutManager);

        // The adapter owns the row data and selection. This view only positions and scrolls the
        // list.
        DrawerAdapter adapter = new DrawerAdapter(_context, _threadUtils, _signalFactory,
            _authModel, _settingsService, _executor, _chromeCustomization, _entitlementHelper);
        _list.setAdapter(adapter);
    }

    public void setCollectionContext(CollectionContext collectionContext) {
        // Before init there is no adapter, so the context is dropped and the call is logged as an
        // error.
        if (getDrawerAdapter() != null) {
            getDrawerAdapter().setCollectionContext(collectionContext);
        } else {
            DpsLog.wtf(DpsLogCategory.DRAWER, "DrawerView.setCollectionContext called before drawerView was initialized.");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the layout of children is skipped; measuring still happens as usual.
        if (!_suppressLayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void scrollToSelectedItem() {
        if (getDrawerAdapter() != null) {
            int selectedIndex = getDrawerAdapter().getSelectedIndex();
            // -1 means nothing is selected, so there is nothing to scroll to.
            if (selectedIndex != -1) {
                DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x >>> scrollToSelectedIndex %d", hashCode(), selectedIndex);

                // If the item is beyond the visible window, move the window such that the item is centered.
                int visibleStart = _layoutManager.findFirstCompletelyVisibleItemPosition();
                // Only fully visible rows count, so a partly clipped selected row is treated as
                // outside the window.
                int visibleEnd = _layoutManager.findLastCompletelyVisibleItemPosition();

                if (selectedIndex < visibleStart ) {
                    // Example: visible rows 10 to 16 give a half window of 3. Selected row 5
                    // scrolls to 2; selected row 1 gives -2, which is clamped to 0. Scrolling up
                    // places that position at the top, so the selection ends up near the middle.
                    int scrollPos = Math.max(selectedIndex - ((visibleEnd-visibleStart)/ 2), 0);
                    _layoutManager.scrollToPosition(scrollPos);
                } else if ( selectedIndex > visibleEnd ) {
                    // Example: visible rows 0 to 6 and selected row 20 give 23. With 22 items this
                    // is clamped to 21, the last valid position. Scrolling down places the target
                    // at the bottom, so the selection sits about half a window above it.
                    int scrollPos = selectedIndex + ((visibleEnd-visibleStart)/ 2);
                    scrollPos = Math.min(scrollPos, getDrawerAdapter().getItemCount() - 1);
                    _layoutManager.scrollToPosition(scrollPos);
                }
            }
        }
    }

    /**
     * The cast relies on init having installed a DrawerAdapter.
     */
    public DrawerAdapter getDrawerAdapter() {
        // The list only exists after init()
        return _list != null ? (DrawerAdapter) _list.getAdapter() : null;
    }

    /**
     * No relayout is requested here; the flag takes effect on the next layout pass.
     */
    public void setSuppressLayout(boolean suppressLayout) {
        DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x suppressLayout=%s", hashCode(), suppressLayout);
        _suppressLayout = suppressLayout;
    }


    /**
     * The layout manager's saved state records the scroll position. It needs init to have created
     * the layout manager.
     */
    public Parcelable getDrawerState() {
        return _layoutManager.onSaveInstanceState();
    }

    /**
     * Restores a scroll position previously captured by getDrawerState.
     */
    public void setDrawerState(Parcelable drawerState) {
        DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x setDrawerState", hashCode());
        _layoutManager.onRestoreInstanceState(drawerState);
    }
}
