package com.drarelia.app;

import appinjector.AppApplicationInjector;

import com.drarelia.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import ec.b_2;

public abstract class Hilt_AppApplication extends BaseApplication implements b_2 {

    /**
     * The supplier is only invoked when the component is first requested through e().
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponentBuilder.builder().applicationContextModule(new dc.a_2(Hilt_AppApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentManager() { return componentManager;}

    @Override
    public final Object e() { return getComponentManager().e(); }

    @Override
    public void onCreate() {
        //调用了下AppApplication的注入类
        ((AppApplicationInjector) e()).injectAppApplication((AppApplication) ec.d_2.a(this));
        // Injection runs before super.onCreate, so BaseApplication's onCreate can already use
        // injected fields.
        super.onCreate();
    }
}
