/*
 * Frame layout that passes every touch to the injected gesture detector and skips FrameLayout's
 * own touch handling. Its injected fields come from the application graph in the constructor, so
 * the application must already exist when the view is inflated.
 */
package com.taldarix.physiotherapy.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.collectionview.gesture.DpsGestureDetector;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ScrollerFactory;

import javax.inject.Inject;

/**
 * Container whose touches go through the shared DPS gesture detector.
 */
public class ScrollView2D extends FrameLayout
{
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    DpsGestureDetector _gestureDetector;
    @Inject
    ScrollerFactory _scrollerFactory;

    public ScrollView2D(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Injection runs in the constructor, so the detector is set before any touch event can
        // arrive.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Android reads the detector's return value to decide whether this view consumed the
        // event.
        return _gestureDetector.onTouchEvent(event);
    }
}
