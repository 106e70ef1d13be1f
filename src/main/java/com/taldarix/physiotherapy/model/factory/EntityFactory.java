/*
 * Acts as the one registry for model objects. It keeps one in-memory instance per entity id and
 * one UnversionedReference per unversioned id, in maps guarded by the factory's monitor. A lookup
 * checks memory first, then the database table picked by the id's prefix before the first '/', and
 * caches whatever it finds. New entities are built from descriptors: publications and layouts
 * first get or create their top-level collection or card templates. Each new entity is then
 * injected through the object graph and given postConstruct. Preflight objects are plain
 * constructions that bypass both caches.
 */
package com.taldarix.physiotherapy.model.factory;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Banner;
import com.taldarix.physiotherapy.model.CardTemplate;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.Layout;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.model.preflight.MasterAccount;
import com.taldarix.physiotherapy.model.preflight.PreflightPublication;
import com.taldarix.physiotherapy.model.vo.ArticleDescriptor;
import com.taldarix.physiotherapy.model.vo.BannerDescriptor;
import com.taldarix.physiotherapy.model.vo.CardTemplateDescriptor;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.model.vo.DynamicBannerDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.LayoutDescriptor;
import com.taldarix.physiotherapy.model.vo.PublicationDescriptor;
import com.taldarix.physiotherapy.model.vo.SharedResourceDescriptor;
import com.taldarix.physiotherapy.persistence.PersistenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Makes and finds model objects; there is one instance per entity id (versioned) and one
 * reference per unversioned entity id.
 */
@Singleton
public class EntityFactory
{
    /**
     * The keys are id prefixes, and each class's simple name serves as the table name. For
     * example, "layout/abc" has prefix "layout", which maps to Layout and table "Layout".
     * "collection" maps to FilteredCollection.
     */
    private static final Map<String, Class<? extends Entity<?>>> CLASSES = new HashMap<>();

    static
    {
        CLASSES.put("publication", Publication.class);
        CLASSES.put("collection", FilteredCollection.class);
        CLASSES.put("article", Article.class);
        CLASSES.put("dynamicBanner", DynamicBanner.class);
        CLASSES.put("banner", Banner.class);
        CLASSES.put("layout", Layout.class);
        CLASSES.put("cardTemplate", CardTemplate.class);
        CLASSES.put("sharedResource", SharedResource.class);
    }

    @Inject ObjectGraph _applicationGraph;
    @Inject PersistenceManager _persistenceManager;

    /**
     * Neither cache ever removes an entry, so an object stays for the factory's lifetime once
     * found or made.
     */
    private final Map<String, Entity<?>> _entities = new HashMap<>();
    private final Map<String, UnversionedReference<?>> _references = new HashMap<>();

    @Inject
    public EntityFactory()
    {
    }

    public synchronized boolean hasEntity(EntityDescriptor desc)
    {
        // Also true when the entity exists only in the database; the check loads it into the cache
        // as a side effect.
        return findEntity(Entity.idOf(desc)) != null;
    }

    /** The entity with this id from memory or the database; null when there is none. */
    public synchronized Entity<?> findEntity(String id)
    {
        Entity<?> entity = _entities.get(id);
        if (entity == null && id != null)
        {
            // With no '/' in the id, indexOf gives -1 and max turns it into 0. The empty prefix
            // matches no class, so such an id returns null without a query. For "article/x1",
            // indexOf is 7 and the prefix is "article".
            Class<? extends Entity<?>> clazz = CLASSES.get(id.substring(0, Math.max(0, id.indexOf('/'))));
            if (clazz != null)
            {
                try
                {
                    entity = _persistenceManager.createDao(clazz, clazz.getSimpleName()).queryForId(id);
                }
                catch (SQLException ex)
                {
                    // A database error is logged and treated like a missing row, so the caller
                    // gets null.
                    DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to look up %s", id);
                }
                // Only hits are cached; a miss queries the database again on the next call.
                if (entity != null)
                {
                    _entities.put(id, entity);
                }
            }
        }
        return entity;
    }

    /** The entity for this descriptor, made (injected, with its dependents) when it is new. */
    public synchronized Entity<?> getOrCreateEntity(EntityDescriptor desc)
    {
        // This method and findEntity lock the same monitor, so two threads cannot create two
        // instances for one id.
        Entity<?> entity = findEntity(Entity.idOf(desc));
        if (entity == null)
        {
            // create may call back into getOrCreateEntity for dependents, which the reentrant
            // monitor allows. Dependents are cached before this entity is added.
            entity = create(desc);
            _entities.put(entity.getId(), entity);
        }
        return entity;
    }

