package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

import javax.inject.Inject;

/**
 * Records when a purgeable was last used.
 */
public class UpdateAccessedTimeOperation extends Operation<OperationProgress>
{
    @Inject
    PurgeManager _purgeManager;

    private final Purgeable _purgeable;
    private final long _accessedTime;

    public UpdateAccessedTimeOperation(Purgeable purgeable, long accessedTime)
    {
        super(true);
        _purgeable = purgeable;
        _accessedTime = accessedTime;
    }

    @Override
    protected void doWork() throws Throwable
    {
        _purgeManager.setAccessedTime(_purgeable, _accessedTime);
    }

    @Override
    public String getThreadDescription()
    {
        return _purgeable.getId();
    }
}
