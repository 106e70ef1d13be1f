/*
 * Base of every stored model object: it keeps the fields shared by all delivery entities, merges
 * new descriptors into them with change tracking and saves them through ORMLite. updateWith is the
 * update path: under the write lock it lets the subclass take its values, copies the shared ones
 * and collects the differences as property changes. It then marks the object unsaved and signals
 * listeners. persist and backgroundPersist write the row under a per-class lock, and postConstruct
 * registers database-loaded objects in the DAO cache.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.MainApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EdgeAuthToken;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.persistence.ModelObjectCache;
import com.taldarix.physiotherapy.persistence.PersistenceManager;
import com.taldarix.physiotherapy.persistence.Persistent;
import com.taldarix.physiotherapy.signal.PropertyChange;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParserException;
import com.taldarix.physiotherapy.utils.ModificationKey;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

/**
 * A versioned object of the delivery service. Its id names the version; it is also the entity's
 * folder relative to the delivery base URL (the server ignores the ";version=" parameter).
 */
public abstract class Entity<T> implements Persistent
{
    /**
     * One thread serves all entities, so background saves run one at a time in submission order.
     */
    private static final ExecutorService PERSIST_EXECUTOR = Executors.newSingleThreadExecutor();

    @Inject PersistenceManager _persistenceManager;
    @Inject OperationFactory _operationFactory;
    @Inject EntityDeliveryServiceParser _parser;

    /**
     * Primary key built by idOf, so every version of an entity is its own row.
     */
    @DatabaseField(id = true) protected String _id;
    @DatabaseField protected String _entityType;
    @DatabaseField protected String _entityId;
    @DatabaseField protected String _name;
    @DatabaseField protected String _version;
    @DatabaseField protected String _title;
    @DatabaseField protected String _description;
    @DatabaseField protected String _selfHref;
    @DatabaseField protected String _latestVersionHref;
    @DatabaseField protected String _thumbnailHref;

    protected EdgeAuthToken _edgeAuthToken;

    private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
    protected final Lock _readLock = _lock.readLock();
    protected final Lock _writeLock = _lock.writeLock();
    /**
     * False while the object holds values not yet written; set true by persist and by the database
     * constructor.
     */
    protected final AtomicBoolean _persisted = new AtomicBoolean(false);
    protected final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory().createSignal();

    protected Entity()
    {
        // Loaded from the database: the stored values count as saved.
        _persisted.set(true);
    }

    protected Entity(EntityDescriptor desc)
    {
        _entityType = desc.entityType;
        _name = desc.entityName;
        // The id is set before setValues and the object starts unsaved; subclass constructors then
        // run their own updateValues.
        _id = idOf(desc);
        setValues(desc);
    }

    /** The id of the entity version a descriptor describes: "<type>/<name>;version=<version>". */
    public static String idOf(EntityDescriptor desc)
    {
        // Example: type "article", name "knee" and version "3" give "article/knee;version=3".
        return desc.entityType + "/" + desc.entityName + ";version=" + desc.version;
    }

    private void setValues(EntityDescriptor desc)
    {
        _entityId = desc.entityId;
        _version = desc.version;
        _title = desc.title;
        _description = desc.description;
        _selfHref = desc.getHref("self");
        _latestVersionHref = desc.getHref("latestVersion");
        _thumbnailHref = desc.getHref("thumbnail");
    }

    public String getId()
    {
        return _id;
    }

    public String getEntityId()
    {
        return _entityId;
    }

    public String getEntityType()
    {
        return _entityType;
    }

