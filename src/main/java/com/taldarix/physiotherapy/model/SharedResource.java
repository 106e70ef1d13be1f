/*
 * Tracks a shared folder of files by its content href, plus the Last-Modified value of the copy on
 * the device. The href is read from the descriptor's "contentUrl" link both at creation and on
 * update, where a change is reported. The Last-Modified value is set separately after downloading;
 * that only marks the resource unpersisted and sends no change.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.SharedResourceDescriptor;
import com.taldarix.physiotherapy.signal.PropertyChange;

import java.util.ArrayList;
import java.util.List;

/**
 * Files (fonts, scripts, images) shared by several dynamic contents.
 */
@DatabaseTable
public class SharedResource extends Entity<SharedResource> implements Purgeable
{
    @DatabaseField private String _contentHref;
    /** The Last-Modified value of the downloaded version; null until downloaded. */
    @DatabaseField private String _lastModified;

    SharedResource()
    {
        super();
    }

    public SharedResource(SharedResourceDescriptor desc)
    {
        super(desc);
        _contentHref = desc.getHref("contentUrl");
    }

    @Override
    protected List<PropertyChange<SharedResource>> updateValues(EntityDescriptor desc, Object src)
    {
        List<PropertyChange<SharedResource>> changes = new ArrayList<>();
        // The href is compared before it is replaced, so the returned change carries the old
        // value. An equal href gives an empty list.
        PropertyChange<SharedResource> change = change("contentHref", _contentHref, desc.getHref("contentUrl"), src);
        if (change != null)
        {
            changes.add(change);
        }
        _contentHref = desc.getHref("contentUrl");
        return changes;
    }

    @Override
    public String getType()
    {
        return "SharedResource";
    }

    /** Href (relative to the delivery base) of the folder holding manifest.json and the files. */
    public String getContentHref()
    {
        return _contentHref;
    }

    public String getLastModified()
    {
        return _lastModified;
    }

    public void setLastModified(String lastModified)
    {
        // No property change is produced here, so listeners are not told. The value only waits to
        // be saved.
        _lastModified = lastModified;
        _persisted.set(false);
    }
}
