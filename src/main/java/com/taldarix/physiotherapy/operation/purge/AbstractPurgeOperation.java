/*
 * Template for purging one downloaded item. doWork asks the shared PurgeManager whether any
 * collection blocks the item. If none does, it deletes each folder from getFolders recursively and
 * then calls onPurged. A blocked item is left untouched, and the operation still ends without
 * error.
 */
package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Deletes the downloaded files of one purgeable, unless a collection blocks its purge, and then
 * lets the subclass reset the model's download state.
 */
public abstract class AbstractPurgeOperation extends Operation<OperationProgress>
{
    @Inject
    PurgeManager _purgeManager;

    private final Purgeable _purgeable;

    protected AbstractPurgeOperation(Purgeable purgeable)
    {
        super(true);
        _purgeable = purgeable;
    }

    /**
     * The folders holding the purgeable's files.
     */
    protected abstract File[] getFolders() throws IOException;

    /**
     * Called after the files are deleted.
     */
    protected abstract void onPurged() throws Exception;

    @Override
    protected void doWork() throws Throwable
    {
        if (_purgeManager.isPurgeBlocked(_purgeable))
        {
            DpsLog.d(DpsLogCategory.PINNING, "Purge of %s is blocked", getThreadDescription());
            return;
        }
        DpsLog.d(DpsLogCategory.PINNING, "Purging %s", getThreadDescription());
        for (File folder : getFolders())
        {
            // Checked between folders only. A folder already being deleted is finished first, and
            // an interruption here also skips onPurged.
            checkForInterruption();
            delete(folder);
        }
        // Reached only after every folder was deleted. A failed delete throws IOException before
        // this line, so onPurged is not called.
        onPurged();
    }

    /**
     * Lets subclasses test other purgeables, such as a collection's articles, against the same
     * manager.
     */
    protected boolean isPurgeBlocked(Purgeable purgeable)
    {
        return _purgeManager.isPurgeBlocked(purgeable);
    }

    /**
     * Deletes depth-first: children go before their parent because File.delete removes only empty
     * directories. A null or missing path counts as already deleted. listFiles returns null for a
     * plain file, so a file is deleted directly.
     */
    private static void delete(File file) throws IOException
    {
        if (file == null || !file.exists())
        {
            return;
        }
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        if (!file.delete())
        {
            // Stops at the first entry that cannot be removed; entries deleted before it stay
            // deleted.
            throw new IOException("Could not delete " + file);
        }
    }
}
