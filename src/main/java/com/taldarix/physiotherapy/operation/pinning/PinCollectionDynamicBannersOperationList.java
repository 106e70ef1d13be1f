/*
 * Walks every chunk of the collection's elements when getItems is called and makes one item per
 * element whose content element is a DynamicBanner. Each item registers the banner as a purge
 * blocker for the collection and then starts an update-and-download of that banner. No shared
 * resource update check is forced. Items report failure as non-terminal, so the list moves on to
 * the next banner.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Downloads every dynamic banner of a pinned collection, one after the other. A failed banner
 * does not stop the others.
 */
public class PinCollectionDynamicBannersOperationList extends OperationList
{
    @Inject
    OperationFactory _operationFactory;
    @Inject
    PurgeManager _purgeManager;

    private final FilteredCollection _collection;

    public PinCollectionDynamicBannersOperationList(FilteredCollection collection)
    {
        _collection = collection;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        List<OperationListItem> items = new ArrayList<OperationListItem>();
        // Only chunks and elements present at this call get items; elements added later are not
        // seen by this list.
        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks())
        {
            for (final CollectionElement element : chunk.getElementsClone())
            {
                ContentElement<?> ce = element.getContentElement();
                // Other content types are skipped; a null content element also fails instanceof
                // and is skipped.
                if (!(ce instanceof DynamicBanner))
                {
                    continue;
                }
                // Final locals let the anonymous item capture this banner and this element.
                final DynamicBanner banner = (DynamicBanner) ce;
                items.add(new OperationListItem()
                {
                    @Override
                    public boolean needsToPerformOperation()
                    {
                        return true;
                    }

                    @Override
                    public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException
                    {
                        // Registered before the operation is started, so the registration is in
                        // place for the whole download.
                        _purgeManager.registerPurgeBlocker(banner, _collection, true);
                        // Passing false makes the middle shared resource check of
                        // DynamicContentUpdateAndDownloadOperationList skip itself.
                        return started(_operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection, element, banner, false));
                    }

                    @Override
                    public boolean isFailureTerminal()
                    {
                        return false;
                    }
                });
            }
        }
        return items.toArray(new OperationListItem[items.size()]);
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
