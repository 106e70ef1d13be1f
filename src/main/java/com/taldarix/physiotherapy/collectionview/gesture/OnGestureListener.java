/*
 * Extends Android's gesture listener with an onUp callback and supplies a base class that handles
 * nothing.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Android's gesture callbacks plus onUp, which DPS reports when the last finger lifts.
 */
public interface OnGestureListener extends GestureDetector.OnGestureListener
{
    /**
     * Return true when the lift is consumed; DpsGestureListener passes the result straight back to
     * its caller.
     */
    boolean onUp(MotionEvent e);

    /**
     * Handles nothing unless overridden; also a double-tap listener.
     */
    class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener implements OnGestureListener
    {
        @Override
        public boolean onUp(MotionEvent e)
        {
            // False marks the lift as unhandled, like the other callbacks inherited from the
            // Android base class.
            return false;
        }
    }
}
