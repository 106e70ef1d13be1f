/*
 * Base for page content, carrying only the size it was created with.
 */
package com.taldarix.physiotherapy.articlemodel;

/**
 * A renderable piece of an article page. Subclasses say where its content comes from.
 */
public class Asset
{
    public final Dimension size;

    public Asset(Dimension size)
    {
        this.size = size;
    }
}
