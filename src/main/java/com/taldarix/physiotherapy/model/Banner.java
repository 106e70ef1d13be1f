/*
 * A collection element with only the base entity fields and the default free access state; it
 * keeps the base update step, which adds no values of its own.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.vo.BannerDescriptor;

/**
 * A static banner: an image card with a link, without downloadable content.
 */
@DatabaseTable
public class Banner extends ContentElement<Banner>
{
    Banner()
    {
        super();
    }

    public Banner(BannerDescriptor desc)
    {
        super(desc);
    }

    @Override
    public String getType()
    {
        return "Banner";
    }
}
