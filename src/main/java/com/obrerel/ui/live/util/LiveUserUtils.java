package com.obrerel.ui.live.util;

import android.text.TextUtils;

import com.obrerel.lib.util.HashUtil;
import com.obrerel.ui.live.manager.LiveUserInfoManager;

/**
 * Live 用户相关工具类
 */
public abstract class LiveUserUtils {

    /**
     * 判断传入的id是否与当前用户id转换后的结果一致
     *
     * @param userId 用户id
     * @return boolean true 一致  false 不一致或当前用户id为空
     */
    public static boolean isCurrentUser(String userId) {
        // userId must already be in HashUtil.hash form to match. An empty current id always
        // returns false, even if userId is also empty.
        return (!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) &&
                TextUtils.equals(HashUtil.hash(LiveUserInfoManager.getCurrentUserId()), userId));
    }
}
