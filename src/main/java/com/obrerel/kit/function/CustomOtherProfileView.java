/*
 * Shows another user's profile header and turns taps on its parts into actions: opening a chat,
 * toggling follow, listing fans or followed accounts, previewing the avatar full size, opening the
 * subscribe page, or handling a medal tap. The layout is inflated, skinned and wired to this view
 * as its click listener once, in the constructor, and onClick then dispatches by the tapped view's
 * id. The live user id stored by setMedalList is shared state that the chat, follow, list and
 * medal web paths read later, so those taps act on whatever id was set last.
 */
package com.obrerel.kit.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.biz.sub.VipUserHeaderView;
import com.obrerel.kit.widget.UserHonourView;
import com.obrerel.model.User;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.follow.FansListActivity;
import com.obrerel.ui.follow.FollowArtistsAndUsersActivity;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.message.chat.MessageChatDetailActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtils2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.List;

import app.stats.FlaggedText;
import app.image.ImageLoader;
import app.live.listener.LiveMedalListener;
import skin.SkinHelper;

public class CustomOtherProfileView extends RelativeLayout implements View.OnClickListener {
    private VipUserHeaderView vipHeaderView;
    private ImageView messageIcon;
    private ImageView followedIcon;
    private TextView followersCountText, followingCountText;
    private TextView followingHeaderText, userNameText, userIdText;
    private View loadingProgress;
    /**
     * Holds the follow state read back from the cache after the last toggle in onClick, which is
     * the only place that writes it.
     */
    private boolean followed;
    private TextView verifyText;
    /**
     * Id of the profile owner, set only by setMedalList; the chat, follow, list and medal-web taps
     * all pass it on.
     */
    private String liveUserId;
    private User user;
    /**
     * Context used to start activities and dialogs and, in the avatar load callbacks, to check
     * whether the Activity is finishing.
     */
    private Context context;
    ImageView vipLabelView;
    UserHonourView honourView;
    private LiveMedalListView medalView;

    /**
     * Removes any still-queued copy of itself, applies the follow icon tint and reveals the follow
     * icon; onDetachedFromWindow drops a queued run when the view leaves the window.
     */
    private Runnable followRunnable =
            new Runnable() {
                @Override
                public void run() {
                    removeCallbacks(followRunnable);
                    tintFollowIcon();
                    followedIcon.setVisibility(View.VISIBLE);
                }
            };

    /**
     * Medal type 2 opens the user-task web page, type 1 opens the host-task page, and any other
     * type only shows the bean's toast text. A signed-out user gets the login dialog instead, but
     * only when this view's context is an Activity, because the dialog call takes one. Null beans
     * are ignored.
     */
    private void onMedalClick(LiveMedalListBean bean) {
        if (bean == null) {
            return;
        }
        if (UserSessionManager.getInstance().isAuthenticated()) {
            if (bean.getMedalType() == 2) {
                openMedalWeb(false);
            } else if (bean.getMedalType() == 1) {
                openMedalWeb(true);
            } else {
                ToastUtils2.showToast(bean.getMedalToast());
            }
        } else {
            if (getContext() instanceof Activity) {
                DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
            }
        }
    }

    /**
     * Passes no attributes and default style 0 to the three-argument constructor, where all setup
     * happens.
     */
    public CustomOtherProfileView(Context context) {
        this(context, null);
    }

