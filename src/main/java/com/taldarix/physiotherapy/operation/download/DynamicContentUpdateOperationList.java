/*
 * Lists the refresh steps needed before a piece of dynamic content can be shown. Each step is an
 * OperationListItem that pairs a staleness check, answered by the injected ArticleViewUtils, with
 * the operation that performs the refresh. Content that is not an Article gets a single
 * metadata-refresh step. An Article gets four steps in a fixed order: its own metadata, then the
 * parent collection's entitlements, then the article's product ids, then the article's
 * entitlements. The OperationList base class consumes the array, and it receives the thread
 * description from the content id.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;

import java.io.FileNotFoundException;

import javax.inject.Inject;

public class DynamicContentUpdateOperationList extends OperationList
{
    @Inject
    ArticleViewUtils _articleViewUtils;
    
    /**
     * Parent collection of the content; only the Article steps use it.
     */
    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    
    /**
     * Stores the two references without checking them; a null content fails later, in getItems or
     * getThreadDescription.
     */
    public DynamicContentUpdateOperationList(DynamicContent dynamicContent, Collection collection)
    {
        _collection = collection;
        _dynamicContent = dynamicContent;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        // Refresh content metadata when it is stale
        OperationListItem refresh = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // The metadata step is skipped whenever ArticleViewUtils reports the content as
                // fresh.
                return _articleViewUtils.needsRefresh(_dynamicContent);
            }
            
            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException
            {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Updating article metadata for %s", _dynamicContent.getId());
                return _dynamicContent.refresh();
            }
        };
        
        // Choosing the item set by runtime type: for example, a DynamicBanner gets a one-element
        // array, and an Article gets a four-element array.
        if(!(_dynamicContent instanceof Article))
        {
            // Content other than articles only needs its metadata refreshed
            return new OperationListItem[] { refresh };
        }
        else
        {
            // Synchronously refresh collection entitlements when needed
            OperationListItem refreshCollectionEntitlements = new OperationListItem()
            {
                @Override
                public boolean needsToPerformOperation()
                {
                    // The cast cannot fail, because this item is only created inside the Article
                    // branch.
                    return _articleViewUtils.needsSynchronousEntitlementRefresh(_collection, (Article)_dynamicContent);
                }
                
                @Override
                public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException
                {
                    DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating collection entitlements for %s", _collection.getId());
                    return _collection.refreshEntitlements();
                }
            };

            // Only when both the collection and the article have stale entitlements; failure is not terminal
            OperationListItem refreshArticleProductIds = new OperationListItem()
            {
                public boolean needsToPerformOperation()
                {
                    // Uses the same two-part condition as the entitlement step below. If either
                    // the collection or the article is fresh, both article steps are skipped.
                    return _articleViewUtils.needsEntitlementRefresh(_collection) && _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
                }

                public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException
                {
                    DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article product ids for %s", _dynamicContent.getId());
                    // Refreshes product ids through the Article-specific API; the plain
                    // DynamicContent type has no such method.
                    return ((Article)_dynamicContent).refreshProductIds();
                }
                
                public boolean isFailureTerminal() {
                    return false;
                }
            };
            
            // Only when both the collection and the article have stale entitlements
            OperationListItem refreshArticleEntitlements = new OperationListItem()
            {
                @Override
                public boolean needsToPerformOperation()
                {
                    // Evaluated on its own, separately from the product-id step. Both checks read
                    // the same state through ArticleViewUtils.
                    return _articleViewUtils.needsEntitlementRefresh(_collection) && _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
                }
                
                @Override
                public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException
                {
                    DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article entitlements for %s", _dynamicContent.getId());
                    return _dynamicContent.refreshEntitlements();
                }
            };
            
            // Array order sets the sequence: article metadata first, then the collection's
            // entitlements, then the article's product ids and entitlements.
            return new OperationListItem[] { refresh, refreshCollectionEntitlements, refreshArticleProductIds, refreshArticleEntitlements };
        }
    }
    
    @Override
    public String getThreadDescription()
    {
        // Labels the operation's thread with the content id, so log and thread names identify
        // which content is being updated.
        return _dynamicContent.getId();
    }
}
