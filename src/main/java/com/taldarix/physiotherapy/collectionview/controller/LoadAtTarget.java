/*
 * Immutable wrapper of one entity id string; the id is returned as given, with no check for null
 * or empty.
 */
package com.taldarix.physiotherapy.collectionview.controller;

/**
 * The element a collection's elements are loaded around, named by its entity id.
 */
public class LoadAtTarget
{
    private final String _entityId;

    public LoadAtTarget(String entityId)
    {
        _entityId = entityId;
    }

    public String getEntityId()
    {
        return _entityId;
    }
}
