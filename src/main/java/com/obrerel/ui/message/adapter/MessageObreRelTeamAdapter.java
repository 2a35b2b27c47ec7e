/*
 * Binds the team account's notification messages into one shared row layout, choosing what to show
 * from each message's command string. convert applies the skin first, then initView reads the
 * row's child views into instance fields, and only then does the matching handler fill those
 * fields, so a handler must never run before initView for the same row. Each handler shows or
 * hides parts of the row and sets click listeners that open subscription pages, live dialogs, web
 * pages or music playback. Playback and web launches attach the sourceEvtData field, and
 * onVisibilityChanged reports impressions through EvlTracker.
 */
package com.obrerel.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;

import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.function.EmojiCommentExpandableTextView;
import com.obrerel.model.Col;
import com.obrerel.model.MsgLiveBanInfoData;
import com.obrerel.model.MsgLiveInviteData;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.Team;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.live.dialog.LiveAgencyInviteDialog;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.ui.web.WebViewCommonActivity;
import com.obrerel.util.BuzzShareHelper;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every message, whatever its command, uses the single layout item_message_obrerel_team_layout.
 * Rows are recycled and keep the state an earlier message left, so each handler sets the
 * visibility of every part it depends on instead of assuming a fresh row.
 */
public class MessageObreRelTeamAdapter extends TrackPointAdapter<Message> {
    private static final String TAG = "MessageObreRelTeamAdapter";
    /**
     * Filled only from outside through setFollowsMsgList; holds the caller's list reference.
     */
    private List<Message> mFollowsMsgList;
    /**
     * Context given at construction. It supplies strings, drawables and the content resolver for
     * date formatting, and it starts screens. Click handlers cast it to Activity or check it for
     * FragmentActivity, so it should be the hosting activity.
     */
    private Context mContext;

    /**
     * These view fields point at the children of whichever row was bound last, and initView
     * overwrites them on every convert. Click listeners read message data, mContext and
     * sourceEvtData, never these view fields, so a later bind does not change what an earlier
     * row's tap does.
     */
    private ImageView coverImg, icon, infoImg;
    private RelativeLayout hideFollowLayout, cmdUseLayout;
    private RelativeLayout infoLayout;
    private TextView renewNowLayout, tvTime, tvName, tvTransfer, title, type, cmdUseContent, infoName, infoType, txtDesc;
    private EmojiconTextView tvUserMsgContent, tvContent;
    private EmojiCommentExpandableTextView expandCommentDes;
    private LinearLayout contentLayout;
    private RoundImageView cmdUseImage;

    private RelativeLayout layout;

    private View privateMsgItemView;
    private RelativeLayout privateMsgItemLayout;
    private Map<String, List<Message>> groupUserMessagesList;
    /**
     * Event source attached to playback and web launches started from these rows. It defaults to
     * the notification messages source and can be replaced through setSourceEvtData. Listeners
     * read the field at tap time, so a replacement also applies to rows that are already bound.
     */
    private SourceEvtData sourceEvtData = new SourceEvtData("Notification_Messages", "Notification_Messages");


    /**
     * Passes the single row layout and the initial message list to the base adapter.
     */
    public MessageObreRelTeamAdapter(Context context, List<Message> data) {
        super(R.layout.item_message_obrerel_team_layout, data);
        mContext = context;

    }


