/*
 * Fills the seven service fields of an already constructed DrawerView, acting as its Dagger
 * members-injection binding. The Linker must call attach first to resolve each dependency key into
 * a Binding. getDependencies then reports those bindings so the graph can link them. injectMembers
 * pulls one value from each and writes it into the view. It never creates a DrawerView itself.
 */
package com.taldarix.physiotherapy.collectionview.drawer;

import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DrawerView$$InjectAdapter extends Binding<DrawerView> implements MembersInjector<DrawerView> {
  private Binding<SettingsService> _settingsService;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<SignalFactory> _signalFactory;
  private Binding<AuthenticationModel> _authModel;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<EntitlementHelper> _entitlementHelper;

  public DrawerView$$InjectAdapter() {
    // A null provide key means this binding cannot supply DrawerView instances and only injects
    // fields. The members key names the injection entry point, and false marks it as not a
    // singleton.
    super(null, "members/com.taldarix.physiotherapy.collectionview.drawer.DrawerView", false, DrawerView.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the bare fully qualified type name, so the unqualified binding for that type is
    // resolved. DrawerView.class is recorded as the class that requires it.
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.taldarix.physiotherapy.configuration.SettingsService", DrawerView.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", DrawerView.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor", DrawerView.class, getClass().getClassLoader());
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.taldarix.physiotherapy.signal.SignalFactory", DrawerView.class, getClass().getClassLoader());
    _authModel = (Binding<AuthenticationModel>) linker.requestBinding("com.taldarix.physiotherapy.auth.AuthenticationModel", DrawerView.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization", DrawerView.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("com.taldarix.physiotherapy.entitlement.EntitlementHelper", DrawerView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into the members-injection set rather than getBindings because they feed field
    // assignments, not constructor arguments.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_authModel);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_entitlementHelper);
  }

  @Override
  public void injectMembers(DrawerView object) {
    // Each get() may return a shared or a fresh instance, depending on how that type is bound. The
    // fields must be non-private for these writes to compile, and attach must already have run or
    // these bindings are still null.
    object._settingsService = _settingsService.get();
    object._threadUtils = _threadUtils.get();
    object._executor = _executor.get();
    object._signalFactory = _signalFactory.get();
    object._authModel = _authModel.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._entitlementHelper = _entitlementHelper.get();
  }
}
