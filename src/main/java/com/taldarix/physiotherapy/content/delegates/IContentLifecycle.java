/*
 * Declares only the three distance states that content lifecycle code moves between.
 */
package com.taldarix.physiotherapy.content.delegates;

/**
 * Content whose resources follow its distance from the view.
 */
public interface IContentLifecycle
{
    /**
     * IN_VIEW is on screen, NEAR is one step away, FAR two steps.
     */
    enum LifecycleState
    {
        IN_VIEW, NEAR, FAR
    }
}
