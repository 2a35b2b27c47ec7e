/*
 * Fills a share dialog's list from the platform entries a web page supplies, and runs the share
 * when a row is tapped. loadPlatformShares turns each entry into a row with a title, icon, request
 * code and track tag. Each row also carries a ShareContent holding the page's text, image, url and
 * an Action pointing at the web view screen. A tap on the chats row opens user search. Any other
 * tap looks up the handler for the row's request code in the registry from setShareListener,
 * downloads the share image off the main thread and hands the content to that handler. The pending
 * download is kept in disposable, replaced on each tap and disposed when the hosting BaseActivity
 * is destroyed.
 */
package com.obrerel.ui.share;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.obrerel.ui.search.activity.SearchUserActivity;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.web.action.Action;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.BubbleBackgrounds;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.util.CollectionUtils;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.prefs.AppSettings;
import app.share.BaseShareDialog;
import app.share.ShareBeanListener;
import app.share.ShareDialogCallback;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;



import skin.SkinHelper;

public class DialogShareUWNCWebViewAdapter extends ShareItemAdapter {
    private Disposable disposable;
    /**
     * Entries from the web page. Only loadPlatformShares reads them, and it skips null entries.
     */
    private final ArrayList<UWNCWebViewShareBean.PlatformShareBean> platformShares;

    /**
     * Told about each tapped row before any branching, the chats row included.
     */
    private final ShareBeanListener tracker;
    /**
     * Dismissed when a tap cannot proceed, after user search opens, or when the share finishes.
     * onShow is called just before the image download starts.
     */
    private final ShareDialogCallback dialog;

    public DialogShareUWNCWebViewAdapter(Context context,
                                         BaseShareDialog listener,
                                         ShareBeanListener tracker,
                                         ShareDialogCallback dialogCallback,
                                         ArrayList<UWNCWebViewShareBean.PlatformShareBean> platformShares) {
        super(context);
        this.tracker = tracker;
        this.listener = listener;
        this.platformShares = platformShares;
        this.dialog = dialogCallback;
        // Only a BaseActivity context gets an observer. For any other context, nothing here
        // disposes a pending download when the screen is destroyed.
        registerLifecycleObserver();
    }

    private void registerLifecycleObserver() {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleEvent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is the same kind, so onCreateViewHolder ignores viewType and always inflates
        // the bottom-sheet item layout.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Counts items, not platformShares, so the list stays empty until loadPlatformShares fills
        // it.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkinHelper.getInstance().applySkin(holder.itemView);
        bindShareItem((ViewHolderShareDialog) holder, position);
        // The listener captures the position at bind time, and onItemClick uses that position to
        // index items.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_dialog_share_bottom_normal, parent, false);
        return new ViewHolderShareDialog(view);
    }

    private void bindShareItem(ViewHolderShareDialog holder, int position) {
        // The icon is set with 0 as the third argument to setImage, and the title comes straight
        // from the bean.
        DialogShareBean shareBean = (DialogShareBean) items.get(position);
        Integer iconRes = shareBean.getShareIcon();
        String title = shareBean.getShareTargetTitle();
        ImageLoader.setImage(holder.img, iconRes, 0);
        holder.name.setText(title);
    }

