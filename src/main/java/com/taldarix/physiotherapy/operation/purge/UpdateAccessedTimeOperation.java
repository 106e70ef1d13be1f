/*
 * Writes a given timestamp as the file-system modification time of a purgeable's root folder.
 */
package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Records when a purgeable was last used as the modification time of its downloaded folder.
 */
public class UpdateAccessedTimeOperation extends Operation<OperationProgress>
{
    private final Purgeable _purgeable;
    /**
     * Milliseconds since the epoch, as File.setLastModified expects.
     */
    private final long _accessedTime;

    public UpdateAccessedTimeOperation(Purgeable purgeable, long accessedTime)
    {
        super(true);
        _purgeable = purgeable;
        _accessedTime = accessedTime;
    }

    /**
     * Requires the purgeable to be an Entity, otherwise the cast throws ClassCastException. For a
     * missing folder, setLastModified just returns false.
     */
    @Override
    protected void doWork() throws Throwable
    {
        ((Entity<?>) _purgeable).getRoot().setLastModified(_accessedTime);
    }

    @Override
    public String getThreadDescription()
    {
        return _purgeable.getId();
    }
}
