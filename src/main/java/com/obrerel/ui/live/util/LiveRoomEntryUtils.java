/*
 * Decides whether the current user may enter a live room and opens the page that takes the place
 * of entry when not. handleRoomEntry checks host permission for mic states 0 and 2 and viewer
 * permission for state 1. It then hands off to checkRoomLiveStatus, which checks for a ban and the
 * live status. Both methods return true only when entry may go ahead. openCreateRoom starts a new
 * room for a logged-in user, or shows the login dialog otherwise.
 */
package com.obrerel.ui.live.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.lorderio.VideoBanDialog;
import app.image.ImageLoader;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.kit.function.DialogUtils2;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.become_host.HostQuizzesActivity;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveVideoBanInfo;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.room.end.LiveEndActivity;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * 直播房间入口管理辅助类
 *
 */
public abstract class LiveRoomEntryUtils {

    /**
     * 打开主播面试题页面
     *
     *
     * @param activity 上下文
     */
    public static void openHostQuizzes(Activity activity) {
        // An invalid context opens nothing, but handleRoomEntry still posts its event and returns
        // false.
        if (!ImageLoader.isContextInvalid(activity)) {
            HostQuizzesActivity.start(activity, false);
        }
    }

    /**
     * 处理房间入口逻辑
     * 检查主播权限和观众准入权限，处理相应的跳转逻辑
     *
     *
     * @param activity 当前 Activity
     * @param delegate 语音房间代理
     * @param lantaRenBean 房间信息
     * @param fullMicState 麦位状态
     */
    public static boolean handleRoomEntry(FragmentActivity activity,
                                      LantaRenDelegate delegate,
                                      LantaRenBean.LantaRen lantaRenBean,
                                      int fullMicState) {
        // Null room info denies entry with no page opened and no event posted.
        if (lantaRenBean != null) {
            // 1. 检查主播权限（当 fullMicState 为 0 或 2 时）
            // isRoomAudioPermission 主播准入权限：true 能进、false 不能进
            boolean isRoomAudioPermission = lantaRenBean.isRoomAudioPermission();

            // State 1 skips this check. States other than 0, 1 and 2 skip both permission checks
            // and go straight to the status check.
            if (!isRoomAudioPermission && (fullMicState == 0 || fullMicState == 2)) {
                // 主播无权限上麦，跳转到开通 host 页面
                openHostQuizzes(activity);
                // 发送事件，表示准备前往其他页面
                LiveEventBus.get("live_prepare_to_go_other_page").post("");
                return false;
            }

            // 2. 检查观众准入权限（当 fullMicState 为 1 时）
            // isRoomVideoPermission 观众准入权限：true 能进、false 不能进
            boolean isRoomVideoPermission = lantaRenBean.isRoomVideoPermission();

            // A viewer without permission is refused here only when face verification is on;
            // otherwise the flow falls through and entry depends on the live status.
            if (!isRoomVideoPermission && fullMicState == 1) {
                // 观众无权限进入，检查是否开启人脸核身
                if (lantaRenBean.isFaceVerificationOpen()) {
                    // 开启了人脸核身，跳转到申请页面
                    if (!ImageLoader.isContextInvalid(activity) && !TextUtils.isEmpty(lantaRenBean.getApplyH5RedirectUrl())) {
                        // 拼接跳转地址
                        String url = ApiHosts.liveCenterHost +
                                lantaRenBean.getApplyH5RedirectUrl();

                        // 跳转到 H5 页面
                        Intent intent = new Intent(activity, UWNCWebActivity.class);
                        intent.putExtra("uwnc_web_key_url", url);
                        activity.startActivity(intent);

                        // 发送事件，表示准备前往其他页面
                        LiveEventBus.get("live_prepare_to_go_other_page").post("");
                    }
                    // Entry is denied even when the activity is invalid or no redirect URL exists;
                    // in that case no page opens and no event is posted.
                    return false;
                }
                // 如果没有开启人脸核身，继续执行后续逻辑
            }

            // 3. 权限检查通过，检查直播状态
            return checkRoomLiveStatus(activity, delegate, lantaRenBean, fullMicState);
        }
        return false;
    }

