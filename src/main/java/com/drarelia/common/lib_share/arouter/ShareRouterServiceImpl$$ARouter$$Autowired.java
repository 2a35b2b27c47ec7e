/*
 * Fills a ShareRouterServiceImpl's dependency through ARouter: inject casts the target and sets
 * its lantaRenRouterService field to the implementation ARouter finds for the
 * LantaRenRouterService interface class.
 */
package com.drarelia.common.lib_share.arouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import e4.ShareRouterServiceImpl;

import com.alibaba.android.arouter.launcher.ARouter;

public class ShareRouterServiceImpl$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target of any other type makes this cast throw ClassCastException, so inject must only
    // receive ShareRouterServiceImpl instances.
    ShareRouterServiceImpl substitute = (ShareRouterServiceImpl)target;
    substitute.lantaRenRouterService = (com.drarelia.common.router_service.LantaRenRouterService) ARouter.getInstance().navigation(com.drarelia.common.router_service.LantaRenRouterService.class);
  }
}
