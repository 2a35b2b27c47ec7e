/*
 * A prompt that shows a room host's portrait and nickname with OK and Later buttons. Each button
 * tells the InviteListener which one was pressed and then closes the dialog.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.image.ImageLoader;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

public class InviteDialog  extends LiveBaseDialog implements Updatable {

    /**
     * This reference is added to WeakRefStack when the view is built and removed on every dismiss.
     */
    WeakReference weakSelf = new WeakReference(this);
    private final InviteListener listener;
    private LantaRenBean.LantaRen room;

    public InviteDialog(Context context,InviteListener listener) {
        super(context, R.layout.dialog_invite, false);
        this.listener=listener;
    }

    @Override
    public void initListener() {

    }

    /**
     * Read only in initView, so a room set after the view is built is not shown.
     */
    public void setRoom(LantaRenBean.LantaRen room){
        this.room=room;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), on both button paths and on any other dismiss.
        WeakRefStack.getInstance().remove(weakSelf, false);
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(11126, 1, EventParamsBuilder.create().setSource("toMic")
                .put("banner_type", "guide").build("resource_popup_impress", 3));
    }

    @Override
    public void initView() {
        WeakRefStack.getInstance().add(weakSelf);
        TextView okBtn=rootView.findViewById(R.id.tv_ok);
        TextView laterBtn=rootView.findViewById(R.id.tv_later);
        TextView titleView=rootView.findViewById(R.id.tv_title);
        ImageView userPortraitView=rootView.findViewById(R.id.iv_user_portrait);
        laterBtn.setOnClickListener(v -> {
            if(listener!=null){
                listener.onLaterClick();
            }
            dismiss();
        });
        // The listener is notified before dismiss, so onOkClick runs while the dialog is still
        // showing.
        okBtn.setOnClickListener(v -> {
            if(listener!=null){
                listener.onOkClick();
            }
            dismiss();
        });

        // With no room, the layout's own title and portrait stay as they are.
        if(ObjectUtils.isNotNull(room)){
            RoomOnlineUserBean.UserBean hostUserBean = room.getHostUserInfo();
            // Requests a 200x200 variant by adding a size suffix to the host's icon path, then
            // resolves it to a full URL through ItemCache. The default head drawable is used as
            // the placeholder.
            String userImageUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.addSizeSuffix(hostUserBean.getIconMagicUrl(), "_200_200."));
            ImageLoader.setImage(userPortraitView, userImageUrl,
                    R.drawable.icon_live_default_user_head);
            titleView.setText(getContext().getString(R.string.tip_invite,hostUserBean.getNickName()));
        }
    }

    public interface InviteListener{
        void onLaterClick();
        void onOkClick();
    }
}