    public String getName()
    {
        return _name;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getSelfHref()
    {
        return _selfHref;
    }

    public String getLatestVersionHref()
    {
        return _latestVersionHref;
    }

    /** Folder of this version's downloaded files. */
    public File getRoot()
    {
        return folder(MainApplication.getApplication().getFilesDir(), "content");
    }

    /** Folder where downloads land before they are moved to getRoot(). */
    public File getTempRoot()
    {
        return folder(MainApplication.getApplication().getCacheDir(), "download");
    }

    private File folder(File base, String area)
    {
        // Example: id "article/knee;version=3" with version "3" in area "content" gives
        // content/article/knee;version=3/3 under the base; a null version uses "0", and mkdirs
        // runs on every call.
        File dir = new File(base, area + "/" + _id + "/" + (_version == null ? "0" : _version));
        dir.mkdirs();
        return dir;
    }

    public SignalFactory.SignalImpl<List<PropertyChange<T>>> getChangedSignal()
    {
        return _changedSignal;
    }

    public EdgeAuthToken getEdgeAuthToken()
    {
        return _edgeAuthToken;
    }

    public void setEdgeAuthToken(EdgeAuthToken token)
    {
        _edgeAuthToken = token;
    }

    /** Same entity and same version. */
    public boolean isSame(EntityDescriptor desc)
    {
        // Ids and versions are both compared with Objects.equals, so two nulls match.
        return Objects.equals(_entityId, desc.entityId) && Objects.equals(_version, desc.version);
    }

    /** Same entity whose version is not newer than this one (nothing to update to). */
    public boolean isSimilar(EntityDescriptor desc)
    {
        // Example: own version "7" and descriptor version "5" compare as -1, so they are similar;
        // descriptor version "8" is newer and not similar.
        return Objects.equals(_entityId, desc.entityId) && compareVersions(desc.version, _version) <= 0;
    }

    private static int compareVersions(String a, String b)
    {
        try
        {
            // Numeric comparison, so "10" counts as newer than "9".
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        catch (NumberFormatException ex)
        {
            // A version that is not a number, or is null, matches only an equal version; any other
            // pair counts as newer (1).
            return Objects.equals(a, b) ? 0 : 1;
        }
    }

    public abstract String getType();

    public EntityDescriptor jsonToDescriptor(InputStream in) throws EntityDeliveryServiceParserException
    {
        // The parser is told the type this entity already has.
        return _parser.parse(in, _entityType);
    }

    /**
     * Takes the descriptor's values; returns the changes (a mutable list) and dispatches them unless
     * suppressChangeSignal is set.
     */
    @SuppressWarnings("unchecked")
    public List<PropertyChange<T>> updateWith(ModificationKey mod, Object src, EntityDescriptor desc, boolean suppressChangeSignal)
    {
        List<PropertyChange<T>> changes = new ArrayList<>();
        _writeLock.lock();
        try
        {
            // The subclass checks the descriptor type before any value changes.
            List<PropertyChange<T>> own = updateValues(desc, src);
            // The before and after arrays keep the same order as names; each index pairs one
            // field's old and new value.
            String[] before = { _entityId, _version, _title, _description, _selfHref, _latestVersionHref, _thumbnailHref };
            setValues(desc);
            String[] after = { _entityId, _version, _title, _description, _selfHref, _latestVersionHref, _thumbnailHref };
            String[] names = { "entityId", "version", "title", "description", "selfHref", "latestVersionHref", "thumbnailHref" };
            for (int i = 0; i < names.length; i++)
            {
                if (!Objects.equals(before[i], after[i]))
                {
                    changes.add(new PropertyChange<T>((T) this, names[i], before[i], after[i], src));
                }
            }
            // Changes to the shared fields come first in the list, followed by the subclass's own.
            changes.addAll(own);
            if (!changes.isEmpty())
            {
                // Any change marks the object unsaved, and it stays that way until persist runs.
                _persisted.set(false);
            }
        }
        finally
        {
            _writeLock.unlock();
        }
        // Dispatch happens after the lock is released, so listeners run without the write lock
        // held.
        if (!changes.isEmpty() && !suppressChangeSignal)
        {
            _changedSignal.dispatch(changes);
        }
        return changes;
    }

    /**
     * Subclasses check the descriptor and take their own values here (under the write lock); a
     * descriptor of the wrong type throws IllegalArgumentException.
     */
    protected List<PropertyChange<T>> updateValues(EntityDescriptor desc, Object src)
    {
        // Base default: no own values and no changes.
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    protected PropertyChange<T> change(String name, Object oldValue, Object newValue, Object src)
    {
        // Returns null for equal values, which lets callers add every candidate and then remove
        // the nulls.
        return Objects.equals(oldValue, newValue) ? null : new PropertyChange<T>((T) this, name, oldValue, newValue, src);
    }

    @SuppressWarnings("unchecked")
    protected Dao<T, String> getInternalDao() throws SQLException
    {
        // The DAO is looked up by the runtime class and its simple name, so each subclass uses its
        // own DAO.
        return _persistenceManager.createDao((Class<T>) getClass(), getClass().getSimpleName());
    }

    protected Object getDatabaseLock()
    {
        // The class object, so persist calls for one entity class never overlap while different
        // classes may write in parallel.
        return getClass();
    }

    @SuppressWarnings("unchecked")
    public void persist() throws SQLException
    {
        synchronized (getDatabaseLock())
        {
            getInternalDao().createOrUpdate((T) this);
            // The object is marked saved only after createOrUpdate returns; a thrown SQLException
            // leaves it unsaved.
            _persisted.set(true);
        }
    }

    public void backgroundPersist()
    {
        // Returns at once; a failure is only logged and leaves the object marked unsaved.
        PERSIST_EXECUTOR.execute(() ->
        {
            try
            {
                persist();
            }
            catch (SQLException ex)
            {
                DpsLog.e(DpsLogCategory.DATABASE, ex, "Background persist failed for %s", _id);
            }
        });
    }

    /** Fetches this entity's JSON again and updates it in place. */
    public Operation<OperationProgress> refresh() throws Operation.DoubleStartException
    {
        return Operation.started(_operationFactory.createEntityRefreshOperation(this));
    }

    @Override
    public boolean shouldPostConstruct()
    {
        // True for every entity, so postConstruct runs for each one.
        return true;
    }

    /**
     * Puts this instance into its DAO's object cache without injecting it again, so that its first
     * save finds it there instead of injecting and post-constructing it a second time.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void postConstruct()
    {
        // A cache failure is only logged; the object stays usable but is not in the cache.
        try
        {
            ((ModelObjectCache) getInternalDao().getObjectCache()).silentPut((Class) getClass(), _id, this);
        }
        catch (SQLException ex)
        {
            DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to cache %s", _id);
        }
    }

    @Override
    public String toString()
    {
        // Example: "[Article article/knee;version=3]".
        return "[" + getType() + " " + _id + "]";
    }
}
