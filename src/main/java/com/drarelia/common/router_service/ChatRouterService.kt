package com.drarelia.common.router_service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 暴露给其他模块使用的接口
 */
interface ChatRouterService : IProvider
