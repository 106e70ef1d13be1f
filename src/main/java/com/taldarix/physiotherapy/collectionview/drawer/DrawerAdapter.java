/*
 * Backs a RecyclerView list with one activated row per viewable element of the drawer collection.
 * setCollectionContext fills the list from the drawer collection's leading chunk and sets the
 * selection. It also moves the focus handler from the old context's scroll position signal to the
 * new one. After that, each position change posted to the UI thread may update the Selector, and
 * onBindViewHolder marks the selected row as activated.
 */
package com.taldarix.physiotherapy.collectionview.drawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager.ScrollPosition;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per viewable element of the drawer collection, showing its title. The shown element is
 * selected: the element in focus when the top-level collection is shown, else the shown
 * collection's own element.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.RowHolder>
{
    static class RowHolder extends RecyclerView.ViewHolder
    {
        RowHolder(View itemView)
        {
            super(itemView);
        }
    }

    private final Context _context;
    private final ThreadUtils _threadUtils;
    private final Selector<CollectionElement> _selector;
    /**
     * Rebuilt only in setCollectionContext, from the leading chunk's viewable elements at that
     * moment.
     */
    private final List<CollectionElement> _elements = new ArrayList<CollectionElement>();
    /**
     * Null until the first setCollectionContext; the handler is registered only after this is set,
     * so it never reads null.
     */
    private CollectionContext _collectionContext;

    /**
     * Follows the focus while the top-level collection is shown.
     */
    private final Signal.Handler<ScrollPosition> _focusHandler = new Signal.Handler<ScrollPosition>()
    {
        @Override
        public void onDispatch(final ScrollPosition position)
        {
            // The update is posted to the UI thread because RecyclerView must be notified there,
            // whichever thread dispatched the position.
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked when the runnable runs, so a context switched in between decides.
                    // Inside a nested collection, the selection stays on the collection's own
                    // element.
                    if (_collectionContext.isTopLevelElement())
                    {
                        _selector.setSelection(position.getFocusElement());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    };

    public DrawerAdapter(Context context, ThreadUtils threadUtils, SignalFactory signalFactory, AuthenticationModel authenticationModel,
            SettingsService settingsService, BackgroundExecutor executor, ChromeCustomization chromeCustomization, EntitlementHelper entitlementHelper)
    {
        _context = context;
        _threadUtils = threadUtils;
        _selector = new Selector<CollectionElement>(signalFactory);
    }

    public void setCollectionContext(CollectionContext collectionContext)
    {
        if (_collectionContext != null)
        {
            // Unhooking from the previous context first keeps scrolling in the old collection from
            // moving this drawer's selection.
            _collectionContext.getScrollPositionManager().getChangedSignal().remove(_focusHandler);
        }
        _collectionContext = collectionContext;
        _elements.clear();
        ISignalingPagedChunk chunk = collectionContext.getDrawerCollection().getLeadingChunk();
        for (int i = 0; chunk != null && i < chunk.currentViewableSize(); i++)
        {
            _elements.add(chunk.getViewableElement(i));
        }
        // At the top level, the focused element is selected. Inside a nested collection, its own
        // element is selected, and if it is not one of the drawer rows, getSelectedIndex returns
        // -1.
        _selector.setSelection(collectionContext.isTopLevelElement() ? collectionContext.getCollectionElementInFocus()
                : collectionContext.getCollectionElement());
        // Registered only after the list and selection are rebuilt, so the next dispatch works on
        // the new context.
        collectionContext.getScrollPositionManager().getChangedSignal().add(_focusHandler);
        notifyDataSetChanged();
    }

    /**
     * @return the position of the selected element, or -1 when none is selected.
     */
    public int getSelectedIndex()
    {
        // indexOf compares with equals, so a selection outside the drawer rows, or a null
        // selection, gives -1.
        return _elements.indexOf(_selector.getSelection());
    }

    @Override
    public int getItemCount()
    {
        return _elements.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // This layout is a single TextView whose background follows the activated state set in
        // onBindViewHolder.
        return new RowHolder(LayoutInflater.from(_context).inflate(android.R.layout.simple_list_item_activated_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position)
    {
        CollectionElement element = _elements.get(position);
        ((TextView) holder.itemView).setText(element.getContentElement().getTitle());
        // Recomputed on every bind, so notifyDataSetChanged after a selection change repaints the
        // highlight.
        holder.itemView.setActivated(_selector.isSelected(element));
    }
}
