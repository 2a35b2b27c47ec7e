/*
 * Shows share targets for general content and runs the chosen one straight from the click, with no
 * Rx chain. bindItem draws each row one of three ways: the content owner's avatar when the icon is
 * -1, a favourite toggle when the request code is 5, and the item's own icon and title otherwise.
 * A click reports the item to shareTracker. Code 306 then opens user search. Any other code
 * notifies built-in and restricted channels and then passes shareContent to the registered
 * handler, provided its app passes the install check.
 */
package com.obrerel.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.ValueCallback2;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.storage.cache.FavoriteCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.search.activity.SearchUserActivity;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BubbleBackgrounds;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.prefs.AppSettings;
import app.share.BaseShareDialog;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;
import skin.SkinHelper;

import java.util.List;

public class DialogShareNormalAdapter extends ShareItemAdapter {


    /**
     * Told about every clicked item, before any branch, including 306.
     */
    private final ShareBeanListener shareTracker;

    private ValueCallback2 callback;

    public DialogShareNormalAdapter(Context context, BaseShareDialog listener,
                                    ShareContent shareData,
                                    ShareHandlerRegistry channels, ShareBeanListener shareTracker,
                                    String trackTag,
                                    int artistType, List artists, ValueCallback2 callback,
                                    boolean isLive) {
        super(context, shareData, channels, trackTag, artistType, artists, false, isLive);
        this.shareTracker = shareTracker;
        this.listener = listener;
        this.callback = callback;
    }


    private void bindItem(@NonNull ViewHolderShareDialog holder, final int position) {
        if (items == null) return;
        DialogShareBean item = (DialogShareBean) items.get(position);
        Integer icon = item.getShareIcon();
        final Integer requestCode = item.getShareRequestCode();
        String title = item.getShareTargetTitle();
        // An icon of -1 selects the avatar row. For a Buzz it uses the owner's big avatar and
        // falls back to the "_80_80." variant when that is empty. Any other share object leaves
        // the URL as an empty string.
        if (icon.intValue() == -1) {
            String avatarUrl = "";
            Object object = shareContent.getShareObj();
            if (object instanceof Buzz) {
                User user = ((Buzz) object).getOwner();
                avatarUrl = user.getBigAvatar();
                if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = user.getAvatar("_80_80.");
                }
            }

            // The URL is passed through ItemCache's getApiUrl before loading, and the default user
            // drawable is used as the placeholder.
            avatarUrl = ItemCache.getInstance().getApiUrl(avatarUrl);
            ImageLoader.setImage(holder.img, avatarUrl, R.drawable.icon_user_default);
            holder.name.setText(title);
        } else if (requestCode.intValue() == 5) {
            bindFavoriteItem(holder);
        } else {
            ImageLoader.setImage(holder.img, icon, 0);
            holder.name.setText(title);
        }
    }

    private void bindFavoriteItem(ViewHolderShareDialog holder) {
        Object object = shareContent.getShareObj();
        if (object instanceof Buzz) {
            Buzz buzz = (Buzz) object;
            FavoriteCache favoriteCache = UserSessionManager.getInstance().getFavoriteCache();
            // The buzz ID is checked as a string under the "EXCLUSIVE" key; for example, ID 42 is
            // looked up as "42". A missing cache shows the add-to-favourites state.
            if (favoriteCache != null && favoriteCache.isFavorite(buzz.getBuzzID() + "", "EXCLUSIVE")) {
                holder.img.setImageResource(R.drawable.icon_buzz_share_to_btn_favourite_p);
                holder.name.setText(R.string.share_favorite_remove);
            } else {
                holder.img.setImageResource(R.drawable.icon_buzz_share_to_btn_unfavourite_n);
                holder.name.setText(R.string.share_favorite);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkinHelper.getInstance().apply(holder.itemView);
        bindItem((ViewHolderShareDialog) holder, position);
        // The position is captured at bind time, so clicks use the index from the last bind.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is used, so onCreateViewHolder ignores viewType.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderShareDialog(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_share_bottom_normal, parent, false));
    }


    /**
     * Opens SearchUserActivity for result with request code 1, passing the share content, a
     * FROM_SHARE flag and, if a listener exists, its encoded track point. The context must be an
     * Activity.
     */
    private void openSearchUser(View v) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHARE_CONTENT_KEY", shareContent);
        intent.putExtra("FROM_SHARE", true);
        if (this.listener != null)
            intent.putExtra("SHARETEMPLATES", this.listener.encodeTrackPoint());
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private void onItemClick(int position, View v) {

        DialogShareBean item = (DialogShareBean) items.get(position);
        int requestCode = item.getShareRequestCode();
        shareTracker.onShareBean(item);
        // Returning here skips the channel notifications and the handler lookup, so code 306 works
        // with no registered handler.
        if (requestCode == 306) {// share to friend
            BubbleBackgrounds.requestPermission((Activity) context, v1 -> openSearchUser(v1), 3);
            return;
        }

        // The notifications run before the handler lookup, so they fire even when no handler is
        // registered or the install check fails.
        if(isBuiltInChannel(requestCode))
            notifyChannelShared(requestCode);

        if(isPlatformRestricted(requestCode))
            notifyChannelShared(requestCode);

        ShareOption handler = this.channels.getHandler(requestCode);

        if (handler == null) {
            return;
        }

        if (!checkAppInstalled(requestCode, handler))
            return;

        // The code is stored before share so it is already saved when the handler runs.
        AppSettings.putInt("current_share_request_code", requestCode);
        handler.share(shareContent, item.getTrackTag());

    }

    /**
     * Holder for one share row. ButterKnife.bind fills img, itemBlogLayout and name from the row's
     * ids.
     */
    @SuppressLint("NonConstantResourceId")
    public static class ViewHolderShareDialog extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.item_blog_layout)
        View itemBlogLayout;
        @BindView(R.id.name)
        TextView name;

        public ViewHolderShareDialog(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
