/*
 * Generic base for per-content view state; the constructor takes the content, typed T.
 */
package com.taldarix.physiotherapy.collectionview.model;

/**
 * View state kept for one piece of content while its collection is shown.
 */
public abstract class AbstractContentViewModel<T>
{

    protected AbstractContentViewModel(T content)
    {
    }
}
