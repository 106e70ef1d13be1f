/*
 * Operation that updates a collection from a descriptor in place. When either the descriptor or
 * the collection is not a shell, it does nothing and finishes.
 */
package com.taldarix.physiotherapy.operation.collection;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

public class CollectionShellInPlaceUpdateOperation extends Operation<OperationProgress>
{
    private final Collection _collection;
    private final CollectionDescriptor _descriptor;

    public CollectionShellInPlaceUpdateOperation( Collection collection, CollectionDescriptor descriptor ) {
        super( true );

        _collection = collection;
        _descriptor = descriptor;
    }

    /**
     * Calls updateWith with the operation's inherited _key, null and false as the other arguments.
     */
    @Override
    protected void doWork() throws Throwable
    {
        // Update in place only while both the descriptor and the collection are shells
        if ( _descriptor.isShell && _collection.isShell() )
            _collection.updateWith( _key, null, _descriptor, false );
    }
}
