/*
 * Marks objects from which DpsGestureListener.setTarget can take a double-tap listener.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

import android.view.GestureDetector;

public interface HasOnDoubleTapListener
{
    GestureDetector.OnDoubleTapListener getOnDoubleTapListener();
}
