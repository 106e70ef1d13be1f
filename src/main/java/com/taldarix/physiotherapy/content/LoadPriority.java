package com.taldarix.physiotherapy.content;

/**
 * How urgently content is rendered. Ordered from low to high: the scheduler starts the greatest
 * first.
 */
public enum LoadPriority
{
    FAR, NEAR, IN_VIEW;

    /**
     * What an asset view shows.
     */
    public enum ContentType
    {
        PAGE, OVERLAY
    }
}
