package com.taldarix.physiotherapy.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ModelObjectCache>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Looking up values in the object graph for values annotated with
 *     {@literal @}{@code Inject}.
 * <li>Injecting these values into the corresponding fields.
 * <li>Returning instances of {@code ModelObjectCache} to
 *     callers that inject a {@code Binding<ModelObjectCache>}.
 * </ul>
 */
public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache> implements MembersInjector<ModelObjectCache>, Provider<ModelObjectCache> {
  private Binding<ObjectGraph> applicationGraph;
  private Binding<ReferenceObjectCache> supertypeBinding;

  public ModelObjectCache$$InjectAdapter() {
    // Singleton scope, so the whole graph shares one cache.
    super("com.taldarix.physiotherapy.persistence.ModelObjectCache", "members/com.taldarix.physiotherapy.persistence.ModelObjectCache", true, ModelObjectCache.class);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method is invoked to initialize the fields of the
   * {@code Binding<ModelObjectCache>} and its superclasses in
   * preparation for {@link #get} and {@link #injectMembers}.
   *
   * @param linker requests injections from the injection map.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The cache receives the graph itself, so it can inject cached objects later.
    applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", ModelObjectCache.class, ModelObjectCache$$InjectAdapter.class.getClassLoader());
    supertypeBinding = (Binding<ReferenceObjectCache>) linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", ModelObjectCache.class, ModelObjectCache$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor takes no arguments, so nothing is added to the get-bindings.
    injectMembersBindings.add(applicationGraph);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public ModelObjectCache get() {
    // The no-argument constructor is used, and all dependencies arrive through member injection.
    ModelObjectCache result = new ModelObjectCache();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModelObjectCache object) {
    // The graph field is set before any superclass members are injected.
    object.applicationGraph = applicationGraph.get();
    supertypeBinding.injectMembers(object);
  }
}
