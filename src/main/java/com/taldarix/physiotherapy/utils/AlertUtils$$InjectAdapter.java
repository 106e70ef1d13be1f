/*
 * Dagger 1 binding that builds AlertUtils with its no-argument constructor and then fills its five
 * injected fields. attach looks up each dependency binding from the linker by key. getDependencies
 * lists them as members-injection dependencies, since nothing goes through the constructor. get
 * creates the instance and delegates to injectMembers, which can also be called on an instance
 * created elsewhere; attach must have run first so the bindings are non-null.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlertUtils$$InjectAdapter extends Binding<AlertUtils> implements MembersInjector<AlertUtils>, Provider<AlertUtils> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;

  public AlertUtils$$InjectAdapter() {
    super("com.taldarix.physiotherapy.utils.AlertUtils", "members/com.taldarix.physiotherapy.utils.AlertUtils", true, AlertUtils.class);
  }

  @Override
  public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.taldarix.physiotherapy.utils.PreferencesService", AlertUtils.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.NetworkUtils", AlertUtils.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", AlertUtils.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization", AlertUtils.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.FontUtils", AlertUtils.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go to injectMembersBindings, not getBindings, because AlertUtils receives them as
    // fields after construction.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
  }

  @Override
  public AlertUtils get() {
    AlertUtils result = new AlertUtils();
    // Field injection must follow construction; returning before this line would leave every
    // injected field null.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlertUtils object) {
    // Writes straight into package-private fields, which is why this adapter sits in the same
    // package as AlertUtils.
    object._preferencesService = _preferencesService.get();
    object._networkUtils = _networkUtils.get();
    object._threadUtils = _threadUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
  }

}
