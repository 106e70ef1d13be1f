/*
 * Operation that asks a signaling paged chunk to load more elements with the given option.
 */
package com.taldarix.physiotherapy.operation.collection;

import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

public class CollectionLoadMoreElementsOperation extends Operation<Void>
{
    private final ISignalingPagedChunk _elements;
    private final ISignalingPagedChunk.LoadMoreOption _option;

    public CollectionLoadMoreElementsOperation( ISignalingPagedChunk elements, ISignalingPagedChunk.LoadMoreOption option ) {
        super( true );

        _elements = elements;
        _option = option;
    }

    @Override
    protected void doWork() throws Throwable
    {
        // _key is not declared in this class, so it comes from the Operation supertype and is
        // passed through unchanged.
        _elements.loadMore( _key, _option );
    }
}
