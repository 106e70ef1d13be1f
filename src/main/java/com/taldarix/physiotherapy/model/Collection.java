/*
 * Models a collection entity whose elements arrive page by page from the delivery service.
 * loadAtSync drives loading: a shell first fetches its own descriptor, then the layout is loaded,
 * then a CollectionChunk pages until a target element shows up. updateValues drops the cached
 * layout or chunk when their hrefs change. persist writes the collection with its element rows and
 * next-page href, and postConstruct rebuilds the chunk from those rows when the object comes from
 * the database. The chunk and layout fields are guarded by the object's monitor.
 */
package com.taldarix.physiotherapy.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.taldarix.physiotherapy.collectionview.controller.LoadAtTarget;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.model.vo.ElementsPageDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.LinkDescriptor;
import com.taldarix.physiotherapy.model.joins.DynamicBannerSharedResource;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes;
import com.taldarix.physiotherapy.signal.PropertyChange;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A collection of content elements, loaded from the delivery service in pages.
 */
public abstract class Collection extends ContentElement<Collection> implements Purgeable
{
    @Inject EntitlementHelper _entitlementHelper;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;

    @DatabaseField protected boolean _isShell;
    @DatabaseField protected boolean _isSearch;
    /**
     * Changed only by incrementViewCount; descriptor updates never touch it.
     */
    @DatabaseField protected int _viewCount;
    @DatabaseField protected String _layoutHref;
    @DatabaseField protected String _backgroundHref;
    @DatabaseField protected String _elementsHref;
    /**
     * Href of the next page to load, copied from the chunk on every persist so that paging can
     * resume after a restore.
     */
    @DatabaseField protected String _nextElementsHref;

    private CollectionChunk _leadingChunk;
    private Layout _layout;
    /**
     * True only in the no-argument constructor, which builds the object from a database row;
     * postConstruct restores elements only in that case.
     */
    private final boolean _fromDatabase;

    protected Collection()
    {
        super();
        _fromDatabase = true;
    }

    protected Collection(CollectionDescriptor desc)
    {
        super(desc);
        _fromDatabase = false;
        updateValues(desc, null);
    }

    @Override
    protected List<PropertyChange<Collection>> updateValues(EntityDescriptor entity, Object src)
    {
        if (!(entity instanceof CollectionDescriptor))
        {
            throw new IllegalArgumentException("You must provide a CollectionDescriptor to update a Collection");
        }
        CollectionDescriptor desc = (CollectionDescriptor) entity;
        String layoutHref = desc.getHref("layout");
        String backgroundHref = desc.getHref("background");
        String elementsHref = desc.getHref("contentElements");
        // Both changes are held in variables because they decide below whether the cached layout
        // and chunk are dropped.
        PropertyChange<Collection> layoutChange = change("layoutHref", _layoutHref, layoutHref, src);
        PropertyChange<Collection> elementsChange = change("elementsHref", _elementsHref, elementsHref, src);
        List<PropertyChange<Collection>> changes = new ArrayList<>();
        changes.add(change("isShell", _isShell, desc.isShell, src));
        changes.add(change("isSearch", _isSearch, desc.isSearch, src));
        changes.add(layoutChange);
        changes.add(change("backgroundHref", _backgroundHref, backgroundHref, src));
        changes.add(elementsChange);
        changes.removeIf(c -> c == null);
        _isShell = desc.isShell;
        _isSearch = desc.isSearch;
        // A new layout href clears the cached layout so that the next loadLayout fetches it again.
        if (layoutChange != null)
        {
            _layout = null;
        }
        _layoutHref = layoutHref;
        _backgroundHref = backgroundHref;
        if (elementsChange != null)
        {
            // The elements changed on the server: they are loaded again from the first page.
            _leadingChunk = null;
        }
        _elementsHref = elementsHref;
        return changes;
    }

    @Override
    public String getType()
    {
        return "Collection";
    }

