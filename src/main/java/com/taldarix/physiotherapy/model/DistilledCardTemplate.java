/*
 * Carries the pixel image size that CardTemplate.getDistilled computes for one column count and
 * screen width; its values are final and set only within this package.
 */
package com.taldarix.physiotherapy.model;

/**
 * A card template resolved for one matrix and screen size.
 */
public class DistilledCardTemplate
{
    public static class Image
    {
        public final int width;
        public final int height;

        Image(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
    }

    public final Image image;

    DistilledCardTemplate(int imageWidth, int imageHeight)
    {
        this.image = new Image(imageWidth, imageHeight);
    }
}
