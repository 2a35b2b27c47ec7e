/*
 * Sets up Hilt field injection for the chat module's activity. The constructor registers a
 * listener that runs inject once a context is available; inject asks the lazily built
 * ActivityComponentManager for its component, which then injects the activity cast to this
 * package's MainActivity. It also replaces the default view model factory with Hilt's, wrapping
 * the one BaseActivity would supply.
 */
package com.drarelia.module_chat;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.drarelia.common.ui.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import x6.ChatMainComponent;

import viewmodel.BaseViewModel;

public abstract class Hilt_MainActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM>
    implements GeneratedComponentManager<Object> {
  // Generated Component holder class.
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    _initHiltInternal();
  }

  public final void _initHiltInternal() {

    addOnContextAvailableListener(new OnContextAvailableListener() {

      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
      }
    );
  }

  @Override
  public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
  }

  /**
   * Double-checked locking: once the field is set, the volatile read skips the lock, and the lock
   * lets only one of two racing threads build the manager.
   */
  public final ActivityComponentManager getComponentManager() {
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second context callback or a direct call does
      // nothing; the concrete class must be this package's MainActivity or the cast throws.
      injected = true;
      ((ChatMainComponent) generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
