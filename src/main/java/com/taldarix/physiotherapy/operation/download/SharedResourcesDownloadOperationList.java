/*
 * Two steps for one dynamic content. SetSharedResourcesOperation runs first, then a conditional
 * step turns the content's shared resource joins into SharedResource objects and starts a bucket
 * that downloads them all. The bucket gets its collection from the collection element when there
 * is one. The progress listener is passed through unchanged to every shared resource download.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.DynamicContentSharedResource;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads a dynamic content's shared resources, then downloads them all together.
 */
public class SharedResourcesDownloadOperationList extends OperationList
{
    @Inject
    OperationFactory _operationFactory;

    private final DynamicContent _dynamicContent;
    private final CollectionElement _collectionElement;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;

    public SharedResourcesDownloadOperationList(DynamicContent dynamicContent, CollectionElement collectionElement,
            FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean safeDownload)
    {
        _dynamicContent = dynamicContent;
        _collectionElement = collectionElement;
        _progressListener = progressListener;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        OperationListItem download = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // Skipped when the content has no shared resources, so no empty bucket is started.
                return !_dynamicContent.getSharedResources().isEmpty();
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                List<SharedResource> sharedResources = new ArrayList<>();
                // The list holds join objects; each is cast to DynamicContentSharedResource and
                // unwrapped, so an element of any other type would throw ClassCastException.
                for (Object join : _dynamicContent.getSharedResources())
                {
                    sharedResources.add(((DynamicContentSharedResource) join).getSharedResource());
                }
                // With no collection element the bucket gets a null collection, which it hands on
                // to every shared resource download list.
                return started(_operationFactory.createSharedResourcesDownloadOperationBucket(
                        _collectionElement != null ? _collectionElement.getCollection() : null, _dynamicContent, sharedResources, _progressListener));
            }
        };
        // The shared resources step comes first, so needsToPerformOperation reads the list only
        // after that step has run.
        return new OperationListItem[] { always(() -> _operationFactory.createSetSharedResourcesOperation(_dynamicContent)), download };
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