    /**
     * 检查房间直播状态并处理相应逻辑
     *
     *
     * @param activity 上下文
     * @param delegate 语音房间代理
     * @param lantaRenBean 房间信息
     * @param fullMicState 麦位状态
     * @return true 表示可以进入房间，false 表示不能进入
     */
    public static boolean checkRoomLiveStatus(FragmentActivity activity,
                                          LantaRenDelegate delegate,
                                          LantaRenBean.LantaRen lantaRenBean,
                                          int fullMicState) {
        // lantaRenBean must be non-null. A ban blocks only viewers (state 1). Live status values
        // other than 0, 1 and 2 return false without opening any page.
        if (lantaRenBean.isRoomVideoBanned() && fullMicState == 1) {
            // 房间被封禁且是观众进入
            if (lantaRenBean.getBannedPopUpData() != null) {
                // 有封禁弹窗数据，显示封禁提示
                showBannedPopup(activity, lantaRenBean.getBannedPopUpData());
            } else {
                // 没有封禁弹窗数据，打开直播结束页面
                openRoomEnd(activity, delegate, lantaRenBean);
            }
            // A banned viewer is always refused, whichever of the two pages was shown.
            return false;
        }

        // 检查直播状态
        if (lantaRenBean.getLiveStatus() == 1) {
            // 状态为1时可以进入房间
            return true;
        } else if (lantaRenBean.getLiveStatus() == 0 || lantaRenBean.getLiveStatus() == 2) {
            // 状态为0或2时显示直播结束页面
            openRoomEnd(activity, delegate, lantaRenBean);
            return false;
        }

        return false;
    }

    /**
     * 打开创建房间页面
     */
    public static void openCreateRoom(Activity activity) {
        // An invalid activity does nothing. A logged-out user gets the login dialog with source 0
        // instead of a new room.
        if (ImageLoader.isContextInvalid(activity)) {
            return;
        }
        if (UserSessionManager.getInstance().isAuthenticated()) {
            createRoom(activity, UserSessionManager.getInstance().getUserId());
        } else {
            DialogUtils2.showLoginDialogWithSource(activity, 0);

        }
    }

    /**
     * Starts a room with the current user as the only host, marked as a creation with visit source
     * Create_Room, seat type 10 and start position 0.
     */
    private static void createRoom(Activity activity, String currentUserId) {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(currentUserId);

        EnterLiveRoomOtherParams enterLiveRoomOtherParams = new EnterLiveRoomOtherParams();
        enterLiveRoomOtherParams.setVisitSource("Create_Room");
        enterLiveRoomOtherParams.seatType = 10;
        enterLiveRoomOtherParams.setCreate(true);
        enterLiveRoomOtherParams.setDefaultStartLivePosition(0);
        //将来源设置为直播
        SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
        //创建房间
        LantaRenActivity.startRoom(activity, hosts, false, -1, true, 0, 0, enterLiveRoomOtherParams);
    }

    /**
     * 显示封禁提示
     *
     * @param activity 上下文
     * @param banInfo 封禁信息
     */
    public static void showBannedPopup(FragmentActivity activity, LiveVideoBanInfo banInfo) {
        // Only shows the dialog; no room is closed and no event is posted, so checkRoomLiveStatus
        // just returns false afterwards.
        VideoBanDialog.show2(activity, banInfo);
    }

    /**
     * 打开房间结束页面
     *
     * @param activity 上下文
     * @param delegate 语音房间代理
     * @param lantaRenBean 房间信息
     */
    private static void openRoomEnd(FragmentActivity activity, LantaRenDelegate delegate,
                                    LantaRenBean.LantaRen lantaRenBean) {
        // The delegate is used first; LiveEndActivity starts only when there is no delegate and
        // the activity is valid. Both paths take the owner type from isRoomHostFlag.
        if (delegate != null) {
            // 使用 delegate 处理
            delegate.showLiveEnd(
                    lantaRenBean.isRoomHostFlag() ?
                            RoomOwnerType.VOICE_OWNER : RoomOwnerType.VOICE_VIEWER,
                    lantaRenBean
            );
        } else if (!ImageLoader.isContextInvalid(activity)) {
            // 直接启动结束页面
            LiveEndActivity.startLiveEndActivity(
                    activity,
                    lantaRenBean.isRoomHostFlag() ?
                            RoomOwnerType.VOICE_OWNER : RoomOwnerType.VOICE_VIEWER,
                    lantaRenBean,
                    0
            );
        }

        // 关闭当前房间
        if (delegate != null) {
            // The room is finished only on the delegate path, after showLiveEnd has been called.
            delegate.getFragment().finishRoom();
        }
    }

}
