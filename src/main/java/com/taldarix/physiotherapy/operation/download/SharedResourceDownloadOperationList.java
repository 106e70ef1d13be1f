package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.inject.Inject;

/**
 * One shared resource: download its manifest.json, download the files it lists, check them.
 */
public class SharedResourceDownloadOperationList extends OperationList
{
    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    private final SharedResource _sharedResource;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;

    public SharedResourceDownloadOperationList(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource,
            FileListDownloadOperation.DownloadTaskProgressListener progressListener)
    {
        _collection = collection;
        _dynamicContent = dynamicContent;
        _sharedResource = sharedResource;
        _progressListener = progressListener;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        OperationListItem manifest = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                try
                {
                    return DynamicContentUpdateAndDownloadOperationList.start(
                            _operationFactory.createSharedResourceJsonDownloadOperation(_collection, _dynamicContent, _sharedResource));
                }
                catch (IOException e)
                {
                    throw new UncheckedIOException(e);
                }
            }
        };

        OperationListItem files = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                try
                {
                    return DynamicContentUpdateAndDownloadOperationList.start(
                            _operationFactory.createSharedResourceDownloadOperation(_sharedResource, _progressListener));
                }
                catch (IOException e)
                {
                    throw new UncheckedIOException(e);
                }
            }
        };

        OperationListItem check = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                return DynamicContentUpdateAndDownloadOperationList.start(_operationFactory.createSharedResourceJsonParseOperation(_sharedResource));
            }
        };

        return new OperationListItem[] { manifest, files, check };
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
