/*
 * Joins a collection to a content item at a position, storing ids plus a card-template index. That
 * index is resolved against the collection's layout only when asked for. An element read from the
 * database holds only ids until attach supplies the objects. Until then it is not viewable and has
 * no card template. Equality combines the position-based id with the content id.
 */
package com.taldarix.physiotherapy.model.joins;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.CardTemplate;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.Layout;

/**
 * One element of a collection: its content at a position, shown with a card template of the
 * collection's layout.
 */
@DatabaseTable
public class CollectionElement
{
    @DatabaseField(id = true) String _id;
    @DatabaseField(columnName = "collection") String _collectionId;
    @DatabaseField int _position;
    @DatabaseField String _contentId;
    @DatabaseField int _cardTemplateIndex;
    @DatabaseField boolean _viewable;

    private Collection _collection;
    private ContentElement<?> _contentElement;

    CollectionElement()
    {
    }

    public CollectionElement(Collection collection, ContentElement<?> content, int position, int cardTemplateIndex, boolean viewable)
    {
        _collectionId = collection == null ? null : collection.getId();
        // The id is the collection id, "#", then the position. With no collection the text begins
        // with "null", so every top-level element at position 0 gets the id "null#0".
        _id = _collectionId + "#" + position;
        _position = position;
        // content is dereferenced here, so it must not be null.
        _contentId = content.getId();
        _cardTemplateIndex = cardTemplateIndex;
        _viewable = viewable;
        _collection = collection;
        _contentElement = content;
    }

    /** Connects an element loaded from the database to its collection and content. */
    public void attach(Collection collection, ContentElement<?> content)
    {
        _collection = collection;
        _contentElement = content;
    }

    public String getContentId()
    {
        return _contentId;
    }

    /** Null for an element that belongs to no collection (e.g. a publication's top-level content). */
    public Collection getCollection()
    {
        return _collection;
    }

    public ContentElement<?> getContentElement()
    {
        return _contentElement;
    }

    public boolean isViewable()
    {
        // False while no content is attached, whatever the stored flag says.
        return _viewable && _contentElement != null;
    }

    /** The template with this element's index in the collection's layout; null when there is none. */
    public CardTemplate getCardTemplate()
    {
        // Searches the layout's joins in order, and the first template whose index matches wins.
        // For a layout loaded from the database, this may run the template query.
        Layout layout = _collection == null ? null : _collection.getLayout();
        if (layout != null)
        {
            for (LayoutCardTemplate template : layout.getCardTemplates())
            {
                if (template.getCardTemplate().getIndex() == _cardTemplateIndex)
                {
                    return template.getCardTemplate();
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        // String.valueOf turns null ids into "null", so comparing elements that were never filled
        // does not throw. Two elements at one slot with different content are unequal yet share a
        // hash code.
        return o instanceof CollectionElement && String.valueOf(_id).equals(((CollectionElement) o)._id)
            && String.valueOf(_contentId).equals(((CollectionElement) o)._contentId);
    }

    @Override
    public int hashCode()
    {
        return String.valueOf(_id).hashCode();
    }
}
