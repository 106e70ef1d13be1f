/*
 * Specializes the update check for publications: before a new publication entity is created, it
 * makes sure the publication's top-level collection is loaded or up to date. It compares the
 * top-level collection named in the new descriptor with the one the current publication uses. When
 * they differ, it blocks until that collection is refreshed or checked for an update.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.PublicationDescriptor;

public class PublicationUpdateCheckOperation extends EntityUpdateCheckOperation
{
	private UnversionedReference<Publication> _publicationReference;
	
	public PublicationUpdateCheckOperation(UnversionedReference<Publication> reference)
	{
		super(reference);
		
		_publicationReference = reference;
	}
	
	@Override
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable
	{
		// The cast fails with ClassCastException when the descriptor is not a
		// PublicationDescriptor.
		PublicationDescriptor desc = (PublicationDescriptor) newDesc;
		CollectionDescriptor topLevelContentDescriptor = Publication.getTopLevelContentDescriptor(desc);

		if (topLevelContentDescriptor == null) {
			throw new Exception("No top level collection in the publication descriptor");
		}

		Collection topLevelCollection = _entityFactory.getOrCreateFilteredCollection(topLevelContentDescriptor);

		UnversionedReference<Collection> topLevelCollectionReference = _entityFactory.getOrCreateUnversionedReference(topLevelContentDescriptor.entityId, topLevelCollection);

		// The comparison is by entity id only, so a changed version of the same collection counts
		// as unchanged here.
		if(_publicationReference.getCurrent().getTopLevelContent().getContentElement().getEntityId().equals(topLevelCollection.getEntityId()))
		{
			// do nothing as the top level collection is unchanged
		}
		else
		{
			// if this collection is still a shell, refresh it
			if(topLevelCollectionReference.getCurrent().isShell())
			{
				// A shell collection is refreshed outright, and waitForCompletion blocks this
				// operation until that finishes.
				topLevelCollectionReference.getCurrent().refresh().waitForCompletion();
			}
			else
			{
				// A loaded collection goes through its own reference's update check, which is also
				// waited on.
				topLevelCollectionReference.checkForUpdate(true, false).waitForCompletion();
			}
		}
	}
}
