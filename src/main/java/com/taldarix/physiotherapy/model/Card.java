/*
 * Wraps one collection element for display and forwards the content lookup to it; the element is
 * fixed at construction and the class keeps no other state.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.model.joins.CollectionElement;

/**
 * A collection element as shown on the browse page.
 */
public class Card
{
    private final CollectionElement _element;

    public Card(CollectionElement element)
    {
        _element = element;
    }

    public CollectionElement getElement()
    {
        return _element;
    }

    public ContentElement<?> getContentElement()
    {
        return _element.getContentElement();
    }
}
