package com.taldarix.physiotherapy.analytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} for {@link com.taldarix.physiotherapy.analytics.OverlayTracker}.
 * <p/>
 * Being a {@code Binding}, it is used internally by {@link dagger.ObjectGraph} to instantiate
 * injectable types. It is also a {@code MemberInjector}, capable of injecting fields and methods
 * declared by {@link com.taldarix.physiotherapy.analytics.OverlayTracker}.
 */
public final class OverlayTracker$$InjectAdapter extends Binding<OverlayTracker> implements MembersInjector<OverlayTracker> {
  private Binding<AnalyticsTracker> _tracker;

  public OverlayTracker$$InjectAdapter() {
    // A null provide key and false mean the graph cannot construct OverlayTracker or hold it as a
    // singleton. It can only inject members into an instance that already exists, so there is no
    // get().
    super(null, "members/com.taldarix.physiotherapy.analytics.OverlayTracker", false, OverlayTracker.class);
  }

  @Override
  public void attach(Linker linker) {
    // The single dependency, looked up by the fully qualified name of AnalyticsTracker.
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.taldarix.physiotherapy.analytics.AnalyticsTracker", OverlayTracker.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
  }

  @Override
  public void injectMembers(OverlayTracker object) {
    object._tracker = _tracker.get();
  }
}
