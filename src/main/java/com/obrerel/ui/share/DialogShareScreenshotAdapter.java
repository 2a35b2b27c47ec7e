/*
 * Shows share targets for a screenshot and sends the stored screenshot file through the chosen
 * handler. The constructor copies the item list into originalItems right after the superclass
 * call, and removeShareToFriendItems later uses that copy to drop request code 306 rows. A click
 * reports the item to shareTracker. Code 306 then opens user search, and code 307 does nothing
 * more. Any other code notifies the channel, checks the handler and the installed app, attaches
 * the screenshot through prepareShareImage and calls share. The image is always read from
 * ShareDialog2.sharedScreenshotPath; shareImageProvider is only tested for null.
 */
package com.obrerel.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.ui.search.activity.SearchUserActivity;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BubbleBackgrounds;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.prefs.AppSettings;
import app.share.BaseShareDialog;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareDialog2;
import app.share.ShareOption;
import app.share.ShareViewProvider;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class DialogShareScreenshotAdapter extends ShareItemAdapter {

    private final ShareBeanListener shareTracker;
    private final ShareViewProvider shareImageProvider;
    private final List originalItems;

    public DialogShareScreenshotAdapter(Context context, BaseShareDialog listener,
                                        ShareContent shareData,
                                        ShareHandlerRegistry channels,
                                        ShareBeanListener shareTracker,
                                        ShareViewProvider shareImageProvider,
                                        String trackTag) {

        super(context, shareData, channels, trackTag, 1, null, true);

        this.shareTracker = shareTracker;
        this.shareImageProvider = shareImageProvider;
        this.listener = listener;
        // The copy keeps the list as it stood after the superclass call, so later removals from
        // items do not change it.
        originalItems = new ArrayList<>();
        originalItems.addAll(items);

    }

    private void bindItemClick(@NonNull RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(v -> DialogShareScreenshotAdapter.this.onItemClick(position, v));
    }

    private void bindItem(@NonNull ViewHolderShareDialog holder, final int position) {
        if (items == null) return;

        DialogShareBean item = (DialogShareBean) items.get(position);
        ImageLoader.setImage(holder.img, item.getShareIcon(), 0);
        holder.name.setText(item.getShareTargetTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkinHelper.getInstance().apply(holder.itemView);
        bindItem((ViewHolderShareDialog) holder, position);
        bindItemClick(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderShareDialog(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_share_bottom, parent, false));
    }


    /**
     * Sets the handler's image fields before share. With no provider, or for a handler that is not
     * an image target, both fields are cleared so an earlier click's image does not carry over.
     * Image targets get the screenshot path.
     */
    private void prepareShareImage(ShareOption handler) {
        if (shareImageProvider == null) {
            handler.setImagePath(null);
            handler.setImage(null);
            return;
        }

        if (isImageShareTarget(handler)) {
            handler.setImagePath(ShareDialog2.sharedScreenshotPath);
            if (handler.getRequestCode() == 300 || handler.getRequestCode() == 308) {
                try {
                    // Codes 300 and 308 also get a Bitmap decoded from the file. decodeFile
                    // returns null when the file cannot be decoded, so these handlers can end up
                    // with the path set and a null image.
                    Bitmap bitmap = BitmapFactory.decodeFile(ShareDialog2.sharedScreenshotPath);
                    handler.setImage(bitmap);
                } catch (Exception e) {
                }
            }

        } else {
            handler.setImagePath(null);
            handler.setImage(null);
        }
    }

    private void openSearchUser(View v) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHARE_CONTENT_KEY", shareContent);
        if (this.listener != null) {
            intent.putExtra("SHARETEMPLATES", this.listener.encodeTrackPoint());
        }
        intent.putExtra("FROM_SHARE", true);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private void onItemClick(int position, View v) {

        DialogShareBean item = (DialogShareBean) items.get(position);
        int requestCode = item.getShareRequestCode();
        shareTracker.onShareBean(item);
        // The handler is looked up for every code but used only in the default branch.
        ShareOption handler = channels.getHandler(requestCode);
        switch (requestCode) {
            case 306:
                BubbleBackgrounds.requestPermission((Activity) context, v1 -> openSearchUser(v1), 3);
                break;
            // Code 307 ends after the tracker call, with no share.
            case 307:
                break;
            default:

                // The notifications run before the handler checks, so they fire even when the
                // share is later abandoned.
                if(isBuiltInChannel(requestCode))
                    notifyChannelShared(requestCode);

                if(isPlatformRestricted(requestCode))
                    notifyChannelShared(requestCode);

                if (handler == null) return;

                if (!checkAppInstalled(requestCode, handler))
                    return;

                // Runs after the install check and before share, so only a handler that is about
                // to share has its image fields set.
                prepareShareImage(handler);

                // The code is stored before share so it is saved by the time the handler runs.
                AppSettings.putInt("current_share_request_code", requestCode);

                handler.share(shareContent, item.getTrackTag());

        }
    }


    /**
     * True for the same eight request codes as the live adapter's list, and for no others.
     */
    public boolean isImageShareTarget(ShareOption handler) {
        if (handler.getRequestCode() == 302 ||
                handler.getRequestCode() == 300 ||
                handler.getRequestCode() == 308 ||
                handler.getRequestCode() == 312 ||
                handler.getRequestCode() == 301 ||
                handler.getRequestCode() == 310 ||
                handler.getRequestCode() == 311 ||
                handler.getRequestCode() == 313) {
            return true;
        }
        return false;
    }

    /**
     * Drops every request code 306 row and refreshes the list. It walks originalItems rather than
     * items, so removing from items never disturbs the loop. Code 306 rows added to items after
     * construction are not in the copy and remain. notifyDataSetChanged runs whenever items is
     * non-null, even if nothing was removed.
     */
    public void removeShareToFriendItems() {
        if (items != null) {
            if (originalItems != null && originalItems.size() != 0) {
                for (int i = 0; i < originalItems.size(); i++) {
                    DialogShareBean shareBean = (DialogShareBean) originalItems.get(i);
                    if (shareBean != null) {
                        if (shareBean.getShareRequestCode() == 306) {
                            items.remove(shareBean);
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Holder for one share row. ButterKnife.bind fills img and name from the row's ids when the
     * holder is built.
     */
    @SuppressLint("NonConstantResourceId")
    public static class ViewHolderShareDialog extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.name)
        TextView name;

        public ViewHolderShareDialog(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
