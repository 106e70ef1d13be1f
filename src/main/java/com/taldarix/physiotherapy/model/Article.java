/*
 * Stores an article's own flags, product ids, access state and manifest href, and keeps them in
 * step with its delivery descriptor. updateValues compares each new value with the stored one and
 * returns only the differing ones as property changes, then overwrites the fields. The descriptor
 * constructor runs the same path and discards the change list. Product ids are kept as one
 * comma-joined string and split again when read.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldarix.physiotherapy.model.enums.AccessState;
import com.taldarix.physiotherapy.model.vo.ArticleDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.signal.PropertyChange;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Article extends DynamicContent<Article>
{
    @DatabaseField private boolean _isFitToScreen;
    @DatabaseField private boolean _hideFromBrowsePage;
    /** Product ids, comma separated; null until known. */
    @DatabaseField private String _productIds;

    Article()
    {
        super();
    }

    public Article(ArticleDescriptor desc)
    {
        super(desc);
        updateValues(desc, null);
    }

    @Override
    protected List<PropertyChange<Article>> updateValues(EntityDescriptor entity, Object src)
    {
        if (!(entity instanceof ArticleDescriptor))
        {
            throw new IllegalArgumentException("You must provide an ArticleDescriptor to update an Article");
        }
        ArticleDescriptor desc = (ArticleDescriptor) entity;
        List<PropertyChange<Article>> changes = new ArrayList<>();
        // A descriptor without product ids keeps the stored ones; a list ["p1","p2"] is stored as
        // "p1,p2".
        String productIds = desc.productIds == null ? _productIds : String.join(",", desc.productIds);
        AccessState accessState = AccessState.parse(desc.accessState);
        String manifestHref = desc.getHref("contentUrl");
        // Every change is taken against the old field before the assignments below; change()
        // returns null for equal values, and those nulls are removed afterwards.
        changes.add(change("isFitToScreen", _isFitToScreen, desc.isFitToScreen, src));
        changes.add(change("hideFromBrowsePage", _hideFromBrowsePage, desc.hideFromBrowsePage, src));
        changes.add(change("productIds", _productIds, productIds, src));
        changes.add(change("accessState", _accessState, accessState, src));
        changes.add(change("manifestHref", _manifestHref, manifestHref, src));
        changes.removeIf(c -> c == null);
        _isFitToScreen = desc.isFitToScreen;
        _hideFromBrowsePage = desc.hideFromBrowsePage;
        _productIds = productIds;
        _accessState = accessState;
        _manifestHref = manifestHref;
        return changes;
    }

    @Override
    public String getType()
    {
        return "Article";
    }

    public boolean isFitToScreen()
    {
        return _isFitToScreen;
    }

    /** Hidden articles get no card on the browse page. */
    public boolean hideFromBrowsePage()
    {
        return _hideFromBrowsePage;
    }

    public List<String> getProductIds()
    {
        List<String> ids = new ArrayList<>();
        // Null or empty stored text gives an empty list; "p1,p2" gives [p1, p2].
        if (_productIds != null && !_productIds.isEmpty())
        {
            for (String id : _productIds.split(","))
            {
                ids.add(id);
            }
        }
        return ids;
    }

    public Operation<OperationProgress> refreshProductIds() throws Operation.DoubleStartException
    {
        // Hands the factory's refresh-product-ids operation for this article to Operation.started
        // and returns what that gives back.
        return Operation.started(_operationFactory.createRefreshProductIdsOperation(this));
    }
}
