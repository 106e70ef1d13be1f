package com.taldarix.physiotherapy.collectionview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton, so the pointer and scaling flags and the in-motion set are shared by every view that
 * uses the detector.
 */
@Singleton
public class DpsGestureDetector extends GestureDetector {
    private DpsGestureListener _gestureListener;
    private DpsScaleGestureDetector _scaleGestureDetector;

    /**
     * Whether or not DPS called onDown without a subsequent onUp
     */
    private boolean _dpsHandlingPointer = false;

    /**
     * Whether or not pinch to zoom is being detected
     */
    private boolean _isScaling = false;

    /**
     * Set of the views in motion. Weakhashmap ensures views that are deleted in memory are removed
     * from this array so that the views can still be released by the GC
     */
    private final Set<View> _viewsInMotion = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * One handler for posting and removing the reset: removeCallbacks only removes what the same
     * Handler posted.
     */
    private final Handler _mainThreadHandler = new Handler(Looper.getMainLooper());

    @Inject
    public DpsGestureDetector(Context context, DpsGestureListener listener) {
        super(context, listener);

        // This check can only come after super(), because super() must be the first statement.
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // Holding a finger down never fires onLongPress.
        setIsLongpressEnabled(false);

        _gestureListener = listener;
        _scaleGestureDetector = new DpsScaleGestureDetector(context, _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processed = false;


        // First check for pinch gesture if we are scaling.
        _scaleGestureDetector.onTouchEvent(event);
        // The scale detector sees every event first so it can track all pointers. The base
        // detector is skipped only while a two-pointer scale is in progress.
        if (_scaleGestureDetector.isInProgress()
                && event.getPointerCount() == 2) {
            // We're currently scaling, skip the regular gesture detection
            _isScaling = true;
            // _isScaling stays true until 100 ms after ACTION_UP, so a finger lifted just after a
            // pinch still reads as scaling.
            processed = true;
        } else {
            processed |= super.onTouchEvent(event);
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            _dpsHandlingPointer = true;
            _isScaling = false;
            // Cancels a reset posted by the previous ACTION_UP so it cannot fire during this
            // gesture.
            _mainThreadHandler.removeCallbacks(_resetIsScaling);
        } else if (action == MotionEvent.ACTION_UP) {
            // onUp is called even after a pinch, and its result is combined into the returned
            // value.
            processed |= _gestureListener.onUp(event);
            _dpsHandlingPointer = false;
            _mainThreadHandler.postDelayed(_resetIsScaling, 100);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel does not schedule a reset, so _isScaling remains as it was until the next
            // ACTION_DOWN.
            _dpsHandlingPointer = false;
        }

        return processed;
    }

    /**
     * Runnable to reset the isScaling flag in 100ms after the onUp
     */
    private Runnable _resetIsScaling = new Runnable() {
        @Override
        public void run() {
            _isScaling = false;
        }
    };

    /**
     * Returns whether a pointer went down without a subsequent up or cancel.
     *
     * @return True if the pointer is being handled.
     */
    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    public void setDpsHandlingPointer(boolean newValue) {
        _dpsHandlingPointer = newValue;
    }

    /**
     * Returns whether a pinch zoom is being detected.
     */
    public boolean isScaling() {
        return _isScaling;
    }

    /**
     * Method to add a view to a set that helps keep track of views being animated. This
     * helps in preventing various gestures from interfering with each animation.
     *
     * @param view View to be added to the set.
     */
    public void addViewInMotion(View view) {
        // WeakHashMap is not thread-safe, so additions and removals lock on the set.
        synchronized (_viewsInMotion) {
            _viewsInMotion.add(view);
        }
    }

    /**
     * Remove a view from the set of views in motion.
     */
    public void removeViewInMotion(View view) {
        synchronized (_viewsInMotion) {
            _viewsInMotion.remove(view);
        }
    }

    /**
     * Clean up and reset the internal state of the DPS gesture detector.
     */
    public void reset() {
        _viewsInMotion.clear();
        _gestureListener.reset();
    }
}