    /**
     * Looks up the row's child views and stores them in the shared fields. getViewOrNull can yield
     * null, yet layout and renewNowLayout are dereferenced right here, so the row layout must
     * contain those ids.
     */
    private void initView(BaseViewHolder helper) {
        hideFollowLayout = helper.getViewOrNull(R.id.hide_follow_layout);
        tvUserMsgContent = helper.getViewOrNull(R.id.tv_user_msg_content);
        coverImg = helper.getViewOrNull(R.id.iv_icon);
        tvTime = helper.getViewOrNull(R.id.tv_time);
        tvName = helper.getViewOrNull(R.id.tv_name);
        tvTransfer = helper.getViewOrNull(R.id.tv_transfer);
        renewNowLayout = helper.getViewOrNull(R.id.renew_now_layout);
        privateMsgItemLayout = helper.getViewOrNull(R.id.private_msg_item_layout);
        layout = helper.getViewOrNull(R.id.layout);
        // The attachment card starts hidden on every bind. Only handlerUser shows it again, and
        // only when the message carries music, a collection, a buzz or a liked user.
        layout.setVisibility(View.GONE);

        icon = helper.getViewOrNull(R.id.icon);
        type = helper.getViewOrNull(R.id.type);
        title = helper.getViewOrNull(R.id.title);
        txtDesc = helper.getViewOrNull(R.id.txtDesc);

        contentLayout = helper.getViewOrNull(R.id.content_layout);
        tvContent = helper.getViewOrNull(R.id.tv_content);
        expandCommentDes = helper.getViewOrNull(R.id.expand_comment_des);
        privateMsgItemView = helper.getViewOrNull(R.id.bg_view_layout);


        infoLayout = helper.getViewOrNull(R.id.info_layout);
        infoName = helper.getViewOrNull(R.id.info_name_tx);
        infoType = helper.getViewOrNull(R.id.info_type_tx);
        infoImg = helper.getViewOrNull(R.id.info_img);
        // Resets the action button text to the rate label on each bind, and handlers that want
        // another label overwrite it. handlerSubGuide does not overwrite it, so a guide row shows
        // this label while its tap still leads to subscription.
        renewNowLayout.setText(mContext.getResources().getString(R.string.rate_now));

        cmdUseLayout = helper.getViewOrNull(R.id.cmd_use_layout);
        cmdUseContent = helper.getViewOrNull(R.id.cmd_use_content);
        cmdUseImage = helper.getViewOrNull(R.id.cmd_use_img);
    }

    /**
     * Per-row entry point. The base convert runs first, then the skin is applied to the row, then
     * initView refreshes the view fields, and only after that does the switch pick a handler by
     * command. An unlisted command falls to default, so only the resets made by initView apply. A
     * switch on a String throws NullPointerException when getCmd returns null, so every message
     * needs a command.
     */
    @Override
    protected void convert(BaseViewHolderEx helper, Message item) {
        super.convert(helper, item);
        SkinHelper.getInstance().applySkin(helper.itemView());
        // Must come before the switch, because every handler works through the fields this call
        // assigns.
        initView(helper);
        String cmd = item.getCmd();
        switch (cmd) {
            case "CMD_SUB_SUCC":
                handlerSubSucceed(helper, item);
                break;
            case "CMD_SUB_PERIOD":
                handlerSubPeriod(helper, item);
                break;
            case "CMD_SUB_CANCELED":
                handlerSubCanceled(helper, item);
                break;
            case "CMD_SUB_EXPIRE":
                handlerSubExpire(helper, item);
                break;
            case "CMD_SUB_HOLD":
                handlerSubHold(helper, item);
                break;
            case "CMD_SUB_GUIDE":
                handlerSubGuide(helper, item);
                break;
            // Two-day and three-day expiry notices share one handler, which does not tell them
            // apart.
            case "CMD_SUB_2DAY_EXPIRE":
            case "CMD_SUB_3DAY_EXPIRE":
                handlerSubDayExpire(helper, item);
                break;
            case "CMD_SUB_3HOUR_EXPIRE":
                handlerSubHourExpire(helper, item);
                break;
            case "CMD_TRANSFER":
                handlerTransfer(helper, item);
                break;
            case "CMD_LYRIC":
                handlerLyric(helper, item);
                break;
            // Game invitations are bound exactly like plain user messages.
            case "CMD_USER":
            case "CMD_LIVE_FISSION_GAME":
                handlerUser(helper, item);
                break;
            // These two handlers take only the message because they reach the row views through
            // the fields set by initView.
            case "CMD_LIVE_FISSION_AGENCY":
                handleLiveInvite(item);
                break;
            case "CMD_LIVE_PRIVILEGES":
                handlePrivilegesDelivered(helper, item);
                break;
            case "CMD_LIVE_VIDEO_BANNED":
                handleLiveVideoBanned(item);
                break;
            default:
                break;
        }
    }

    /**
     * Shows an agency invitation as a team message with an optional action card. When the message
     * carries invite data, the card shows the activity title, shows an image when an image id
     * exists, and opens the invite dialog on tap. Without invite data the card is hidden.
     */
    private void handleLiveInvite(Message message) {
        // Passes no URL and only the team icon drawable, so the avatar slot is not filled from a
        // user picture.
        ImageLoader.setImageSized(coverImg, null, R.drawable.mask_boom_icon_78, 0);
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setText(message.getContent());
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        // Clearing the row listener drops any listener an earlier message left on this recycled
        // row, so tapping the body does nothing here.
        privateMsgItemLayout.setOnClickListener(null);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);

