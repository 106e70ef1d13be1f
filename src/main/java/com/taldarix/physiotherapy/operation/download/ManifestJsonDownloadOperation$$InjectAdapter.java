/*
 * Dagger members-injection adapter for ManifestJsonDownloadOperation. attach resolves bindings for
 * LoggingService and ChromeCustomization, plus the members injector of
 * AbstractDynamicContentDownloadOperation, which is the direct superclass. getDependencies
 * declares all three as members-injection dependencies. injectMembers assigns the two subclass
 * fields and then delegates, so that inherited @Inject fields are filled as well. attach has to
 * complete before injectMembers, because the binding fields start out null.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.logging.LoggingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ManifestJsonDownloadOperation$$InjectAdapter extends Binding<ManifestJsonDownloadOperation> implements MembersInjector<ManifestJsonDownloadOperation> {
  private Binding<LoggingService> _loggingService;
  private Binding<ChromeCustomization> _chromeCustomization;
  /**
   * A members-injector binding for the superclass. It is requested with the "members/" key, so it
   * fills fields and never provides instances.
   */
  private Binding<AbstractDynamicContentDownloadOperation> supertype;

  public ManifestJsonDownloadOperation$$InjectAdapter() {
    super(null, "members/com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperation", false, ManifestJsonDownloadOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _loggingService = (Binding<LoggingService>)linker.requestBinding("com.taldarix.physiotherapy.logging.LoggingService", ManifestJsonDownloadOperation.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization", ManifestJsonDownloadOperation.class, getClass().getClassLoader());
    supertype = (Binding<AbstractDynamicContentDownloadOperation>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.download.AbstractDynamicContentDownloadOperation", ManifestJsonDownloadOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ManifestJsonDownloadOperation object) {
    // Both subclass fields are assigned before the superclass injector runs. Each get() call
    // returns whatever instance the graph supplies for that key.
    object._loggingService = _loggingService.get();
    object._chromeCustomization = _chromeCustomization.get();
    supertype.injectMembers(object);
  }
}
