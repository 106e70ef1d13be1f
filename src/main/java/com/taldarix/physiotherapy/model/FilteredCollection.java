/*
 * Stores a collection's pin state and a bit set of finished download parts on top of the base
 * collection. Every change takes the inherited write lock and clears the persisted flag, so a
 * later persist() writes it. setPinState also records a property change and sends it to listeners.
 * getMatrix builds a card grid sized by the layout's column count.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.signal.PropertyChange;
import com.taldarix.physiotherapy.utils.ModificationKey;

import java.util.Collections;

/**
 * The stored kind of collection, with its pinning (offline) state.
 */
@DatabaseTable
public class FilteredCollection extends Collection
{
    public enum PinState
    {
        NONE, PIN_IN_PROGRESS, PINNED, PINNED_WITH_ERROR
    }

    public enum DownloadPart
    {
        BROWSE_PAGE, DOWNLOAD_INITIATED
    }

    /**
     * Starts as NONE, so a newly made collection is not pinned.
     */
    @DatabaseField private PinState _pinState = PinState.NONE;
    /** Bit set of the DownloadPart ordinals that are done. */
    @DatabaseField private int _downloadedParts;

    FilteredCollection()
    {
        super();
    }

    public FilteredCollection(CollectionDescriptor desc)
    {
        super(desc);
    }

    /** Changes the state in memory only; persist() saves it. */
    public void setPinState(ModificationKey key, Object src, PinState pinState)
    {
        PropertyChange<Collection> change;
        _writeLock.lock();
        try
        {
            // A null change means the state was already equal: nothing is marked unpersisted and
            // nothing is dispatched.
            change = change("pinState", _pinState, pinState, src);
            _pinState = pinState;
            if (change != null)
            {
                _persisted.set(false);
            }
        }
        finally
        {
            _writeLock.unlock();
        }
        if (change != null)
        {
            // Listeners are called after the unlock, so their code does not run while other
            // threads wait on the write lock.
            _changedSignal.dispatch(Collections.singletonList(change));
        }
    }

    public boolean isDownloaded(DownloadPart part)
    {
        _readLock.lock();
        try
        {
            // Each part owns bit 1 << ordinal, so BROWSE_PAGE has mask 1 and DOWNLOAD_INITIATED
            // has mask 2. For example, with _downloadedParts 3 both parts read as done, and with 2
            // only DOWNLOAD_INITIATED does.
            return (_downloadedParts & (1 << part.ordinal())) != 0;
        }
        finally
        {
            _readLock.unlock();
        }
    }

    public void setDownloaded(ModificationKey key, DownloadPart part)
    {
        _writeLock.lock();
        try
        {
            // Setting a bit that is already set still clears the persisted flag. Unlike
            // setPinState, no change is dispatched.
            _downloadedParts |= 1 << part.ordinal();
            _persisted.set(false);
        }
        finally
        {
            _writeLock.unlock();
        }
    }

    public void clearDownloaded(ModificationKey key)
    {
        _writeLock.lock();
        try
        {
            // Resets every part at once, so all later isDownloaded calls return false until parts
            // are set again.
            _downloadedParts = 0;
            _persisted.set(false);
        }
        finally
        {
            _writeLock.unlock();
        }
    }

    public CardMatrix getMatrix()
    {
        Layout layout = getLayout();
        // Without a layout the matrix falls back to one column.
        return new CardMatrix(layout == null ? 1 : layout.getColumns());
    }
}
