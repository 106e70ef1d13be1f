/*
 * Card template values: an index and the distilled image size.
 */
package com.taldarix.physiotherapy.model.vo;

public class CardTemplateDescriptor extends EntityDescriptor
{
    public int index;
    /** Distilled image size, 0 when the template has no distilled form. */
    public int imageWidth;
    public int imageHeight;
}
