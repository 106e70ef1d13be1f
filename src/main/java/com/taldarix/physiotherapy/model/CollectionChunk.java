/*
 * Holds a collection's loaded elements and the href where paging goes on, and serves the viewable
 * subset to the browse page. loadMore fetches pages through the collection, creates or reuses
 * their content entities, appends elements with running positions and saves the collection after
 * each page. restore fills the same lists from stored rows instead. All list and href state is
 * guarded by the object's monitor, which is released during network and database work.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.vo.ElementsPageDescriptor;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;
import com.taldarix.physiotherapy.utils.ModificationKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of a collection as far as their pages have been loaded.
 */
public class CollectionChunk implements ISignalingPagedChunk
{
    private final Collection _collection;
    private final List<CollectionElement> _elements = new ArrayList<>();
    /**
     * Subset of _elements flagged viewable, in the same order; the indexes the view uses count in
     * this list.
     */
    private final List<CollectionElement> _viewable = new ArrayList<>();
    /**
     * Null means there are no further pages; it starts as the first page href.
     */
    private String _nextHref;
    /**
     * Set once loadMore has finished or stored rows have been restored.
     */
    private boolean _loaded;

    CollectionChunk(Collection collection, String firstPageHref)
    {
        _collection = collection;
        _nextHref = firstPageHref;
    }

    public synchronized boolean isLoaded()
    {
        return _loaded;
    }

    public synchronized boolean hasMore()
    {
        return _nextHref != null;
    }

    /** Index of the element whose content has this entity id, or -1. */
    public synchronized int indexOf(String entityId)
    {
        for (int i = 0; i < _elements.size(); i++)
        {
            ContentElement<?> content = _elements.get(i).getContentElement();
            if (content != null && entityId != null && entityId.equals(content.getEntityId()))
            {
                return i;
            }
        }
        return -1;
    }

    /** Takes elements stored in the database, their contents looked up by id, and the page loading goes on with. */
    synchronized void restore(List<CollectionElement> stored, String nextHref)
    {
        for (CollectionElement element : stored)
        {
            element.attach(_collection, (ContentElement<?>) _collection.getEntityFactory().findEntity(element.getContentId()));
            add(element);
        }
        _nextHref = nextHref;
        _loaded = true;
    }

    synchronized String getNextHref()
    {
        return _nextHref;
    }

    @Override
    public void loadMore(ModificationKey key, LoadMoreOption option) throws Exception
    {
        String href;
        synchronized (this)
        {
            href = _nextHref;
        }
        while (href != null)
        {
            ElementsPageDescriptor page = _collection.fetchPage(href);
            List<CollectionElement> loaded = new ArrayList<>();
            // Positions continue from the current count, so a page of 10 that follows 20 elements
            // gets positions 20 to 29.
            int position;
            synchronized (this)
            {
                position = _elements.size();
            }
            for (ElementsPageDescriptor.Element element : page.elements)
            {
                // Newness must be checked before getOrCreateEntity, which would make the content
                // known; only new dynamic banners fetch their shared resources.
                boolean isNew = !_collection.getEntityFactory().hasEntity(element.content);
                ContentElement<?> content = (ContentElement<?>) _collection.getEntityFactory().getOrCreateEntity(element.content);
                content.persist();
                if (isNew && content instanceof DynamicBanner)
                {
                    _collection.linkSharedResources((DynamicBanner) content, element.content.linkLists.get("sharedResources"));
                }
                loaded.add(new CollectionElement(_collection, content, position++, element.cardTemplateIndex, element.isViewable));
            }
            synchronized (this)
            {
                for (CollectionElement element : loaded)
                {
                    add(element);
                }
                // Elements are appended and the next href advanced in one locked step, so readers
                // never see one without the other.
                _nextHref = page.nextHref;
            }
            _collection.persist();
            // NEXT_PAGE stops after one page and ALL follows next hrefs until none is left; if a
            // fetch throws, the pages already added stay and _loaded is not set.
            href = option == LoadMoreOption.ALL ? page.nextHref : null;
        }
        synchronized (this)
        {
            _loaded = true;
        }
    }

    private void add(CollectionElement element)
    {
        _elements.add(element);
        if (element.isViewable())
        {
            _viewable.add(element);
        }
    }

    @Override
    public synchronized int currentViewableSize()
    {
        return _viewable.size();
    }

    @Override
    public synchronized CollectionElement getViewableElement(int index)
    {
        // Example: elements [A viewable, B hidden, C viewable] make index 1 return C.
        if (index < 0 || index >= _viewable.size())
        {
            throw new IndexOutOfBoundsException("No viewable element " + index);
        }
        return _viewable.get(index);
    }

    @Override
    public synchronized List<CollectionElement> getElementsClone()
    {
        return new ArrayList<>(_elements);
    }
}
