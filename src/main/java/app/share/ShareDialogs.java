/*
 * Builds and shows the share dialogs for buzz posts, collections, songs, user profiles, invite
 * links, plain URLs and finished live rooms. Each public entry point turns its model into a
 * ShareContent that carries the title, text, icon URL, web link, an in-app Action, a share type
 * and the source object. It then hands that to a routing helper, which picks the dialog class.
 * Three builders point the given ShareHandlerRegistry's share listener at a default callback for
 * their dialog, while the template builder passes the registry into showDialog instead. Every
 * builder installs a dismiss callback and shows the dialog only while the activity is not
 * finishing.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.kit.custom.SafeDialogDismisser;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.buzz.BuzzItemDataSource;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.widget.LiveEndShareView;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.ui.share.ShareCallbacks;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.web.action.Action;
import com.obrerel.ui.web.event.PlayEventParams;
import com.obrerel.util.BuzzImageUtils;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;

public abstract class ShareDialogs {
    /**
     * Builds a bottom-sheet LiveShareDialog for a live room. The default callback gets an empty
     * item id and type, and the dismiss callback closes only the dialog, because this path has no
     * SafeDialogDismisser.
     */
    private static Dialog createLiveShareDialog(Activity activity, ShareHandlerRegistry registry, ShareLiveData shareLiveData, ShareCallback callback, LiveEndShareView shareView) {
        LiveShareDialog dialog = new LiveShareDialog(activity, R.style.CustomBottomSheetDialogTheme);
        DialogUtils2.enableSystemBarBackground(dialog);
        DialogUtils2.setWindowFlagsCompat(dialog);
        registry.setShareListener(ShareCallbacks.createDefaultCallback(dialog, "", "", callback));
        ValueCallback2<Object> dismissCallback = o -> dismissBottomSheetSafely(activity, dialog, o);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        // Only live share type 1 gets a room link, made from the live host plus roomId and userId
        // query values. For example, roomId 42 and share user 7 give liveHost +
        // "share/room?roomId=42&userId=7". Any other type shares an empty link.
        String sLink = shareLiveData.getLiveShareType() == 1 ? ApiHosts.liveHost + "share/room?roomId=" + shareLiveData.getRoomId() + "&userId=" + shareLiveData.getShareUserId() : "";
        dialog.setupShare(activity, new ShareContent(shareLiveData.getRoomName(), shareLiveData.getDesc(), shareLiveData.getThemePictureUrl(), sLink, null, "LIVE", shareLiveData), registry, dismissCallback, "", shareView);
        // Showing is skipped when the activity is finishing or the dialog is already up, but the
        // dialog is returned either way.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
            // For type 1 the shown dialog is also pushed onto WeakRefStack through a
            // WeakReference, so the stack does not keep it alive. A page visit is reported, and
            // the dismiss listener removes that same reference again.
            if (shareLiveData.getLiveShareType() == 1) {
                WeakReference dialogRef = new WeakReference<>(dialog);
                WeakRefStack.getInstance().add(dialogRef);
                LiveEventTracker.getInstance().trackPageVisitById(11003);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        WeakRefStack.getInstance().remove(dialogRef, false);
                    }
                });
            }
        }
        return dialog;
    }

    /**
     * Fullscreen NormalShareDialog path used by showShareDialog. noSource is unboxed for the
     * constructor, so it must not be null; the one caller passes true.
     */
    private static Dialog createFullscreenShareDialog(Activity activity, ShareHandlerRegistry registry, ShareContent content, SafeDialogDismisser safeDialogDismisser, String itemId, String itemType, ShareCallback callback, Boolean noSource) {
        NormalShareDialog dialog = new NormalShareDialog(activity, R.style.Share_Dialog_Fullscreen, noSource.booleanValue());
        DialogUtils2.enableSystemBarBackground(dialog);
        DialogUtils2.setWindowFlagsCompat(dialog);
        registry.setShareListener(ShareCallbacks.createDefaultCallback(dialog, itemId, itemType, callback));
        ValueCallback2<Object> dismissCallback = o -> dismissFullscreenShare(safeDialogDismisser, activity, dialog, o);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        dialog.setupShare(activity, content, registry, dismissCallback, itemType);
        // Shows only if the activity is not finishing, the dialog is not already visible and
        // ImageLoader does not report the context invalid. An exception from show is caught and
        // ignored, and the dialog is returned whether or not it appeared.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            try {
                if (!ImageLoader.isContextInvalid(activity)) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
        return dialog;
    }

    /**
     * Fullscreen builder that also passes a click callback into NormalShareDialog. Its only route
     * in is shareBuzz, via showShareDialogWithCallback, with item type EXCLUSIVE.
     */
    private static Dialog createFullscreenDialogWithCallback(Activity activity, ShareHandlerRegistry registry, ShareContent content, SafeDialogDismisser dismisser, String itemId, String itemType, ShareCallback shareCallback, Boolean useUiImage, ValueCallback2<Object> callback) {
        NormalShareDialog normalShareDialog = new NormalShareDialog(activity, R.style.Share_Dialog_Fullscreen, useUiImage.booleanValue(), callback);
        // NOTE and VIDEO get the system bar background. Every other type gets its window set up
        // against the activity with a black color resource, which is the branch EXCLUSIVE takes.
        if (TextUtils.equals(itemType, "NOTE") || TextUtils.equals(itemType, "VIDEO")) {
            DialogUtils2.enableSystemBarBackground(normalShareDialog);
        } else {
            DialogUtils2.setupDialogWindow(normalShareDialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        }
        DialogUtils2.setWindowFlagsCompat(normalShareDialog);
        registry.setShareListener(ShareCallbacks.createDefaultCallback(normalShareDialog, itemId, itemType, shareCallback));
        // Unlike dismissFullscreenShare, one context check and one try cover both steps, so if the
        // dismisser throws, the dialog is not dismissed.
        ValueCallback2<Object> dismissCallback = o -> dismissFullscreenShareSafely(activity, dismisser, normalShareDialog, o);
        if (normalShareDialog.getWindow() != null) {
            normalShareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        normalShareDialog.setupShare(activity, content, registry, dismissCallback, itemType);
        if (!activity.isFinishing() && !normalShareDialog.isShowing()) {
            try {
                if (!ImageLoader.isContextInvalid(activity)) {
                    normalShareDialog.show();
                }
            } catch (Exception e) {
            }
        }
        return normalShareDialog;
    }

    /**
     * Template path used for COL and MUSIC items and for content flagged isShareNoTemplatesView.
     * The registry, ids and callback go into showDialog rather than being set on the registry
     * here, and showDialog runs before the visibility guard.
     */
    private static Dialog createTemplateShareDialog(Activity activity, ShareHandlerRegistry registry, ShareContent content, SafeDialogDismisser dismisser, String itemId, String itemType, ShareCallback shareCallback) {
        ShareDialog2 shareDialog2 = new ShareDialog2(activity, R.style.Share_Dialog_Fullscreen);
        ValueCallback2<Object> dismissCallback = o -> dismissTemplateShare(dismisser, shareDialog2, o);
        // A cancel ends in ShareDialog2.dismiss only; the SafeDialogDismisser is not closed on
        // this path.
        shareDialog2.setOnCancelListener(dialogInterface -> dismissOnCancel(shareDialog2, dialogInterface));
        shareDialog2.showDialog(registry, content, itemId, itemType, shareCallback, dismissCallback);
        if (!activity.isFinishing() && !shareDialog2.isShowing()) {
            try {
                if (!ImageLoader.isContextInvalid(activity)) {
                    shareDialog2.show();
                }
            } catch (Exception e) {
            }
        }
        return shareDialog2;
    }

    /**
     * Dismisses the live dialog only while the activity context is still valid, and catches
     * exceptions so that a failing dismiss does not reach the caller.
     */
    private static void dismissBottomSheetSafely(Activity activity, LiveShareDialog dialog, Object o) {
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the external dismisser first and then the dialog. Each step has its own try block, so
     * a failure in the first step still lets the dialog close.
     */
    private static void dismissFullscreenShare(SafeDialogDismisser dismisser, Activity activity, NormalShareDialog dialog, Object o) {
        try {
            if (dismisser != null && !ImageLoader.isContextInvalid(activity)) {
                dismisser.dismissSafely();
            }
        } catch (Exception e) {
        }
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.dismiss();
            }
        } catch (Exception e2) {
        }
    }

    private static void dismissFullscreenShareSafely(Activity activity, SafeDialogDismisser dismisser, NormalShareDialog dialog, Object o) {
        try {
            if (!ImageLoader.isContextInvalid(activity)) {
                if (dismisser != null) {
                    dismisser.dismissSafely();
                }
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The template dismiss has no context check and no exception handling: the dismisser, when
     * given, closes first, and then the dialog closes.
     */
    private static void dismissTemplateShare(SafeDialogDismisser dismisser, ShareDialog2 dialog, Object o) {
        if (dismisser != null) {
            dismisser.dismissSafely();
        }
        dialog.dismiss();
    }

    private static void dismissOnCancel(ShareDialog2 dialog, DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    /**
     * Shares a buzz post with item type EXCLUSIVE through the callback-taking fullscreen dialog.
     * The link is the web host plus /share/buzz/ and the buzz id. The Action opens the buzz detail
     * screen, unless metadata is ARTICLE, in which case it opens the article web view screen with
     * the same buzzID param.
     */
    public static void shareBuzz(Activity activity, ShareHandlerRegistry registry, Buzz buzz, SafeDialogDismisser dismisser, ShareCallback callback, boolean useTemplate, ValueCallback2<Object> callback2) {
        buzz.getTitle();
        // Starting icon URL, which is replaced below when a source image or cover path is found.
        String iconUrl = ItemCache.getInstance().getApiUrl("");
        String sLink = ApiHosts.webHost + "/share/buzz/" + buzz.getBuzzID();
        Action action = new Action("com.dalmedor.boomplayer.newUI.BuzzDetailActivity");
        action.addParam("buzzID", buzz.getBuzzID() + "", "string");
        if (buzz.getMetadata().equals("ARTICLE")) {
            action = new Action("com.dalmedor.boomplayer.webview.WebViewArticleActivity");
            action.addParam("buzzID", buzz.getBuzzID() + "", "string");
        }
        // For a repost, the icon is the inner buzz's first source image; if that is null or empty,
        // it falls back to the inner buzz's cover path. A buzz with no inner buzz uses its own
        // first source image when its source list is non-empty.
        Buzz innerBuzz = buzz.getInnerBuzz();
        if (innerBuzz != null) {
            if (!(innerBuzz.getData() == null || innerBuzz.getData().getSources() == null || innerBuzz.getData().getSources().size() <= 0)) {
                BuzzItemDataSource firstSource = innerBuzz.getData().getSources().get(0);
                if (firstSource != null) {
                    iconUrl = firstSource.getImgUrl();
                }
            }
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = BuzzImageUtils.getBuzzCoverPath(innerBuzz);
            }
        } else if (!(buzz.getData() == null || buzz.getData().getSources() == null || buzz.getData().getSources().size() <= 0)) {
            iconUrl = buzz.getData().getSources().get(0).getImgUrl();
        }
        String metadata = buzz.getMetadata();
        String sTitle;
        String sContent;
        // Articles share their own title, with the share_article text filled as (title, owner
        // name). Everything else uses the generic status title and share_status filled with the
        // owner name. A missing owner becomes the localized unknown string.
        if ("ARTICLE".equals(metadata)) {
            sTitle = buzz.getTitle();
            String ownerName = activity.getString(R.string.unknown);
            if (buzz.getOwner() != null) {
                ownerName = buzz.getOwner().getUserName();
            }
            sContent = String.format(activity.getResources().getString(R.string.share_article), new Object[]{sTitle, ownerName});
        } else {
            sTitle = activity.getResources().getString(R.string.status);
            String ownerName = activity.getString(R.string.unknown);
            if (buzz.getOwner() != null) {
                ownerName = buzz.getOwner().getUserName();
            }
            sContent = String.format(activity.getResources().getString(R.string.share_status), new Object[]{ownerName});
        }
        String sIconUrl = iconUrl;
        // Last fallback: when metadata is set but no icon was found, use this buzz's own cover
        // path. With empty metadata, an empty icon URL is kept.
        if (!TextUtils.isEmpty(metadata) && TextUtils.isEmpty(sIconUrl)) {
            sIconUrl = BuzzImageUtils.getBuzzCoverPath(buzz);
        }
        showShareDialogWithCallback(activity, registry, new ShareContent(sTitle, sContent, sIconUrl, sLink, action, "EXCLUSIVE", buzz), dismisser, buzz.getBuzzID() + "", "EXCLUSIVE", callback, Boolean.valueOf(useTemplate), callback2);
    }

    /**
     * Shares an album, playlist or artist collection through showShareDialog with item type COL,
     * which picks the template dialog. Returns null and shows nothing when the collection is not
     * synced or its type is not 5, 1 or 2.
     */
    public static Dialog shareCollection(Activity activity, ShareHandlerRegistry registry, ColDetail coreColl, SafeDialogDismisser dismisser, ShareCallback callback) {
        if (!coreColl.isSynced()) {
            return null;
        }
        String sTitle = coreColl.getName();
        String sIconUrl = ItemCache.getInstance().getApiUrl(coreColl.getSmIconIdOrLowIconId("_464_464."));
        String sLink = null;
        String sShareType = null;
        Action action = null;
        String sContent = "";
        // Type 5 is shared as ALBUM, 1 as PLAYLIST and 2 as ARTIST, and each gets its own web path
        // under /share/ and its own target screen. For an album with no artist, the text stays
        // empty.
        if (coreColl.getColType() == 5) {
            if (coreColl.getArtist() != null) {
                String ownerName = coreColl.getArtist() != null ? coreColl.getArtist().getName() : activity.getString(R.string.unknown);
                sContent = String.format(activity.getResources().getString(R.string.share_album), new Object[]{sTitle, ownerName});
            }
            sLink = ApiHosts.webHost + "/share/album/" + coreColl.getColID();
            action = new Action("com.dalmedor.boomplayer.newUI.DetailColActivity");
            sShareType = "ALBUM";
        } else if (coreColl.getColType() == 1) {
            String ownerName = coreColl.getOwner() != null ? coreColl.getOwner().getName() : activity.getString(R.string.unknown);
            sContent = String.format(activity.getResources().getString(R.string.share_playlist), new Object[]{sTitle, ownerName});
            sLink = ApiHosts.webHost + "/share/playlist/" + coreColl.getColID();
            action = new Action("com.dalmedor.boomplayer.newUI.DetailColActivity");
            sShareType = "PLAYLIST";
        } else if (coreColl.getColType() == 2) {
            sContent = String.format(activity.getResources().getString(R.string.share_artist_follow), new Object[]{sTitle});
            sLink = ApiHosts.webHost + "/share/artist/" + coreColl.getColID();
            action = new Action("com.dalmedor.boomplayer.newUI.ArtistsDetailActivity");
            sShareType = "ARTIST";
        }
        // A null action means the collection type matched none of the three branches, so no dialog
        // is built.
        if (action == null) {
            return null;
        }
        // The Action carries both ids plus the type as an int-tagged string; for example, colType
        // 5 becomes "5".
        action.addParam("colID", coreColl.getColID(), "string");
        action.addParam("localColId", coreColl.getLocalColID(), "string");
        action.addParam("colType", coreColl.getColType() + "", "int");
        return showShareDialog(activity, registry, new ShareContent(sTitle, sContent, sIconUrl, sLink, action, sShareType, coreColl), dismisser, coreColl.getColID(), "COL", callback);
    }

    /**
     * Shares an invite link for the logged-in user. Nothing happens without a session user copy or
     * when its uid is empty. The content has no icon, action, share type or source object, and
     * neither a dismisser nor a callback is given.
     */
    public static void shareInviteFriends(Activity activity, ShareHandlerRegistry registry) {
        String sTitle = activity.getResources().getString(R.string.invite_share_title);
        if (UserSessionManager.getInstance().getUserCopy() == null) {
            return;
        }
        String userId = UserSessionManager.getInstance().getUserCopy().getUid();
        if (userId.equals("")) {
            return;
        }
        // A uid of u123 gives webHost + "/share/inviteuser/u123".
        String sLink = ApiHosts.webHost + "/share/inviteuser/" + userId;
        String sContent = activity.getResources().getString(R.string.share_invite);
        showShareDialog(activity, registry, new ShareContent(sTitle, sContent, "", sLink, null, null, null), null, "shareInviteFriends", "INVITE_FRIENDS", null);
    }

    public static Dialog showLiveEndShare(Activity activity, ShareHandlerRegistry registry, ShareLiveData shareUserData, ShareCallback callback, LiveEndShareView shareView) {
        return createLiveShareDialog(activity, registry, shareUserData, callback, shareView);
    }

    /**
     * Shares one song with item type MUSIC, so showShareDialog picks the template dialog. The web
     * link uses the platform music id, while the item id and the Action's musicId param use
     * getMusicID.
     */
    public static Dialog shareMusic(Activity activity, ShareHandlerRegistry registry, Music coreMusic, SafeDialogDismisser dismisser, ShareCallback callback) {
        String sTitle = coreMusic.getName();
        String sIconUrl = ItemCache.getInstance().getApiUrl(coreMusic.getAlbumCover("_464_464."));
        String artistName = coreMusic.getArtist();
        String sLink = ApiHosts.webHost + "/share/music/" + coreMusic.getPlatformMusicID();
        String sContent = String.format(activity.getResources().getString(R.string.share_song), new Object[]{sTitle, artistName});
        // The event.play Action carries the song as a one-element MusicFile list starting at index
        // 0. That list is serialized to JSON with Gson and set as the event params.
        Action playEvent = new Action("event.play");
        List<MusicFile> musicList = new ArrayList<>();
        musicList.add(MusicFile.newMusicFile(coreMusic));
        PlayEventParams params = new PlayEventParams(musicList, 0, null);
        Gson gson = new Gson();
        playEvent.addParam("musicId", coreMusic.getMusicID(), "string");
        playEvent.setEventParams(gson.toJson(params));
        return showShareDialog(activity, registry, new ShareContent(sTitle, sContent, sIconUrl, sLink, playEvent, "MUSIC", coreMusic), dismisser, coreMusic.getMusicID(), "MUSIC", callback);
    }

    /**
     * Shares a user profile, and shows nothing when the profile uid is empty. The title is always
     * empty, and the link is the web host plus /share/shareUser/ and the uid.
     */
    public static void shareUserProfile(Activity activity, ShareHandlerRegistry registry, User shareUserData, boolean ownProfile, SafeDialogDismisser dismisser, ShareCallback callback) {
        String sIconUrl = ItemCache.getInstance().getFullUrl(shareUserData.getAvatar("_464_464."));
        String uId = shareUserData.getUid();
        if (!uId.equals("")) {
            String sTitle = "";
            String sLink = ApiHosts.webHost + "/share/shareUser/" + uId;
            String sContent = "";
            Action playEvent = null;
            String userName;
            if (shareUserData.getUserName() != null) {
                userName = shareUserData.getUserName();
            } else {
                userName = activity.getString(R.string.unknown);
            }
            // For one's own profile, the Action owner is the session user id, and an empty session
            // id aborts the share. For another user, the owner is the profile uid and the text
            // depends on sex: only "F" selects the female wording, and any other value, null
            // included, selects the male one.
            if (ownProfile) {
                playEvent = new Action("com.dalmedor.boomplayer.newUI.OtherProfileActivity");
                String userId = UserSessionManager.getInstance().getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                playEvent.addParam("owner", userId, "string");
                sContent = String.format(activity.getResources().getString(R.string.share_my_profile), new Object[]{userName});
            } else {
                playEvent = new Action("com.dalmedor.boomplayer.newUI.OtherProfileActivity");
                playEvent.addParam("owner", uId, "string");
                if (TextUtils.equals(shareUserData.getSex(), "F")) {
                    sContent = String.format(activity.getResources().getString(R.string.share_other_female_profile), new Object[]{userName});
                } else {
                    sContent = String.format(activity.getResources().getString(R.string.share_other_male_profile), new Object[]{userName});
                }
            }
            // The item type separates the two cases as MY_PROFILE_SHARE or OTHER_PROFILE_SHARE.
            // Both go to the fullscreen dialog unless the content is flagged
            // isShareNoTemplatesView.
            showShareDialog(activity, registry, new ShareContent(sTitle, sContent, sIconUrl, sLink, playEvent, "USER", shareUserData), dismisser, uId, ownProfile ? "MY_PROFILE_SHARE" : "OTHER_PROFILE_SHARE", callback);
        }
    }

    /**
     * Shares a caller-supplied link with no title, text, icon or action, and only when a session
     * user with a non-empty uid exists.
     */
    public static void shareUwncUrl(Activity activity, ShareHandlerRegistry registry, String sLink, ShareCallback callback) {
        if (UserSessionManager.getInstance().getUserCopy() != null && !UserSessionManager.getInstance().getUserCopy().getUid().equals("")) {
            showShareDialog(activity, registry, new ShareContent("", "", "", sLink, null, "UWNC_SHARE_URL", null), null, "UWNCShareUrl", "UWNC_SHARE_URL", callback);
        }
    }

    /**
     * Chooses the dialog class. COL and MUSIC items, or content flagged isShareNoTemplatesView,
     * get the template ShareDialog2, and all others get the fullscreen NormalShareDialog with
     * noSource true. For example, shareCollection lands on the template path and shareUserProfile
     * on the fullscreen one unless the flag is set.
     */
    private static Dialog showShareDialog(Activity activity, ShareHandlerRegistry registry, ShareContent content, SafeDialogDismisser dismisser, String itemId, String itemType, ShareCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("itemType is ");
        sb.append(itemType);
        sb.append("  shareType is ");
        sb.append(content.getShareType());
        if ("COL".equals(itemType) || "MUSIC".equals(itemType) || content.isShareNoTemplatesView()) {
            return createTemplateShareDialog(activity, registry, content, dismisser, itemId, itemType, callback);
        }
        return createFullscreenShareDialog(activity, registry, content, dismisser, itemId, itemType, callback, true);
    }

    /**
     * Callback variant with no routing: it always builds the fullscreen NormalShareDialog and
     * forwards useDefaultImage and the click callback to it.
     */
    private static Dialog showShareDialogWithCallback(Activity activity, ShareHandlerRegistry registry, ShareContent content, SafeDialogDismisser dismisser, String itemId, String itemType, ShareCallback callback, Boolean useDefaultImage, ValueCallback2<Object> shareClickCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("itemType is ");
        sb.append(itemType);
        sb.append("  shareType is ");
        sb.append(content.getShareType());
        return createFullscreenDialogWithCallback(activity, registry, content, dismisser, itemId, itemType, callback, useDefaultImage, shareClickCallback);
    }
}