    public boolean isSearch()
    {
        return _isSearch;
    }

    /** A shell is known only by reference; its elements and layout come with a refresh. */
    public boolean isShell()
    {
        return _isShell;
    }

    public String getBackgroundHref()
    {
        return _backgroundHref;
    }

    /** Counts one more opening of this collection and returns the new count. */
    public int incrementViewCount()
    {
        int count;
        // The increment and the unsaved mark happen together under the write lock, so concurrent
        // calls each get a distinct count.
        _writeLock.lock();
        try
        {
            count = ++_viewCount;
            _persisted.set(false);
        }
        finally
        {
            _writeLock.unlock();
        }
        // Saved on the shared background thread after the lock is released; the caller does not
        // wait for the write.
        backgroundPersist();
        return count;
    }

    /** Null while no elements have been loaded or restored. */
    public synchronized CollectionChunk getLeadingChunk()
    {
        return _leadingChunk;
    }

    public ChunkList getChunks()
    {
        // At most one chunk is returned; the list is empty while nothing has been loaded.
        List<ISignalingPagedChunk> chunks = new ArrayList<>();
        CollectionChunk chunk = getLeadingChunk();
        if (chunk != null)
        {
            chunks.add(chunk);
        }
        return new ChunkList(chunks);
    }

    public synchronized Layout getLayout()
    {
        return _layout;
    }

    /**
     * Loads the collection itself when it is a shell, the layout when missing and the pages of elements up to the one holding the target
     * (all pages when the target is not found). Blocks; runs inside operations.
     */
    public void loadAtSync(LoadAtTarget target) throws Exception
    {
        // Search collections are fetched with the search media type and others with the view type;
        // updateWith dispatches the change signal, and the elements href it sets is the one the
        // chunk below starts from.
        if (isShell())
        {
            // A shell knows neither its layout nor its elements: its own JSON comes first.
            updateWith(null, this, fetchDescriptor(_selfHref,
                _isSearch ? VersionedEntityMimeTypes.SEARCH : VersionedEntityMimeTypes.VIEW), false);
        }
        loadLayout(false);
        CollectionChunk chunk;
        // The chunk is created under the monitor so that concurrent callers share one chunk; it
        // starts at the first page href.
        synchronized (this)
        {
            if (_leadingChunk == null)
            {
                _leadingChunk = new CollectionChunk(this, _elementsHref);
            }
            chunk = _leadingChunk;
        }
        // A restored or already loaded chunk is not fetched again here.
        if (!chunk.isLoaded())
        {
            chunk.loadMore(null, CollectionChunk.LoadMoreOption.NEXT_PAGE);
        }
        // Without a target only the first page is loaded; with one, pages load one at a time until
        // its entity id is found or no next page remains, so a target that is absent loads every
        // page.
        while (target != null && chunk.indexOf(target.getEntityId()) < 0 && chunk.hasMore())
        {
            chunk.loadMore(null, CollectionChunk.LoadMoreOption.NEXT_PAGE);
        }
    }

    /** Fetches the layout named by the collection (again when force is set). */
    public void loadLayout(boolean force) throws Exception
    {
        // Without a layout href nothing happens; the fetch runs outside the monitor and only the
        // assignment takes it.
        if (_layoutHref != null && (force || getLayout() == null))
        {
            Layout layout = (Layout) _entityFactory.getOrCreateEntity(
                fetchDescriptor(_layoutHref, VersionedEntityMimeTypes.LAYOUT));
            synchronized (this)
            {
                _layout = layout;
            }
            // The layout is saved after it is cached, so a failed save throws from here with the
            // new layout already in place.
            layout.persist();
        }
    }

    /** Drops the loaded elements, so the next load starts at the first page again. */
    public synchronized void resetElements()
    {
        _leadingChunk = null;
    }

