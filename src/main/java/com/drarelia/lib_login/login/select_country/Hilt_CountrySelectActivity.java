/*
 * Hilt base class for the country-select activity that performs field injection once, when a
 * context first becomes available. Its constructor adds a context-available listener, and that
 * listener calls inject(), which casts the generated component to CountrySelectActivityComponent
 * and injects this activity. The component comes from an ActivityComponentManager created lazily
 * under a lock and then reused. ViewModels get Hilt's activity factory layered over the default
 * one.
 */
package com.drarelia.lib_login.login.select_country;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.drarelia.common.ui.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import selectcountry.CountrySelectActivityComponent;

import viewmodel.BaseViewModel;

public abstract class Hilt_CountrySelectActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB, VM> implements GeneratedComponentManager<Object> {
    /**
     * Kept volatile because getComponentManager reads it outside the lock.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public Hilt_CountrySelectActivity() {
        setupInjection();
    }

    public final void setupInjection() {
        // The listener fires after a context is attached; injecting any earlier would leave the
        // component manager without the context it is built from.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_CountrySelectActivity.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Guards against injecting twice if the callback runs again; the flag is set before
        // injecting, so a throwing inject is not retried.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((CountrySelectActivityComponent) generatedComponent()).inject((CountrySelectActivity) UnsafeCasts.unsafeCast(this));
    }

    public final ActivityComponentManager getComponentManager() {
        // The first null test avoids locking once the manager exists; the second, under
        // componentLock, ensures only one manager is ever stored.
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
