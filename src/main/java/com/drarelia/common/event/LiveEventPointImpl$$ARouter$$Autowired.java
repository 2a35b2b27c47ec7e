/*
 * Router injector for LiveEventPointImpl: inject looks up the router service and assigns it into
 * the target's field.
 */
package com.drarelia.common.event;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.drarelia.common.router_service.LantaRenRouterService;

import router.RouterProvider;

import event.LiveEventPointImpl;

public class LiveEventPointImpl$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterProvider.getInstance().getService(SerializationService.class);
    // Throws ClassCastException if inject receives anything other than a LiveEventPointImpl.
    LiveEventPointImpl substitute = (LiveEventPointImpl)target;
    // Writes the field directly, so lantaRenRouterService must stay accessible from this package.
    substitute.lantaRenRouterService = RouterProvider.getInstance().getService(LantaRenRouterService.class);
  }
}
