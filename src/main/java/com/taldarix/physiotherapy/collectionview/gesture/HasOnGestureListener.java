/*
 * Marks objects from which DpsGestureListener.setTarget can take a gesture listener.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

public interface HasOnGestureListener
{
    OnGestureListener getOnGestureListener();
}
