/*
 * Shows share targets as DialogShareBean entries and runs the one the user taps. Code 306 opens
 * SearchUserActivity to pick a user. Code 314 decrypts the cached music track on an io thread,
 * re-encrypts it into a .bpf file and offers it over Bluetooth. Any other code may first draw the
 * share view into a JPEG for channels that share images, then calls that channel's ShareOption
 * handler on the main thread. The subscriptions are kept in fields and disposed when the hosting
 * BaseActivity is destroyed.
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
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image.ImageLoader;
import app.media.BpcFileUtils;
import app.prefs.AppSettings;
import app.share.BaseShareDialog;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;
import app.share.ShareViewProvider;
import skin.SkinHelper;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.StringCipher;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.ui.search.activity.SearchUserActivity;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.share.view.DefaultShareView;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.BpfFileWriter;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DialogShareAdapter extends ShareItemAdapter {
  /**
   * Supplies the view that is drawn into a bitmap for image shares. A null source turns image
   * capture off in prepareShareImage.
   */
  private final ShareViewProvider captureSource;
  /**
   * A copy of items taken at construction; filterShareTargets with mode 0 restores items from it.
   */
  private final List fullShareList;
  /**
   * JPEG names are this prefix, the current time in milliseconds and ".jpg".
   */
  private final String imageFileNamePrefix = "musicApp_shareImg_";
  private Disposable pendingDisposable;
  private Disposable shareDisposable;
  private final ShareBeanListener shareTracker;
  private final String shareTemplatesImageKey = "share_templates_image";
  private Disposable prepareDisposable;

  public DialogShareAdapter(
      Context context,
      BaseShareDialog listener,
      ShareContent shareContent,
      ShareHandlerRegistry channels, 
      ShareBeanListener shareTracker,
      ShareViewProvider captureSource,
      String shareTemplates) {
    super(context, shareContent, channels, shareTemplates, 1, null, false);
    this.shareTracker = shareTracker;
    this.captureSource = captureSource;
    this.listener = listener;

    // items is filled by the super constructor, so this copy holds the complete target list before
    // any filtering.
    fullShareList = new ArrayList<>();
    fullShareList.addAll(items);
    registerLifecycleObserver();
  }

  /**
   * Codes 300 and 308 also receive the bitmap itself. If the view or the bitmap is null, nothing
   * is set on the handler. When image sharing does not apply, both the image and the path are
   * cleared, so a previous share's image is not carried over.
   */
  private void prepareShareImage(ShareOption handler) {
    if (captureSource != null && canShareAsImage(handler)) {
      View sourceView = captureSource.getView();
      if (sourceView != null) {
        Bitmap bitmap = captureView(sourceView);
        if (bitmap != null) {
          if (handler.getRequestCode() == 300
              || handler.getRequestCode() == 308) {
            handler.setImage(bitmap);
          }
          String imagePath =
              BitmapUtils3.saveBitmapAsJpegFile(context, bitmap, imageFileNamePrefix + System.currentTimeMillis() + ".jpg");
          handler.setImagePath(imagePath);
        }
      }
    } else {
      handler.setImagePath(null);
      handler.setImage((Bitmap) null);
    }
  }

  /**
   * Dereferences captureSource without a check, so callers need a non-null source. Image shares
   * need any view other than DefaultShareView.
   */
  private boolean hasCustomCaptureView() {
    return !(captureSource.getView() instanceof DefaultShareView);
  }

  private void shareViaBluetooth(String filePath) {
    if (filePath == null) {
      return;
    }
    File file = new File(filePath);
    Intent intent = new Intent("android.intent.action.SEND");
    // The package limits the send to the system Bluetooth app, even though the intent is shown
    // through a chooser.
    intent.setPackage("com.android.bluetooth");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri contentUri = FileProvider.getUriForFile(context, "com.example.musicapp.fileprovider", file);
      intent.putExtra("android.intent.extra.STREAM", contentUri);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }
    intent.setType("*/*");
    // setFlags replaces every flag set so far, so the read-URI grant has to be added again after
    // it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
  }

  /**
   * The extras match the ones ChatShareAdapter sends, so the search screen can carry on the same
   * share. The dialog's encoded track point goes as SHARETEMPLATES only when a dialog is set.
   */
  private void startSearchUser(View listener) {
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
   * Emits the .bpf path on success. A null result completes the stream instead, and the subscriber
   * turns that into shareWithoutFile.
   */
  private void emitMusicFilePath(ObservableEmitter emitter) {
    String result = copyMusicToBpfFile(shareContent);
    if (result != null) {
      emitter.onNext(result);
    } else {
      emitter.onComplete();
    }
  }

  private static void ignoreError(Throwable error) {
  }

  private void shareWithoutFile() {
    shareViaBluetooth(null);
  }

  /**
   * The empty string only triggers dispatchShare; the image itself reaches the handler through
   * setImagePath and setImage.
   */
  private void prepareImageAndEmit(ShareOption handler, ObservableEmitter emitter) {
    prepareShareImage(handler);
    emitter.onNext("");
  }

  private void dispatchShare(int requestCode, ShareOption handler, DialogShareBean shareBean, String filePath) {
    AppSettings.putInt("current_share_request_code", requestCode);
    handler.share(shareContent, shareBean.getTrackTag());
  }

  private void onShareItemClick(int position, View view) {
    // position is the one captured when the row was bound.
    DialogShareBean shareBean = (DialogShareBean) items.get(position);
    int requestCode = shareBean.getShareRequestCode();
    // The tracker hears about every click before any branching, including clicks that later stop
    // early.
    shareTracker.onShareBean(shareBean);
    ShareOption handler = channels.getHandler(requestCode);

    if (requestCode == 306) {
      // Pick a user to share with through the user search screen
      BubbleBackgrounds.runWithActivity((Activity) context, v -> startSearchUser(v), 3);
    } else if (requestCode != 314) {
      // Each check calls notifyChannelShared on its own, so a code that is both built-in and
      // platform-restricted is notified twice.
      if (isBuiltInChannel(requestCode)) {
        notifyChannelShared(requestCode);
      }
      if (isPlatformRestricted(requestCode)) {
        notifyChannelShared(requestCode);
      }
      // With no registered handler or the target app missing, the click ends after the
      // notifications without sharing.
      if (handler == null) {
        return;
      }
      if (!checkAppInstalled(requestCode, handler)) {
        return;
      }
      // Capture and the JPEG write run on the main thread, since the view is drawn; the
      // handler's share call also runs on the main thread.
      shareDisposable = Observable.create(emitter -> prepareImageAndEmit(handler, emitter))
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> dispatchShare(requestCode, handler, shareBean, (String) result));
    } else {
      // Send the locally cached track over Bluetooth
      ToastUtils2.showToastByResId(R.string.preparing);
      // Decryption and file writes run on the io scheduler; the result comes back to the main
      // thread to start the chooser. Errors are dropped.
      prepareDisposable = Observable.create(emitter -> emitMusicFilePath(emitter))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              filePath -> shareViaBluetooth((String) filePath),
              error -> ignoreError(error),
              () -> shareWithoutFile());
    }
  }

  private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    // Only ON_DESTROY disposes the subscriptions; each field holds the most recent subscription of
    // its kind.
    if (event.equals(Lifecycle.Event.ON_DESTROY)) {
      if (pendingDisposable != null) {
        pendingDisposable.dispose();
      }
      if (shareDisposable != null) {
        shareDisposable.dispose();
      }
      if (prepareDisposable != null) {
        prepareDisposable.dispose();
      }
    }
  }

  private void registerLifecycleObserver() {
    // An adapter created with a context that is not a BaseActivity gets no observer, so nothing
    // disposes its subscriptions automatically.
    if (context == null || !(context instanceof BaseActivity)) {
      return;
    }
    BaseActivity activity = (BaseActivity) context;
    LifecycleEventObserver observer = (owner, event) -> onLifecycleChanged(owner, event);
    activity.getLifecycle().addObserver(observer);
  }

  private void bindClickListener(RecyclerView.ViewHolder holder, int position) {
    // The listener captures the bound position. filterShareTargets calls notifyDataSetChanged,
    // which rebinds rows so positions match the updated items.
    holder.itemView.setOnClickListener(view -> onShareItemClick(position, view));
  }

  private void bindShareItem(ViewHolderShareDialog holder, int position) {
    if (items == null) {
      return;
    }
    DialogShareBean shareBean = (DialogShareBean) items.get(position);
    ImageLoader.setImage(holder.img, shareBean.getShareIcon(), 0);
    holder.name.setText(shareBean.getShareTargetTitle());
  }

  // Decodes the cached track to a temporary mp3 and re-encodes it into a .bpf file for sharing
  private String copyMusicToBpfFile(ShareContent content) {
    // Returns null for no content, non-Music content, no cached entry or a missing file. Each null
    // makes the caller complete without a path.
    if (content == null) {
      return null;
    }
    if (!(content.getShareObj() instanceof Music)) {
      return null;
    }
    Music music = (Music) content.getShareObj();
    MusicFile cachedFile = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
    if (cachedFile == null || TextUtils.isEmpty(cachedFile.getFilePath())) {
      return null;
    }
    File decryptedFile = new File(cachedFile.getFilePath());
    if (!decryptedFile.exists()) {
      return null;
    }
    // The temporary mp3 is named by the current time in milliseconds. The output is the cached
    // file's name plus ".bpf" inside the "bpf" folder of the storage directory.
    String tempPath = NetworkUtils2.getStorageDir() + File.separator + System.currentTimeMillis() + ".mp3";
    File tempFile = new File(tempPath);
    String bpfPath = NetworkUtils2.getStorageDir() + File.separator + "bpf" + File.separator + cachedFile.getName() + ".bpf";
    File bpfDir = new File(NetworkUtils2.getStorageDir() + File.separator + "bpf");
    FileInputStream tempFis;
    FileOutputStream bpfFos;
    try {
      FileOutputStream fos = new FileOutputStream(tempPath);
      FileInputStream fis = new FileInputStream(decryptedFile);
      BpcFileUtils.decryptFile(decryptedFile, fis, fos, BpcFileUtils.getFileKey(cachedFile));
      if (!bpfDir.exists()) {
        bpfDir.mkdirs();
      }
      // Every file already in the bpf folder is deleted before writing, so earlier shared files do
      // not pile up.
      File[] existingFiles = bpfDir.listFiles();
      for (File f : existingFiles) {
        f.delete();
      }
      tempFis = new FileInputStream(tempPath);
      bpfFos = new FileOutputStream(bpfPath);
    } catch (Exception e) {
      if (tempFile.exists()) {
        tempFile.delete();
      }
      ToastUtils2.showToastByResId(R.string.storage_full);
      return null;
    }
    // Encryption runs outside the try block. Music info is written and the temporary file deleted
    // whatever the outcome, but the path is returned only when encryptStream reports success.
    boolean encrypted = StringCipher.encryptStream(tempFis, bpfFos, "0123456789abcdef", "CIPHER_KEY_PLACEHOLDER");
    BpfFileWriter.writeMusicInfo(bpfPath, cachedFile);
    if (tempFile.exists()) {
      tempFile.delete();
    }
    if (encrypted) {
      return bpfPath;
    }
    return null;
  }

  private Bitmap captureView(View view) {
    if (view == null) {
      return null;
    }
    try {
      // A dimension that is not measured falls back to the screen size. For example, a view
      // measured 1080x0 on a 1080x2340 screen gives a 1080x2340 bitmap.
      int fallbackWidth = CommonUtils.getScreenWidth();
      int fallbackHeight = CommonUtils.getScreenHeight();
      int measuredWidth = view.getMeasuredWidth();
      int measuredHeight = view.getMeasuredHeight();
      int bitmapWidth = measuredWidth > 0 ? measuredWidth : fallbackWidth;
      int bitmapHeight = measuredHeight > 0 ? measuredHeight : fallbackHeight;
      if (bitmapWidth <= 0 || bitmapHeight <= 0) {
        return null;
      }
      Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
      view.draw(canvas);
      canvas.setBitmap(null);
      return bitmap;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Needs a custom share view and one of codes 300, 301, 302, 308, 310, 311, 312 or 313. Codes 306
   * and 314 are never image shares.
   */
  public boolean canShareAsImage(ShareOption handler) {
    return hasCustomCaptureView()
        && (handler.getRequestCode() == 302
            || handler.getRequestCode() == 300
            || handler.getRequestCode() == 308
            || handler.getRequestCode() == 310
            || handler.getRequestCode() == 311
            || handler.getRequestCode() == 312
            || handler.getRequestCode() == 301
            || handler.getRequestCode() == 313);
  }

  /**
   * Mode 0 restores every target from fullShareList. Any other mode removes from items each entry
   * whose code is 306, leaving the rest; for example, mode 1 hides the user search target and mode
   * 0 brings it back.
   */
  public void filterShareTargets(int filterMode) {
    if (items != null) {
      if (filterMode == 0) {
        items.clear();
        items.addAll(fullShareList);
      } else if (fullShareList != null && fullShareList.size() != 0) {
        for (int i = 0; i < fullShareList.size(); i++) {
          DialogShareBean bean = (DialogShareBean) fullShareList.get(i);
          if (bean == null || bean.getShareRequestCode().intValue() != 306) {
            continue;
          }
          items.remove(bean);
        }
      }
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SkinHelper.getInstance().applySkin(holder.itemView);
    bindShareItem((ViewHolderShareDialog) holder, position);
    bindClickListener(holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_share_bottom, parent, false);
    return new ViewHolderShareDialog(view);
  }

  @Override
  public int getItemViewType(int position) {
    // Every row has the same type, so onCreateViewHolder ignores viewType.
    return 3;
  }

  @SuppressLint("NonConstantResourceId")
  public static class ViewHolderShareDialog extends RecyclerView.ViewHolder {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;


    public ViewHolderShareDialog(View view) {
      super(view);
      // ButterKnife fills img and name through
      // DialogShareAdapter$ViewHolderShareDialog_ViewBinding.
      ButterKnife.bind(this, view);
    }
  }

}
