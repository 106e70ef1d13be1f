/*
 * Publication values, also holding its top-level collection.
 */
package com.taldarix.physiotherapy.model.vo;

public class PublicationDescriptor extends EntityDescriptor
{
    public CollectionDescriptor topLevelContent;
}
