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
import com.taldarix.physiotherapy.signal.SignalFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Article downloads of one collection. While any blocker is registered new downloads are held
 * back; when the last one is removed they start, lowest viewable index first.
 */
public class CollectionDownloadManager
{
    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    private final Set<Object> _blockers = new HashSet<>();
    private final Set<Object> _pausingBlockers = new HashSet<>();
    private final TreeMap<Integer, List<Operation>> _held = new TreeMap<>();
    private final List<Operation> _started = new ArrayList<>();
    private boolean _destroyed = false;

    public CollectionDownloadManager(Collection collection, boolean isFragmentManager, CollectionScrollPositionManager scrollPositionManager, SignalFactory signalFactory)
    {
        _collection = collection;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Creates the article's update-and-download operation and starts it, or holds it back while a
     * blocker is registered. forceChildrenUpdateCheck also checks the collection's shared resources.
     */
    public synchronized Operation requestArticleDownload(FilteredCollection collection, CollectionElement element, Article article, int viewableIndex, boolean forceChildrenUpdateCheck)
    {
        Operation operation = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(collection, element, article, forceChildrenUpdateCheck);
        if (_destroyed)
        {
            operation.cancel();
        }
        else if (_blockers.isEmpty())
        {
            start(operation);
        }
        else
        {
            List<Operation> atIndex = _held.get(viewableIndex);
            if (atIndex == null)
            {
                atIndex = new ArrayList<>();
                _held.put(viewableIndex, atIndex);
            }
            atIndex.add(operation);
        }
        return operation;
    }

    /**
     * While key is registered no new download starts; with pauseRunning the started ones are paused
     * too, until the key is removed.
     */
    public synchronized void addDownloadBlocker(Object key, boolean pauseRunning)
    {
        _blockers.add(key);
        if (pauseRunning && _pausingBlockers.add(key))
        {
            for (Operation operation : _started)
            {
                operation.pause();
            }
        }
    }

    public synchronized void removeDownloadBlocker(Object key)
    {
        _blockers.remove(key);
        if (_pausingBlockers.remove(key) && _pausingBlockers.isEmpty())
        {
            for (Operation operation : _started)
            {
                operation.resume();
            }
        }
        if (_blockers.isEmpty() && !_destroyed)
        {
            for (List<Operation> operations : _held.values())
            {
                for (Operation operation : operations)
                {
                    start(operation);
                }
            }
            _held.clear();
        }
    }

    /**
     * Cancels every download this manager started or holds; later requests are cancelled at once.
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
        for (Operation operation : _started)
        {
            operation.cancel();
        }
        _started.clear();
        DpsLog.d(DpsLogCategory.PINNING, "Download manager of %s destroyed", _collection.getId());
    }

    private void start(Operation operation)
    {
        for (int i = _started.size() - 1; i >= 0; i--)
        {
            if (_started.get(i).isDone())
            {
                _started.remove(i);
            }
        }
        _started.add(operation);
        try
        {
            operation.start();
        }
        catch (Operation.DoubleStartException e)
        {
            // Operations are created here and started only once.
            throw new IllegalStateException(e);
        }
    }
}
