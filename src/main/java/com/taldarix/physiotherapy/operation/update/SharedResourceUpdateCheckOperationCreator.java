/*
 * Holds the arguments for a shared-resource update check so the operation can be built later
 * through the operation factory. The entity id is captured once for logging.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationCreator;
import com.taldarix.physiotherapy.operation.OperationFactory;

public class SharedResourceUpdateCheckOperationCreator implements OperationCreator
{
	private final UnversionedReference<SharedResource> _reference;
	private final Collection _parentCollection;
	private final String _sharedResourceId;
	private final OperationFactory _operationFactory;
	
	public SharedResourceUpdateCheckOperationCreator(
			UnversionedReference<SharedResource> reference,
			Collection parentCollection,
			OperationFactory operationFactory)
	{
		_reference = reference;
		_parentCollection = parentCollection;
		// Read in the constructor, so the logging string stays fixed even if the reference changes
		// afterwards.
		_sharedResourceId = _reference.getEntityId();
		_operationFactory = operationFactory;
	}

	@Override
	public Operation create()
	{
		// Each call delegates to the factory with the same stored reference and parent collection.
		return _operationFactory.createSharedResourceUpdateCheckOperation(_reference, _parentCollection);
	}

	@Override
	public String getStringForLogging()
	{
		return _sharedResourceId;
	}
}
