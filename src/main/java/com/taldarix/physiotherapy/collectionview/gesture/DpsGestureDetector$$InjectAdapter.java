/*
 * Builds DpsGestureDetector through its injectable constructor as a Dagger provider binding.
 * attach resolves the Context and DpsGestureListener bindings, and get passes their values to the
 * constructor.
 */
package com.taldarix.physiotherapy.collectionview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DpsGestureDetector$$InjectAdapter extends Binding<DpsGestureDetector> implements Provider<DpsGestureDetector> {
  private Binding<Context> context;
  private Binding<DpsGestureListener> listener;

  public DpsGestureDetector$$InjectAdapter() {
    // Both provide and members keys are set, and true marks the binding as a singleton, so the
    // graph reuses one detector.
    super("com.taldarix.physiotherapy.collectionview.gesture.DpsGestureDetector", "members/com.taldarix.physiotherapy.collectionview.gesture.DpsGestureDetector", true, DpsGestureDetector.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", DpsGestureDetector.class, getClass().getClassLoader());
    listener = (Binding<DpsGestureListener>) linker.requestBinding("com.taldarix.physiotherapy.collectionview.gesture.DpsGestureListener", DpsGestureDetector.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are constructor arguments, so they go into getBindings rather than the
    // members-injection set.
    getBindings.add(context);
    getBindings.add(listener);
  }

  @Override
  public DpsGestureDetector get() {
    DpsGestureDetector result = new DpsGestureDetector(context.get(), listener.get());
    return result;
  }
}
