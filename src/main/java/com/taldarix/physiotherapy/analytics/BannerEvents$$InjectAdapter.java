/*
 * Lets the Dagger 1 object graph build and fill BannerEvents. attach asks the Linker for the
 * bindings of the tracker, the collection events and the referral metrics, and getDependencies
 * reports those same three as member-injection dependencies. get creates the object with its
 * no-argument constructor and then calls injectMembers to copy each binding's instance into the
 * package-private fields. attach has to run before get or injectMembers, because the three binding
 * fields stay null until then.
 */
package com.taldarix.physiotherapy.analytics;

import com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} for {@link com.taldarix.physiotherapy.analytics.BannerEvents}.
 * <p/>
 * Being a {@code Binding}, it is used internally by {@link dagger.ObjectGraph} to instantiate
 * injectable types. It is also a {@code MemberInjector}, capable of injecting fields and methods
 * declared by {@link com.taldarix.physiotherapy.analytics.BannerEvents}.
 */
public final class BannerEvents$$InjectAdapter extends Binding<BannerEvents> implements MembersInjector<BannerEvents>, Provider<BannerEvents> {
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<AnalyticsTracker> _tracker;

  public BannerEvents$$InjectAdapter() {
    // The first key lets the graph provide BannerEvents itself, and the members key lets it inject
    // an existing instance. true marks the binding as a singleton, so the graph keeps one
    // instance.
    super("com.taldarix.physiotherapy.analytics.BannerEvents", "members/com.taldarix.physiotherapy.analytics.BannerEvents", true, BannerEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.taldarix.physiotherapy.analytics.AnalyticsTracker", BannerEvents.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>)linker.requestBinding("com.taldarix.physiotherapy.analytics.CollectionEvents", BannerEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.taldarix.physiotherapy.analytics.metrics.ReferralMetrics", BannerEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_referralMetrics);
  }

  @Override
  public BannerEvents get() {
    BannerEvents result = new BannerEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BannerEvents object) {
    // Each get() returns whatever the dependency's own binding hands out; for singleton
    // dependencies such as CollectionEvents, that is the shared instance.
    object._tracker = _tracker.get();
    object._collectionEvents = _collectionEvents.get();
    object._referralMetrics = _referralMetrics.get();
  }
}
