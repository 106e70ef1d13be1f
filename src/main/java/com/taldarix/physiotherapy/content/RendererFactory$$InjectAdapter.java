/*
 * Dagger binding that both builds and injects RendererFactory. attach looks up one binding per
 * dependency. getDependencies reports the BackgroundExecutor as a constructor dependency and the
 * other four as field dependencies. get constructs the factory with the executor, then fills its
 * fields through injectMembers. attach must run before get or injectMembers, since every binding
 * field is null until then.
 */
package com.taldarix.physiotherapy.content;

import com.taldarix.physiotherapy.image.BitmapFactory;
import com.taldarix.physiotherapy.pdf.PdfManager;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RendererFactory$$InjectAdapter extends Binding<RendererFactory> implements MembersInjector<RendererFactory>, Provider<RendererFactory> {
  private Binding<BackgroundExecutor> _executorBinding;
  private Binding<PdfManager> _pdfManagerBinding;
  private Binding<BitmapFactory> _bitmapFactoryBinding;
  private Binding<ThreadUtils> _threadUtilsBinding;
  private Binding<FileUtils> _fileUtilsBinding;

  public RendererFactory$$InjectAdapter() {
    // Supplying a provide key lets this binding create instances; true marks the binding as a
    // singleton, matching the class's @Singleton annotation.
    super("com.taldarix.physiotherapy.content.RendererFactory", "members/com.taldarix.physiotherapy.content.RendererFactory", true, RendererFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor", RendererFactory.class, getClass().getClassLoader());
    _pdfManagerBinding = (Binding<PdfManager>) linker.requestBinding("com.taldarix.physiotherapy.pdf.PdfManager", RendererFactory.class, getClass().getClassLoader());
    _bitmapFactoryBinding = (Binding<BitmapFactory>) linker.requestBinding("com.taldarix.physiotherapy.image.BitmapFactory", RendererFactory.class, getClass().getClassLoader());
    _threadUtilsBinding = (Binding<ThreadUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", RendererFactory.class, getClass().getClassLoader());
    _fileUtilsBinding = (Binding<FileUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.FileUtils", RendererFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The executor is listed under getBindings because it is needed to call the constructor, not
    // to fill a field.
    getBindings.add(_executorBinding);
    injectMembersBindings.add(_pdfManagerBinding);
    injectMembersBindings.add(_bitmapFactoryBinding);
    injectMembersBindings.add(_threadUtilsBinding);
    injectMembersBindings.add(_fileUtilsBinding);
  }

  @Override
  public RendererFactory get() {
    RendererFactory result = new RendererFactory(_executorBinding.get());
    // Fields are filled after construction, so the constructor can use only the executor; the
    // injected fields are still null inside it.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RendererFactory object) {
    object._pdfManager = _pdfManagerBinding.get();
    object._bitmapFactory = _bitmapFactoryBinding.get();
    object._threadUtils = _threadUtilsBinding.get();
    // Each value comes from its binding's get at injection time, in the same order the bindings
    // were requested in attach.
    object._fileUtils = _fileUtilsBinding.get();
  }
}
