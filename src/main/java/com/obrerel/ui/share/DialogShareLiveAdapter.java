/*
 * Shows live-stream share targets in a RecyclerView and runs the one the user picks. The owner
 * calls buildShareItems2 to fill items. Each bound row then gets a click listener that passes its
 * position to onItemClick. onItemClick reports the item to shareTracker and branches on its
 * request code: 315 saves a capture of the live view to the gallery, 306 opens user search behind
 * a permission request, and other codes go through an Rx chain that prepares the handler's image
 * (handleShare, prepareShare) and then calls share (onShareChannelSelected). The live view is held
 * weakly and may be absent, which changes both the item list and whether an image is attached.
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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.BaseActivity;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.ui.live.widget.LiveEndShareView;
import com.obrerel.ui.search.activity.SearchUserActivity;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.BubbleBackgrounds;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.prefs.AppSettings;
import app.share.BaseShareDialog;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;


import skin.SkinHelper;

public class DialogShareLiveAdapter extends ShareItemAdapter {

    /**
     * Prefix of the JPEG file name that prepareShare writes for image shares.
     */
    private final String shareImagePrefix = "obreRel_shareImg_";
    private final String templateImageKey = "share_templates_image";

    /**
     * Told about every clicked item before it is dispatched, including items that end with no
     * share.
     */
    private final ShareBeanListener shareTracker;
    /**
     * Weak, so the adapter does not keep the live view from being collected. It is null when no
     * view was passed, and both buildShareItems2 and the capture paths check for that.
     */
    private WeakReference<LiveEndShareView> liveViewRef;
    /**
     * Holds the latest share chain so onLifecycleEvent can dispose it on ON_DESTROY.
     */
    private Disposable shareDisposable;
    private Disposable pendingDisposable;

    /**
     * Set only when the share object is a ShareLiveData. Otherwise it stays null, and
     * buildShareItems2 then never adds the request code 304 item.
     */
    private ShareLiveData liveShareData;

    public DialogShareLiveAdapter(Context context, BaseShareDialog listener,
                                  ShareContent shareData,
                                  ShareHandlerRegistry channels,
                                  ShareBeanListener shareTracker,
                                  String trackTag,
                                  LiveEndShareView liveViewRef) {
        super(context, shareData, channels, trackTag);
        this.shareTracker = shareTracker;
        this.listener = listener;
        if (liveViewRef != null) {
            this.liveViewRef = new WeakReference<>(liveViewRef);
        }

        if (shareData.getShareObj() instanceof ShareLiveData) {
            this.liveShareData = (ShareLiveData) shareData.getShareObj();
        }

        // Hooks into the host activity's lifecycle so the share chain is disposed on destroy.
        observeActivityLifecycle();
    }

    private void onLifecycleEvent(LifecycleOwner lifecycleSource, Lifecycle.Event event) {
        // Only ON_DESTROY acts, so a share in flight survives pause and stop.
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {
            if (pendingDisposable != null) pendingDisposable.dispose();
            if (shareDisposable != null) shareDisposable.dispose();
        }
    }

    private void observeActivityLifecycle() {
        // A context that is not a BaseActivity gets no observer, so its disposables are not
        // disposed from here.
        if (context == null || !(context instanceof BaseActivity)) return;
        ((BaseActivity) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // 当生命周期发生变化时，判断 event 的类型，以便在相应的事件中执行操作
                onLifecycleEvent(source, event);
            }
        });
    }

    private void bindItemClick(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The position is captured at bind time, so the listener reports the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener(v -> DialogShareLiveAdapter.this.onItemClick(position, v));
    }

    private void bindItem(@NonNull ViewHolderShareDialog holder, final int position) {
        if (items == null) return;

        // Items must be DialogShareBean objects, or this cast throws.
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
        // Every row reports the same view type, so onCreateViewHolder never looks at viewType.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderShareDialog(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_share_bottom, parent, false));
    }

    /**
     * Sets the handler's image fields, then emits once so the chain moves on to the share. Both
     * fields are cleared first, so a handler reused from an earlier click never carries an old
     * bitmap or path. For a listed platform with a live view, the view is captured. Codes 300 and
     * 308 also receive the Bitmap, and every listed code receives the path of a JPEG saved from
     * it. Whenever emitter is non-null, an empty string is emitted in every branch.
     */
    private void prepareShare(ShareOption handler, ObservableEmitter emitter) {
        // 调用 observable 的 onNext() 发送事件
        if (isLiveSharePlatform(handler)) {
            handler.setImagePath(null);
            handler.setImage(null);
            if (liveViewRef != null && liveViewRef.get() != null) {
                Bitmap bitmap = liveViewRef.get().captureBitmap();
                // A null capture leaves both fields cleared but still emits, so the share goes
                // ahead without an image.
                if (bitmap != null) {
                    if (handler.getRequestCode() == 300 || handler.getRequestCode() == 308) {
                        handler.setImage(bitmap);
                    }
                    // The file name gets a millisecond stamp, e.g. "obreRel_shareImg_12345.jpg"
                    // at 12345 ms, so repeated shares do not reuse one name.
                    String imagePath = BitmapUtils3.saveBitmapAsJpegFile(context, bitmap, shareImagePrefix +
                            System.currentTimeMillis() + ".jpg");
                    handler.setImagePath(imagePath);
                }

                if (emitter != null) {
                    emitter.onNext("");
                }
            } else {
                if (emitter != null) {
                    emitter.onNext("");
                }
            }
        } else {
            handler.setImagePath(null);
            handler.setImage(null);
            if (emitter != null) {
                emitter.onNext("");
            }
        }
    }

    /**
     * Starts SearchUserActivity for result with request code 1. It passes the share content as a
     * serializable extra, a FROM_SHARE flag and, when a listener exists, its encoded track point.
     * The context must be an Activity, or the cast throws.
     */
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

    /**
     * Code 304 skips image preparation and emits at once, so the handler's image fields keep
     * whatever they held. Every other code goes through prepareShare.
     */
    private void handleShare(int requestCode, ShareOption handler, ObservableEmitter emitter) {
        if (304 == requestCode) {
            emitter.onNext("");
        } else {
            prepareShare(handler, emitter);
        }
    }

    /**
     * Stores the request code in AppSettings before calling share, so the value is in place by the
     * time the handler runs. The emitted string is not used.
     */
    private void onShareChannelSelected(int requestCode, ShareOption handler, DialogShareBean item, String s) {
        AppSettings.putInt("current_share_request_code", requestCode);
        handler.share(shareContent, item.getTrackTag());
    }

    private void onItemClick(int position, View v) {

        DialogShareBean item = (DialogShareBean) items.get(position);

        final int requestCode = item.getShareRequestCode();

        // The tracker is called before the switch, so 315 and 306 clicks are reported too, as are
        // clicks whose handler is missing.
        shareTracker.onShareBean(item);

        ShareOption handler = channels.getHandler(requestCode);

        switch (requestCode) {
            case 315:
                // Nothing is saved when there is no live view, and saveBitmapToGallery ignores a
                // null capture.
                if (liveViewRef != null && liveViewRef.get() != null) {
                    Bitmap albumBitmap = liveViewRef.get().captureBitmap();
                    saveBitmapToGallery(albumBitmap);
                }
                break;
            case 306:
                // openSearchUser runs from the callback handed to requestPermission, not directly
                // from the click.
                BubbleBackgrounds.requestPermission((Activity) context, v1 -> openSearchUser(v1), 3);
                break;
            default:
                // A missing handler or a failed install check ends the click before any share
                // chain is started.
                if (handler == null) return;
                if (!checkAppInstalled(requestCode, handler)) return;


                DialogShareLiveAdapter current = this;
                ShareOption finalHandler = handler;
                // The capture and file write run on the main thread, since the view is drawn; the
                // share call is also delivered on the main thread.
                shareDisposable = Observable.create(emitter -> {
                            current.handleShare(requestCode, finalHandler, emitter);
                        }).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> current.onShareChannelSelected(requestCode, finalHandler, item, (String) result),
                                throwable -> { });
        }
    }

    /**
     * Adds the live share targets to the list.
     */
    public void buildShareItems2() {

        // Items are appended in display order. For example, with a live view and live share type 1
        // the list becomes 315, 300, 312, 310, 304. With no view and any other type it is 300,
        // 302, 310.
        if (liveViewRef != null) {
            items.add(new DialogShareBean(context.getString(R.string.share_download), R.drawable.icon_download_share, 315, 0));
        }

        items.add(new DialogShareBean(context.getString(R.string.Live_host_end_share_facebook), R.drawable.icon_facebook_share, 300, 21056));

        // The presence of the live view chooses between the 312 item and the 302 item, so exactly
        // one of the two is listed.
        if (liveViewRef != null) {
            items.add(new DialogShareBean(context.getString(R.string.messenger), R.drawable.icon_messenger_share, 312, 21062));
        } else {
            items.add(new DialogShareBean(context.getString(R.string.Live_host_end_share_whatsapp), R.drawable.icon_whatsapp_share, 302, 21058));
        }

        items.add(new DialogShareBean(context.getString(R.string.Live_host_end_share_instagram), R.drawable.icon_instagram_share, 310, 21059));

        // The copy-link item (304) needs both a ShareLiveData share object and a live share type
        // of 1.
        if (liveShareData != null && 1 == liveShareData.getLiveShareType()) {
            items.add(new DialogShareBean(context.getString(R.string.copy_url), R.drawable.icon_copylink_share, 304, 21061));

        }

    }

    /**
     * A null bitmap does nothing.
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                BitmapUtils3.saveDownloadedPicture(context, bitmap, 1);
            } catch (Exception e) {
            }

        }
    }


    /**
     * True for exactly eight request codes. prepareShare tries to attach an image only for these.
     */
    public boolean isLiveSharePlatform(ShareOption handler) {
        if (handler.getRequestCode() == 302 ||
                handler.getRequestCode() == 300 ||
                handler.getRequestCode() == 308 ||
                handler.getRequestCode() == 310 ||
                handler.getRequestCode() == 311 ||
                handler.getRequestCode() == 312 ||
                handler.getRequestCode() == 301 ||
                handler.getRequestCode() == 313) {
            return true;
        }
        return false;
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
