/*
 * Lets the Dagger 1 object graph build and fill the singleton CollectionEvents. attach resolves
 * bindings for the tracker, the referral metrics and SearchEvents, and getDependencies lists those
 * three as member-injection dependencies. get constructs the object and then calls injectMembers,
 * which assigns each binding's instance to the matching package-private field. attach must run
 * first, or the binding fields are still null when get or injectMembers reads them.
 */
package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for {@link CollectionEvents}.
 * <p/>
 * Being a {@code Binding}, it is used internally by
 * {@link dagger.ObjectGraph} to instantiate
 * injectable types. It is also a
 * {@code MemberInjector},
 * capable of injecting fields and methods
 * declared by {@link CollectionEvents}.
 */
public final class CollectionEvents$$InjectAdapter extends Binding<CollectionEvents> implements MembersInjector<CollectionEvents>, Provider<CollectionEvents> {
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;
  private Binding<AnalyticsTracker> _tracker;

  public CollectionEvents$$InjectAdapter() {
    // true registers the binding as a singleton, so every class that injects CollectionEvents
    // shares one object and its cached metrics.
    super("com.taldarix.physiotherapy.analytics.CollectionEvents", "members/com.taldarix.physiotherapy.analytics.CollectionEvents", true, CollectionEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.taldarix.physiotherapy.analytics.AnalyticsTracker", CollectionEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics", CollectionEvents.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>)linker.requestBinding("com.taldarix.physiotherapy.analytics.SearchEvents", CollectionEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_searchEvents);
  }

  @Override
  public CollectionEvents get() {
    CollectionEvents result = new CollectionEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CollectionEvents object) {
    // The SearchEvents instance set here is the one whose search state trackOpen reads and clears.
    object._tracker = _tracker.get();
    object._referralMetrics = _referralMetrics.get();
    object._searchEvents = _searchEvents.get();
  }
}
