/*
 * Orders pending room-entry items for display: entries arrive at the back, except those of the
 * current user, which jump to the front; poll takes the front item, or null when the queue is
 * empty.
 */
package com.obrerel.ui.live.manager;

import android.text.TextUtils;

import com.obrerel.ui.live.model.bean.LiveEnterBean;

import java.util.ArrayDeque;

/**
 * 队列管理，维护有序的待显示的进房item，当前用户的进房优先排在前面
 */
public class LiveEnterQueue{

    private final ArrayDeque<LiveEnterBean> enterQueue = new ArrayDeque<>();

    /**
     * 清空所有数据
     */
    public void clear() {
        enterQueue.clear();
    }



    /**
     * 数据入队，当前用户的数据排在队首
     */
    public void enqueue(LiveEnterBean enterBean) {

        // An empty current user id never matches, so every entry then keeps its arrival order.
        if(!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(),enterBean.getRoomEnterBean().getUserId())){
            enterQueue.addFirst(enterBean);
        }else {
            enterQueue.addLast(enterBean);
        }
    }


    /**
     * 数据出队
     */
    public LiveEnterBean poll() {
        return enterQueue.pollFirst();
    }

}
