/*
 * Nine positions of cards relative to the one in view. Each has a lifecycle state, a signed
 * distance where right and down are positive and left and up are negative, and a sub-priority that
 * orders the four directions at one distance as right 0, down 1, left 2, up 3. Enum constants are
 * single shared instances, so setLifecycleState and setEnabled change the value for every user.
 * reset restores only the state, not the enabled flag.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.content.delegates.IContentLifecycle.LifecycleState;

public enum WindowLocation {

    /**
     * FAR_LEFT, for example, reports distance -2 and sub-priority 2, so among the far locations it
     * comes after right and down.
     */
    IN_VIEW(LifecycleState.IN_VIEW, 0, 0, true),
    NEAR_RIGHT(LifecycleState.NEAR, 1, 0, true),
    NEAR_DOWN(LifecycleState.NEAR, 1, 1, true),
    NEAR_LEFT(LifecycleState.NEAR, -1, 2, true),
    NEAR_UP(LifecycleState.NEAR, -1, 3, true),
    FAR_RIGHT(LifecycleState.FAR, 2, 0, true),
    FAR_DOWN(LifecycleState.FAR, 2, 1, true),
    FAR_LEFT(LifecycleState.FAR, -2, 2, true),
    FAR_UP(LifecycleState.FAR, -2, 3, true);

    private final int _distanceFromCenter;
    private final LifecycleState _initialState;
    private final int _subPriorityWithinWindow;
    private LifecycleState _state;
    private volatile boolean _enabled;

    private WindowLocation(final LifecycleState lifecycleState, int distanceFromCenter, int subPriorityWithinWindow, boolean enabled) {
        _initialState = lifecycleState;
        _state = lifecycleState;
        _distanceFromCenter = distanceFromCenter;
        _subPriorityWithinWindow = subPriorityWithinWindow;
        _enabled = enabled;
    }

    public LifecycleState getLifecycleState() {
    	return _state;
    }
    
    public void setLifecycleState(LifecycleState state) {
    	_state = state;
    }
    
    /**
     * A neighboring card will return a positive or negative whole number. Further neighbors will return higher absolute values.
     */
    public int getDistanceFromInView() {
        return _distanceFromCenter;
    }

    /**
     * Order of this location among the locations at the same distance, starting at 0.
     */
    public int getSubPriorityWithinWindow() {
        return _subPriorityWithinWindow;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public void reset() {
        _state = _initialState;
    }


}
