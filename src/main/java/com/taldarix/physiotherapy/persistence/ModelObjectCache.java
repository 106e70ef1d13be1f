/*
 * Caches OrmLite model objects by class and id, and when a Persistent that asks for it is newly
 * cached, injects it from the application graph and then calls its post-construct hook.
 */
package com.taldarix.physiotherapy.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModelObjectCache extends ReferenceObjectCache
{
    //region Class Members

    @Inject ObjectGraph               applicationGraph;

    //endregion Class Members




    //region Constructors

    @Inject
    public ModelObjectCache()
    {
        // Passing true makes OrmLite's cache hold weak references.
        super(true);
    }

    //endregion Constructors




    //region Overrides

    @Override
    public <T, ID> void put(Class<T> clazz, ID id, T data)
    {
        T obj = get(clazz, id);

        // Re-putting the instance already cached does nothing, so injection and postConstruct are
        // not repeated for it.
        if (obj != data)
        {
            super.put(clazz, id, data);

            if(data instanceof Persistent && ((Persistent)data).shouldPostConstruct())
            {
                applicationGraph.inject(data);

                ((Persistent)data).postConstruct();
            }
        }
    }

    // Caches the object without injection or post-construction
    public <T, ID> void silentPut(Class<T> clazz, ID id, T data)
    {
        T obj = get(clazz, id);

        if (obj != data)
        {
            super.put(clazz, id, data);
        }
    }

    //endregion Overrides
}
