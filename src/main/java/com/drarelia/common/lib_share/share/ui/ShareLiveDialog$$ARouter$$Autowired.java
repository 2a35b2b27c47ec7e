/*
 * Supplies a ShareLiveDialog with its dependency through ARouter: inject casts the target and sets
 * its shareRouterService field to the implementation ARouter finds for the ShareRouterService
 * interface class.
 */
package com.drarelia.common.lib_share.share.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import g4.ShareLiveDialog;

import com.alibaba.android.arouter.launcher.ARouter;

public class ShareLiveDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target of any other type makes this cast throw ClassCastException.
    ShareLiveDialog substitute = (ShareLiveDialog)target;
    substitute.shareRouterService = (com.drarelia.common.router_service.ShareRouterService) ARouter.getInstance().navigation(com.drarelia.common.router_service.ShareRouterService.class);
  }
}
