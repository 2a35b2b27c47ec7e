/*
 * Caches the current live user as one of two static UserBean copies, one built from the cached IM
 * token entity and one from user info. currentRole picks which copy the static getters read. A
 * missing copy is rebuilt lazily from AppSettings JSON on first access, and getCurrentUserId and
 * isCurrentUserTourist turn a missing user into "" and true. setCurrentRole must be called before
 * any getter returns a user, because with the default role -1 every lookup yields null.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.model.bean.ImTokenEntity;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.tx_sdk.LiveUserInfoBean;
import com.obrerel.ui.live.util.JsonUtils;

import app.prefs.AppSettings;

/**
 * 用户信息管理器，缓存直播中当前用户的信息
 */
public class LiveUserInfoManager {

    private static final LiveUserInfoManager instance = new LiveUserInfoManager();
    private static RoomOnlineUserBean.UserBean imTokenUser;
    private static RoomOnlineUserBean.UserBean userInfoUser;
    /**
     * resolveCurrentUser compares against the literals 0 and 1, which match these values.
     */
    public static int ROLE_IM_TOKEN = 0;
    public static int ROLE_USER_INFO = 1;
    private static int currentRole = -1;
    private LiveLordeRioBackgroundBean lordeRioBackground;
    private LiveUserInfoManager() {

    }

    private void clearUsers() {
        imTokenUser = null;
        userInfoUser = null;
    }

    public static RoomOnlineUserBean.UserBean getCurrentUser() {
        return instance.resolveCurrentUser();
    }

    public static LiveUserInfoManager getInstance() {
        return instance;
    }

    private RoomOnlineUserBean.UserBean resolveCurrentUser() {
        // 0: IM token获取的用户，1: userInfo获取的用户
        if (currentRole == 0) {
            // A failed load leaves imTokenUser null, and the next call reads the cache again.
            if (ObjectUtils.isNull(imTokenUser)) loadImTokenUser();
            return imTokenUser;
        } else if (currentRole == 1) {
            // Passing null makes loadUserInfo read the cached user-info JSON. An empty cache
            // leaves the user null, so the read repeats on the next call.
            if (ObjectUtils.isNull(userInfoUser)) loadUserInfo(null);
            return userInfoUser;
        }
        return null;
    }


    /**
     * 通过此处获取设置的用户ID，不要使用其它方法获取
     *
     * @return 当前的userId
     */
    public static String getCurrentUserId() {
        RoomOnlineUserBean.UserBean user = getCurrentUser();
        if(user==null) return "";
        // A null id is reported as "", just like a missing user.
        return user.getUserId() == null ? "" : user.getUserId();
    }

    public static boolean isCurrentUserTourist() {
        RoomOnlineUserBean.UserBean user = getCurrentUser();
        // No resolved user counts as a tourist.
        return user != null ? user.isTouristStatus() : true;
    }


    /**
     * 清除保存的用户信息缓存
     */
    public static void clearCache() {
        instance.clearUsers();
        // Only the two live_tx keys are removed. The im_token_entity entry read by loadImTokenUser
        // stays, so role 0 can rebuild its user after clearing.
        AppSettings.remove("live_tx_config_entity");
        AppSettings.remove("live_tx_user_info_entity");
    }


    /**
     * 设置当前用户信息的来源
     *
     * @param role    IM token获取的用户 或者 userInfo 获取
     */
    public static void setCurrentRole(int role) {
        currentRole = role;
    }

    /**
     * 以userInfo设置用户信息，为空时从本地缓存读取
     *
     * @param entity 用户信息，为null时读取缓存
     */
    public static void loadUserInfo(LiveUserInfoBean entity) {
        if (entity == null) {
            String cacheStr = AppSettings.getString("live_tx_user_info_entity", "");
            if (ObjectUtils.isNotEmpty(cacheStr)) {
                entity = JsonUtils.fromJson(cacheStr, LiveUserInfoBean.class);
            }
        }

        if (ObjectUtils.isNotNull(entity)) {
            String iconMagicUrl = entity.getIconMagicUrl();
            String nickname = entity.getNickName();
            String userId = entity.getUserId();
            String avatarBorder = entity.getAvatarBorder();
            boolean touristStatus = entity.isTouristStatus();
            // The existing bean is updated in place rather than replaced, so references already
            // returned by getCurrentUser see the new values.
            if (ObjectUtils.isNull(userInfoUser)) {
                userInfoUser = new RoomOnlineUserBean.UserBean();
            }

            userInfoUser.setNickName(nickname);
            userInfoUser.setUserId(userId);
            // A missing icon URL is stored as "" rather than null.
            userInfoUser.setIconMagicUrl(ObjectUtils.isEmpty(iconMagicUrl) ? "" : iconMagicUrl);
            userInfoUser.setTouristStatus(touristStatus);
            userInfoUser.setAvatarBorder(avatarBorder);
        }
    }

    /**
     * 从本地缓存的IM token信息加载用户
     */
    public static void loadImTokenUser() {
        String cacheStr = AppSettings.getString("im_token_entity", "");
        if (ObjectUtils.isNotEmpty(cacheStr)) {
            ImTokenEntity imTokenEntity = JsonUtils.fromJson(cacheStr, ImTokenEntity.class);
            if (ObjectUtils.isNotNull(imTokenEntity)) {
                String iconMagicUrl = imTokenEntity.getIconMagicUrl();
                String nickname = imTokenEntity.getNickName();
                String userId = imTokenEntity.getUserId();
                boolean touristStatus = imTokenEntity.isTouristStatus();
                imTokenEntity.isHostFlag();
                // The avatar border is not copied from the token entity; setAvatarBorder is the
                // only code here that sets it on imTokenUser.
                if (ObjectUtils.isNull(imTokenUser))
                    imTokenUser = new RoomOnlineUserBean.UserBean();

                imTokenUser.setNickName(nickname);
                imTokenUser.setUserId(userId);
                imTokenUser.setIconMagicUrl(ObjectUtils.isEmpty(iconMagicUrl) ? "" : iconMagicUrl);
                imTokenUser.setTouristStatus(touristStatus);
            }
        }
    }

    public LiveLordeRioBackgroundBean getLordeRioBackground() {
        return lordeRioBackground;
    }

    public void setLordeRioBackground(LiveLordeRioBackgroundBean lordeRioBackground) {
        this.lordeRioBackground = lordeRioBackground;
    }

    public void setAvatarBorder(String avatarBorder) {
        // Updates whichever cached users exist and loads neither, so a user built later from cache
        // will not carry this value.
        if(userInfoUser!=null){
            userInfoUser.setAvatarBorder(avatarBorder);
        }
        if(imTokenUser!=null){
            imTokenUser.setAvatarBorder(avatarBorder);
        }
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        // Unlike setAvatarBorder, this first tries to rebuild the user-info user from cache, and
        // it never touches imTokenUser.
        if (ObjectUtils.isNull(userInfoUser)) {
            loadUserInfo(null);
        }
        if (ObjectUtils.isNotNull(userInfoUser)) {
            userInfoUser.setIconMagicUrl(iconMagicUrl);
        }
    }

    public void setNickName(String nickName) {
        if (ObjectUtils.isNull(userInfoUser)) {
            loadUserInfo(null);
        }
        if (ObjectUtils.isNotNull(userInfoUser)) {
            userInfoUser.setNickName(nickName);
        }
    }
}
