/*
 * Holds one article's name and entity id, set once at construction; a null name or id leaves that
 * key out.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import com.taldarix.physiotherapy.model.Article;

/**
 * The article an event happens in: "articleName", "articleId".
 */
public class ArticleMetrics extends AbstractMetrics
{
    public ArticleMetrics(Article article)
    {
        put("articleName", article.getName());
        put("articleId", article.getEntityId());
    }
}
