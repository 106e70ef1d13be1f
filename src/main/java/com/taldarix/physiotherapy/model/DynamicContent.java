/*
 * Base for content that has a manifest href and shared resources, with a way to detect changes in
 * values derived from its fields. A caller takes getCalculatedPropertyValues before an update and
 * passes that queue to getCalculatedChanges afterwards. getCalculatedChanges then compares the two
 * snapshots item by item.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.field.DatabaseField;
import com.taldarix.physiotherapy.model.joins.DynamicContentSharedResource;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.signal.PropertyChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Content with downloadable files (a manifest and the files it lists) and shared resources.
 */
public abstract class DynamicContent<T> extends ContentElement<T> implements Purgeable
{
    @DatabaseField protected String _manifestHref;

    protected final AtomicBoolean _haveLoadedSharedResources = new AtomicBoolean(false);
    protected final List<DynamicContentSharedResource> _sharedResources = new ArrayList<>();

    protected DynamicContent()
    {
        super();
    }

    protected DynamicContent(EntityDescriptor desc)
    {
        super(desc);
    }

    /** Href (relative to the delivery base) of the folder holding manifest.json and the files. */
    public String getContentHref()
    {
        return _manifestHref;
    }

    public List<DynamicContentSharedResource> getSharedResources()
    {
        // Returns the list itself, not a copy.
        return _sharedResources;
    }

    /** The values derived from other fields, in a fixed order, for getCalculatedChanges. */
    protected Queue<Object> getCalculatedPropertyValues()
    {
        Queue<Object> values = new LinkedList<>();
        // A null href becomes the text "null" here, so the comparison works on text either way.
        values.add(String.valueOf(getContentHref()));
        values.add(_accessState);
        return values;
    }

    /** Changes of the calculated values since getCalculatedPropertyValues() took them. */
    protected Collection<PropertyChange<T>> getCalculatedChanges(Queue<Object> before, Object src)
    {
        List<PropertyChange<T>> changes = new ArrayList<>();
        Queue<Object> now = getCalculatedPropertyValues();
        // These names must follow the order in which getCalculatedPropertyValues adds values; each
        // poll takes the next pair, so reordering either side would mislabel changes.
        String[] names = { "contentHref", "accessState" };
        for (String name : names)
        {
            Object oldValue = before.poll();
            Object newValue = now.poll();
            // Only differing pairs are passed to change(), so no null entries reach the list.
            if (!Objects.equals(oldValue, newValue))
            {
                changes.add(change(name, oldValue, newValue, src));
            }
        }
        return changes;
    }
}
