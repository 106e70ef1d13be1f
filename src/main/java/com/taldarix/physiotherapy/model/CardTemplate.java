/*
 * Stores a layout card's index and design image size, updated from its descriptor with change
 * tracking like the other entities. For display, hasDistilled checks that every value the size
 * calculation divides by or scales with is positive. getDistilled then turns the design size into
 * a pixel size for a given column count and screen width.
 */
package com.taldarix.physiotherapy.model;

import android.graphics.Point;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.vo.CardTemplateDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.signal.PropertyChange;

import java.util.ArrayList;
import java.util.List;

/**
 * How one card of a layout shows its element; the image size is the template's design size.
 */
@DatabaseTable
public class CardTemplate extends Entity<CardTemplate>
{
    @DatabaseField private int _index;
    @DatabaseField private int _imageWidth;
    @DatabaseField private int _imageHeight;

    /**
     * No-argument constructor used when ORMLite builds the object from a stored row.
     */
    CardTemplate()
    {
        super();
    }

    public CardTemplate(CardTemplateDescriptor desc)
    {
        super(desc);
        updateValues(desc, null);
    }

    @Override
    protected List<PropertyChange<CardTemplate>> updateValues(EntityDescriptor entity, Object src)
    {
        if (!(entity instanceof CardTemplateDescriptor))
        {
            throw new IllegalArgumentException("You must provide a CardTemplateDescriptor to update a CardTemplate");
        }
        CardTemplateDescriptor desc = (CardTemplateDescriptor) entity;
        List<PropertyChange<CardTemplate>> changes = new ArrayList<>();
        // Changes are taken against the old fields first; equal values give null and are removed.
        changes.add(change("index", _index, desc.index, src));
        changes.add(change("imageWidth", _imageWidth, desc.imageWidth, src));
        changes.add(change("imageHeight", _imageHeight, desc.imageHeight, src));
        changes.removeIf(c -> c == null);
        _index = desc.index;
        _imageWidth = desc.imageWidth;
        _imageHeight = desc.imageHeight;
        return changes;
    }

    @Override
    public String getType()
    {
        return "CardTemplate";
    }

    public int getIndex()
    {
        return _index;
    }

    /** Only templates with an image have a distilled form. */
    public boolean hasDistilled(CardMatrix matrix, Point screenDimensions)
    {
        // Guards getDistilled against division by zero: a zero image width or column count makes
        // this false.
        return _imageWidth > 0 && _imageHeight > 0 && matrix.getColumns() > 0 && screenDimensions.x > 0;
    }

    /**
     * The template for this matrix and screen: the image spans one column of the screen width and
     * keeps the template's aspect ratio. Null when there is no distilled form.
     */
    public DistilledCardTemplate getDistilled(CardMatrix matrix, Point screenDimensions)
    {
        if (!hasDistilled(matrix, screenDimensions))
        {
            return null;
        }
        // Example: a screen 1080 wide with 3 columns and a 400x300 design gives width 360 and
        // height 360*300/400 = 270; integer division drops any fraction.
        int width = screenDimensions.x / matrix.getColumns();
        return new DistilledCardTemplate(width, width * _imageHeight / _imageWidth);
    }
}
