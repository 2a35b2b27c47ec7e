/*
 * Holds the ordered list of share targets a share dialog offers, each a DialogShareBean with a
 * label, icon, numeric request code and name, and supplies channel checks for subclasses to use
 * when an item is picked. The two full constructors fill the list at once from shareStyle,
 * shareType, the registry's availability flags, excludedItems, shareFlag and hideFavorite; the two
 * shorter constructors leave it empty. Availability checks look up ShareOption handlers in the
 * registry by request code. notifyChannelShared pushes a success for a code into that handler's
 * own ShareResultListener.
 */
package com.obrerel.ui.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.share.BaseShareDialog;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;
import app.share.ShareResultListener;

public abstract class ShareItemAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected ShareContent shareContent;
    protected ShareHandlerRegistry channels;
    /**
     * Raw list of DialogShareBean entries, kept in the order buildShareItems appended them.
     */
    protected List items;
    private String shareType;
    protected int shareStyle;
    /**
     * Beans whose request codes are to be hidden. Only isRequestCodeAvailable reads this list, so
     * it affects only Instagram in style 4; null means nothing is excluded.
     */
    private List excludedItems;
    /**
     * When true, the MUSIC-only feature-phone entry is never added.
     */
    private boolean shareFlag;
    protected BaseShareDialog listener;
    private boolean hideFavorite;

    /**
     * Any value other than DEFAULT makes isPlatformRestricted true for codes 310 and 311. It must
     * stay non-null because it is compared with equals.
     */
    private String shareMode = "DEFAULT";

    /**
     * Leaves shareContent, channels and shareType null and items empty; buildShareItems is not
     * called.
     */
    public ShareItemAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * shareStyle stays 0 and buildShareItems is not run, so items starts empty.
     */
    public ShareItemAdapter(Context context, ShareContent shareContent, ShareHandlerRegistry channels,
                            String shareType) {
        this.context = context;
        this.shareContent = shareContent;
        this.channels = channels;
        this.shareType = shareType;
        this.items = new ArrayList();
    }

    /**
     * Builds the list at once. shareType must be non-null for styles 1 and 4, because
     * buildShareItems calls shareType.equals.
     */
    public ShareItemAdapter(Context context, ShareContent shareContent, ShareHandlerRegistry channels,
                            String shareType, int shareStyle, List excludedItems, boolean shareFlag) {
        this.context = context;
        this.shareContent = shareContent;
        this.channels = channels;
        this.shareType = shareType;
        this.shareStyle = shareStyle;
        this.excludedItems = excludedItems;
        this.shareFlag = shareFlag;
        this.items = new ArrayList();
        buildShareItems();
    }

    /**
     * Same as the previous constructor, plus hideFavorite, which only matters for style 4.
     */
    public ShareItemAdapter(Context context, ShareContent shareContent, ShareHandlerRegistry channels,
                            String shareType, int shareStyle, List excludedItems, boolean shareFlag, boolean hideFavorite) {
        this.context = context;
        this.shareContent = shareContent;
        this.channels = channels;
        this.shareType = shareType;
        this.shareStyle = shareStyle;
        this.excludedItems = excludedItems;
        this.shareFlag = shareFlag;
        this.hideFavorite = hideFavorite;
        this.items = new ArrayList();
        buildShareItems();
    }

    /**
     * Only styles 1 and 4 add anything; any other style leaves items empty. Example: style 1,
     * shareType VIDEO, with only handler 312 reported available, yields WhatsApp, Facebook,
     * Instagram, Messenger, text, chats, copy link and more. Facebook story is skipped because
     * VIDEO is not in its type list, and IG stories is skipped because handler 311 is unavailable.
     */
    private void buildShareItems() {
        if (shareStyle == 1) {
            items.add(new DialogShareBean(context.getString(R.string.share_whatsapp), R.drawable.icon_whatsapp_share, 302, "WHATSAPP"));
            items.add(new DialogShareBean(context.getString(R.string.share_facebook), R.drawable.icon_facebook_share, 300, "FACEBOOK"));
            // Facebook story appears only for COL, MUSIC, EPISODE and SHOW, and only while the
            // registry reports handler 308 as available.
            if (("COL".equals(shareType) || "MUSIC".equals(shareType)
                    || "EPISODE".equals(shareType) || "SHOW".equals(shareType))
                    && isFbStoriesAvailable(channels)) {
                items.add(new DialogShareBean(context.getString(R.string.share_facebook_story), R.drawable.icon_facebook_stories_share, 308, "FB STORIES"));
            }
            if (!"INVITE_FRIENDS".equals(shareType))
                items.add(new DialogShareBean(context.getString(R.string.instagram), R.drawable.icon_instagram_share, 310, "INSTAGRAM"));
            if (isIgStoriesAvailable(channels) && !"INVITE_FRIENDS".equals(shareType)
                    && !"GAME".equals(shareType)) {
                items.add(new DialogShareBean(context.getString(R.string.instagram_stories), R.drawable.icon_instagram_stories_share, 311, "IG STORIES"));
            }
            if (isMessengerAvailable(channels)) {
                items.add(new DialogShareBean(context.getString(R.string.messenger), R.drawable.icon_messenger_share, 312, "MESSENGER"));
            }
            items.add(new DialogShareBean(context.getString(R.string.via_text), R.drawable.icon_text_share, 313, "VIA TEXT"));
            // shareType is dereferenced directly here, so a null shareType throws at this point.
            if (shareType.equals("USER") || shareType.equals("MUSIC") || shareType.equals("COL")
                    || shareType.equals("VIDEO") || shareType.equals("BUZZ")
                    || shareType.equals("EXCLUSIVE") || shareType.equals("PLAYLIST")
                    || shareType.equals("ALBUM") || shareType.equals("ARTIST")
                    || shareType.equals("OTHER_PROFILE_SHARE") || shareType.equals("MY_PROFILE_SHARE")
                    || shareType.equals("EPISODE") || shareType.equals("SHOW")
                    || "GAME".equals(shareType)) {
                items.add(new DialogShareBean(context.getString(R.string.chats), R.drawable.icon_chats_share, 306, "CHATS"));
            }
            // The cast requires shareContent to be non-null and to hold a Music. The download
            // record is fetched only after the local cache lookup by music ID finds a MusicFile;
            // with no cached file, the feature-phone item is skipped.
            if (!shareFlag && "MUSIC".equals(shareType)) {
                Music shareObj = (Music) shareContent.getShareObj();
                MusicFile musicFile = LocalMediaCacheManager.getInstance().getMusic(shareObj.getMusicID());
                DownloadFile mFile = null;
                if (musicFile != null) {
                    mFile = DownloadManager2.getInstance().getDownloadFile(musicFile.getMusicID(), musicFile.getBeanType());
                }
                // isHdDownl is true only when a download record exists and its quality equals
                // "hd"; TextUtils.equals tolerates a null quality.
                boolean isHdDownl = mFile != null && TextUtils.equals("hd", mFile.getQuality());
                // Only offered for freely downloadable tracks that are not already downloaded in HD
                if (musicFile != null && musicFile.isAbleFreeDownload() && !isHdDownl) {
                    items.add(new DialogShareBean(context.getString(R.string.feature_phone), R.drawable.icon_feature_share, 314, "FEATURE PHONE"));
                }
            }
            items.add(new DialogShareBean(context.getString(R.string.copy_url), R.drawable.icon_copylink_share, 304, "COPYLINK"));
            items.add(new DialogShareBean(context.getString(R.string.share_more), R.drawable.icon_more_share, 305, "MORE"));
        } else if (shareStyle == 4) {
            items.add(new DialogShareBean(context.getString(R.string.share_whatsapp), R.drawable.icon_whatsapp_share, 302, "WHATSAPP"));
            items.add(new DialogShareBean(context.getString(R.string.share_facebook), R.drawable.icon_facebook_share, 300, "FACEBOOK"));
            items.add(new DialogShareBean(context.getString(R.string.messenger), R.drawable.icon_messenger_share, 312, "MESSENGER"));
            if (shareType.equals("USER") || shareType.equals("MUSIC") || shareType.equals("COL")
                    || shareType.equals("VIDEO") || shareType.equals("BUZZ")
                    || shareType.equals("EXCLUSIVE") || shareType.equals("PLAYLIST")
                    || shareType.equals("ALBUM") || shareType.equals("ARTIST")
                    || shareType.equals("OTHER_PROFILE_SHARE") || shareType.equals("MY_PROFILE_SHARE")
                    || "GAME".equals(shareType)) {
                items.add(new DialogShareBean(context.getString(R.string.chats), R.drawable.icon_chats_share, 306, "CHATS"));
            }
            if (isRequestCodeAvailable(310) && !"INVITE_FRIENDS".equals(shareType))
                items.add(new DialogShareBean(context.getString(R.string.instagram), R.drawable.icon_instagram_share, 310, "INSTAGRAM"));
            items.add(new DialogShareBean(context.getString(R.string.via_text), R.drawable.icon_text_share, 313, "VIA TEXT"));

            items.add(new DialogShareBean(context.getString(R.string.copy_url), R.drawable.icon_copylink_share, 304, "COPYLINK"));
            items.add(new DialogShareBean(context.getString(R.string.share_more), R.drawable.icon_more_share, 305, "MORE"));

            if (!hideFavorite) {
                // Favourite and report use request codes 5 and 6, outside the 300-range share
                // codes, and are added or skipped together.
                items.add(new DialogShareBean(context.getString(R.string.share_favorite), R.drawable.icon_buzz_share_to_btn_unfavourite_n, 5, "FAVOURITE"));
                items.add(new DialogShareBean(context.getString(R.string.share_report), R.drawable.icon_report_share, 6, "REPORT"));
            }
        }
    }


    /**
     * Linear scan that compares request codes, so every element must be a DialogShareBean or the
     * cast fails. Example: an excluded bean with code 310 makes this return false, which drops
     * Instagram in style 4.
     */
    private boolean isRequestCodeAvailable(int code) {
        if (excludedItems == null) return true;
        for (int i = 0; i < excludedItems.size(); i++) {
            DialogShareBean excludedItem = (DialogShareBean) excludedItems.get(i);
            if (code == excludedItem.getShareRequestCode()) return false;
        }
        return true;
    }


    // Channels backed by an external app show a toast and return false when that app is missing
    protected boolean checkAppInstalled(int requestCode, ShareOption option) {
        // Only codes 300, 301, 302, 310, 311 and 312 read the option, so it must be non-null for
        // them, and for those codes the result is option.isAvailable(). Any other code, such as
        // 304 for copy link, returns true without touching option.
        if (requestCode == 311) {
            if (option.isAvailable()) {
                return true;
            } else {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                return false;
            }
        }
        if (requestCode == 302) {
            if (option.isAvailable()) {
                return true;
            } else {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                return false;
            }
        } else if (requestCode == 300) {
            if (option.isAvailable()) {
                return true;
            } else {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                return false;
            }
        } else if (requestCode == 310) {
            if (option.isAvailable()) {
                return true;
            } else {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                return false;
            }
        } else if (requestCode == 312) {
            if (option.isAvailable()) {
                return true;
            } else {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                return false;
            }
        } else if (requestCode == 301) {
            if (option.isAvailable()) {
                return true;
            } else {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                return false;
            }
        }
        return true;
    }

    /**
     * Example: 310 with shareMode DEFAULT gives false; 310 after setShareMode with any other value
     * gives true; 302 gives false in every mode.
     */
    protected boolean isPlatformRestricted(int requestCode) {
        return (requestCode == 310 || requestCode == 311)
                && !shareMode.equals("DEFAULT");
    }

    /**
     * False when the registry is null or has no handler for 308; otherwise the handler's own
     * availability flag.
     */
    protected boolean isFbStoriesAvailable(ShareHandlerRegistry channels) {
        if (channels != null) {
            ShareOption option = channels.getHandler(308);
            if (option != null) return option.isAvailable();
        }
        return false;
    }

    /**
     * Same lookup as isFbStoriesAvailable, for code 311.
     */
    protected boolean isIgStoriesAvailable(ShareHandlerRegistry channels) {
        if (channels != null) {
            ShareOption option = channels.getHandler(311);
            if (option != null) return option.isAvailable();
        }
        return false;
    }

    /**
     * Same lookup as isFbStoriesAvailable, for code 312; style 1 uses it, style 4 does not.
     */
    protected boolean isMessengerAvailable(ShareHandlerRegistry channels) {
        if (channels != null) {
            ShareOption option = channels.getHandler(312);
            if (option != null) return option.isAvailable();
        }
        return false;
    }

    protected boolean isBuiltInChannel(int requestCode) {
        return requestCode == 312 || requestCode == 301 || requestCode == 313 || requestCode == 305;
    }

    /**
     * A superset of isBuiltInChannel: the same four codes plus 310 and 311.
     */
    protected boolean isInstallRequired(int requestCode) {
        return requestCode == 312
                || requestCode == 301
                || requestCode == 313
                || requestCode == 305
                || requestCode == 310
                || requestCode == 311;
    }

    /**
     * Affects only later isPlatformRestricted calls; the item list that is already built is not
     * recomputed.
     */
    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * Returns silently if the registry, the handler or its listener is missing, and replaces a
     * null source with an empty string. When the handler's listener comes from
     * ShareCallbacks.createShareCallback, this runs its onSuccess path, which reports the share
     * and notifies the ShareCallback for the codes it recognises.
     */
    protected void notifyChannelShared(int requestCode) {
        if (channels == null) return;
        ShareOption option = channels.getHandler(requestCode);
        if (option == null) return;
        ShareResultListener listener = option.getListener();
        if (listener != null)
            listener.onSuccess(requestCode, option.getSource() != null ? option.getSource() : "");
    }
}
