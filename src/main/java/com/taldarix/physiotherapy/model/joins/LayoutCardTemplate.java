/*
 * ORMLite table row that ties a layout to one card template, keyed by an id built from both ids.
 */
package com.taldarix.physiotherapy.model.joins;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.CardTemplate;
import com.taldarix.physiotherapy.model.Layout;

/**
 * Joins a layout to one of its card templates.
 */
@DatabaseTable
public class LayoutCardTemplate
{
    /**
     * Built as layoutId|cardTemplateId, e.g. layout L1 and template T3 give L1|T3, so one pair
     * always maps to one row.
     */
    @DatabaseField(id = true) String _id;
    /**
     * Not auto-refreshed, so a loaded row's layout carries only its id.
     */
    @DatabaseField(foreign = true, columnName = "layout") Layout _layout;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "cardTemplate") CardTemplate _cardTemplate;

    LayoutCardTemplate()
    {
    }

    public LayoutCardTemplate(Layout layout, CardTemplate cardTemplate)
    {
        _id = layout.getId() + "|" + cardTemplate.getId();
        _layout = layout;
        _cardTemplate = cardTemplate;
    }

    public CardTemplate getCardTemplate()
    {
        return _cardTemplate;
    }
}
