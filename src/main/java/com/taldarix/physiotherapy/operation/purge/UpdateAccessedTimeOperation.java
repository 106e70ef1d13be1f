package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Would record when a purgeable was last used; nothing reads access times, so none are kept.
 */
public class UpdateAccessedTimeOperation extends Operation<OperationProgress>
{
    private final Purgeable _purgeable;

    public UpdateAccessedTimeOperation(Purgeable purgeable, long accessedTime)
    {
        super(true);
        _purgeable = purgeable;
    }

    @Override
    protected void doWork() throws Throwable
    {
    }

    @Override
    public String getThreadDescription()
    {
        return _purgeable.getId();
    }
}
