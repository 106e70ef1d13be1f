/*
 * A bucket with a single item that, when the bucket runs, builds and starts the content's
 * download-and-parse list through the injected factory, with no progress listener and the given
 * safe-download flag; the content id describes its thread.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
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
        // The factory is called only when the item is submitted, so _operationFactory must be
        // injected by then rather than at construction.
        return new OperationBucketItem[] {
                always(() -> _operationFactory.createDynamicContentDownloadAndParseOperationList(_dynamicContent, _collectionElement, null, _safeDownload)) };
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
