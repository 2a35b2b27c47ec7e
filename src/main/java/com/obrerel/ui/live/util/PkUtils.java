/*
 * Provides helpers for PK battles. One matches a stream pair against the current PK's A and B
 * mapping lists. One checks that a user is seated in a room whose fragment reports a PK in
 * progress. One shows a leave-PK confirmation dialog.
 */
package com.obrerel.ui.live.util;

import android.content.Context;

import app.function.ActionCallback;
import app.image.ImageLoader;
import com.obrerel.ui.live.dialog.LiveCommonTipsDialog;
import com.obrerel.ui.live.manager.LivePkManager;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.belnelin.drarelia.R;

import java.util.List;

public abstract class PkUtils {
    /**
     * 判断是否是当前PK
     */
    public static boolean isMatchedPk(int streamA, int streamB) {
        LivePkKvInfoBean livePkKvInfoBean = LivePkManager.getInstance().getKvInfo();
        // Without PK info no pair matches. A pair matches in either order: with A = [1] and B =
        // [2], both (1, 2) and (2, 1) match.
        if (livePkKvInfoBean != null) {
            List<Integer> mappingAList = livePkKvInfoBean.getMappingAList();
            List<Integer> mappingBList = livePkKvInfoBean.getMappingBList();
            //判断当前信息是否在列表
            if (mappingAList.contains(streamA) && mappingBList.contains(streamB)) {
                return true;
            }

            //倒序判断
            return mappingBList.contains(streamA) && mappingAList.contains(streamB);
        }
        return false;
    }

    public static boolean isDelegateReady(String userId, LantaRenDelegate lantaRenDelegate) {
        // The checks stop at the first false value, so getFragment runs only on a non-null
        // delegate and isPkInProgress only on a non-null fragment.
        return lantaRenDelegate != null && lantaRenDelegate.isUserInSeat(userId) && lantaRenDelegate.getFragment() != null && lantaRenDelegate.getFragment().isPkInProgress();
    }


    public static void showLeavePkDialog(Context context, ActionCallback actionCallback) {

        // Builds the same dialog as LiveDialogUtils.showConfirmDialog, with the PK-leave text as
        // the title.
        if (context != null && !ImageLoader.isContextInvalid(context)) {
            LiveCommonTipsDialog builder = new LiveCommonTipsDialog(context);
            builder.setTitle(context.getString(R.string.live_pk_leave_tips))
                    .setCancelButton(context.getString(R.string.common_cancel), () -> {
                    }).setReportButton(context.getString(R.string.common_confirm), actionCallback).show();
        }
    }
}