        // Hides the attachment card and the description, leaving the action card below as the only
        // extra content.
        layout.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);

        MsgLiveInviteData liveInviteData = message.getLiveInviteData();
        if (liveInviteData != null) {
            cmdUseLayout.setVisibility(View.VISIBLE);
            cmdUseLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_comment_bg));
            String activityTitle = liveInviteData.getActivityTitle();
            String url = liveInviteData.getUrl();
            cmdUseContent.setText(activityTitle);
            // An empty or null image id hides the image, so the card shows only the title.
            // Otherwise ItemCache.getApiUrl turns the id into a URL, which loads with the default
            // collection icon as placeholder.
            if (TextUtils.isEmpty(liveInviteData.getImgId())) {
                cmdUseImage.setVisibility(View.GONE);
            } else {
                cmdUseImage.setVisibility(View.VISIBLE);
                String imageUrl = ItemCache.getInstance().getApiUrl(liveInviteData.getImgId());
                ImageLoader.setImage(cmdUseImage, imageUrl, R.drawable.default_col_icon);
            }
            // The dialog needs a FragmentActivity, so with any other Context the tap is ignored.
            // The invite data is read from the message again when the tap happens.
            cmdUseLayout.setOnClickListener(v -> {
                if (mContext instanceof FragmentActivity) {
                    LiveAgencyInviteDialog.showInviteDialog((FragmentActivity) mContext, message.getLiveInviteData());
                }
            });
        } else {
            cmdUseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same layout as the invite message, but the action card shows the ban notice title
     * with no image, and a tap opens the banned popup built from the ban data. Without ban data
     * the card is hidden.
     */
    private void handleLiveVideoBanned(Message message) {
        ImageLoader.setImageSized(coverImg, null, R.drawable.mask_boom_icon_78, 0);
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setText(message.getContent());
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setOnClickListener(null);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);

        layout.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);

        MsgLiveBanInfoData liveBanInfoData = message.getLiveBanInfoData();
        if (liveBanInfoData != null) {
            cmdUseLayout.setVisibility(View.VISIBLE);
            cmdUseLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_comment_bg));
            String activityTitle = liveBanInfoData.getActivityTitle();
            cmdUseContent.setText(activityTitle);
            // The image is hidden unconditionally for this command, since a row recycled from an
            // invite may still show one.
            cmdUseImage.setVisibility(View.GONE);
            // The popup needs a FragmentActivity; any other Context ignores the tap.
            cmdUseLayout.setOnClickListener(v -> {
                if (mContext instanceof FragmentActivity) {
                    LiveRoomEntryUtils.showBannedPopup((FragmentActivity) mContext, liveBanInfoData.getBannedPopUpData());
                }
            });
        } else {
            cmdUseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the live privileges notice like the subscription notices, with header, time and
     * content in both text views. Its button reads try now, and both the button and the row open
     * the live home and log a click event.
     */
    private void handlePrivilegesDelivered(BaseViewHolderEx helper, Message message) {
        // This is the only handler that calls convertAddShowView, passing the row view, its layout
        // position and the message. onVisibilityChanged logs the privileges impression event for
        // the items it receives.
        convertAddShowView(helper.itemView(), helper.layoutPosition(), message);
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(message.getContent());
        expandCommentDes.setText(message.getContent());
        // Unlike the subscription notices, this button leads to the live home without any login
        // check.
        renewNowLayout.setVisibility(View.VISIBLE);
        // Overrides the rate label that initView set.
        renewNowLayout.setText(R.string.try_now);
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionNavigator.openLiveHome(getContext(), null);
                EvlTracker.getInstance().trackClick("NOTIFICATIONMESSAGESLIVEPRVILEGES_CLICK");
            }
        });
        // The row tap does the same as the button, so the whole notice acts as one target. Both
        // log the same click event name.
        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionNavigator.openLiveHome(getContext(), null);
                EvlTracker.getInstance().trackClick("NOTIFICATIONMESSAGESLIVEPRVILEGES_CLICK");
            }
        });
    }


    /**
     * Shows a lyric notice about a track. The text goes into the message views, the info strip
     * shows the track name, artist and album cover, and tapping the row or the strip plays that
     * track alone. If the message has no music, the method returns after the visibility changes,
     * before the name, time or text are set.
     */
    private void handlerLyric(BaseViewHolder helper, Message item) {
        contentLayout.setVisibility(View.VISIBLE);
        tvUserMsgContent.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        privateMsgItemView.setVisibility(View.GONE);
        renewNowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);

        Music music = item.getMusic();
        if (music == null) {
            return;
        }
        ImageLoader.setImageSized(coverImg, null, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setText(item.getContent());
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        tvContent.setText(item.getContent());
        // Clears the expandable description so text from a previous message does not show; the
        // lyric text sits in tvContent instead.
        expandCommentDes.setText("");

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvUserMsgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The row and the info strip both start playback of the captured track through playMusic.
        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic(music);
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic(music);
            }
        });
        //初始化info view
        infoLayout.setVisibility(View.VISIBLE);
        // The info strip shows the track name in infoType and the artist in infoName.
        infoType.setText(music.getName());
        infoLayout.setVisibility(View.VISIBLE);
        // A cover loads only when the track has an album. getSmIconIdOrLowIconId supplies the id,
        // which getApiUrl turns into a URL.
        if (music.getBeAlbum() != null) {
            String imageUrl = ItemCache.getInstance().getApiUrl(music.getBeAlbum().getSmIconIdOrLowIconId());
            ImageLoader.setImage(infoImg, imageUrl, R.drawable.default_col_icon);
        }
        infoName.setText(music.getArtist());
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic(music);
            }
        });
    }

    /**
     * Starts playback of one track. The music is wrapped into a MusicFile and placed in a
     * one-element list, then handed to PlayManager with selected index 0, which is the only valid
     * index, and with the current sourceEvtData. The other settings are fixed values, the same as
     * the inline player in handlerUser's music branch.
     */
    private void playMusic(Music music) {
        // Collections.singletonList gives an immutable list holding exactly this track.
        List<MusicFile> trackLs = Collections.singletonList(MusicFile.newMusicFile(music));
        PlayParamBean playParamBean = new PlayParamBean();
        playParamBean.setSelected(0);
        playParamBean.setTrackListType(0);
        playParamBean.setSourceEvtData(sourceEvtData);
        playParamBean.setOkResultHandler(-1);
        playParamBean.setOnlyForPremiumHanlder(0);
        playParamBean.setTriggerAd(false);
        PlayManager.getInstance().playWithParam(trackLs, playParamBean);
    }

    /**
     * Six subscription handlers follow one pattern: canceled, expired, period, hold, day expiry
     * and hour expiry. Each hides the user-message and info views and shows the team header, time
     * and content in both text views. Each also shows the renew button and sends taps on the
     * button, row and info strip to the subscription page when logged in, or to the login dialog
     * otherwise.
     */
    private void handlerSubCanceled(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAuthenticated decides between goToSubscribe with argument 0 and the login
                // dialog. The dialog path casts mContext to Activity, so a Context that is not an
                // Activity throws ClassCastException on tap.
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        // The row and the info strip repeat the same check, so the whole notice leads where the
        // button does.
        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }

    /**
     * Expired subscription notice. It binds exactly like handlerSubCanceled, with the renew button
     * and all three tap targets leading to subscription or login.
     */
    private void handlerSubExpire(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }

    /**
     * Subscription guide notice. It differs from handlerSubCanceled in two ways: the cover goes
     * through setImageSized, and the button label is not set here, so the button keeps the rate
     * label from initView.
     */
    private void handlerSubGuide(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImageSized(coverImg, null, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }


    /**
     * Serves both CMD_SUB_2DAY_EXPIRE and CMD_SUB_3DAY_EXPIRE without telling them apart. Any
     * difference between the two comes only from getContent.
     */
    private void handlerSubDayExpire(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }

    /**
     * Three-hour expiry notice, bound like the day expiry notices with the renew button shown.
     */
    private void handlerSubHourExpire(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }

    /**
     * Subscription on hold notice, with the same binding and tap targets as handlerSubCanceled.
     */
    private void handlerSubHold(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }


    /**
     * Successful subscription notice. It shares the layout of the other subscription notices, but
     * the renew button is hidden, so the row is the visible tap target leading to subscription or
     * login.
     */
    private void handlerSubSucceed(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);

        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.GONE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }

            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }

    /**
     * Subscription period notice, bound like handlerSubCanceled.
     */
    private void handlerSubPeriod(BaseViewHolder helper, Message item) {

        tvUserMsgContent.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        ImageLoader.setImage(coverImg, R.drawable.mask_boom_icon_78, 0);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);
        tvContent.setText(item.getContent());
        expandCommentDes.setText(item.getContent());

        renewNowLayout.setVisibility(View.VISIBLE);
        renewNowLayout.setText(mContext.getString(R.string.renew_now));
        renewNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                } else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                    return;
                }
            }
        });
    }

    /**
     * Shows a transfer notice tied to another user. The name is cleared, the content goes into
     * tvTransfer, the cover shows the liked user's avatar, and both content text views are emptied
     * and hidden. With no liked user the method returns right after the first visibility changes,
     * before any text or image is set.
     */
    private void handlerTransfer(BaseViewHolder helper, Message item) {
        tvUserMsgContent.setVisibility(View.GONE);
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvTransfer.setVisibility(View.VISIBLE);

        // Clearing the name before the null check means a transfer row never shows the team name a
        // recycled row may hold.
        tvName.setText("");

        User user = item.getLikedUserInfo();
        if (user == null) {
            return;
        }
        tvTransfer.setText(item.getContent());

        // Setting a listener, even one with no action, replaces any listener a recycled row still
        // holds from a subscription notice, so a tap no longer opens subscription.
        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Builds the avatar URL by calling getAvatar with the _80_80. token and making the result
        // absolute with getFullUrl; the default user icon is the placeholder.
        ImageLoader.setImage(coverImg, ItemCache.getInstance().getFullUrl(user.getAvatar("_80_80.")), R.drawable.icon_user_default);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        // Empties the content text views as well as hiding them; the notice text lives only in
        // tvTransfer.
        tvContent.setText("");
        tvContent.setVisibility(View.GONE);
        expandCommentDes.setText("");
        expandCommentDes.setVisibility(View.GONE);

        coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Binds a generic team message: the header and text, then an optional action card from the
     * message's Team, then an optional attachment card. The attachment branches test music, then
     * collection, then buzz, then liked user, and use the first one present. For example, a
     * message with both music and a collection shows only the music card.
     */
    private void handlerUser(BaseViewHolder helper, Message item) {
        ImageLoader.setImageSized(coverImg, null, R.drawable.mask_boom_icon_78, 0);
        tvTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setText(item.getContent());
        Col col = item.getCol();
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        // User messages have no row action; clearing drops any listener left by a previous bind.
        privateMsgItemLayout.setOnClickListener(null);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(R.string.boom_player_team);
        tvName.setMaxLines(1);

        // Both start hidden. The attachment branches below show layout again when they find
        // content, while txtDesc stays hidden.
        layout.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);
        Team team = item.getTeam();
        if (team != null) {
            cmdUseLayout.setVisibility(View.VISIBLE);
            cmdUseLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_comment_bg));
            String activityTitle = team.getActivityTitle();
            String url = team.getUrl();
            cmdUseContent.setText(activityTitle);
            // Applies the same image rule as the invite card: an empty id hides the image,
            // otherwise the id is resolved through getApiUrl.
            if (TextUtils.isEmpty(team.getImgId())) {
                cmdUseImage.setVisibility(View.GONE);
            } else {
                cmdUseImage.setVisibility(View.VISIBLE);
                String imageUrl = ItemCache.getInstance().getApiUrl(team.getImgId());
                ImageLoader.setImage(cmdUseImage, imageUrl, R.drawable.default_col_icon);
            }
            // The listener captures url at bind time, so a tap opens the address the message
            // carried when it was bound.
            cmdUseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebManager.isWvtEnabled picks the route. When it returns false,
                    // WebViewCommonActivity starts with the address under url_key and the event
                    // source under SOURCE_EVTDATA_KEY. When it returns true, openUwncWebUrl
                    // receives the address and the same source.
                    if (!WebManager.isWvtEnabled(url)) {
                        Intent intent = new Intent(mContext, WebViewCommonActivity.class);
                        intent.putExtra("url_key", url);
                        intent.putExtra("SOURCE_EVTDATA_KEY", sourceEvtData);
                        mContext.startActivity(intent);
                    } else {
                        WebManager.openUwncWebUrl(mContext, url, sourceEvtData);
                    }
                }
            });
        } else {
            cmdUseLayout.setVisibility(View.GONE);
        }

        // Music attachment: the album cover loads through getApiUrl, with the music label and the
        // track name. A tap starts single-track playback with the same settings as playMusic.
        if (item.getMusic() != null) {
            Music music = item.getMusic();
            layout.setVisibility(View.VISIBLE);
            String imageUrl = ItemCache.getInstance().getApiUrl(music.getAlbumCover());
            ImageLoader.setImage(icon, imageUrl, R.drawable.default_col_icon);
            type.setText(mContext.getString(R.string.music));
            title.setText(music.getName());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MusicFile> trackLs = Collections.singletonList(MusicFile.newMusicFile(music));
                    PlayParamBean playParamBean = new PlayParamBean();
                    playParamBean.setSelected(0);
                    playParamBean.setTrackListType(0);
                    playParamBean.setSourceEvtData(sourceEvtData);
                    playParamBean.setOkResultHandler(-1);
                    playParamBean.setOnlyForPremiumHanlder(0);
                    playParamBean.setTriggerAd(false);
                    PlayManager.getInstance().playWithParam(trackLs, playParamBean);
                }
            });
        } else if (item.getCol() != null) {
            String cmd = item.getCmd();
            layout.setVisibility(View.VISIBLE);
            // Uses col, read at the top of the method, which is the same object item.getCol() just
            // tested.
            String imageUrl = ItemCache.getInstance().getApiUrl(col.getSmIconIdOrLowIconId());
            ImageLoader.setImage(icon, imageUrl, R.drawable.default_col_icon);
            // The collection type picks the label: 2 shows artist, 5 shows album, and any other
            // value shows playlist, so a type of 3 reads as playlist.
            if (2 == col.getColType()) {
                type.setText(mContext.getString(R.string.artist));
            } else if (5 == col.getColType()) {
                type.setText(mContext.getString(R.string.album));
            } else {
                type.setText(mContext.getString(R.string.playlist));
            }
            title.setText(col.getName());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (item.getBuzz() != null) {
            // Buzz attachment: BuzzShareHelper loads the image and fills the type and title views.
            // A tap opens WebViewArticleActivity for that buzz with the current event source.
            Buzz buzz = item.getBuzz();
            layout.setVisibility(View.VISIBLE);
            BuzzShareHelper.loadBuzzImage(mContext, buzz, icon);
            BuzzShareHelper.bindBuzzText(mContext, buzz, type, title);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String buzzId = buzz.getBuzzID();
                    Intent intent = new Intent(getContext(), WebViewArticleActivity.class);
                    // Concatenating with an empty string makes the id a String extra; a null id
                    // becomes the text null.
                    intent.putExtra("buzzID", "" + buzzId);
                    intent.putExtra("SOURCE_EVTDATA_KEY", sourceEvtData);
                    getContext().startActivity(intent);
                }
            });
        } else if (item.getLikedUserInfo() != null) {
            // Liked user attachment: the avatar uses the same size token as handlerTransfer, with
            // the share-user label and the user name as title.
            User user = item.getLikedUserInfo();
            layout.setVisibility(View.VISIBLE);
            String imageUrl = ItemCache.getInstance().getFullUrl(user.getAvatar("_80_80."));
            ImageLoader.setImage(icon, imageUrl, R.drawable.icon_user_default);
            type.setText(mContext.getString(R.string.share_user));
            title.setText(user.getUserName());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Returns the source currently attached to playback and web launches from these rows.
     */
    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    /**
     * Replaces the source. Listeners read the field when tapped, so rows that are already bound
     * use the new value too.
     */
    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    /**
     * Keeps the caller's list reference as given; no copy is made.
     */
    public void setFollowsMsgList(List<Message> mFollowsMsgList) {
        this.mFollowsMsgList = mFollowsMsgList;
    }


    /**
     * Keeps the caller's map reference as given; no copy is made.
     */
    public void setGroupUserMessagesList(Map<String, List<Message>> groupUserMessagesList) {
        this.groupUserMessagesList = groupUserMessagesList;
    }

    /**
     * Logs one privileges impression event for each reported item, without reading the items
     * themselves. Three items give three identical calls, and an empty list gives none.
     */
    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> datas) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            EvlTracker.getInstance().trackImpress("NOTIFICATIONMESSAGESLIVEPRVILEGES_IMPRESS");
        }
    }
}
