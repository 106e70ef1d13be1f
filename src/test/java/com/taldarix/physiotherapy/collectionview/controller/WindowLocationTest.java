/*
 * Checks that reset on a WindowLocation puts its lifecycle state back to the initial NEAR while
 * leaving the enabled flag as it was set.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.content.delegates.IContentLifecycle.LifecycleState;

import org.junit.Test;

import static org.junit.Assert.*;

public class WindowLocationTest
{
    @Test
    public void resetRestoresOnlyTheInitialLifecycleState()
    {
        WindowLocation location = WindowLocation.NEAR_LEFT;
        location.setLifecycleState(LifecycleState.FAR);
        location.setEnabled(false);
        location.reset();
        assertEquals(LifecycleState.NEAR, location.getLifecycleState());
        assertFalse(location.isEnabled());
        // NEAR_LEFT is a shared static instance, so the test turns it back on for later tests.
        location.setEnabled(true);
    }
}
