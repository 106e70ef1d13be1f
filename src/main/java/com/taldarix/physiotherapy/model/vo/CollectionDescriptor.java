/*
 * Collection values, with flags marking a shell or a search collection.
 */
package com.taldarix.physiotherapy.model.vo;

public class CollectionDescriptor extends EntityDescriptor
{
    public boolean isShell;
    public boolean isSearch;
}
