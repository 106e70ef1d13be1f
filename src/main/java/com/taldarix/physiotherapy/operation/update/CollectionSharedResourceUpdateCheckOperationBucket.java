/*
 * Builds one bucket item per shared-resource reference of the collection, each creating that
 * resource's update check. The bucket runs the same checks that the sequential operation loops
 * over. An empty reference list gives an empty bucket.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.OperationBucket;
import com.taldarix.physiotherapy.operation.OperationCreator;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.utils.SharedResourceUtils;

import java.util.List;

/**
 * Runs the update checks of all shared resources of a collection at the same time.
 */
public class CollectionSharedResourceUpdateCheckOperationBucket extends OperationBucket
{
    private final Collection _collection;
    private final OperationFactory _operationFactory;
    private final SharedResourceUtils _sharedResourceUtils;

    public CollectionSharedResourceUpdateCheckOperationBucket(Collection collection, OperationFactory operationFactory, SharedResourceUtils sharedResourceUtils)
    {
        _collection = collection;
        _operationFactory = operationFactory;
        _sharedResourceUtils = sharedResourceUtils;
    }

    @Override
    protected OperationBucketItem[] getItems()
    {
        List<UnversionedReference<SharedResource>> references = _sharedResourceUtils.getSharedResourceReferences(_collection);
        // The array is sized to the reference list, so index i matches reference i.
        OperationBucketItem[] items = new OperationBucketItem[references.size()];
        for (int i = 0; i < items.length; i++)
        {
            // A new creator per iteration, so each method reference binds its own reference. The
            // check is built when the item calls create, not here.
            final OperationCreator creator = new SharedResourceUpdateCheckOperationCreator(references.get(i), _collection, _operationFactory);
            items[i] = always(creator::create);
        }
        return items;
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
