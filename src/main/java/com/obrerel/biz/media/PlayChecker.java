/*
 * Decides whether music and podcast episode items may be played, and prunes a play list down to
 * the playable ones. checkPlayAt finds the requested item by ID and checks it alone. Only when
 * that item passes does it run filterPlayable over the whole list, which removes failing items
 * from the caller's list in place and shifts the start index to match. Every check goes through
 * getPlayState, which applies the downloaded-copy rules, the online rules or both according to the
 * source code, reading the local media cache and the user session singletons. Results are
 * integers: 0 allows playback, negative values refuse it, and 1 marks a null item.
 */
package com.obrerel.biz.media;

import android.text.TextUtils;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.NetworkUtils2;

import java.util.Iterator;
import java.util.List;

public abstract class PlayChecker {

    /**
     * Returns the first MUSIC item whose music ID, or EPISODE item whose episode ID, equals id,
     * else null; items of other bean types never match. TextUtils.equals counts two nulls as
     * equal.
     */
    private static Item findItem(String id, List itemList) {
        for (Object object : itemList) {
            Item item = (Item) object;
            if ("MUSIC".equals(item.getBeanType())) {
                if (TextUtils.equals(id, ((Music) item).getMusicID())) {
                    return item;
                }
            } else if ("EPISODE".equals(item.getBeanType())) {
                if (TextUtils.equals(id, ((Episode) item).getEpisodeID())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static int getItemResult(Item item, int source) {
        if (item == null) {
            return 1;
        }
        return getPlayState(item, source);
    }

    /**
     * An id that is not found yields -1, and a failing item returns its own code; both leave the
     * list untouched and the index at suggestedIndex. Only a passing item (0) triggers
     * filterPlayable, which edits itemList in place. Its VIP music count and index are copied over
     * but its result is not, so the result stays 0.
     */
    public static PlayCheckerTempBean checkPlayAt(final String id, List itemList, final int source, int suggestedIndex) {
        PlayCheckerTempBean playCheckerTempBean = new PlayCheckerTempBean();

        playCheckerTempBean.setIndex(suggestedIndex);
        Item item = findItem(id, itemList);

        if (item == null) {
            playCheckerTempBean.setResult(-1);
            return playCheckerTempBean;
        }
        int state = getItemResult(item, source);
        playCheckerTempBean.setResult(state);

        if (state != 0) {
            return playCheckerTempBean;
        }
        PlayCheckerTempBean playCheckerTempBean1 = filterPlayable(itemList, source, suggestedIndex);

        playCheckerTempBean.setVipMusicCount(playCheckerTempBean1.getVipMusicCount());
        playCheckerTempBean.setIndex(playCheckerTempBean1.getIndex());
        return playCheckerTempBean;

    }

    /**
     * Removes unplayable items through the iterator, so itemList must support Iterator.remove.
     * Example: [M1 at 0, E1 at -2, M2 at -2] with suggestedIndex 2 drops E1 and counts one VIP
     * episode and one VIP music. It returns [M1, M2] with index 1, still on M2, and result 0.
     */
    public static PlayCheckerTempBean filterPlayable(List itemList, int source, int suggestedIndex) {


        PlayCheckerTempBean playCheckerPojo = new PlayCheckerTempBean();
        Iterator iter = itemList.iterator();
        int index = suggestedIndex;
        int p = 0;
        int errorCode = 0;
        // Stays true only while every kept item is VIP music at -2.
        boolean purchasedContentList = true;
        int outputSourceInvalidNum = 0;
        while (iter.hasNext()) {
            Item item = (Item) iter.next();
            int state = getPlayState(item, source);
            boolean itemState;
            // Music needing a subscription (-2) is kept for VIP handling; other item types must
            // score 0.
            if (item instanceof Music) {
                itemState = state == 0 || state == -2;
            } else {
                itemState = state == 0;
            }

            if (!itemState) {
                // errorCode keeps the most negative state among removed items, so -7 outranks -5
                // and -2.
                if (state < errorCode) {
                    errorCode = state;
                }
                // Each removal before the suggested position shifts that position left by one; if
                // the suggested item itself is removed, index lands on the item that followed it.
                if (p < suggestedIndex) {
                    index--;
                }
                iter.remove();
                if (state == -2) {
                    playCheckerPojo.countVipEpisodes();
                } else if (state == -7) {
                    outputSourceInvalidNum++;
                }
            } else {
                if (state == -2) {
                    playCheckerPojo.countVipMusics();
                    // A kept VIP track resets errorCode, which only matters when nothing is kept.
                    errorCode = 0;
                } else {
                    purchasedContentList = false;
                }
            }
            p++;
        }

        int res = 0;
        // True when every item was removed with -7, and also for an empty input list, which
        // therefore yields -7.
        if (p == outputSourceInvalidNum) {
            res = -7;
        } else {
            // Otherwise the result is -2 when all survivors are VIP music, the lowest removed
            // state when none survive, and 0 when at least one item scored 0.
            if (itemList.size() > 0 && purchasedContentList) {
                res = -2;
            } else if (itemList.size() <= 0) {
                res = errorCode;
            }
        }
        playCheckerPojo.setIndex(index);
        playCheckerPojo.setResult(res);
        return playCheckerPojo;
    }

    /**
     * Returns 0 when the item may be played from the given source (1 downloaded copy, 2 online,
     * 3 downloaded copy first, then online), otherwise an error code.
     */
    private static int getPlayState(Item item, int source) {
        if (item == null) {
            return 1;
        }
        if ("AUDIO_AD".equals(item.getBeanType())) {
            return 0;
        }
        if (source == 1) {
            //Downloaded copy
            if ("MUSIC".equals(item.getBeanType())) {
                if (((Music) item).isThirdPartMusic()) {
                    return 0;
                }

                // Third-party music passes without a lookup. Other items are judged on their
                // cached copy found by item ID, and an uncached item or another bean type falls
                // through to -1.
                MusicFile localMusic = LocalMediaCacheManager.getInstance().getMusic(item.getItemID());
                if (localMusic != null) {
                    return getDownloadPermission(localMusic);
                }
            } else if ("EPISODE".equals(item.getBeanType())) {
                Episode localEpisode = LocalMediaCacheManager.getInstance().getEpisode(item.getItemID());
                if (localEpisode != null) {
                    return getDownloadPermission(localEpisode);
                }
            }

        } else if (source == 2) { //Online
            return getPlayPermission(item);
        } else if (source == 3) { //Downloaded copy first, then online
            // Passes if either check passes. When both fail, the downloaded-copy code wins unless
            // it is -1: s1 -1 with s2 -2 gives -2, while s1 -5 with s2 -2 gives -5.
            int s1 = getPlayState(item, 1);
            if (s1 != 0) {
                int s2 = getPlayState(item, 2);
                if (s2 != 0) {
                    if (s1 == -1) return s2;
                    return s1;
                }
            }
            return 0;
        }
        // Also reached by any source other than 1, 2 or 3.
        return -1;

    }

    // Permission check for a downloaded copy
    private static int getDownloadPermission(Item item) {
        // Local, third-party and purchased files pass first. Then flags 8, 32 and 4 are tried in
        // that order and the first set one decides; no flag, or another bean type, gives -1.
        if ("MUSIC".equals(item.getBeanType())) {
            MusicFile music = (MusicFile) item;
            if (music.isLocal()) {
                return 0;
            }
            if (music.isThirdPartMusic()) {
                return 0;
            }
            if (music.isPurchase()) {
                return 0;
            }
            // Shared song without synced permission while the check fails
            if (music.isSharedScan() && !music.isSharedPermissionSync() && !NetworkUtils2.isNetworkAvailable()) {
                return -5;
            }

            if (music.isAllow(8)) {
                return 0;
            } else if (music.isAllow(32)) {
                // Any known subscription state passes, except that a subscribed user whose history
                // holds the file's CP ID gets -7. With no subscription state, that history match
                // gives -7 and anything else gives -2.
                if (UserSessionManager.getInstance().hasSubscriptionState()) {
                    if (UserSessionManager.getInstance().isSubscribed() && UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return 0;
                    }
                } else {
                    if (UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return -2;
                    }
                }
            } else if (music.isAllow(4)) {
                // Needs subscription state 1. Otherwise a CP ID history match gives -7, else -7
                // for a logged-in account and -2 for a guest.
                if (UserSessionManager.getInstance().getSubscriptionState() == 1) {
                    if (UserSessionManager.getInstance().isSubscribed() && UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return 0;
                    }
                } else {
                    int restrictedResult = UserSessionManager.getInstance().isAccountLogin() ? -7 : -2;
                    if (UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return restrictedResult;
                    }
                }

            }

        } else if ("EPISODE".equals(item.getBeanType())) {
            // Episodes skip the purchase and history checks. Flag 32 needs any subscription state
            // or returns -2; flag 4 needs state 1 or returns -7 when logged in and -2 otherwise.
            Episode episode = (Episode) item;
            if (episode.isAllow(8)) {
               return 0;
            } else if (episode.isAllow(32)) {
                if (UserSessionManager.getInstance().hasSubscriptionState()) {
                    return 0;
                } else {
                    return -2;
                }
            } else if (episode.isAllow(4)) {
                if (UserSessionManager.getInstance().getSubscriptionState() == 1) {
                    return 0;
                } else {
                    if (UserSessionManager.getInstance().isAccountLogin()) {
                        return -7;
                    } else {
                        return -2;
                    }
                }

            }
        }
        return -1;
    }

    // Permission check for online playback
    private static int getPlayPermission(Item item) {
        // Makes the same decisions as getDownloadPermission, with flags 1, 16 and 4 in place of 8,
        // 32 and 4, and without the purchase or shared-scan checks.
        if ("MUSIC".equals(item.getBeanType())) {
            MusicFile music = (MusicFile) item;
            if (music.isLocal()) {
                return 0;
            }
            if (music.isThirdPartMusic()) {
                return 0;
            }

            if (music.isAllow(1)) {
                return 0;
            } else if (music.isAllow(16)) {
                if (UserSessionManager.getInstance().hasSubscriptionState()) {
                    if (UserSessionManager.getInstance().isSubscribed() && UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return 0;
                    }
                } else {
                    if (UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return -2;
                    }
                }
            } else if (music.isAllow(4)) {
                if (UserSessionManager.getInstance().getSubscriptionState() == 1) {
                    if (UserSessionManager.getInstance().isSubscribed() && UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return 0;
                    }
                } else {
                    int restrictedResult = UserSessionManager.getInstance().isAccountLogin() ? -7 : -2;
                    if (UserSessionManager.getInstance().isKeywordInHistory(music.getCpID())) {
                        return -7;
                    } else {
                        return restrictedResult;
                    }
                }

            }

        } else if ("EPISODE".equals(item.getBeanType())) {
            Episode episode = (Episode) item;
            if (episode.isAllow(1)) {
                    return 0;
            } else if (episode.isAllow(16)) {
                if (UserSessionManager.getInstance().hasSubscriptionState()) {
                    return 0;
                } else {
                    return -2;
                }
            } else if (episode.isAllow(4)) {
                if (UserSessionManager.getInstance().getSubscriptionState() == 1) {
                    return 0;
                } else {
                    if (UserSessionManager.getInstance().isAccountLogin()) {
                        return -7;
                    } else {
                        return -2;
                    }
                }

            }
        }
        return -1;
    }
}
