package com.drarelia.module_me.person;

public abstract class Hilt_EditUserNameActivity<VB extends androidx.viewbinding.ViewBinding,VM extends viewmodel.BaseViewModel> extends com.drarelia.common.ui.BaseActivity<VB,VM> implements hiltinternal.GeneratedComponentManager {
  public volatile dagger.hilt.android.internal.managers.a_2 cachedComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_EditUserNameActivity() {
    // Injection waits for the context-available callback because the activity has no context while
    // it is being constructed.
    addInjectOnContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return this.getComponentManager().e();
  }

  public final void addInjectOnContextListener() {
    addOnContextAvailableListener(
        new contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(android.content.Context context) {
            inject();
          }
        }
    );
  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager(
      ) {
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check inside the lock stops two threads from each creating a manager,
        // and the volatile field makes the stored instance visible to all other threads.
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  public dagger.hilt.android.internal.managers.a_2 createComponentManager(
      ) {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return hiltlifecycle.HiltViewModelFactory.createInternal(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // This is set before injecting, so repeated callbacks do nothing, and an inject call that
      // throws is never retried.
      injected = true;
      ((personinjectors.EditUserNameActivityInjector) generatedComponent()).inject(
          hiltinternal.UnsafeCasts.<EditUserNameActivity>unsafeCast(this));
    }
  }
}
