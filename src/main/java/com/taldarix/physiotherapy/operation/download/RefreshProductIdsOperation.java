/*
 * Reuses the generic entity refresh for one article and adds a log of the article's product ids in
 * the afterUpdate hook. The refresh itself is done by EntityRefreshOperation.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.operation.refresh.EntityRefreshOperation;

/**
 * Refreshes an article's product ids, which come with its metadata from the delivery service.
 */
public class RefreshProductIdsOperation extends EntityRefreshOperation
{
    private final Article _article;

    public RefreshProductIdsOperation(Article article)
    {
        super(article);
        _article = article;
    }

    @Override
    protected void afterUpdate()
    {
        // Reads the product ids from the article after the refresh, so the log shows the refreshed
        // values.
        DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Product ids of %s: %s", _article.getId(), _article.getProductIds());
    }

    @Override
    public String getThreadDescription()
    {
        return "Product ids " + _article.getId();
    }
}
