/*
 * An immutable pair of whole-number sizes; toString gives 612x792 for width 612 and height 792.
 */
package com.taldarix.physiotherapy.articlemodel;

/**
 * Width and height of a piece of content, in content units (PDF points or image pixels).
 */
public class Dimension
{
    public final int width;
    public final int height;

    public Dimension(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString()
    {
        return width + "x" + height;
    }
}
