package com.drarelia.common.router_service

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.drarelia.common.entity.LantaRenInfoBean

/**
 * 暴露给其他模块使用的接口
 */
interface LantaRenRouterService : IProvider {
    // 开启房间
    fun openRoomPage(activity: Activity)
    // 获取房间详细信息
    fun getRoomInfo(): LantaRenInfoBean?
    // 加入房间
    fun joinRoom(roomId: Int)
}
