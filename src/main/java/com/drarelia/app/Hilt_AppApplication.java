/*
 * Builds the application-wide Hilt component and injects AppApplication with it at startup. The
 * component manager holds a supplier that builds the component from a module wrapping this
 * application. generatedComponent passes each request on to that manager.
 */
package com.drarelia.app;

import appinjector.AppApplicationInjector;

import com.drarelia.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AppApplication extends BaseApplication implements GeneratedComponentManager<Object> {

    /**
     * The supplier is only invoked when the component is first requested through generatedComponent().
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponentBuilder.builder().applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(Hilt_AppApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentManager() { return componentManager;}

    @Override
    public final Object generatedComponent() { return getComponentManager().generatedComponent(); }

    @Override
    public void onCreate() {
        //调用了下AppApplication的注入类
        ((AppApplicationInjector) generatedComponent()).injectAppApplication((AppApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        // Runs after injection, so code in BaseApplication's onCreate sees the injected fields.
        super.onCreate();
    }
}
