/*
 * Single injected listener that passes each gesture callback to the listeners of the object last
 * given to setTarget. setTarget, reset and every forwarding method are synchronized on this
 * instance, so a target switch cannot happen in the middle of a forwarded callback. Boolean
 * callbacks return false, meaning not consumed, when no listener is set. Scale callbacks are never
 * forwarded.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Receives the gestures of the shared DpsGestureDetector and hands them to the current target's
 * listeners (set with setTarget; none after reset). Without a target nothing is handled.
 */
@Singleton
public class DpsGestureListener implements OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener
{
    /**
     * Null when there is no target, or when the target does not implement HasOnGestureListener.
     */
    private OnGestureListener _listener;
    /**
     * Set independently of _listener, so a target may supply one, both or neither.
     */
    private GestureDetector.OnDoubleTapListener _doubleTapListener;

    @Inject
    public DpsGestureListener()
    {
    }

    /**
     * Takes the gesture and double-tap listeners of a target that has them.
     */
    public synchronized void setTarget(Object target)
    {
        // Both fields are replaced on every call, so a target without a listener interface clears
        // the one left by the previous target.
        _listener = target instanceof HasOnGestureListener ? ((HasOnGestureListener) target).getOnGestureListener() : null;
        _doubleTapListener = target instanceof HasOnDoubleTapListener ? ((HasOnDoubleTapListener) target).getOnDoubleTapListener() : null;
    }

    public synchronized void reset()
    {
        _listener = null;
        _doubleTapListener = null;
    }

    @Override
    public synchronized boolean onUp(MotionEvent e)
    {
        // With no listener, the && short-circuits, so the event is reported as not consumed and
        // nothing else runs.
        return _listener != null && _listener.onUp(e);
    }

    @Override
    public synchronized boolean onDown(MotionEvent e)
    {
        return _listener != null && _listener.onDown(e);
    }

    @Override
    public synchronized void onShowPress(MotionEvent e)
    {
        if (_listener != null)
        {
            _listener.onShowPress(e);
        }
    }

    @Override
    public synchronized boolean onSingleTapUp(MotionEvent e)
    {
        return _listener != null && _listener.onSingleTapUp(e);
    }

    @Override
    public synchronized boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return _listener != null && _listener.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public synchronized void onLongPress(MotionEvent e)
    {
        if (_listener != null)
        {
            _listener.onLongPress(e);
        }
    }

    @Override
    public synchronized boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return _listener != null && _listener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public synchronized boolean onSingleTapConfirmed(MotionEvent e)
    {
        // Goes only to the listener from HasOnDoubleTapListener; a gesture listener that also
        // implements OnDoubleTapListener is not called here unless the target returns it through
        // that interface too.
        return _doubleTapListener != null && _doubleTapListener.onSingleTapConfirmed(e);
    }

    @Override
    public synchronized boolean onDoubleTap(MotionEvent e)
    {
        return _doubleTapListener != null && _doubleTapListener.onDoubleTap(e);
    }

    @Override
    public synchronized boolean onDoubleTapEvent(MotionEvent e)
    {
        return _doubleTapListener != null && _doubleTapListener.onDoubleTapEvent(e);
    }

    // A pinch is always tracked, so the detector can tell it from the other gestures.
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // Returning true tells ScaleGestureDetector the change was consumed, so it resets its
        // previous span instead of accumulating.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }
}
