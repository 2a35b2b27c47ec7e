/*
 * Shares content as a Facebook Story. A share request first needs the global SDK flag set and the
 * Facebook app installed. It then builds a story bitmap from the content's cover image and shows
 * the share dialog only after a public_profile login succeeds. Image work runs through chained
 * callbacks: prepareBackground, processBitmap, drawShareImage, onBlurReady, buildStoryAndShare,
 * then shareStory. Outcomes reach the listener only through callbackManager, so the host must
 * forward activity results to onActivityResult. Any entry point that finds
 * AppConfig.facebookSdkInitialized unset only starts SDK initialization and returns, so the caller
 * must repeat the call later.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.Artist;
import com.obrerel.model.ArtistInfo;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.Ower;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils2;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.CommonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.obrerel.util.ToastUtils2;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.widget.ShareDialog;
import com.belnelin.drarelia.R;

import java.util.Collections;

public class FacebookStoryShare extends ShareOption {

    private Activity activity;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Set to true in prepareBackground when no image URL can be found, and never cleared in this
     * class, so it stays set for later shares by the same instance.
     */
    private boolean blurBackground;

    public FacebookStoryShare(int requestCode) {
        super(requestCode);
    }

    @Override
    public boolean isAvailable() {
        // Availability depends only on the Facebook app package being installed, checked through
        // the attached activity.
        return CommonUtils.isAppInstalled("com.facebook.katana", activity);
    }

    public void attachActivity(Activity activity) {
        // While the SDK flag is unset, this only starts initialization and returns. The dialog and
        // callback manager stay unset until a later call finds the flag set.
        this.activity = activity;
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), FacebookStoryShare::markSdkReadyForInit);
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        registerShareCallback();
    }

    /**
     * Requires callbackManager and shareDialog to be set. Each dialog outcome goes to the listener
     * with this option's requestCode, and success also reports the source field.
     */
    private void registerShareCallback() {
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (listener != null) {
                            listener.onSuccess(requestCode, source);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel(requestCode);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (listener != null) {
                            listener.onError(requestCode);
                        }
                    }
                });
    }

    // Marks the Facebook SDK as initialized once its initialization callback fires.
    private static void markSdkReadyForInit() {
        AppConfig.facebookSdkInitialized = true;
    }

    /**
     * Has the same effect as the init variant. The share that triggered initialization is not
     * resumed, and the listener is not told.
     */
    private static void markSdkReadyForShare() {
        AppConfig.facebookSdkInitialized = true;
    }

    @Override
    public void share(ShareContent shareContent, String source) {
        // Runs before the SDK check, so the superclass sees every request, even one that returns
        // early here.
        super.share(shareContent, source);
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), FacebookStoryShare::markSdkReadyForShare);
            return;
        }
        // The app is checked only after the SDK is ready. A missing app is reported as
        // onUnavailable rather than onError.
        boolean isInstalled = CommonUtils.isAppInstalled("com.facebook.katana", activity);
        if (!isInstalled) {
            if (listener != null) {
                listener.onUnavailable(requestCode);
            }
            return;
        }
        // Covers the case where attachActivity ran before the SDK was ready and returned without
        // creating these.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(activity);
            registerShareCallback();
        }
        // A blocked share returns without any listener callback.
        if (isShareBlocked(shareContent)) {
            return;
        }
        if (ShareDialog.canShow(ShareStoryContent.class)) {
            // With no inherited imagePath, the story image is built from the content. Otherwise
            // the inherited image bitmap is shared as is.
            if (imagePath == null) {
                prepareBackground(shareContent);
            } else {
                shareStory(shareContent, image);
            }
        } else {
            if (listener != null) {
                listener.onError(requestCode);
            }
        }
    }

    /**
     * Blocks null content, and a PlatformShareBean whose image is empty. Every other content type
     * passes.
     */
    private boolean isShareBlocked(ShareContent shareContent) {
        if (ObjectUtils.isNull(shareContent)) {
            return true;
        }
        Object shareObj = shareContent.getShareObj();
        boolean isBlock = false;
        if (shareObj instanceof UWNCWebViewShareBean.PlatformShareBean) {
            isBlock = ObjectUtils.isEmpty(((UWNCWebViewShareBean.PlatformShareBean) shareObj).getImage());
        }
        return isBlock;
    }

    /**
     * For a ColDetail, the big icon id is tried first and the small or low icon id is the
     * fallback. The id is looked up in ItemCache, and content.getImageUrl() is used if that lookup
     * gives nothing. If both are empty, blurBackground is set, but loadImage still runs with the
     * empty URL.
     */
    private void prepareBackground(ShareContent content) {
        Object shareObj = content.getShareObj();
        String imgId = "";
        if (shareObj instanceof ColDetail) {
            Col col = (Col) shareObj;
            imgId = col.getBigIconID();
            if (TextUtils.isEmpty(imgId)) {
                imgId = col.getSmIconIdOrLowIconId();
            }
        }
        String imgUrl = ItemCache.getInstance().getApiUrl(imgId);
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = content.getImageUrl();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            blurBackground = true;
        }
        ShareImageUtils.loadImage(content, imgUrl, bitmap -> processBitmap(content, bitmap));
    }

    private void processBitmap(ShareContent content, Bitmap bitmap) {
        // A failed load shows a toast and stops; the listener hears nothing.
        if (bitmap == null) {
            ToastUtils2.showToastByResId(R.string.img_url_empty);
            return;
        }
        ShareImageUtils.composeWithCallback(
                bitmap,
                new ShareImageUtils.ImageCallback() {
                    @Override
                    public void onComposed(int alpha) {
                        drawShareImage(content, bitmap, alpha);
                    }
                });
    }

    /**
     * Picks the subtitle by content type. A ColDetail uses the artist name, then the owner's user
     * name, then the owner's name, then the "unknown" string. For example, with a null artist and
     * an owner whose user name is empty, the owner's name is used. Buzz and User prefer the name
     * over the user name. Music and MusicFile use only the artist name and may stay empty.
     */
    private void drawShareImage(ShareContent shareContent, Bitmap bitmap, int alpha) {
        Object shareObj = shareContent.getShareObj();
        String subTitle = "";

        String title = shareContent.getTitle();
        if (shareObj instanceof ColDetail) {
            ColDetail colDetail = (ColDetail) shareObj;
            Artist artist = colDetail.getArtist();
            if (artist != null) {
                subTitle = artist.getName();
            }

            if (TextUtils.isEmpty(subTitle)) {
                Ower ower = colDetail.getOwner();
                if (ower != null) {
                    subTitle = ower.getUserName();
                    if (TextUtils.isEmpty(subTitle)) {
                        subTitle = ower.getName();
                    }
                }
            }
            if ("ARTIST".equals(shareContent.getShareType()) && shareObj instanceof ArtistInfo) {
                subTitle = activity.getResources().getString(R.string.on_obrerel);
            }
            // The activity null check guards only the fallback lookup of the "unknown" string.
            if (TextUtils.isEmpty(subTitle) && activity != null) {
                subTitle = activity.getResources().getString(R.string.unknown);
            }

        } else if (shareObj instanceof MusicFile) {
            MusicFile musicFile = (MusicFile) shareObj;
            Artist artist = musicFile.getBeArtist();
            if (artist != null) {
                subTitle = artist.getName();
            }
        } else if (shareObj instanceof Music) {
            Music music = (Music) shareObj;
            Artist artist = music.getBeArtist();
            if (artist != null) {
                subTitle = artist.getName();
            }
        } else if (shareObj instanceof Buzz) {
            Buzz buzz = (Buzz) shareObj;
            User user = buzz.getOwner();
            if (user != null) {
                subTitle = user.getName();
                if (TextUtils.isEmpty(subTitle)) {
                    subTitle = user.getUserName();
                }
            }
        } else if (shareObj instanceof User) {
            User user = (User) shareObj;
            subTitle = user.getName();
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = user.getUserName();
            }
        } else if (shareObj instanceof ShowDTO) {
            subTitle = ((ShowDTO) shareObj).getAuthor();
            if (TextUtils.isEmpty(subTitle) && activity != null) {
                subTitle = activity.getResources().getString(R.string.unknown);
            }
        } else if (shareObj instanceof Episode) {
            subTitle = ((Episode) shareObj).getAuthor();
            if (TextUtils.isEmpty(subTitle) && activity != null) {
                subTitle = activity.getResources().getString(R.string.unknown);
            }
        }
        Bitmap shareBitmap =
                ShareImageUtils.composeImage(activity, bitmap, alpha, title, subTitle, blurBackground);
        // A null composed image ends the share silently.
        if (shareBitmap == null) {
            return;
        }
        // Order matters: crop to the story shape, add the backdrop only when blurring, then add
        // the logo last so it sits on top.
        Bitmap storyBitmap = ShareImageUtils.cropToStory(shareBitmap);
        if (blurBackground) {
            Bitmap backdropBitmap = ShareImageUtils.loadBackdrop(activity);
            storyBitmap = ShareImageUtils.addBackdrop(backdropBitmap, storyBitmap);
        }
        Bitmap logoImg = ShareImageUtils.loadLogo(activity);
        storyBitmap = ShareImageUtils.addLogo(storyBitmap, logoImg);
        // Both branches derive the background from the original source bitmap, not the story
        // bitmap. Large screens blur it in place with a dark overlay colour, and other devices
        // build an alpha mask asynchronously.
        if (CommonUtils.isLargeScreenDevice()) {
            Bitmap blurBitmap = BitmapUtils2.blurBitmap(MusicApplication.getInstance().getApplicationContext(), bitmap, 20.0F, 0.5f, activity.getResources().getColor(R.color.color_95000000));
            onBlurReady(shareContent, storyBitmap, blurBitmap);
        } else {
            // A copy is needed because storyBitmap is reassigned above and a lambda may capture
            // only effectively final locals.
            Bitmap finalStoryBitmap = storyBitmap;
            BitmapUtils3.applyAlphaAsync(bitmap, 15, maskBitmap -> onBlurReady(shareContent, finalStoryBitmap, maskBitmap));
        }
    }

    private void onBlurReady(ShareContent shareContent, Bitmap storyBitmap, Bitmap blurBitmap) {
        buildStoryAndShare(shareContent, blurBitmap, storyBitmap);
    }

    /**
     * back becomes the combined image, with the blurred or masked source behind and the story
     * bitmap in front.
     */
    private void buildStoryAndShare(ShareContent shareContent, Bitmap back, Bitmap front) {
        back = ShareImageUtils.combineStory(activity, back, front);
        shareStory(shareContent, back);
    }

    private void shareStory(ShareContent shareContent, Bitmap bitmap) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        Uri websiteUri = buildShareUri(shareContent.getUrl());
        String uri = websiteUri.toString();
        // The match result is only logged. The attribution link is set whether it matches or not.
        boolean match = RegexUtils.isMatch("^(https|http):\\/\\/(www.musicapp.example|www.musicappweb.example)\\/.*$", uri);
        LogUtil.e("----------------->isMatch:" + match);
        ShareStoryContent content =
                new ShareStoryContent.Builder()
                        .setBackgroundAsset(photo)
                        .setAttributionLink(uri)
                        .build();
        // A new login callback is registered on every shareStory call. The dialog appears only on
        // login success, and a cancel or error is reported as if the share failed.
        LoginManager.getInstance()
                .registerCallback(
                        callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (shareDialog != null) {
                                    shareDialog.show(content);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (listener != null) {
                                    listener.onCancel(requestCode);
                                }
                            }

                            @Override
                            public void onError(FacebookException error) {
                                if (listener != null) {
                                    listener.onError(requestCode);
                                }
                            }
                        });

        // The login result arrives through onActivityResult. Without that forwarding, the dialog
        // is never shown.
        LoginManager.getInstance()
                .logInWithReadPermissions(
                        activity, Collections.singletonList("public_profile"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before the SDK is ready is dropped after initialization starts.
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), FacebookStoryShare::markSdkReadyForResult);
            return;
        }
        // Null until attachActivity or share creates it. Forwarding here drives both the login and share
        // callbacks.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static void markSdkReadyForResult() {
        AppConfig.facebookSdkInitialized = true;
    }

    /**
     * Keeps the activity, dialog and callback manager; nothing is cleared.
     */
    @Override
    public void release() {}

    @Override
    public String getShareTag() {
        // Tag identifying this option as the Facebook Stories target.
        return "FB_STORIES";
    }
}
