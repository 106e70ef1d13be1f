/*
 * Runs three steps in order for one dynamic content: an update of the content against its
 * collection, an optional update check of the collection's shared resources, and a
 * download-and-parse of the content for its collection element. The constructor only stores its
 * arguments. The injected factory builds each operation only when its item is submitted, so
 * nothing is created before the list runs.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;

import javax.inject.Inject;

/**
 * Brings a dynamic content up to date, then downloads it (and its shared resources). With
 * forceChildrenUpdateCheck the collection's shared resources are checked for updates first.
 */
public class DynamicContentUpdateAndDownloadOperationList extends OperationList
{
    /**
     * Injected after construction; getItems and the item callbacks read it, so it has to be set
     * before the list starts.
     */
    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    private final boolean _forceChildrenUpdateCheck;

    public DynamicContentUpdateAndDownloadOperationList(Collection collection, CollectionElement collectionElement, DynamicContent dynamicContent, boolean forceChildrenUpdateCheck)
    {
        _collection = collection;
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        _forceChildrenUpdateCheck = forceChildrenUpdateCheck;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        // Optional middle step: with forceChildrenUpdateCheck false, needsToPerformOperation
        // returns false and only the update and download steps run.
        OperationListItem sharedResourceCheck = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return _forceChildrenUpdateCheck;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                return started(_operationFactory.createCollectionSharedResourceUpdateCheckOperation(_collection));
            }
        };
        // The download step is placed after the update so it works on the content as the update
        // left it; the last two arguments pass null and false to the download list.
        return new OperationListItem[] {
                always(() -> _operationFactory.createDynamicContentUpdateOperationList(_dynamicContent, _collection)),
                sharedResourceCheck,
                always(() -> _operationFactory.createDynamicContentDownloadAndParseOperationList(_dynamicContent, _collectionElement, null, false)) };
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
