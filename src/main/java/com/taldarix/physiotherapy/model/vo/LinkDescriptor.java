/*
 * Holds the href of one link of an entity.
 */
package com.taldarix.physiotherapy.model.vo;

public class LinkDescriptor
{
    public String href;

    public LinkDescriptor(String href)
    {
        this.href = href;
    }
}
