/*
 * Dagger adapter that fills the ten @Inject fields of SettingsFragment. The linker first calls
 * attach, which resolves one binding per dependency by its class-name key. getDependencies then
 * reports those bindings for graph checks, and injectMembers reads each binding in turn into the
 * matching fragment field. get builds a new fragment with the no-argument constructor and runs the
 * same member injection, so it also depends on attach having run first.
 */
package com.taldarix.physiotherapy.library.settings;

import com.taldarix.physiotherapy.analytics.AnalyticsTracker;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.push.PushService;
import com.taldarix.physiotherapy.utils.AlertUtils;
import com.taldarix.physiotherapy.utils.BackdoorUtils;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.FontUtils;
import com.taldarix.physiotherapy.utils.StorageUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a field injection.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements MembersInjector<SettingsFragment>, Provider<SettingsFragment> {
  /**
   * Bindings set in attach; each stays null until then, so calling injectMembers or get before
   * linking fails with a NullPointerException.
   */
  private Binding<SettingsService> _settingsService;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FileUtils> _fileUtils;
  private Binding<BackdoorUtils> _backdoorUtils;
  private Binding<AnalyticsTracker> _analyticsTracker;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<PushService> _pushService;
  private Binding<AlertUtils> _alertUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;

  public SettingsFragment$$InjectAdapter() {
    // The class name is the provide key and the members/ prefixed name is the members-injection
    // key; the false flag marks the binding as not a singleton, so each get builds a new fragment.
    super("com.taldarix.physiotherapy.library.settings.SettingsFragment", "members/com.taldarix.physiotherapy.library.settings.SettingsFragment", false, SettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name with no qualifier, so the graph must
    // hold an unqualified binding for each of these ten types.
    _settingsService = (Binding<SettingsService>)linker.requestBinding("com.taldarix.physiotherapy.configuration.SettingsService", SettingsFragment.class, getClass().getClassLoader());
    _storageUtils = (Binding<StorageUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.StorageUtils", SettingsFragment.class, getClass().getClassLoader());
    _fileUtils = (Binding<FileUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.FileUtils", SettingsFragment.class, getClass().getClassLoader());
    _backdoorUtils = (Binding<BackdoorUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.BackdoorUtils", SettingsFragment.class, getClass().getClassLoader());
    _analyticsTracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.taldarix.physiotherapy.analytics.AnalyticsTracker", SettingsFragment.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.DeviceUtils", SettingsFragment.class, getClass().getClassLoader());
    _pushService = (Binding<PushService>)linker.requestBinding("com.taldarix.physiotherapy.push.PushService", SettingsFragment.class, getClass().getClassLoader());
    _alertUtils = (Binding<AlertUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.AlertUtils", SettingsFragment.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization", SettingsFragment.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>)linker.requestBinding("com.taldarix.physiotherapy.utils.FontUtils", SettingsFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All ten go into injectMembersBindings and none into getBindings, because the fragment
    // receives them through fields and not through constructor arguments.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_backdoorUtils);
    injectMembersBindings.add(_analyticsTracker);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_pushService);
    injectMembersBindings.add(_alertUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
  }

  @Override
  public SettingsFragment get() {
    // The no-argument constructor already asks the application graph to inject this instance, so
    // the fields are filled there and then assigned again by injectMembers below.
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsFragment object) {
    // The fields are written directly, which needs them to be package-private and this adapter to
    // sit in the fragment's package.
    object._settingsService = _settingsService.get();
    object._storageUtils = _storageUtils.get();
    object._fileUtils = _fileUtils.get();
    object._backdoorUtils = _backdoorUtils.get();
    object._analyticsTracker = _analyticsTracker.get();
    object._deviceUtils = _deviceUtils.get();
    object._pushService = _pushService.get();
    object._alertUtils = _alertUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
  }
}
