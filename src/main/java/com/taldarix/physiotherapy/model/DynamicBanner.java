/*
 * A DynamicBanner is a database row handled through ORMLite. Its DAO is built lazily by the
 * statically injected persistence manager. A banner is made from a DynamicBannerDescriptor or by
 * injection through the empty constructor, and postConstruct registers it in the DAO's object
 * cache. updateWith merges a newer descriptor under the write lock, collects the property changes,
 * marks the banner as not persisted and sends one change signal after unlocking.
 * getSharedResources loads the banner's join rows from the database the first time it is called
 * and serves the in-memory list after that.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.enums.AccessState;
import com.taldarix.physiotherapy.model.joins.DynamicBannerSharedResource;
import com.taldarix.physiotherapy.model.joins.DynamicContentSharedResource;
import com.taldarix.physiotherapy.model.vo.DynamicBannerDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.LinkDescriptor;
import com.taldarix.physiotherapy.persistence.ModelObjectCache;
import com.taldarix.physiotherapy.persistence.PersistenceManager;
import com.taldarix.physiotherapy.signal.PropertyChange;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParserException;
import com.taldarix.physiotherapy.utils.ModificationKey;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;

@DatabaseTable
public class DynamicBanner  extends DynamicContent<DynamicBanner>
{
//---------------------------------------------< Dependency Injection Start >---
//---------------------------------------------------------------------------
	
	@Inject static PersistenceManager	_persistenceManager;
	
//------------------------------------------------< Dependency Injection End >---
//---------------------------------------------------------------------------
	
	static Dao<DynamicBanner, String>	_dao = null;
	/**
	 * Builds the DAO on the first call and returns the same one afterwards, so the static
	 * persistence manager must be injected before this is first called.
	 */
	public static Dao<DynamicBanner, String> getDao() throws SQLException 
	{
		if(_dao==null) 
		{
			_dao = _persistenceManager.createDao(DynamicBanner.class, "DynamicBanner");
		}
		return _dao;
	}
	
	
	// Database Object Lock -------------------------------------------
	public static final Object DATABASE_LOCK = new Object();
	// ----------------------------------------------------------------
	
	
//-----------------------------------------------------------------< Fields >---

	@Inject EntityDeliveryServiceParser _entityParser;

