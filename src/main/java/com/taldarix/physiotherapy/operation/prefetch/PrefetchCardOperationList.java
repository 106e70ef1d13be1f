/*
 * Builds the operation list that fetches a card's content in advance. When the card's content
 * element is DynamicContent, the list holds one download-and-parse list; otherwise it is empty and
 * does nothing.
 */
package com.taldarix.physiotherapy.operation.prefetch;

import com.taldarix.physiotherapy.model.Card;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationList;

/**
 * Downloads a card's content ahead of its opening. Only dynamic content (articles, banners) has
 * files to fetch; for anything else the list is empty.
 */
public class PrefetchCardOperationList extends OperationList
{
    private final Card _card;
    private final OperationFactory _operationFactory;

    public PrefetchCardOperationList(Card card, OperationFactory operationFactory)
    {
        _card = card;
        _operationFactory = operationFactory;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        final ContentElement<?> ce = _card.getContentElement();
        // Also true for a null content element, because instanceof is false for null, so such a
        // card yields an empty list.
        if (!(ce instanceof DynamicContent))
        {
            return new OperationListItem[0];
        }
        final DynamicContent<?> dynamicContent = (DynamicContent<?>) ce;
        return new OperationListItem[] {
                always(() -> _operationFactory.createDynamicContentDownloadAndParseOperationList(dynamicContent, _card.getElement(), null, true)) };
    }

    @Override
    public String getThreadDescription()
    {
        // Calls getContentElement again, so it needs a non-null content element even when getItems
        // returned an empty list.
        return _card.getContentElement().getId();
    }
}
