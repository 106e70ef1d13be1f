/*
 * Dagger members-only binding for CollectionElementsDownloadOperationBucket; the null provide key
 * means the graph never constructs the bucket. attach resolves the operation factory and the
 * OperationBucket supertype members binding. getDependencies reports both so the graph can
 * validate them. injectMembers then sets the factory field and hands the same object to the
 * supertype binding.
 */
package com.taldarix.physiotherapy.operation.collection;

import com.taldarix.physiotherapy.operation.OperationBucket;
import com.taldarix.physiotherapy.operation.OperationFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CollectionElementsDownloadOperationBucket$$InjectAdapter extends Binding<CollectionElementsDownloadOperationBucket> implements MembersInjector<CollectionElementsDownloadOperationBucket> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<OperationBucket> operationBucketBinding;

  public CollectionElementsDownloadOperationBucket$$InjectAdapter() {
    super(null, "members/com.taldarix.physiotherapy.operation.collection.CollectionElementsDownloadOperationBucket", false, CollectionElementsDownloadOperationBucket.class);
  }

  @Override
  public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("com.taldarix.physiotherapy.operation.OperationFactory", CollectionElementsDownloadOperationBucket.class, getClass().getClassLoader());
    // Requests the OperationBucket members binding so that fields the supertype declares are
    // injected as well.
    operationBucketBinding = (Binding<OperationBucket>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.OperationBucket", CollectionElementsDownloadOperationBucket.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(operationBucketBinding);
  }

  @Override
  public void injectMembers(CollectionElementsDownloadOperationBucket object) {
    object._operationFactory = _operationFactory.get();
    // Runs after the factory is assigned, so a single injectMembers call leaves every injected
    // field of the bucket set.
    operationBucketBinding.injectMembers(object);
  }
}
