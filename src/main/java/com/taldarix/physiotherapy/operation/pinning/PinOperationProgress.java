/*
 * Holds a pin's progress as a fixed maximum and a current count that one thread writes and other
 * threads read.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Progress of a pin: how many of its downloads have finished.
 */
public class PinOperationProgress extends OperationProgress
{
    private final int _maxProgress;
    /**
     * Volatile so a reader on another thread sees the latest value from setCurrentProgress without
     * locking; it is a long while the maximum is an int.
     */
    private volatile long _currentProgress;

    public PinOperationProgress(int maxProgress)
    {
        _maxProgress = maxProgress;
    }

    public int getMaxProgress()
    {
        return _maxProgress;
    }

    public long getCurrentProgress()
    {
        return _currentProgress;
    }

    public void setCurrentProgress(long currentProgress)
    {
        _currentProgress = currentProgress;
    }
}
