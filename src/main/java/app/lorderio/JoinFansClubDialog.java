/*
 * A bottom sheet inviting the viewer to join the host's fan club. It shows the host's avatar and
 * name, the current join price, and up to three member avatars. The data comes from the delegate
 * of the parent LiveRoomFragment, so nothing is bound under any other parent. Arguments give
 * host_id and auto_close_time. setupContentView starts a countdown that dismisses the sheet when
 * it ends. The join button tracks the click, calls followHost and dismisses. The countdown lives
 * in a CompositeDisposable that onDismiss clears, so no timer outlives the sheet.
 */
package app.lorderio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.image.ImageLoader;

import app.sheet.BaseBottomSheetDialog;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveGuideJoinFansClubBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;

import analyticsevent.EventParamsBuilder;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

public class JoinFansClubDialog extends BaseBottomSheetDialog {

    /**
     * Created lazily in setupContentView. onDismiss calls clear, not dispose, so the container can
     * take new timers if the sheet is shown again.
     */
    public CompositeDisposable disposables;

    private ShapeableImageView firstAvatarView;
    private ShapeableImageView secondAvatarView;
    private ShapeableImageView thirdAvatarView;
    private ShapeableImageView avatarView;
    private TextView nameView;
    private TextView joinDescView;
    private TextView priceView;
    private ShapeConstraintLayout membersLayout;
    private ShapeConstraintLayout joinNowLayout;

    /**
     * Seconds until the sheet closes itself. It defaults to 5, can be overridden by the
     * auto_close_time argument, and any value of 0 or less is reset to 5 by startCountdown.
     */
    private int autoCloseSeconds = 5;
    private String hostId;

    /**
     * Each tick does nothing; only completion of the countdown matters.
     */
    private static void onCountdownTick(Long time) {
    }