    private void onItemClick(int position, View view) {
        DialogShareBean dialogShareBean = (DialogShareBean) items.get(position);
        int requestCode = dialogShareBean.getShareRequestCode();
        // The cast holds for rows added by addPlatformShare. Any other DialogShareBean in items
        // would throw ClassCastException here.
        ShareContent shareContent = ((PlatformShareBean) dialogShareBean).content;

        tracker.onShareBean(dialogShareBean);

        // 306: share to in-app chats
        if (requestCode == 306) {
            // This row does no handler lookup and no image step. The lambda given to showBubble
            // opens user search, and this branch leaves the dialog open.
            BubbleBackgrounds.showBubble((Activity) context, clickedView -> openUserSearch(shareContent, clickedView), 3);
        } else {

            if (isInstallRequired(requestCode))
                notifyChannelShared(requestCode);

            if (isPlatformRestricted(requestCode))
                notifyChannelShared(requestCode);

            // Without a registry from setShareListener, or with no handler for this request code,
            // the tap only dismisses the dialog.
            if (channels == null) {
                dialog.dismiss();
                return;
            }
            ShareOption item = channels.getHandler(requestCode);
            if (item == null) {
                dialog.dismiss();
                return;
            }

            // checkAppInstalled decides whether the handler can run. On false the dialog closes
            // without sharing.
            if (!checkAppInstalled(requestCode, item)) {
                dialog.dismiss();
                return;
            }

            dialog.onShow();
            // The image is prepared on Schedulers.io() and delivered on the main thread. Only the
            // latest subscription is kept; an earlier pending one is disposed first.
            if (disposable != null) disposable.dispose();
            // loadShareImage emits one value per tap: the saved file path, or an empty string when
            // there is no image url or the load fails. On success the path has already been stored
            // on item through setImagePath.
            disposable = Observable.create(emitter -> prepareShareImage(item, shareContent, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> finishShare(requestCode, item, shareContent, dialogShareBean, (String) path));
        }

    }

    private void openUserSearch(ShareContent shareContent, View view) {
        // Passes the share content under SHARE_CONTENT_KEY with FROM_SHARE set, plus the encoded
        // track point when a listener exists. The context must be an Activity, and results return
        // with request code 1.
        Intent intent = new Intent(context, SearchUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHARE_CONTENT_KEY", shareContent);
        intent.putExtra("FROM_SHARE", true);
        if (listener != null) {
            intent.putExtra("SHARETEMPLATES", listener.encodeTrackPoint());
        }
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
        dialog.dismiss();
    }

    /**
     * Runs as the Observable's source on the io scheduler.
     */
    private void prepareShareImage(ShareOption item, ShareContent shareContent, ObservableEmitter emitter) {
        loadShareImage(item, shareContent, emitter);
    }

    /**
     * Runs on the main thread after the image step. The request code is stored under
     * current_share_request_code before share is called, so it is already saved when the handler
     * starts.
     */
    private void finishShare(int requestCode, ShareOption item, ShareContent shareContent, DialogShareBean shareBean, String path) {
        dialog.dismiss();
        AppSettings.putInt("current_share_request_code", requestCode);
        item.share(shareContent, shareBean.getTrackTag());
    }

    private void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on. Disposing drops a download still in flight, so finishShare
        // is not delivered to a destroyed screen.
        if (event.equals(Lifecycle.Event.ON_DESTROY))
            if (disposable != null) disposable.dispose();
    }

    private void loadShareImage(ShareOption item, ShareContent shareContent, ObservableEmitter emitter) {
        // With no image url there is nothing to download, so the empty string is emitted at once
        // and the share still proceeds.
        String url = shareContent.getImageUrl();
        if (ObjectUtils.isEmpty(url)) {
            emitter.onNext("");
            return;
        }

        // The application context keeps the load from holding this activity. The bitmap arrives
        // later through the CustomTarget callbacks, so the io subscription only starts the load.
        ImageLoader.loadBitmapSquare(MusicApplication.getInstance(), url, 0, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The millisecond timestamp gives each share its own file, named like
                // obreRel_web_shareImg_<millis>.jpg.
                String path = BitmapUtils3.saveBitmapAsJpegFile(context,
                        resource, "obreRel_web_shareImg_"
                                + System.currentTimeMillis() + ".jpg");
                // Every non-null handler gets the saved file path. Only handlers with request code
                // 300 or 308 also get the bitmap.
                if (ObjectUtils.isNotNull(item)) {
                    // Facebook (300) and Facebook stories (308) also need the bitmap itself
                    if (item.getRequestCode() == 300 || item.getRequestCode() == 308) {
                        item.setImage(resource);}
                    item.setImagePath(path);
                }
                emitter.onNext(path);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download still emits, so finishShare runs and the share goes ahead
                // without a saved image.
                emitter.onNext("");
            }
        });
    }

    /**
     * ButterKnife.bind fills img and name through the generated ViewHolderShareDialog_ViewBinding.
     */
    @SuppressLint("NonConstantResourceId")
    public static class ViewHolderShareDialog extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.name)
        TextView name;

        public ViewHolderShareDialog(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rebuilds items from platformShares. A null or empty list leaves the current items untouched,
     * and null entries are skipped, so the row count can be smaller than the list size.
     */
    public void loadPlatformShares() {
        if (!CollectionUtils.isEmpty(platformShares)) {
            items.clear();
            for (int i = 0; i < platformShares.size(); i++) {
                UWNCWebViewShareBean.PlatformShareBean bean = platformShares.get(i);
                if (bean != null) {
                    addPlatformShare(bean);
                }
            }
        }
    }

    /**
     * Maps the entry's type to a display name, icon, request code and track tag. For example, type
     * 2 gives request code 313 with tag VIA TEXT. An unlisted type such as 1 keeps the defaults
     * and still adds a row with an empty name, icon 0 and request code 0.
     */
    private void addPlatformShare(UWNCWebViewShareBean.PlatformShareBean bean) {
        String title = bean.getTitle();
        String url = bean.getUrl();
        String text = bean.getText();
        int type = bean.getType();
        String image = bean.getImage();
        String shareName = "";
        int iconRes = 0;
        int reqCode = 0;
        String trackTag = "";
        switch (type) {
            case 2:
                shareName = context.getString(R.string.via_text);
                iconRes = R.drawable.icon_text_share;
                reqCode = 313;
                trackTag = "VIA TEXT";
                break;
            case 3:
                shareName = context.getString(R.string.copy_url);
                iconRes = R.drawable.icon_copylink_share;
                reqCode = 304;
                trackTag = "COPYLINK";
                break;
            case 4:
                shareName = context.getString(R.string.share_facebook);
                iconRes = R.drawable.icon_facebook_share;
                reqCode = 300;
                trackTag = "FACEBOOK";
                break;
            case 5:
                shareName = context.getString(R.string.share_facebook_story);
                iconRes = R.drawable.icon_facebook_stories_share;
                reqCode = 308;
                trackTag = "FB STORIES";
                break;
            case 6:
                shareName = context.getString(R.string.instagram);
                iconRes = R.drawable.icon_instagram_share;
                reqCode = 310;
                trackTag = "INSTAGRAM";
                break;
            case 7:
                shareName = context.getString(R.string.instagram_stories);
                iconRes = R.drawable.icon_instagram_stories_share;
                reqCode = 311;
                trackTag = "IG STORIES";
                break;
            case 8:
                shareName = context.getString(R.string.share_twitter);
                iconRes = R.drawable.icon_twitter_share;
                reqCode = 301;
                trackTag = "TWITTER";
                break;
            case 9:
                shareName = context.getString(R.string.share_whatsapp);
                iconRes = R.drawable.icon_whatsapp_share;
                reqCode = 302;
                trackTag = "WHATSAPP";
                break;
            case 10:
                shareName = context.getString(R.string.messenger);
                iconRes = R.drawable.icon_messenger_share;
                reqCode = 312;
                trackTag = "MESSENGER";
                break;
            case 0:
                shareName = context.getString(R.string.chats);
                iconRes = R.drawable.icon_chats_share;
                reqCode = 306;
                trackTag = "CHATS";
                break;
            case 11:
                shareName = context.getString(R.string.share_more);
                iconRes = R.drawable.icon_more_share;
                reqCode = 305;
                trackTag = "MORE";
                break;
        }

        String sourceID = bean.getSourceID();
        // The Action targets the web view activity class named here and carries sourceID and the
        // page url as string parameters. ShareContent holds it with the title, text, image and
        // url, typed as link.
        Action action = new Action("com.dalmedor.boomplayer.webview.WebViewCommonActivity");
        action.addParam("sourceID", sourceID, "string");
        action.addParam("url_key", bean.getUrl(), "string");
        ShareContent content = new ShareContent(title, text, image, url, action, "link", bean);
        // Wrapping the row in PlatformShareBean keeps the content with it, so onItemClick can read
        // it back by casting.
        DialogShareBean dialogShareBean = new PlatformShareBean(shareName, iconRes,
                reqCode, trackTag, content);

        items.add(dialogShareBean);
    }

    /**
     * Sets the registry that onItemClick looks handlers up in. While channels is null, every tap
     * except chats only dismisses the dialog.
     */
    public void setShareListener(ShareHandlerRegistry item) {
        this.channels = item;
    }

    /** A platform row carrying the app's share content, which DialogShareBean's own field cannot hold. */
    private static class PlatformShareBean extends DialogShareBean {
        final ShareContent content;

        PlatformShareBean(String name, Integer iconRes, Integer requestCode, String trackTag, ShareContent content) {
            super(name, iconRes, requestCode, trackTag);
            this.content = content;
        }
    }
}
