/*
 * Describes a collection browse page: whether it uses a background image, its column count, and
 * the joins to its card templates. The first two values are copied from a LayoutDescriptor at
 * construction and on update, and a change list is reported. Templates given by the factory are
 * held in memory. For a layout read from the database, the templates are queried by layout on
 * first access. persist() saves the layout first, then writes each template before its join row.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.joins.LayoutCardTemplate;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.LayoutDescriptor;
import com.taldarix.physiotherapy.signal.PropertyChange;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * How a collection's browse page is laid out: columns, background and card templates.
 */
@DatabaseTable
public class Layout extends Entity<Layout>
{
    @DatabaseField private boolean _useBackgroundImage;
    @DatabaseField private int _columns = 1;

    /**
     * Null means not loaded yet. It is filled by setCardTemplates or by the first successful
     * getCardTemplates query.
     */
    private List<LayoutCardTemplate> _cardTemplates;

    Layout()
    {
        super();
    }

    public Layout(LayoutDescriptor desc)
    {
        super(desc);
        updateValues(desc, null);
    }

    @Override
    protected List<PropertyChange<Layout>> updateValues(EntityDescriptor entity, Object src)
    {
        // Only a LayoutDescriptor is accepted, because both fields below are read from its
        // members.
        if (!(entity instanceof LayoutDescriptor))
        {
            throw new IllegalArgumentException("You must provide a LayoutDescriptor to update a Layout");
        }
        LayoutDescriptor desc = (LayoutDescriptor) entity;
        List<PropertyChange<Layout>> changes = new ArrayList<>();
        changes.add(change("useBackgroundImage", _useBackgroundImage, desc.useBackgroundImage, src));
        changes.add(change("columns", _columns, desc.columns, src));
        changes.removeIf(c -> c == null);
        // The fields are assigned only after comparing, so each change still sees the old value.
        _useBackgroundImage = desc.useBackgroundImage;
        _columns = desc.columns;
        return changes;
    }

    @Override
    public String getType()
    {
        return "Layout";
    }

    public boolean useBackgroundImage()
    {
        return _useBackgroundImage;
    }

    public int getColumns()
    {
        return _columns;
    }

    public synchronized void setCardTemplates(List<CardTemplate> templates)
    {
        // Replaces any earlier list with fresh join objects. Nothing is written to the database
        // here.
        _cardTemplates = new ArrayList<>();
        for (CardTemplate template : templates)
        {
            _cardTemplates.add(new LayoutCardTemplate(this, template));
        }
    }

    /** The templates; for a layout from the database they are read from their table first. */
    public synchronized List<LayoutCardTemplate> getCardTemplates()
    {
        if (_cardTemplates == null)
        {
            try
            {
                // A successful result is cached. After a query failure the field stays null, so
                // the next call retries.
                _cardTemplates = templateDao().queryBuilder().where().eq("layout", new SelectArg(this)).query();
            }
            catch (SQLException ex)
            {
                DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to load the card templates of %s", _id);
                // The empty list is returned without being cached, and callers cannot tell it from
                // a layout with no templates.
                return new ArrayList<>();
            }
        }
        return _cardTemplates;
    }

    private Dao<LayoutCardTemplate, String> templateDao() throws SQLException
    {
        return _persistenceManager.createDao(LayoutCardTemplate.class, "LayoutCardTemplate");
    }

    /** Saves the layout, its templates and their joins. */
    @Override
    public void persist() throws SQLException
    {
        super.persist();
        // For a layout loaded from the database, this call may run the template query first.
        // createOrUpdate lets repeated persists update the join rows instead of adding new ones.
        for (LayoutCardTemplate join : getCardTemplates())
        {
            join.getCardTemplate().persist();
            templateDao().createOrUpdate(join);
        }
    }
}
