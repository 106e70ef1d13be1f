/*
 * Represents a publication whose content starts at one top-level collection, stored only by that
 * collection's id. setTopLevelCollection keeps both the id and an in-memory element. For a
 * publication read from the database, getTopLevelContent rebuilds the element on first use through
 * the injected EntityFactory. The element has no parent collection, position 0 and template index
 * 0, and is marked viewable.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.model.vo.PublicationDescriptor;

import javax.inject.Inject;

/**
 * A publication (project); its content starts at the top-level collection.
 */
@DatabaseTable
public class Publication extends Entity<Publication>
{
    /**
     * Set by injection after construction, so a lazy lookup in getTopLevelContent needs injection
     * to be done first.
     */
    @Inject EntityFactory _entityFactory;

    @DatabaseField private String _topLevelContentId;

    private CollectionElement _topLevelContent;

    Publication()
    {
        super();
    }

    public Publication(PublicationDescriptor desc)
    {
        super(desc);
    }

    /** Null when the descriptor names no top-level collection. */
    public static CollectionDescriptor getTopLevelContentDescriptor(PublicationDescriptor desc)
    {
        return desc.topLevelContent;
    }

    @Override
    public String getType()
    {
        return "Publication";
    }

    public synchronized void setTopLevelCollection(Collection collection)
    {
        _topLevelContentId = collection.getId();
        _topLevelContent = new CollectionElement(null, collection, 0, 0, true);
    }

    /** The top-level collection as an element without a parent collection; null when unknown. */
    public synchronized CollectionElement getTopLevelContent()
    {
        // When the id finds nothing, or finds an entity that is not a Collection, nothing is
        // cached. In that case the lookup runs again on every call and null is returned.
        if (_topLevelContent == null && _topLevelContentId != null)
        {
            Entity<?> collection = _entityFactory.findEntity(_topLevelContentId);
            if (collection instanceof Collection)
            {
                _topLevelContent = new CollectionElement(null, (Collection) collection, 0, 0, true);
            }
        }
        return _topLevelContent;
    }
}
