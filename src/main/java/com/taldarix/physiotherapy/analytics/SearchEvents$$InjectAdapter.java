package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for {@link SearchEvents}.
 * <p/>
 * Being a {@code Binding}, it is used internally by
 * {@link dagger.ObjectGraph} to instantiate
 * injectable types. It is also a
 * {@code MemberInjector},
 * capable of injecting fields and methods
 * declared by {@link SearchEvents}.
 */
public final class SearchEvents$$InjectAdapter extends Binding<SearchEvents> implements MembersInjector<SearchEvents>, Provider<SearchEvents> {
  private Binding<AnalyticsTracker> _tracker;
  private Binding<ReferralMetrics> _referralMetrics;

  public SearchEvents$$InjectAdapter() {
    // Singleton binding keyed by the fully qualified class name, matching the @Singleton
    // annotation on SearchEvents.
    super("com.taldarix.physiotherapy.analytics.SearchEvents", "members/com.taldarix.physiotherapy.analytics.SearchEvents", true, SearchEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.taldarix.physiotherapy.analytics.AnalyticsTracker", SearchEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics", SearchEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are field-injected, so they are reported as member bindings.
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_referralMetrics);
  }

  @Override
  public SearchEvents get() {
    // The no-argument constructor leaves the fields null. injectMembers fills them before the
    // instance is returned.
    SearchEvents result = new SearchEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchEvents object) {
    object._tracker = _tracker.get();
    object._referralMetrics = _referralMetrics.get();
  }
}
