package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationBucket;
import com.taldarix.physiotherapy.operation.OperationFactory;

import javax.inject.Inject;

public class DynamicContentDownloadAndParseOperationBucket extends OperationBucket
{
    @Inject
    OperationFactory _operationFactory;

    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    private final boolean _safeDownload;

    public DynamicContentDownloadAndParseOperationBucket(CollectionElement collectionElement, DynamicContent dynamicContent, boolean safeDownload)
    {
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        _safeDownload = safeDownload;
    }

    @Override
    protected OperationBucketItem[] getItems()
    {
        OperationBucketItem content = new OperationBucketItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
            {
                return Operation.started(
                        _operationFactory.createDynamicContentDownloadAndParseOperationList(_dynamicContent, _collectionElement, listener, _safeDownload));
            }
        };
        return new OperationBucketItem[] { content };
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