    private Entity<?> create(EntityDescriptor desc)
    {
        Entity<?> entity;
        // The descriptor must be the subclass matching its entityType string; otherwise the cast
        // throws ClassCastException.
        switch (desc.entityType)
        {
            case "publication":
                Publication publication = new Publication((PublicationDescriptor) desc);
                CollectionDescriptor top = Publication.getTopLevelContentDescriptor((PublicationDescriptor) desc);
                if (top != null)
                {
                    // The top-level collection is fetched or made, and cached, before the
                    // publication itself.
                    publication.setTopLevelCollection(getOrCreateFilteredCollection(top));
                }
                entity = publication;
                break;
            case "collection":
                entity = new FilteredCollection((CollectionDescriptor) desc);
                break;
            case "article":
                entity = new Article((ArticleDescriptor) desc);
                break;
            case "dynamicBanner":
                entity = new DynamicBanner((DynamicBannerDescriptor) desc);
                break;
            case "banner":
                entity = new Banner((BannerDescriptor) desc);
                break;
            case "layout":
                Layout layout = new Layout((LayoutDescriptor) desc);
                List<CardTemplate> templates = new ArrayList<>();
                // Each template is its own cached entity, so layouts that name the same template
                // id share one instance.
                for (CardTemplateDescriptor template : ((LayoutDescriptor) desc).cardTemplates)
                {
                    templates.add((CardTemplate) getOrCreateEntity(template));
                }
                layout.setCardTemplates(templates);
                entity = layout;
                break;
            case "cardTemplate":
                entity = new CardTemplate((CardTemplateDescriptor) desc);
                break;
            case "sharedResource":
                entity = new SharedResource((SharedResourceDescriptor) desc);
                break;
            default:
                throw new IllegalArgumentException("Unknown entity type " + desc.entityType);
        }
        // Injection runs before postConstruct, so postConstruct can use injected fields.
        _applicationGraph.inject(entity);
        entity.postConstruct();
        return entity;
    }

    public FilteredCollection getOrCreateFilteredCollection(CollectionDescriptor desc)
    {
        // The cast throws ClassCastException when the descriptor resolves to an entity that is not
        // a FilteredCollection.
        return (FilteredCollection) getOrCreateEntity(desc);
    }

    /** The reference for an unversioned entity id; a new one points at current. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Entity> UnversionedReference<T> getOrCreateUnversionedReference(String entityId, T current)
    {
        // The cast is unchecked, so a cached reference made with a different type argument is
        // returned as it is.
        UnversionedReference<T> reference = (UnversionedReference<T>) _references.get(entityId);
        if (reference == null)
        {
            try
            {
                reference = _persistenceManager.createDao((Class<UnversionedReference<T>>) (Class<?>) UnversionedReference.class,
                    "UnversionedReference").queryForId(entityId);
            }
            catch (SQLException ex)
            {
                DpsLog.e(DpsLogCategory.DATABASE, ex, "Failed to look up the reference %s", entityId);
            }
            if (reference != null)
            {
                // A stored reference is reattached to the entity its row names as current, falling
                // back to the caller's current when that id finds nothing. The latest entity may
                // end up null.
                Entity<?> stored = findEntity(reference.getCurrentId());
                reference.attach(stored == null ? current : (T) stored, (T) findEntity(reference.getLatestId()));
            }
            else
            {
                reference = new UnversionedReference<>(entityId, current);
            }
            // Both loaded and new references are injected and cached, so later calls for the same
            // id skip the database.
            _applicationGraph.inject(reference);
            _references.put(entityId, reference);
        }
        return reference;
    }

    public PreflightPublication createPreflightPublication(String id, String title, String name, String producerHref, ArrayList<String> permissions)
    {
        // Not cached and not injected; every call returns a new object.
        return new PreflightPublication(id, title, name, producerHref, permissions);
    }

    public MasterAccount createMasterAccount(String id, String title, ArrayList<String> permissions, ArrayList<PreflightPublication> publications)
    {
        return new MasterAccount(id, title, permissions, publications);
    }
}
