/*
 * A two-step list for one dynamic content: first the download-and-parse operation for its files,
 * then the shared-resources download list, both built through the factory only when the list
 * reaches them. Both items use the default terminal failure, so if the files step fails or is
 * cancelled the shared resources are never fetched.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;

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
        // Computed on each getItems call; with no collection element the parent collection is
        // null.
        final Collection parent = _collectionElement != null ? _collectionElement.getCollection() : null;
        // The progress listener given to the list is passed to both steps; only the second gets
        // the safe-download flag.
        return new OperationListItem[] {
                always(() -> _operationFactory.createDynamicContentDownloadAndParse(_dynamicContent, parent, _progressListener)),
                always(() -> _operationFactory.createDynamicContentSharedResourcesDownloadOperationList(_dynamicContent, _collectionElement, _progressListener, _safeDownload)) };
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
