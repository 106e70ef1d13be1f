/*
 * Chains three steps for one shared resource and then records the result. The manifest download
 * operation is kept in _manifestJsonDownload, and the file download and file check follow it.
 * doWork copies the manifest's Last-Modified onto the shared resource and persists it only after
 * all three steps have finished.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;

import javax.inject.Inject;

/**
 * One shared resource: download its manifest.json, download the files it lists, check them, then
 * store the manifest's Last-Modified with the shared resource.
 */
public class SharedResourceDownloadOperationList extends OperationList
{
    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    private final SharedResource _sharedResource;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;
    /**
     * Assigned when the first item's operation is created; doWork reads it after the list has run.
     */
    private SharedResourceJsonDownloadOperation _manifestJsonDownload;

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
        return new OperationListItem[] {
                always(() -> _manifestJsonDownload = _operationFactory.createSharedResourceJsonDownloadOperation(_collection, _dynamicContent, _sharedResource)),
                always(() -> _operationFactory.createSharedResourceDownloadOperation(_sharedResource, _progressListener)),
                always(() -> _operationFactory.createSharedResourceJsonParseOperation(_sharedResource)) };
    }

    @Override
    protected void doWork() throws Throwable
    {
        // If any step throws, the exception leaves here and nothing is stored, so the shared
        // resource keeps its previous Last-Modified.
        super.doWork();
        _sharedResource.setLastModified(_manifestJsonDownload.getLastModified());
        _sharedResource.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
