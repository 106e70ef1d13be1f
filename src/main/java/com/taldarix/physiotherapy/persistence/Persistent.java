/*
 * Two hooks a stored object offers: the shouldPostConstruct check and the postConstruct step.
 */
package com.taldarix.physiotherapy.persistence;

/**
 * A stored model object that needs injection and post-construction once it enters the object cache.
 */
public interface Persistent
{
    boolean shouldPostConstruct();

    void postConstruct();
}
