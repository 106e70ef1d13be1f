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
        OperationListItem update = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                return start(_operationFactory.createDynamicContentUpdateOperationList(_dynamicContent, _collection));
            }
        };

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
                return start(_operationFactory.createCollectionSharedResourceUpdateCheckOperation(_collection));
            }
        };

        OperationListItem download = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException
            {
                return start(_operationFactory.createDynamicContentDownloadAndParseOperationList(_dynamicContent, _collectionElement, null, false));
            }
        };

        return new OperationListItem[] { update, sharedResourceCheck, download };
    }

    @SuppressWarnings("unchecked")
    static Operation<OperationProgress> start(Operation operation) throws Operation.DoubleStartException
    {
        operation.start();
        return operation;
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
