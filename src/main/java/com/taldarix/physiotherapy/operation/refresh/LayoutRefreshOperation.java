/*
 * Plain entity refresh applied to a layout; it adds no afterUpdate work.
 */
package com.taldarix.physiotherapy.operation.refresh;

import com.taldarix.physiotherapy.model.Layout;

/**
 * Fetches a layout's JSON and updates the layout in place.
 */
public class LayoutRefreshOperation extends EntityRefreshOperation
{
    public LayoutRefreshOperation(Layout layout)
    {
        super(layout);
    }
}
