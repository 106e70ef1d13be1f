/*
 * Queues article update-and-download operations by their viewable index and runs at most one at a
 * time. requestArticleDownload builds an operation through the factory and queues it. startNext
 * picks the queued index nearest the focus element's index, starts that operation and hooks its
 * removed signal, whose handler frees the slot and starts the next. The scroll position handler
 * keeps the focus current, blockers hold back new starts, and purgeAndDestroy cancels everything
 * and makes later requests come back cancelled. All state is guarded by the manager's own lock,
 * which the public methods and both handlers take.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Article downloads of one collection, run one at a time, nearest the scroll position's focus
 * element first, or lowest viewable index first when the focus is none of its articles. While any
 * blocker is registered the next download does not start.
 */
public class CollectionDownloadManager
{
    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    /**
     * A set, so adding one key twice still takes only a single removeDownloadBlocker to clear it.
     */
    private final Set<Object> _blockers = new HashSet<>();
    /**
     * Queued operations keyed by viewable index in ascending order; several at one index run in
     * request order.
     */
    private final TreeMap<Integer, List<Operation>> _held = new TreeMap<>();
    /**
     * Each element's last requested index, used to turn the focus element into an index.
     */
    private final Map<CollectionElement, Integer> _indexes = new HashMap<>();
    private CollectionElement _focus = null;
    private Operation _running = null;
    private boolean _destroyed = false;

    private final Signal.Handler<Operation> _removedHandler = new Signal.Handler<Operation>()
    {
        @Override
        public void onDispatch(Operation operation)
        {
            synchronized (CollectionDownloadManager.this)
            {
                // Compared by identity, so a signal from any other operation leaves the slot
                // taken.
                if (_running == operation)
                {
                    _running = null;
                    startNext();
                }
            }
        }
    };

    private final Signal.Handler<CollectionScrollPositionManager.ScrollPosition> _focusHandler = new Signal.Handler<CollectionScrollPositionManager.ScrollPosition>()
    {
        @Override
        public void onDispatch(CollectionScrollPositionManager.ScrollPosition scrollPosition)
        {
            synchronized (CollectionDownloadManager.this)
            {
                // A new focus only steers the next choice; the running download is left alone.
                _focus = scrollPosition.getFocusElement();
            }
        }
    };

    public CollectionDownloadManager(Collection collection, boolean isFragmentManager, CollectionScrollPositionManager scrollPositionManager, SignalFactory signalFactory)
    {
        _collection = collection;
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (scrollPositionManager != null)
        {
            _focus = scrollPositionManager.getScrollPosition().getFocusElement();
            scrollPositionManager.getChangedSignal().add(_focusHandler);
        }
    }

    /**
     * Creates the article's update-and-download operation and queues it. forceChildrenUpdateCheck
     * also checks the collection's shared resources.
     */
    public synchronized Operation requestArticleDownload(FilteredCollection collection, CollectionElement element, Article article, int viewableIndex, boolean forceChildrenUpdateCheck)
    {
        // Built before the destroyed check, so callers always get an operation back, already
        // cancelled after purgeAndDestroy.
        Operation operation = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(collection, element, article, forceChildrenUpdateCheck);
        if (_destroyed)
        {
            operation.cancel();
            return operation;
        }
        List<Operation> atIndex = _held.get(viewableIndex);
        if (atIndex == null)
        {
            atIndex = new ArrayList<>();
            _held.put(viewableIndex, atIndex);
        }
        atIndex.add(operation);
        _indexes.put(element, viewableIndex);
        startNext();
        return operation;
    }

    /**
     * Only new starts wait; a download already running goes on.
     */
    public synchronized void addDownloadBlocker(Object key, boolean flag)
    {
        _blockers.add(key);
    }

    public synchronized void removeDownloadBlocker(Object key)
    {
        _blockers.remove(key);
        startNext();
    }

    /**
     * Cancels the running download and every queued one; later requests are cancelled at once.
     */
    public synchronized void purgeAndDestroy()
    {
        _destroyed = true;
        for (List<Operation> operations : _held.values())
        {
            for (Operation operation : operations)
            {
                operation.cancel();
            }
        }
        _held.clear();
        // _running stays set; its removed handler clears it, and startNext then returns at once
        // because the manager is destroyed.
        if (_running != null)
        {
            _running.cancel();
        }
        DpsLog.d(DpsLogCategory.PINNING, "Download manager of %s destroyed", _collection.getId());
    }

    private void startNext()
    {
        if (_running != null || _destroyed || !_blockers.isEmpty() || _held.isEmpty())
        {
            return;
        }
        Map.Entry<Integer, List<Operation>> next = _held.firstEntry();
        Integer focusIndex = _indexes.get(_focus);
        if (focusIndex != null)
        {
            // The nearer of the downloads at or after the focus and those before it.
            Map.Entry<Integer, List<Operation>> after = _held.ceilingEntry(focusIndex);
            Map.Entry<Integer, List<Operation>> before = _held.lowerEntry(focusIndex);
            // With indexes 2, 5 and 9 queued and the focus at 6, 5 is 1 away and 9 is 3 away, so 5
            // runs; at 7 both are 2 away and the tie goes to 9; with the focus past 9, only 9 is
            // before it, so 9 runs.
            next = after == null || (before != null && focusIndex - before.getKey() < after.getKey() - focusIndex) ? before : after;
        }
        List<Operation> first = next.getValue();
        // Emptied lists are removed so the map never holds an empty list that remove(0) would fail
        // on.
        _running = first.remove(0);
        if (first.isEmpty())
        {
            _held.remove(next.getKey());
        }
        // Hooked before start so a removal during start is still seen.
        _running.getRemovedSignal().add(_removedHandler);
        try
        {
            _running.start();
        }
        catch (Operation.DoubleStartException e)
        {
            // Operations are created here and started only once.
            throw new IllegalStateException(e);
        }
    }
}