    public JoinFansClubDialog() {
        super(R.layout.dialog_live_guide_join_fans_club);
    }

    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            // Without a view there is nothing to bind, so the sheet closes before registering or
            // starting the timer.
            dismiss();
            return;
        }

        WeakRefStack.getInstance().add(selfRef);

        if (getArguments() != null) {
            hostId = getArguments().getString("host_id");
            // A missing key falls back to 5.
            autoCloseSeconds = getArguments().getInt("auto_close_time", 5);
        }

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        avatarView = view.findViewById(R.id.iv_avatar);
        thirdAvatarView = view.findViewById(R.id.iv_third);
        secondAvatarView = view.findViewById(R.id.iv_second);
        firstAvatarView = view.findViewById(R.id.iv_first);
        nameView = view.findViewById(R.id.tv_name);
        joinDescView = view.findViewById(R.id.tv_join_desc);
        priceView = view.findViewById(R.id.tv_current_price);
        membersLayout = view.findViewById(R.id.cl_members);
        joinNowLayout = view.findViewById(R.id.cl_join_now);

        joinNowLayout.setOnClickListener(this::onJoinNowClick);

        // With no delegate or no bean, the layout keeps its defaults, but the countdown still
        // runs.
        if (getRoomDelegate() != null && getRoomDelegate().getGuideJoinFansClubBean() != null) {
            bindData(getRoomDelegate().getGuideJoinFansClubBean());
        }
        //启动自动关闭倒计时
        startCountdown();
    }

    /**
     * Returns null unless the parent fragment is a LiveRoomFragment. A null result skips binding
     * and makes the join button only track the click.
     */
    private LantaRenDelegate getRoomDelegate(){
        Fragment parent = getParentFragment();
        if (getParentFragment() instanceof LiveRoomFragment) {
            LiveRoomFragment roomFragment = (LiveRoomFragment) parent;
            return roomFragment.getLantaRenDelegate();
        }
        return null;
    }

    private void onJoinNowClick(View v){
        LiveEventTracker.getInstance()
                .trackButtonClickWithParams(21084, EventParamsBuilder.create()
                        .put("banner_type", "guide")
                        .setSource("toFollow")
                        .build("resource_popup_click", 3));
        LantaRenDelegate delegate = getRoomDelegate();
        if (delegate != null) {
            // The sheet closes only when a delegate exists. Without one, the click is tracked and
            // the sheet stays open.
            delegate.getFragment().followHost();
            dismiss();
            WeakRefStack.getInstance().remove(selfRef, true);
        }

    }

    public static JoinFansClubDialog newInstance(Bundle args) {
        JoinFansClubDialog dialog = new JoinFansClubDialog();

        dialog.setArguments(args);
        return dialog;
    }

    private void bindData(LiveGuideJoinFansClubBean bean) {
        // bindData checks the bean, the view and detachment, and returns early if any fails.
        if (null == bean || null == getView() || isDetached()) {
            return;
        }
        // Missing host info yields empty strings, so the name is blank and the avatar falls back
        // to the default head image.
        String avatar = bean.getHostInfo() != null ? bean.getHostInfo().getIconMagicUrl() : "";
        String name = bean.getHostInfo() != null ? bean.getHostInfo().getNickName() : "";
        // The avatar URL gets the 200x200 size suffix from resizeUrl, then passes through
        // buildImageUrl. The default head drawable is the placeholder.
        ImageLoader.setImage(avatarView, ItemCache.getInstance().buildImageUrl(ImageUrlUtils.resizeUrl(avatar, "_200_200.")), R.drawable.icon_live_default_user_head);
        nameView.setText(name);

        joinDescView.setText(R.string.Live_lorderio_guide_join);
        priceView.setText(String.format(getString(R.string.Live_lorderio_special_offer), String.valueOf(bean.getNowJoinPayBCoin())));


        bindTopThreeAvatars(bean.getTopThreeUserHead());
    }

    /**
     * Avatars come from a comma-separated string. "a,b,c,d" shows three avatars and ignores the
     * fourth, and "a,b" shows two. String.split drops trailing empty entries, so "a," shows one.
     * An empty or null string hides the whole members row.
     */
    private void bindTopThreeAvatars(String topThree) {
        if (TextUtils.isEmpty(topThree)) {
            membersLayout.setVisibility(View.GONE);
            return;
        }

        String[] avatars = topThree.split(",");
        if (avatars != null && avatars.length > 0) {
            membersLayout.setVisibility(View.VISIBLE);
            firstAvatarView.setVisibility(View.GONE);
            secondAvatarView.setVisibility(View.GONE);
            thirdAvatarView.setVisibility(View.GONE);
            for (int i = 0; i < avatars.length; i++) {
                if (i == 0) {
                    firstAvatarView.setVisibility(View.VISIBLE);
                    ImageLoader.setImage(firstAvatarView, ItemCache.getInstance().buildImageUrl(ImageUrlUtils.resizeUrl(avatars[i], "_80_80.")), R.drawable.icon_live_default_user_head);
                } else if (i == 1) {
                    secondAvatarView.setVisibility(View.VISIBLE);
                    ImageLoader.setImage(secondAvatarView, ItemCache.getInstance().buildImageUrl(ImageUrlUtils.resizeUrl(avatars[i], "_80_80.")), R.drawable.icon_live_default_user_head);
                } else if (i == 2) {
                    thirdAvatarView.setVisibility(View.VISIBLE);
                    ImageLoader.setImage(thirdAvatarView, ItemCache.getInstance().buildImageUrl(ImageUrlUtils.resizeUrl(avatars[i], "_80_80.")), R.drawable.icon_live_default_user_head);
                }
            }
        }
    }

    private void startCountdown() {

        if (autoCloseSeconds <= 0) {
            autoCloseSeconds = 5;
        }

        // intervalRange emits autoCloseSeconds values after a 1 s initial delay, one per second,
        // then completes, and completion dismisses. For example, 5 emits 0 to 4 at 1 to 5 s and
        // closes at about 5 s.
        Disposable disposable = Flowable.intervalRange(0L, autoCloseSeconds, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(s -> onCountdownTick(s))
                .doOnComplete(this::dismiss)
                .subscribe();

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clearing the timers stops a pending completion from calling dismiss again after the
        // sheet is gone.
        WeakRefStack.getInstance().remove(selfRef, false);
        if (disposables != null) {
            disposables.clear();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(
                11064, 1, EventParamsBuilder.create()
                        .put("banner_type", "guide")
                        .setSource("toLordeRio")
                        .build("resource_popup_impress", 3));
    }


}
