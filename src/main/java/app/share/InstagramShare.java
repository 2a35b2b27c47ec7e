/*
 * Turns a ShareContent into an image and hands it, with share text, to the Instagram app through
 * an ACTION_SEND intent. share() picks one of two paths. With an existing imagePath, shareAsImage
 * sends that file at once. Otherwise shareWithoutImage loads a cover picture, and a chain of
 * callbacks draws a titled card, rounds it, places it on a background, adds an overlay, blends it
 * with a blurred or darkened copy of the cover, saves it as a JPEG off the main thread and then
 * sends it. init() must run first, because activity and callbackManager are only set there.
 */
package app.share;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.FileUris;
import com.obrerel.model.Artist;
import com.obrerel.model.ArtistInfo;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.Ower;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils2;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.CommonUtils;
import com.facebook.CallbackManager;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InstagramShare extends ShareOption {

  /**
   * Created in init and used only to forward activity results, so onActivityResult needs init to
   * have run.
   */
  private CallbackManager callbackManager;
  /**
   * Set by init; used for resources, the installed-app check, file URIs and starting the intent.
   */
  protected  Activity activity;
  /**
   * Written at the start of the generated-image chain and read later in buildShareImage. It is
   * true when no cover URL was found; drawCard then gets the flag, and the rounded card is used
   * alone instead of being merged onto the loaded background.
   */
  private boolean needsDefaultImage;

  public InstagramShare(int index) {
    super(index);
  }

  /**
   * Resolves the cover URL. For a ColDetail, its big icon id is looked up through ItemCache, or
   * its small or low icon id when the big one is empty. Other share objects look up an empty id.
   * If the lookup gives nothing, the content's own image URL is used. The loaded bitmap continues
   * the chain in shareWithImage.
   */
  protected void shareWithoutImage(ShareContent shareContent) {
    String picId = "";
    Object shareObj = shareContent.getShareObj();
    if (shareObj instanceof ColDetail) {
      Col colDetail = (ColDetail) shareObj;
      picId = colDetail.getBigIconID();
      if (TextUtils.isEmpty(picId)) {
        picId = colDetail.getSmIconIdOrLowIconId();
      }
    }
    String url = ItemCache.getInstance().getApiUrl(picId);
    if (TextUtils.isEmpty(url)) {
      url = shareContent.getImageUrl();
    }
    needsDefaultImage = TextUtils.isEmpty(url);
    ShareImageUtils.loadShareImage(shareContent, url,
        iconBitmap -> shareWithImage(shareContent, iconBitmap));
  }

  private void shareWithImage(ShareContent shareContent, Bitmap iconBitmap) {
    compressAndShare(shareContent, iconBitmap);
  }

  private void compressAndShare(ShareContent shareContent, Bitmap iconBitmap) {
    // A failed or empty load ends the share silently: no card is built and no intent is sent.
    if (iconBitmap == null) return;
    // compressBitmap reports a maxSize through its callback, and buildShareImage passes it on to
    // drawCard.
    ShareImageUtils.compressBitmap(iconBitmap,
        maxSize -> buildImageWithIcon(shareContent, iconBitmap, maxSize));
  }

  private void buildImageWithIcon(ShareContent shareContent, Bitmap iconBitmap, int maxSize) {
    buildShareImage(shareContent, iconBitmap, maxSize);
  }

  /**
   * Picks the card's second line by share object type, then composes the final image. The fallback
   * orders differ. A ColDetail tries the artist name, the owner user name, the owner name, then
   * the unknown string. A Buzz owner gives user name before name, while a User gives name before
   * user name. Music and MusicFile keep an empty string when there is no artist. Shows, episodes
   * and live data fall back to the unknown string only when activity is set.
   */
  private void buildShareImage(ShareContent shareContent, Bitmap iconBitmap,
                               int maxSize) {
    String artist = "";
    Object shareObject = shareContent.getShareObj();
    String title = shareContent.getTitle();
    if( shareObject instanceof ColDetail) {
      ColDetail col = (ColDetail) shareObject;
      Artist artistBean = col.getArtist();
      if (artistBean != null) artist = artistBean.getName();
      if (TextUtils.isEmpty(artist)) {
        Ower ower = col.getOwner();
        if (ower != null) {
          artist = ower.getUserName();
          if (TextUtils.isEmpty(artist)) {
            artist = ower.getName();
          }
        }
      }
      // An artist share carrying an ArtistInfo shows the on_obrerel string instead.
      if ("ARTIST".equals(shareContent.getShareType()) && shareObject instanceof ArtistInfo) {
        artist = activity.getResources().getString(R.string.on_obrerel);
      }
      if (TextUtils.isEmpty(artist) && activity != null)
        artist = activity.getResources().getString(R.string.unknown);
    } else if (shareObject instanceof MusicFile) {
      MusicFile music = (MusicFile) shareObject;
      Artist artistBean = music.getBeArtist();
      if (artistBean != null) artist = artistBean.getName();
    } else if (shareObject instanceof Music) {
      Music music = (Music) shareObject;
      Artist artistBean = music.getBeArtist();
      if (artistBean != null) artist = artistBean.getName();
    } else if (shareObject instanceof Buzz) {
      Buzz buzz = (Buzz) shareObject;
      User owner = buzz.getOwner();
      if (owner != null) {
        artist = owner.getUserName();
        if (TextUtils.isEmpty(artist)) {
          artist = owner.getName();
        }
      }
    } else if (shareObject instanceof User) {
      User user = (User) shareObject;
      artist = user.getName();
      if (TextUtils.isEmpty(artist))
        artist = user.getUserName();
    } else if (shareObject instanceof ShowDTO) {
      artist = ((ShowDTO) shareObject).getAuthor();
      if (TextUtils.isEmpty(artist) && activity != null) {
        artist = activity.getResources().getString(R.string.unknown);
      }
    } else if (shareObject instanceof Episode) {
      artist = ((Episode) shareObject).getAuthor();
      if (TextUtils.isEmpty(artist) && activity != null) {
        artist = activity.getResources().getString(R.string.unknown);
      }
    } else if (shareObject instanceof ShareLiveData) {
      artist = ((ShareLiveData) shareObject).getHostName();
      if (TextUtils.isEmpty(artist) && activity != null) {
        artist = activity.getResources().getString(R.string.unknown);
      }
    }
    Bitmap cardBitmap = ShareImageUtils.drawCard(activity,
        iconBitmap, maxSize, title, artist, needsDefaultImage);
    // A null card stops the chain, so nothing is saved or sent.
    if (cardBitmap == null) return;
    Bitmap roundedCardBitmap = ShareImageUtils.roundCard(cardBitmap);
    // With no cover URL the rounded card stands alone; otherwise it is merged onto the bitmap from
    // loadBackground.
    Bitmap bgImage = needsDefaultImage ? roundedCardBitmap
        : ShareImageUtils.mergeBitmaps(ShareImageUtils.loadBackground(activity), roundedCardBitmap);
    Bitmap overlay = ShareImageUtils.loadOverlay(activity);
    Bitmap userImage = ShareImageUtils.applyOverlay(bgImage, overlay);
    // Large-screen devices build the blurred background synchronously here. Other devices get a
    // darkened background from applyAlphaAsync's callback, so the send happens whenever that
    // callback runs.
    if (CommonUtils.isLargeScreenDevice()) {
      Bitmap blurredBackground = BitmapUtils2.blurBitmap(
          MusicApplication.getInstance().getApplicationContext(), iconBitmap,
          20, 0.5f, activity.getResources().getColor(R.color.color_95000000));
      shareWithBitmaps(shareContent, blurredBackground, userImage);
    } else {
      BitmapUtils3.applyAlphaAsync(iconBitmap, 15,
          darkBackground ->
              shareBlurredImage(shareContent, userImage, darkBackground));
    }
  }

  private void shareBlurredImage(ShareContent shareContent, Bitmap userImage, Bitmap background) {
    shareWithBitmaps(shareContent, background, userImage);
  }

  /**
   * Blending runs on the calling thread. Saving runs on Schedulers.io() and sending runs on the
   * main thread. Only the latest subscription is kept for release to dispose.
   */
  private void shareWithBitmaps(ShareContent shareContent, Bitmap background, Bitmap userImage) {
    Bitmap result = ShareImageUtils.blendBitmaps(activity, background, userImage);
    // The observable emits a single path and never completes; the subscriber casts it back to
    // String because the emitter is raw.
    pendingDisposable = Observable
        .create(emitter -> saveBitmapToFile(result, emitter))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            (Object path) ->
                sendToInstagram(shareContent, (String) path),
            error -> { });
  }

  private void saveBitmapToFile(Bitmap bitmap, ObservableEmitter emitter) {
    // The current time in milliseconds keeps file names apart for saves made in different
    // milliseconds: the prefix, then the millis, then .jpg.
    String filename = "obreRel_shareImg_default_" + System.currentTimeMillis() + ".jpg";
    String path = BitmapUtils3.saveBitmapAsJpegFile(activity, bitmap, filename);
    emitter.onNext(path);
  }

  /**
   * The text extra is the description, a space, then the string form of the URI built from the
   * content URL. The read-URI grant lets the receiving app open the saved file's content URI.
   */
  private void sendToInstagram(ShareContent shareContent, String path) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    Uri uri = buildShareUri(shareContent.getUrl());
    String content = shareContent.getDescr() + " " + uri.toString();
    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
    shareIntent.putExtra(Intent.EXTRA_TITLE, shareContent.getTitle());

    Uri imageUri = FileUris.fileToUri(path, activity);
    // The intent is already filled in but is dropped if the saved file has no URI or Instagram is
    // not installed at this point.
    if (imageUri == null || !isAvailable()) return;
    Uri.Builder uriBuilder = imageUri.buildUpon();
    Uri builtUri = uriBuilder.build();
    shareIntent.putExtra(Intent.EXTRA_STREAM, builtUri);
    shareIntent.setType("image/*");
    // Setting the package limits the intent to Instagram's activities instead of any app that
    // accepts image sends.
    shareIntent.setPackage("com.instagram.android");
    activity.startActivityForResult(shareIntent, requestCode);
  }

  /**
   * Sends the existing file at imagePath with the same extras as sendToInstagram, but
   * synchronously and without building a card. It returns before building anything when Instagram
   * is missing or the content is null.
   */
  protected void shareAsImage(ShareContent shareContent) {
    if (!isAvailable() || shareContent == null)
      return;
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.putExtra(Intent.EXTRA_TITLE, shareContent.getTitle());
    Uri uri = buildShareUri(shareContent.getUrl());
    String content = shareContent.getDescr() + " " + uri.toString();
    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
    Uri imageUri = FileUris.fileToUri(imagePath, activity);
    if (imageUri == null)
      return;
    Uri.Builder uriBuilder = imageUri.buildUpon();
    Uri builtUri = uriBuilder.build();
    shareIntent.putExtra(Intent.EXTRA_STREAM, builtUri);
    shareIntent.setType("image/*");
    shareIntent.setPackage("com.instagram.android");
    activity.startActivityForResult(shareIntent, requestCode);
  }

  private Disposable pendingDisposable;

  @Override
  public String getShareTag() {
    return "byIG";
  }

  @Override public boolean isAvailable() {
    // Checks for the Instagram package using the activity set in init.
    return CommonUtils.isAppInstalled("com.instagram.android", activity);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void release() {
    // Null until the first generated-image share. Disposing keeps a save still in progress from
    // reaching sendToInstagram.
    if (pendingDisposable != null) {
      pendingDisposable.dispose();
    }
  }

  @Override
  public void share(ShareContent shareContent, String shareSubType) {
    super.share(shareContent, shareSubType);
    // Any exception thrown synchronously, including one from the listener, is swallowed; if it
    // comes before onSuccess, no success is reported.
    try {
      if (TextUtils.isEmpty(imagePath)) {
        shareWithoutImage(shareContent);
      } else {
        shareAsImage(shareContent);
      }
      // For the generated-image path, success is reported at once, before the card is built or
      // sent. For an existing file, it is reported only when the same checks shareAsImage makes
      // would pass.
      if (listener != null && (TextUtils.isEmpty(imagePath) || (isAvailable() && shareContent != null
          && FileUris.fileToUri(imagePath, activity) != null)))
        listener.onSuccess(requestCode, shareSubType);
    } catch (Exception ignored) {}
  }

  /**
   * Must be called before share; each call also creates a fresh CallbackManager.
   */
  public void init(Activity activity) {
    this.activity = activity;
    callbackManager = CallbackManager.Factory.create();
  }
}
