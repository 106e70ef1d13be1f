/*
 * Builds one shared resource download list per shared resource of a dynamic content, all with the
 * same collection, content and progress listener. The resource list is read when getItems is
 * called. The factory creates each list only when its item is submitted.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.OperationBucket;
import com.taldarix.physiotherapy.operation.OperationFactory;

import java.util.List;

import javax.inject.Inject;

/**
 * Downloads several shared resources of one dynamic content at the same time.
 */
public class SharedResourcesDownloadOperationBucket extends OperationBucket
{
    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    private final List<SharedResource> _sharedResources;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;

    public SharedResourcesDownloadOperationBucket(Collection collection, DynamicContent dynamicContent, List<SharedResource> sharedResources,
            FileListDownloadOperation.DownloadTaskProgressListener progressListener)
    {
        _collection = collection;
        _dynamicContent = dynamicContent;
        _sharedResources = sharedResources;
        _progressListener = progressListener;
    }

    @Override
    protected OperationBucketItem[] getItems()
    {
        // One item per resource, in list order; an empty resource list gives an empty array.
        OperationBucketItem[] items = new OperationBucketItem[_sharedResources.size()];
        for (int i = 0; i < items.length; i++)
        {
            // Copied into a final local so that each lambda captures its own resource; a lambda
            // cannot capture the loop index, since i changes.
            final SharedResource sharedResource = _sharedResources.get(i);
            items[i] = always(() -> _operationFactory.createSharedResourceDownloadOperationList(
                    _collection, _dynamicContent, sharedResource, _progressListener));
        }
        return items;
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
