/*
 * Drives a ScrollView2D with hand-made touch events and records which callbacks reach a listener
 * set as the target of the graph's DpsGestureListener. A one-finger drag must scroll. A pinch must
 * suppress scrolling and keep the detector scaling until a short time after the last finger lifts.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.*;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.content.ScrollView2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.*;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DpsGestureDetectorTest
{
    private final List<String> _seen = new ArrayList<>();
    private final ScrollView2D _view = new ScrollView2D(MainApplication.getApplication(), null);

    /**
     * Builds an event with one pointer per x value, y left at 0 and pointer ids 0 and 1, so at
     * most two values may be passed.
     */
    private void touch(int action, float... xs)
    {
        PointerCoords[] coords = new PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++)
        {
            coords[i] = new PointerCoords();
            coords[i].x = xs[i];
        }
        _view.dispatchTouchEvent(obtain(0, 0, action, xs.length, new int[] { 0, 1 }, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aPinchSkipsTheOtherGesturesAndScalesUntilShortlyAfterTheLift()
    {
        // The target's listener records only up and scroll; all other callbacks keep the default
        // behaviour.
        MainApplication.getApplication().getApplicationGraph().get(DpsGestureListener.class).setTarget((HasOnGestureListener) () -> new OnGestureListener.SimpleOnGestureListener()
        {
            @Override public boolean onUp(MotionEvent e) { return _seen.add("up"); }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return _seen.add("scroll"); }
        });
        DpsGestureDetector detector = MainApplication.getApplication().getApplicationGraph().get(DpsGestureDetector.class);
        touch(ACTION_DOWN, 100);
        // A 300-pixel one-finger move counts as a scroll, and the lift as an up.
        touch(ACTION_MOVE, 400);
        touch(ACTION_UP, 400);
        assertEquals("[scroll, up]", _seen.toString());

        touch(ACTION_DOWN, 100);
        // The second finger lands at 200 and moves to 600, widening the gap from 100 to 500
        // pixels. That is a pinch, and no scroll is reported during it.
        touch(ACTION_POINTER_2_DOWN, 100, 200);
        touch(ACTION_MOVE, 100, 600);
        touch(ACTION_POINTER_2_UP, 100, 600);
        touch(ACTION_UP, 100);
        // Only one more up is recorded, from the last finger.
        assertEquals("[scroll, up, up]", _seen.toString());
        assertTrue(detector.isScaling());
        // Scaling is still true after the lift and clears once the main looper has run for 100
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(detector.isScaling());
    }
}
