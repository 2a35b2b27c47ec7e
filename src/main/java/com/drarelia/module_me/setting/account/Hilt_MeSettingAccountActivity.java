/*
 * Equips MeSettingAccountActivity with injected dependencies through a base activity class. A
 * context-available listener registered in the constructor triggers inject(). inject() casts the
 * activity component to MeSettingAccountActivityInjector and injects this instance as
 * MeSettingAccountActivity, guarded by a flag. The component manager is built lazily with
 * double-checked locking and reused by generatedComponent(). The ViewModel factory override
 * supports injected view models.
 */
package com.drarelia.module_me.setting.account;

public abstract class Hilt_MeSettingAccountActivity<VB extends androidx.viewbinding.ViewBinding,VM extends viewmodel.BaseViewModel> extends com.drarelia.common.ui.BaseActivity<VB,VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MeSettingAccountActivity() {
    // Registration happens at construction, before the activity has a context, so the listener
    // fires once a context is attached.
    addInjectOnContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return this.getComponentManager().generatedComponent();
  }

  public final void addInjectOnContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(android.content.Context context) {
            inject();
          }
        }
    );
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager(
      ) {
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          // Runs at most once, because the field is non-null after this assignment and both checks
          // then fail.
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager(
      ) {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((accountinjectors.MeSettingAccountActivityInjector) generatedComponent()).inject(
          dagger.hilt.internal.UnsafeCasts.<MeSettingAccountActivity>unsafeCast(this));
    }
  }
}
