package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.Purgeable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows which content must not be purged: each purgeable is held by the collections that block
 * it (a pinned collection blocks itself and its articles).
 */
@Singleton
public class PurgeManager
{
    /** Purgeable -> (blocking collection -> whether the block comes from pinning). */
    private final Map<Purgeable, Map<FilteredCollection, Boolean>> _blockers = new HashMap<Purgeable, Map<FilteredCollection, Boolean>>();

    @Inject
    public PurgeManager() {}

    public synchronized void registerPurgeBlocker(Purgeable purgeable, FilteredCollection blocker, boolean pinned)
    {
        Map<FilteredCollection, Boolean> blockers = _blockers.get(purgeable);
        if (blockers == null)
        {
            blockers = new HashMap<FilteredCollection, Boolean>();
            _blockers.put(purgeable, blockers);
        }
        Boolean wasPinned = blockers.get(blocker);
        blockers.put(blocker, pinned || (wasPinned != null && wasPinned));
    }

    /**
     * Releases every block the collection holds; with pinnedOnly, only those from pinning.
     */
    public synchronized void unregisterPurgeBlockers(FilteredCollection blocker, boolean pinnedOnly)
    {
        Iterator<Map<FilteredCollection, Boolean>> it = _blockers.values().iterator();
        while (it.hasNext())
        {
            Map<FilteredCollection, Boolean> blockers = it.next();
            Boolean pinned = blockers.get(blocker);
            if (pinned != null && (pinned || !pinnedOnly))
            {
                blockers.remove(blocker);
            }
            if (blockers.isEmpty())
            {
                it.remove();
            }
        }
        DpsLog.v(DpsLogCategory.PINNING, "Released purge blocks of %s", blocker.getId());
    }

    public synchronized boolean isPurgeBlocked(Purgeable purgeable)
    {
        return _blockers.containsKey(purgeable);
    }
}
