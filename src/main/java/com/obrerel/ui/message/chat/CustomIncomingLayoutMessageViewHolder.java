/*
 * Binds an incoming shared-content message. The chat's JSON payload is parsed into a ShareContent,
 * and its share type chooses between a game bubble and a normal bubble. Each bubble is inflated
 * from its ViewStub on first use and is afterwards only shown or hidden on rebinds. The same share
 * type then picks a heading, a description and a placeholder image, which are written into the
 * views of the active bubble. Tapping the avatar opens the sender's profile.
 */
package com.obrerel.ui.message.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader;
import com.obrerel.model.User;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Chat;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.web.action.ActionParam;
import com.obrerel.util.NavigationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

import java.text.MessageFormat;

public class CustomIncomingLayoutMessageViewHolder extends BaseViewHolderEx {



    public CustomIncomingLayoutMessageViewHolder(View incomingLayout) {
        super(incomingLayout);
    }

    /**
     * Unlike the date and other-message rows, this view is not registered with the skin helper
     * when inflated; only the bubble stubs inflated in onBind are.
     */
    public static View getIncomingLayoutView(Context context) {
        return View.inflate(context, R.layout.item_incoming_layout,null);
    }
    public void onBind(Chat chat, Context context){
        // The sender's avatar path is turned into a full URL through ItemCache, with
        // icon_user_default as the placeholder image.
        ImageView circleImageView = (ImageView)getViewOrNull(R.id.messageUserAvatar);
        ImageLoader.setImage(circleImageView, ItemCache.getInstance().getFullUrl(chat.getSender().getAvatar()), R.drawable.icon_user_default);

        JsonObject jsonObject = chat.getChatData();
        Gson gson = new Gson();
        // The payload is deserialized again on every bind. The same Gson instance is reused below
        // to convert the nested share object.
        ShareContent shareContent = gson.fromJson(jsonObject, ShareContent.class);


        // A null bubble root is read as "stub not yet inflated". The first bind of a type inflates
        // the stub, and later binds of a recycled holder only toggle visibility between the two
        // bubbles.
        LinearLayout ll_bubble_game = (LinearLayout) getViewOrNull(R.id.ll_bubble_game);
        FrameLayout fl_bubble_normal = (FrameLayout) getViewOrNull(R.id.fl_bubble_normal);
        // Only the active bubble's views are looked up. The game cover stays null for normal
        // shares, and the item icon stays null for games, which the image call near the end relies
        // on.
        ImageView riv_game_cover = null;
        ImageView iv_item_icon = null;
        TextView mTitleTxv = null;
        TextView mDescTxv = null;
        if ("GAME".equals(shareContent.getShareType())) {
            if (fl_bubble_normal != null) {
                fl_bubble_normal.setVisibility(View.GONE); // 隐藏普通气泡布局
            }
            if (ll_bubble_game == null) {
                // Inflating swaps the stub for its layout, so the new root is registered with the
                // skin helper once here rather than on every bind.
                LinearLayout inflate = (LinearLayout) ((ViewStub) getViewOrNull(R.id.vs_item_game)).inflate();
                SkinHelper.getInstance().addView(inflate);
            } else {
                ll_bubble_game.setVisibility(View.VISIBLE);
            }

            riv_game_cover = (ImageView) getViewOrNull(R.id.riv_game_cover);
            mTitleTxv = (TextView) getViewOrNull(R.id.tv_game_title);
            mDescTxv = (TextView) getViewOrNull(R.id.tv_game_desc);
        } else {
            if (ll_bubble_game != null) {
                ll_bubble_game.setVisibility(View.GONE);  // 隐藏游戏气泡布局
            }
            if (fl_bubble_normal == null) {
                FrameLayout inflate = (FrameLayout) ((ViewStub) getViewOrNull(R.id.vs_item_normal)).inflate();
                SkinHelper.getInstance().addView(inflate);
            } else {
                fl_bubble_normal.setVisibility(View.VISIBLE);
            }

            iv_item_icon = (ImageView) getViewOrNull(R.id.item_icon);
            mTitleTxv = (TextView) getViewOrNull(R.id.messageTitleText);
            mDescTxv = (TextView) getViewOrNull(R.id.messageContentText);

        }


        // Each branch below sets the heading, the description and the placeholder drawable. The
        // description starts as the share title unless a branch overrides it.
        String title;
        String gameDesc = shareContent.getTitle();
        int defaultRid= R.drawable.icon_user_default;
        if ("USER".equals(shareContent.getShareType())) {
            // The share object is a generic structure, so it is round-tripped through JSON to get
            // a typed User, whose user name becomes the description.
            User userObj = gson.fromJson(gson.toJson(shareContent.getShareObj()),User.class);
            title = context.getString(R.string.share_user);
            defaultRid= R.drawable.icon_user_default;
            gameDesc = userObj.getUserName();
        } else if ("ALBUM".equals(shareContent.getShareType())) {
            title = context.getString(R.string.album);
            defaultRid= R.drawable.default_col_icon;
        } else if ("PLAYLIST".equals(shareContent.getShareType())) {
            title = context.getString(R.string.playlist);
            defaultRid= R.drawable.default_col_icon;
        } else if ("ARTIST".equals(shareContent.getShareType())) {
            title = context.getString(R.string.artist);
            defaultRid= R.drawable.default_col_icon;
        } else if ("MUSIC".equals(shareContent.getShareType())) {
            title = context.getString(R.string.song);
            defaultRid= R.drawable.my_playlist_icon;
        } else if ("SHOW".equals(shareContent.getShareType())) {
            title = context.getString(R.string.show);
            defaultRid= R.drawable.default_col_icon;
        } else if("EPISODE".equals(shareContent.getShareType())){
            title = context.getString(R.string.episode);
            defaultRid= R.drawable.my_playlist_icon;
        } else if("VIDEO".equals(shareContent.getShareType())){
            title = context.getString(R.string.video);
            defaultRid= R.drawable.blog_default_pic;
        }else if("EXCLUSIVE".equals(shareContent.getShareType())){
            title = context.getString(R.string.post);
            defaultRid= R.drawable.buzz_share_icon;
            gameDesc=shareContent.getTitle();
        } else if ("BUZZTAG".equals(shareContent.getShareType())) {
            title=shareContent.getTitle();
            // For example, a title of "music" gives the description "Check these #music content
            // out!".
            gameDesc= MessageFormat.format("Check these #{0} content out!", title);
            defaultRid= R.drawable.buzz_share_icon;
        }else if("GAME".equals(shareContent.getShareType())){
            title=shareContent.getTitle();
            defaultRid= R.drawable.buzz_share_icon;
            // Takes the value of the first action parameter whose key is desc_key. If none
            // matches, the description keeps the share title.
            for (ActionParam actionParam: shareContent.getAction().getActivityParams()){
                if("desc_key".equals(actionParam.getKey())){
                    gameDesc= actionParam.getValue();
                    break;
                }
            }
        } else {
            // Unknown share types get no heading, keep the share title as the description, and use
            // the collection placeholder.
            title = null;
            defaultRid= R.drawable.default_col_icon;
        }

        mTitleTxv.setText(title);
        mDescTxv.setText(gameDesc);
        // An empty or null description hides its text view, so the bubble shows no blank line.
        mDescTxv.setVisibility(TextUtils.isEmpty(gameDesc)?View.GONE:View.VISIBLE);

        // Only one of the two image variables was assigned above, so the image goes to the game
        // cover when it is set and to the item icon otherwise.
        ImageLoader.setImage(riv_game_cover != null ? riv_game_cover : iv_item_icon, shareContent.getImageUrl(), defaultRid);
        // The listener is replaced on every bind, so it captures the sender of the chat currently
        // bound.
        circleImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.openUserProfile(
                                context, "" + chat.getSender().getAfid(), "", null);
                    }
                });
    }

}
