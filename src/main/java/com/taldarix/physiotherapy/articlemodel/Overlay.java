/*
 * Base for interactive page elements, holding an id and a type string. equals and hashCode use
 * only the id, so the id must be non-null. Because equals also compares classes, a VideoOverlay
 * never equals a plain Overlay with the same id.
 */
package com.taldarix.physiotherapy.articlemodel;

/**
 * An interactive element placed on an article page. Two overlays are equal when they are of the
 * same class and have the same id.
 */
public class Overlay
{
    public final String id;
    public final String type;

    public Overlay(String id, String type)
    {
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && id.equals(((Overlay) o).id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }
}
