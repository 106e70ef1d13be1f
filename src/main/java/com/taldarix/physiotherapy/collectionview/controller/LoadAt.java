/*
 * Wraps one LoadAtTarget, fixed at construction; getTarget returns exactly what was passed, null
 * included.
 */
package com.taldarix.physiotherapy.collectionview.controller;

/**
 * Where a collection view starts: at a target element, or at the start when the target is null.
 */
public class LoadAt
{
    private final LoadAtTarget _target;

    public LoadAt(LoadAtTarget target)
    {
        _target = target;
    }

    public LoadAtTarget getTarget()
    {
        return _target;
    }
}
