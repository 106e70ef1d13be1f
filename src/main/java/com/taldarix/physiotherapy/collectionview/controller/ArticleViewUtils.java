/*
 * Answers yes-or-no questions about articles and their content, such as whether content is HTML or
 * whether metadata or entitlements need refreshing. Each answer comes from the content's files,
 * its access state and the entitlement service at call time. Nothing is cached, so each answer
 * reflects the moment it is asked.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.enums.AccessState;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decisions about article content, read from the model's state at call time.
 */
@Singleton
public class ArticleViewUtils
{
    @Inject
    EntitlementService _entitlementService;

    @Inject
    public ArticleViewUtils()
    {
    }

    /**
     * An article is HTML when its downloaded content holds an index.html.
     */
    public boolean isHtmlArticle(DynamicContent dynamicContent)
    {
        // A non-Article never counts, whatever its folder holds; isFile is false for a missing
        // file or for a directory named index.html.
        return dynamicContent instanceof Article && new File(dynamicContent.getRoot(), "index.html").isFile();
    }

    /**
     * Metadata must be fetched again while the content href (needed to download) is unknown.
     */
    public boolean needsRefresh(DynamicContent dynamicContent)
    {
        return dynamicContent.getContentHref() == null;
    }

    /**
     * The collection's entitlements are refreshed before opening an article that is not free,
     * unless the user is already known to be entitled to the collection.
     */
    public boolean needsSynchronousEntitlementRefresh(Collection collection, Article article)
    {
        // Example: a FREE article gives false without asking the entitlement service; any other
        // access state, null included, defers to the collection check.
        return article.getAccessState() != AccessState.FREE && needsEntitlementRefresh(collection);
    }

    /**
     * A collection's entitlement is stale while the user is not known to be entitled to it.
     */
    public boolean needsEntitlementRefresh(Collection collection)
    {
        return !_entitlementService.isEntitled(collection);
    }

    /**
     * Content that is not free has its own entitlement checked while the user is not known to be
     * entitled to it.
     */
    public boolean needsEntitlementRefresh(DynamicContent dynamicContent)
    {
        // The && short-circuits, so free content never reaches the entitlement service, while a
        // null access state counts as not free.
        return dynamicContent.getAccessState() != AccessState.FREE && !_entitlementService.isEntitled(dynamicContent);
    }
}