    /** Fetches the shared resources a new banner links to and stores the banner's joins to them. */
    void linkSharedResources(DynamicBanner banner, List<LinkDescriptor> links) throws Exception
    {
        // Null links mean no shared resources; each link is fetched and saved, then its join row
        // to the banner is saved.
        if (links == null)
        {
            return;
        }
        for (LinkDescriptor link : links)
        {
            SharedResource resource = (SharedResource) _entityFactory.getOrCreateEntity(fetchDescriptor(link.href, "application/json"));
            resource.persist();
            new DynamicBannerSharedResource(banner, resource).persist();
        }
    }

    EntityDescriptor fetchDescriptor(String href, String mimeType) throws Exception
    {
        // The href is resolved against the delivery base through the settings service; the parser
        // gets no expected entity type, unlike in jsonToDescriptor.
        return _entitlementHelper.readMetadata(_settingsService.createDeliveryUrl(href), this, mimeType,
            body -> _parser.parse(body, null));
    }

    ElementsPageDescriptor fetchPage(String href) throws Exception
    {
        // Pages are requested with the elements media type and parsed into a page descriptor
        // holding the elements and the next href.
        return _entitlementHelper.readMetadata(_settingsService.createDeliveryUrl(href), this, VersionedEntityMimeTypes.VIEW_ELEMENTS,
            _parser::parseElementsPage);
    }

    EntityFactory getEntityFactory()
    {
        return _entityFactory;
    }

    /** Saves the collection, the page its elements go on with and its loaded elements; rows of elements it no longer has go. */
    @Override
    public void persist() throws SQLException
    {
        // The next-page href is copied before the base save so that the collection row records
        // where paging resumes; it is null when there is no chunk.
        CollectionChunk chunk = getLeadingChunk();
        _nextElementsHref = chunk == null ? null : chunk.getNextHref();
        super.persist();
        if (chunk != null)
        {
            Dao<CollectionElement, String> dao = _persistenceManager.createDao(CollectionElement.class, "CollectionElement");
            // All collections lock on the element class here, so element writes and stale deletes
            // of different collections never interleave.
            synchronized (CollectionElement.class)
            {
                List<CollectionElement> elements = chunk.getElementsClone();
                for (CollectionElement element : elements)
                {
                    dao.createOrUpdate(element);
                }
                DeleteBuilder<CollectionElement, String> stale = dao.deleteBuilder();
                // Rows past the current count are stale: with 30 rows stored and 20 elements
                // loaded, positions 20 to 29 are deleted.
                stale.where().eq("collection", new SelectArg(_id)).and().ge("_position", new SelectArg(elements.size()));
                stale.delete();
            }
        }
    }

    /** Restores the stored elements of a collection loaded from the database. */
    @Override
    public void postConstruct()
    {
        // The base call first puts this object into the DAO cache; the restore runs only for
        // database-loaded objects that have no chunk yet.
        super.postConstruct();
        if (!_fromDatabase || getLeadingChunk() != null)
        {
            return;
        }
        try
        {
            List<CollectionElement> stored = _persistenceManager.createDao(CollectionElement.class, "CollectionElement")
                .queryBuilder().orderBy("_position", true).where().eq("collection", new SelectArg(_id)).query();
            // With no stored rows the chunk stays null and the next load starts at the first page.
            if (!stored.isEmpty())
            {
                CollectionChunk chunk = new CollectionChunk(this, _elementsHref);
                chunk.restore(stored, _nextElementsHref);
                synchronized (this)
                {
                    _leadingChunk = chunk;
                }
            }
        }
        catch (SQLException ex)
        {
            // A failed query is only logged; the chunk stays null and the elements are loaded from
            // the server again.
            DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to load the elements of %s", _id);
        }
    }

    @Override
    public Operation<OperationProgress> refresh() throws Operation.DoubleStartException
    {
        // Search collections get the search refresh operation, others the collection refresh
        // operation.
        return Operation.started(_isSearch
            ? _operationFactory.createSearchRefreshOperation(this)
            : _operationFactory.createCollectionRefreshOperation(this));
    }
}
