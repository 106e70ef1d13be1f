/*
 * Adds an access state and a thumbnail wrapper to the base entity for anything a collection can
 * hold; subclasses such as Article set the access state from their descriptors.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.field.DatabaseField;
import com.taldarix.physiotherapy.model.enums.AccessState;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * An entity that can be an element of a collection.
 */
public abstract class ContentElement<T> extends Entity<T>
{
    /**
     * Stays free until a subclass's update step parses another state from its descriptor.
     */
    @DatabaseField protected AccessState _accessState = AccessState.FREE;

    protected ContentElement()
    {
        super();
    }

    protected ContentElement(EntityDescriptor desc)
    {
        super(desc);
    }

    public AccessState getAccessState()
    {
        return _accessState;
    }

    /** Null when the element has no thumbnail. */
    public DynamicThumbnailHref getDynamicThumbnailHref()
    {
        return _thumbnailHref == null ? null : new DynamicThumbnailHref(_thumbnailHref);
    }

    public Operation<OperationProgress> refreshEntitlements() throws Operation.DoubleStartException
    {
        // Hands the factory's entitlement refresh operation for this element to Operation.started
        // and returns its result.
        return Operation.started(_operationFactory.createRefreshEntitlementsOperation(this));
    }
}
