/*
 * Hilt base class for the reset-password activity that injects its dependencies once, as soon as
 * the activity has a context. The constructor registers a context-available listener whose
 * callback calls inject(), which takes the activity component from a lazily built
 * ActivityComponentManager and injects into this instance. The injected flag makes repeat
 * callbacks no-ops. The default ViewModel factory is wrapped by Hilt's activity factory around the
 * superclass factory.
 */
package com.drarelia.lib_login.login.password.reset;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.drarelia.lib_login.login.base.BaseLoginActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import resetpassword.ResetPasswordActivityComponent;

import viewmodel.BaseViewModel;

public abstract class Hilt_ResetPasswordActivity<VM extends BaseViewModel> extends BaseLoginActivity<VM> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked null test in getComponentManager sees a fully built manager
     * written by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public Hilt_ResetPasswordActivity() {
        setupInjection();
    }

    public final void setupInjection() {
        // Injection is deferred to this callback because the component manager needs a context,
        // which a freshly constructed activity lacks.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ResetPasswordActivity.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // A second context-available callback would otherwise inject the same instance twice.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ResetPasswordActivityComponent) generatedComponent()).inject((ResetPasswordActivity) UnsafeCasts.unsafeCast(this));
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unlocked test skips the lock after the first call, and the
        // locked test stops two racing threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
