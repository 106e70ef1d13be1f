/*
 * Tracks, in one map shared through the singleton and guarded by its lock, which collections block
 * each purgeable. registerPurgeBlocker adds a collection to an item's set, and
 * unregisterPurgeBlockers removes a collection from every set. isPurgeBlocked asks whether any set
 * exists for the item. Purge operations consult it before deleting, and unpin operations release
 * through it.
 */
package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.Purgeable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows which content must not be purged: each purgeable is held by the collections that block
 * it (a pinned collection blocks itself and its articles).
 */
@Singleton
public class PurgeManager
{
    /** Purgeable -> the collections that block its purge (every block comes from pinning). */
    private final Map<Purgeable, Set<FilteredCollection>> _blockers = new HashMap<Purgeable, Set<FilteredCollection>>();

    @Inject
    public PurgeManager() {}

    public synchronized void registerPurgeBlocker(Purgeable purgeable, FilteredCollection blocker, boolean pinned)
    {
        // Creates the set on first use. Adding the same collection twice leaves one entry, so a
        // single unregister releases it.
        Set<FilteredCollection> blockers = _blockers.get(purgeable);
        if (blockers == null)
        {
            blockers = new HashSet<FilteredCollection>();
            _blockers.put(purgeable, blockers);
        }
        blockers.add(blocker);
    }

    /**
     * Releases every block the collection holds.
     */
    public synchronized void unregisterPurgeBlockers(FilteredCollection blocker)
    {
        // Walks every entry, because the map is keyed by purgeable and not by collection; the cost
        // grows with the number of blocked items.
        Iterator<Set<FilteredCollection>> it = _blockers.values().iterator();
        while (it.hasNext())
        {
            Set<FilteredCollection> blockers = it.next();
            blockers.remove(blocker);
            if (blockers.isEmpty())
            {
                // Empty sets are removed, so isPurgeBlocked, which tests only key presence,
                // becomes false. Example: item A is blocked by C1 and C2. Unregistering C1 leaves
                // {C2}, and A stays blocked; unregistering C2 removes A.
                it.remove();
            }
        }
        DpsLog.v(DpsLogCategory.PINNING, "Released purge blocks of %s", blocker.getId());
    }

    public synchronized boolean isPurgeBlocked(Purgeable purgeable)
    {
        // Relies on the rule above that no key ever maps to an empty set.
        return _blockers.containsKey(purgeable);
    }
}
