/*
 * Clears a filtered collection's pin state: doWork logs, sets the state to NONE and persists the
 * collection, and the collection id is the thread description.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

public class ClearPinFlagsOperation extends Operation<OperationProgress> {
	private final FilteredCollection _collection;
	private final String _collectionId;

	public ClearPinFlagsOperation(FilteredCollection collection) {
		super(true);
		_collection = collection;
		_collectionId = collection.getId();
	}

	@Override
	protected void doWork() throws Throwable {
		DpsLog.v(DpsLogCategory.PINNING, "Clearing pin state on Collection %s", _collectionId);
		_collection.setPinState(_key, this, FilteredCollection.PinState.NONE);
		// Persisting after the change stores the cleared state; a failure here propagates out of
		// doWork.
		_collection.persist();
	}

	@Override
	public String getThreadDescription() {
		return _collectionId;
	}
}
