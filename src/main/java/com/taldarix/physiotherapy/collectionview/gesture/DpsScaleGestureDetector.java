/*
 * ScaleGestureDetector subclass whose only change is to take the shared DpsGestureListener as its
 * scale listener.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector reporting to the DPS gesture listener.
 */
public class DpsScaleGestureDetector extends ScaleGestureDetector
{
    public DpsScaleGestureDetector(Context context, DpsGestureListener listener)
    {
        super(context, listener);
    }
}