    public CustomOtherProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomOtherProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and listener wiring happen here, before any caller can reach the view.
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated layout as this view's child, so the
        // findViewById calls below search inside it.
        View view = View.inflate(context, R.layout.custom_profile_header_view, this);
        // The skin is applied to the whole inflated tree before any child references are taken.
        SkinHelper.getInstance().applySkin(view);
        vipHeaderView = view.findViewById(R.id.vip_header_view);
        honourView = view.findViewById(R.id.honourView);
        vipLabelView = view.findViewById(R.id.iv_vip_label);
        vipLabelView.setOnClickListener(this);
        followedIcon = view.findViewById(R.id.has_follow);
        vipHeaderView.setOnClickListener(this);
        vipHeaderView.setVipTypeOnClickListener(this);
        messageIcon = view.findViewById(R.id.message_layout);
        // The message icon starts hidden even though its click listener is wired.
        messageIcon.setVisibility(GONE);
        messageIcon.setOnClickListener(this);
        followersCountText = view.findViewById(R.id.followers_count_tx);
        followingCountText = view.findViewById(R.id.following_count_tx);
        followingHeaderText = view.findViewById(R.id.material_drawer_account_header_following);
        userNameText = view.findViewById(R.id.user_name);
        userIdText = view.findViewById(R.id.user_id);
        verifyText = view.findViewById(R.id.verify_tx);
        LinearLayout followersLayout = view.findViewById(R.id.followers_layout);
        followersLayout.setOnClickListener(this);
        LinearLayout followingLayout = view.findViewById(R.id.following_layout);
        followingLayout.setOnClickListener(this);
        followedIcon.setOnClickListener(this);
        medalView = view.findViewById(R.id.medal_view);
        // Medal taps from the list view are routed to onMedalClick, and the source string the list
        // passes is ignored.
        medalView.setClickMedalListener(
                new LiveMedalListener() {
                    @Override
                    public void onMedalSelected(LiveMedalListBean bean, String source) {
                        onMedalClick(bean);
                    }
                });
    }

    /**
     * Loads the follow-add drawable and tints it with the skin's bgColor5 using SRC_ATOP, so only
     * its opaque pixels take the colour. It then sets the bounds to the intrinsic width and
     * height. The resource lookup runs only when getResources() is non-null.
     */
    private void tintFollowIcon() {
        if (getResources() != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.follow_add);
            drawable.setColorFilter(SkinAttribute.bgColor5, PorterDuff.Mode.SRC_ATOP);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * Hides the image until Glide reports success or failure, then shows it and hides the dialog
     * spinner held in loadingProgress. Both callbacks return false, so Glide still does its
     * default handling of putting the resource or error image on the target. defaultRes is handed
     * to ImageLoader along with the URL.
     */
    private void loadAvatar(ImageView img, String url, int defaultRes) {
        img.setVisibility(View.INVISIBLE);
        ImageLoader.setImageWithListener(
                img,
                url,
                defaultRes,
                new RequestListener() {

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        // The resource is cast to Bitmap, so the loader must deliver bitmaps here
                        // or the cast throws.
                        return onLoaded((Bitmap) o, o2, target, dataSource, b);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        // If the hosting Activity is finishing or destroyed, the views are left
                        // untouched, so a dialog whose window is going away is not updated.
                        if (context != null && context instanceof Activity) {
                            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                                return false;
                            }
                        }

                        // On failure the image is still shown and the spinner hidden, so the
                        // dialog does not keep spinning.
                        img.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean onLoaded(Bitmap bitmap, Object o, Target target, DataSource dataSource, boolean b) {
                        if (context != null && context instanceof Activity) {
                            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                                return false;
                            }
                        }

                        img.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds the chat partner from liveUserId and the user's user name, name, sex and the
            // avatar variant chosen by the "_80_80." suffix.
            case R.id.message_layout:
                ChatUser receiver =
                        new ChatUser(
                                liveUserId, user.getUserName(), user.getName(), user.getSex(), user.getAvatar("_80_80."));
                MessageChatDetailActivity.startChatWithSource(context, receiver, "ArtistsDetailActivity");
                break;
            case R.id.has_follow:
            case R.id.tv_follow:
                // userId is fetched before the login check but used only after it, as a second
                // guard along with the cache.
                String userId = UserSessionManager.getInstance().getUidIfLoggedIn();
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    // Signed-out users get the login dialog with source 3 and nothing is toggled;
                    // the cast requires the context to be an Activity.
                    DialogUtils2.showLoginDialogWithSource(
                            (Activity) context, 3);
                    return;
                }

                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                if (TextUtils.isEmpty(userId) || followingCache == null) {
                    return;
                }

                // Toggles first, then reads the state back from the cache instead of flipping the
                // local flag, so followed reflects what the cache reports after the toggle.
                followingCache.toggleFollowing(liveUserId);
                followed = followingCache.isFollowing(liveUserId);
                // Two events go out in order: first the new follow state tagged with this class's
                // simple name, CustomOtherProfileView, then a refresh message whose payload is its
                // own channel name.
                LiveEventBus.get("operation_profile_follow_or_not")
                        .post(new FlaggedText(followed, this.getClass().getSimpleName()));
                LiveEventBus.get("refresh_followers_or_following")
                        .post("refresh_followers_or_following");
                break;
            case R.id.followers_layout:
                FansListActivity.startFansList(context, liveUserId);
                break;
            case R.id.following_layout:
                FollowArtistsAndUsersActivity.startFollowArtistsAndUsers(context, liveUserId, false);
                break;
            case R.id.vip_header_view:
                // Full-size avatar preview. loadingProgress is reassigned for each dialog, so the
                // load callbacks hide the spinner of the dialog opened last. Tapping the image
                // closes the dialog. Without a user there is no avatar to preview.
                if (user == null) {
                    break;
                }
                final Dialog dialog = new Dialog(context, R.style.dialog_no_float);
                dialog.setContentView(
                        LayoutInflater.from(context).inflate(R.layout.img_layout, null));
                dialog.setCanceledOnTouchOutside(true);
                ImageView img = dialog.findViewById(R.id.big_img);
                loadingProgress = dialog.findViewById(R.id.loadding_progressbar);
                loadingProgress.setVisibility(View.VISIBLE);
                img.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                // Prefers the big avatar's full URL, and when that is empty falls back to the
                // avatar variant with the "_200_200." suffix.
                String avatar = ItemCache.getInstance().getFullUrl(user.getBigAvatar());
                if (TextUtils.isEmpty(avatar)) {
                    avatar = ItemCache.getInstance().getFullUrl(user.getAvatar("_200_200."));
                }
                loadAvatar(img, avatar, R.drawable.icon_user_default);
                // The dialog is shown after the load starts, so the spinner made visible above
                // covers the wait.
                dialog.show();
                break;
            case R.id.iv_vip_label:
                // Opens the subscribe page with 0 as the second argument.
                SubscribePageUtil.goToSubscribe(context, 0);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued followRunnable so it cannot touch views after detach; any exception from
        // the removal is swallowed.
        if (null != followRunnable) {
            try {
                removeCallbacks(followRunnable);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Picks the host-task or user-task full-screen URL from the preload manager and starts the web
     * activity with that URL and the current liveUserId as extras. getContext() returns the same
     * context the constructor received.
     */
    private void openMedalWeb(boolean isHostTask) {
        String url;
        if (isHostTask) {
            url = LiveWebViewPreloadManager.getInstance().getHostTaskFullScreenUrl();
        } else {
            url = LiveWebViewPreloadManager.getInstance().getUserTaskFullScreenUrl();
        }
        Intent starter = new Intent(this.getContext(), UWNCWebActivity.class);
        starter.putExtra("uwnc_web_key_url", url);
        starter.putExtra("live_user_id", this.liveUserId);
        this.getContext().startActivity(starter);
    }

    public void setOnOperationCallback(OperationCallback callback) {
    }

    /**
     * Besides filling the medal list, this is where liveUserId is set, so it has to run before the
     * taps that need the id. The medal view is made visible and given size arguments 1 and 0
     * before the list is applied.
     */
    public void setMedalList(List<LiveMedalListBean> medalList, String liveUserId) {
        this.liveUserId = liveUserId;
        medalView.setVisibility(VISIBLE);
        medalView.setMedalSize(1, 0);
        medalView.setMedalList(medalList, liveUserId);
    }

    public interface OperationCallback {
    }
}
