package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Downloads a dynamic content's files (manifest first), then its shared resources.
 */
public class DynamicContentDownloadAndParseOperationList extends OperationList
{
    private final DynamicContent _dynamicContent;
    private final CollectionElement _collectionElement;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;
    private final boolean _safeDownload;
    private final OperationFactory _operationFactory;

    public DynamicContentDownloadAndParseOperationList(DynamicContent dynamicContent, CollectionElement collectionElement,
            FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean safeDownload, OperationFactory operationFactory)
    {
        _dynamicContent = dynamicContent;
        _collectionElement = collectionElement;
        _progressListener = progressListener;
        _safeDownload = safeDownload;
        _operationFactory = operationFactory;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        OperationListItem content = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                Collection parent = _collectionElement != null ? _collectionElement.getCollection() : null;
                try
                {
                    return DynamicContentUpdateAndDownloadOperationList.start(
                            _operationFactory.createDynamicContentDownloadAndParse(_dynamicContent, parent, _progressListener));
                }
                catch (IOException e)
                {
                    throw new UncheckedIOException(e);
                }
            }
        };

        OperationListItem sharedResources = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                return DynamicContentUpdateAndDownloadOperationList.start(
                        _operationFactory.createDynamicContentSharedResourcesDownloadOperationList(_dynamicContent, _collectionElement, _progressListener, _safeDownload));
            }
        };

        return new OperationListItem[] { content, sharedResources };
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