//------------------------------------------------------------------------------

	DynamicBanner()
	{
		super();
	}
	
	/**
	 * A banner made from a descriptor is always FREE. The manifest href is set only when the links
	 * map has a "folio" entry; otherwise it keeps whatever the superclass set.
	 */
	public DynamicBanner(DynamicBannerDescriptor fromDescriptor)
	{
		super(fromDescriptor);
		_accessState = AccessState.FREE;
		
		if(fromDescriptor.links != null)
		{
			Map<String, LinkDescriptor> links = fromDescriptor.links;
			if(links.containsKey("folio"))
			{
				_manifestHref = links.get("folio").href;
			}
		}
	}
	
	
	@Override
	public void postConstruct()
	{
		super.postConstruct();
		
		try
		{
			// Puts this instance in the DAO's cache under its id so that later lookups find this
			// object. If that fails, the error is only logged and the banner stays usable but
			// uncached.
			ModelObjectCache objectCache = (ModelObjectCache)getInternalDao().getObjectCache();
			objectCache.silentPut(DynamicBanner.class, getId(), this);
		}
		catch(SQLException ex)
		{
			DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to add a DynamicContent to the ModelObjectCache");
		}
	}
	
	
	// -- DynamicContent Methods -----------------------------------------------------------------
	
	@Override
	public String getType()
	{
		return "DynamicBanner";
	}
	
	@Override
	public EntityDescriptor jsonToDescriptor(InputStream inputJson) throws EntityDeliveryServiceParserException
	{
		return _entityParser.parseDynamicBanner(inputJson);
	}

	@Override
	public List<PropertyChange<DynamicBanner>> updateWith
	(
		ModificationKey		mod,
		Object				src,
		EntityDescriptor	entity,
		boolean				suppressChangeSignal
	)
	{
		// Other descriptor types are rejected before the lock is taken, so a bad call leaves no
		// lock held.
		if
		( 
			(entity instanceof DynamicBannerDescriptor) == false
		)
		{
			throw new IllegalArgumentException(
				"You must provide a DynamicBannerDescriptor to update a DynamicBanner");
		}
		
		DynamicBannerDescriptor	dynamicBannerEntity = (DynamicBannerDescriptor)entity;
		
		_writeLock.lock();
		// This starts as an empty list so that the finally block sends nothing if the superclass
		// update throws.
		List<PropertyChange<DynamicBanner>> changeList = new ArrayList<PropertyChange<DynamicBanner>>();
		
		try
		{
			// Passing true stops the superclass from signalling, so a single dispatch below covers
			// both the base changes and the banner's own changes.
			changeList = super.updateWith(mod, src, entity, true);
			
			// The calculated values are captured before any field changes so that
			// getCalculatedChanges can compare old and new afterwards.
			Queue<Object> propertyValues = getCalculatedPropertyValues();
			
			if(dynamicBannerEntity.links != null)
			{
				Map<String, LinkDescriptor> links = dynamicBannerEntity.links;
				if(links.containsKey("folio"))
				{
					String newManifestHref = links.get("folio").href;
					// If the href was "a" and the folio link now says "b", a manifestHref change
					// from "a" to "b" is recorded; if both are "a", nothing is added.
					if(newManifestHref.equals(_manifestHref) == false)
					{
						changeList.add(new PropertyChange<DynamicBanner>(
							this, "manifestHref", _manifestHref, newManifestHref, src));
						
						_manifestHref = newManifestHref;
					}
				}
			}
			
			changeList.addAll(getCalculatedChanges(propertyValues, src));
			
			if(changeList.isEmpty() == false)
			{
				// Any recorded change means the row in the database is now stale.
				_persisted.set(false);
			}
		}
		finally
		{
			_writeLock.unlock();
	
			// The signal is sent only after unlocking, so listeners run without this banner's
			// write lock held.
			if(changeList.isEmpty() == false)
			{
				if(! suppressChangeSignal)
				{
					_changedSignal.dispatch(changeList);
				}
			}
		}
		
		return changeList;
	}
	
	
	@Override
	public String toString()
	{
		return "[DynamicBanner "+getId()+" -- "+hashCode()+"]";
	}


	@Override
	protected Dao<DynamicBanner, String> getInternalDao() throws SQLException
	{
		return getDao();
	}


	@Override
	protected Object getDatabaseLock()
	{
		return DATABASE_LOCK;
	}


	/**
	 * @see com.taldarix.physiotherapy.model.DynamicContent#getSharedResources()
	 */
	@Override
	public List<DynamicContentSharedResource> getSharedResources()
	{
		synchronized (_haveLoadedSharedResources)
		{
			// getAndSet makes the query run once per banner. If it fails, the flag stays true and
			// the load is not tried again, leaving the list as it was.
			if( _haveLoadedSharedResources.getAndSet(true) == false)
			{
				try
				{
					synchronized (DynamicBannerSharedResource.DATABASE_LOCK)
					{
						// Adds the join rows whose dynamicContent column points at this banner,
						// holding the join table's own lock during the query.
						_sharedResources.addAll(
							DynamicBannerSharedResource.getDao().queryBuilder().where().eq(
								"dynamicContent"
								,this
							).query()
						);
					}
				}
				catch(SQLException ex)
				{
					DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to load DynamicBannerSharedResource from Database");
				}
			}
		}
		
		_readLock.lock();
		try
		{
			// Returns the field itself rather than a copy, so callers see later additions to it.
			return _sharedResources;
		}
		finally
		{
			_readLock.unlock();
		}
	}

//------------------------------------------------------------------------------
}
