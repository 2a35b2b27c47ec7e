/*
 * Injects dependencies into the bind-phone screen, which extends BaseLoginActivity. The
 * constructor hooks a listener that fires when the activity gains a context. That listener asks
 * the lazily created ActivityComponentManager for the component and injects the concrete
 * BindPhoneActivity. getDefaultViewModelProviderFactory hands out Hilt's activity factory, so
 * ViewModels are built from the same component as the injected fields.
 */
package com.drarelia.lib_login.login.bind.phone;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.drarelia.lib_login.login.base.BaseLoginActivity;

import bindphoneinjector.BindPhoneActivityInjector;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import viewmodel.BaseViewModel;

public abstract class Hilt_BindPhoneActivity<VM extends BaseViewModel> extends BaseLoginActivity<VM> implements GeneratedComponentManager<Object> {

    /**
     * Stays null until the first getComponentManager call; volatile lets the outer null check skip
     * the lock safely once it is set.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Makes injectBindPhoneActivity a no-op after its first run on this instance.
     */
    public boolean injected = false;

    public Hilt_BindPhoneActivity() {
        // Registered during construction so injection runs as soon as the context exists.
        initInjectListener();
    }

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

    public void injectBindPhoneActivity() {
        if (!injected) {
            injected = true;
            ((BindPhoneActivityInjector) generatedComponent()).injectBindPhoneActivity((BindPhoneActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public final void initInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Any context handed in is ignored; only the component manager's component is
                // used.
                injectBindPhoneActivity();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
