/*
 * Builds analytics events for app lifecycle, user actions and item playback, and hands them to
 * EvlManager. Each tracker fills an EvtData, usually with network type and state, wraps it through
 * an EvlEventFactory method chosen by event id or action type, and sends it via dispatchEvent;
 * only trackActSource uses publish instead. trackAppStop saves the stop time in the "palmmusic"
 * store. trackAppKill later compares that time with the last foreground time to report the length
 * of a session that ended in a process exit, and it keeps a "last_kill" timestamp so that each
 * exit record is reported once.
 */
package app.analytics2;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlaySourceUtils;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.UserUtils;

import app.prefs.MmkvStore;

import java.util.HashMap;
import java.util.List;

public class EvlTracker {
    public static EvlTracker getInstance() {
        return EvlTracker.InstanceHolder.getInstance();
    }

    private abstract static class InstanceHolder {
        private static final EvlTracker INSTANCE = new EvlTracker();

        static EvlTracker getInstance() {
            return INSTANCE;
        }
    }

    private EvlTracker() {
    }

    /**
     * Only param[0] is read, as the visit source; any further values are ignored, and with no
     * values the source stays unset.
     */
    public void trackEvent(String evtId, String... param) {
        EvtData eData = new EvtData();
        eData.setNetworkType(NetworkUtils2.getNetworkType2());
        eData.setNetworkState();
        if(param.length > 0){
            eData.setVisitSource(param[0]);
        }
        EvlEvent event = EvlEventFactory.visitEvent(evtId, eData);
        EvlTracker.getInstance().dispatchEvent(event);
    }

    public void trackAppStop() {
        EvtData eData = new EvtData();
        eData.setNetworkState();
        eData.setNetworkType(NetworkUtils2.getNetworkType2());
        // trackAppKill later measures a killed session up to this saved stop time.
        MmkvStore.getInstance().putLong("palmmusic", "stopTime",System.currentTimeMillis());

        // The time spent in the foreground, in milliseconds and as a string: now minus the
        // foreground start kept by MusicApplication.
        eData.setFg(System.currentTimeMillis() - MusicApplication.getInstance().getForegroundTime()+"");
        EvlEvent evlEvent = EvlEventFactory.actEvent("APP_STOP", eData);

        dispatchEvent(evlEvent);
    }

    /** A start of the app (startType: "ColdStart", "WarmStart"), with the network state. */
    public void trackStart(String startType) {
        EvtData eData = new EvtData();
        eData.setNetworkState();
        eData.setNetworkType(NetworkUtils2.getNetworkType2());
        dispatchEvent(EvlEventFactory.actEvent(startType, eData));
    }

    /** The first time the app comes to the foreground in this process. */
    public void onColdStart() {
        trackStart("ColdStart");
    }

    /** The app went to the background: its stop is tracked (trackAppStop). */
    public void onEnterBackground() {
        trackAppStop();
    }

    public void trackClick(String clickEvtId) {
        trackClickWithFlag(clickEvtId, true);
    }

    /**
     * With flag true the click carries network state and type; with false it is sent without them.
     */
    public void trackClickWithFlag(String clickEvtId,boolean flag) {
        trackAction(clickEvtId, "CLICK", flag);
    }

    public void trackImpress(String impressEvtId) {
        trackImpressWithFlag(impressEvtId, true);
    }

    public void trackImpressWithFlag(String impressEvtId,boolean flag) {
        trackAction(impressEvtId, "IMPRESS", flag);
    }

    /**
     * An empty evtId sends nothing. So does any actType other than CLICK, VISIT or IMPRESS,
     * because evlEvent stays null.
     */
    public void  trackAction(String evtId, String actType,boolean isNet){
        if (TextUtils.isEmpty(evtId)) {
            return;
        }

        EvlEvent evlEvent = null;
        EvtData eData = new EvtData();
        if (isNet) {
            eData.setNetworkState();
            eData.setNetworkType(NetworkUtils2.getNetworkType2());
        }
        if ("CLICK".equals(actType)) {
            evlEvent = EvlEventFactory.clickEventWithData(evtId, eData);
            new StringBuilder().append("ACT_CLICK-->").append(evtId);
        } else if ("VISIT".equals(actType)) {
            evlEvent = EvlEventFactory.visitEvent(evtId, eData);
            new StringBuilder().append("ACT_VISIT-->").append(evtId);
        } else if ("IMPRESS".equals(actType)) {
            evlEvent =  EvlEventFactory.impressEvent(evtId, eData);
            new StringBuilder().append("ACT_IMPRESS-->").append(evtId);
        }

        if (evlEvent != null) {
            dispatchEvent(evlEvent);
        }
    }

    public void trackVisit(String visitEvtId) {
        trackVisitWithFlag(visitEvtId, true);
    }

    public void trackVisitWithFlag(String visitEvtId, boolean isNet) {
        trackAction(visitEvtId, "VISIT", isNet);
    }


    public void trackActSource(String source) {
        // Unlike the other trackers, this goes through EvlManager.publish rather than dispatch and
        // carries only the act source.
        EvlEvent event = EvlEventFactory.appStartEvent(new EvtData().setActSource(source));
        EvlManager.getInstance().publish(event);
    }

    public void dispatchEvent(EvlEvent evlEvent) {
        EvlManager.getInstance().dispatch(evlEvent);
    }

    public void trackAppKill() {
        try {
            // ApplicationExitInfo needs API 30 (R), so earlier releases report nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityManager activityManager = (ActivityManager) MusicApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                // With pid 0 and maxNum 0, the platform returns exit records for all processes of
                // the package, with no limit on their count.
                List<ApplicationExitInfo> listThere = activityManager.getHistoricalProcessExitReasons(MusicApplication.getInstance().getPackageName(), 0, 0);
                for (ApplicationExitInfo info : listThere) {
                    // Only records of the main process, whose name equals the package name, are
                    // considered.
                    if (TextUtils.equals(MusicApplication.getInstance().getPackageName(), info.getProcessName())) {
                        long stopTime = MusicApplication.getLastForegroundTime();
                        long stopTime2 = MmkvStore.getInstance().getLong("palmmusic", "stopTime",0);
                        long lastKillTime = MmkvStore.getInstance().getLong("palmmusic", "last_kill",0);
                        // When the saved stop time is not later than the last foreground time, the
                        // whole scan ends without an event; for example, both are 0 on a first
                        // run.
                        if (stopTime2 <= stopTime) {
                            return;
                        }

                        // A record no newer than the saved last_kill is skipped and the loop moves
                        // on. A newer record's timestamp is saved before the event is sent, so
                        // that record is reported only once.
                        if (lastKillTime < info.getTimestamp()) {
                            MmkvStore.getInstance().putLong("palmmusic", "last_kill",info.getTimestamp());
                            EvtData eData = new EvtData();
                            // Example: foreground at 1,000 ms and a stop at 61,000 ms give fg
                            // "60000". Durations of 86,400,000 ms (24 hours) or more are capped at
                            // that value, and the application's foreground time is reset to now.
                            // With no last foreground time, fg is "0".
                            if(stopTime>0) {
                                long killfg = stopTime2 - stopTime;
                                if(killfg >= 24*60*60*1000){
                                    killfg = 24*60*60*1000;
                                    MusicApplication.getInstance().setForegroundTime(System.currentTimeMillis());
                                }
                                eData.setFg(killfg + "");
                            }else{
                                eData.setFg("0");
                            }
                            eData.setNetworkState();
                            eData.setNetworkType(NetworkUtils2.getNetworkType2());
                            EvlEvent evlEvent = EvlEventFactory.actEvent("APP_KILL", eData);
                            EvlTracker.getInstance().dispatchEvent(evlEvent);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void trackSongPlay(Item playItem, SourceEvtData sourceEvtData, HashMap extJsonObj) {
        EvtData eData = new EvtData();
        // Items that are neither Music nor Episode produce no events at all.
        if (!(playItem instanceof Music) && !(playItem instanceof Episode)) {
            return;
        }

        // Built on a fresh map, so the caller's extJsonObj plays no part in the first event.
        HashMap extJsonMap = SourceSetSingleton.getInstance().getExtJsonMap(new HashMap<>(), playItem, sourceEvtData);
        String playType = PlaySourceUtils.getPlayType(playItem);
        if (playItem instanceof Music) {
            Music music = (Music) playItem;
            // Shared-scan files report the sharing device id and uid, third-party files report the
            // artist and use the channel as partner, and other music sets neither.
            if (music instanceof MusicFile && ((MusicFile) music).isSharedScan()) {
                MusicFile mf = (MusicFile) music;
                eData.setLocalItemName(mf.getName());
                eData.setLocalItemArtist(mf.getArtist());
                eData.setLocalAlbumtitle(mf.getAlbumt());
                eData.setPartner("Download_Share");
                eData.setSharedDeviceid(mf.getSharedDeviceid());
                eData.setSharedAfid(mf.getRealUid());
            } else if (music instanceof MusicFile && ((MusicFile) music).isThirdPartMusic()) {
                MusicFile musicFile = (MusicFile) music;
                eData.setArtistID(musicFile.getArtistID());
                eData.setArtistName(musicFile.getArtist());
                eData.setLocalItemName(musicFile.getName());
                eData.setLocalItemArtist(eData.getArtistName());
                eData.setPartner(musicFile.getChannel());
            }
            // For the "lp" play type, the title prefers the meta title and falls back to the file
            // name, and the artist replaces an earlier value only when it is non-empty.
            if ("lp".equals(playType)) {
                MusicFile musicFile = (MusicFile) music;
                String metaTitle = musicFile.getMetaTitle();
                if (TextUtils.isEmpty(metaTitle)) {
                    metaTitle = musicFile.getName();
                }
                eData.setLocalItemName(metaTitle);

                String artist = musicFile.getArtist();
                if (!TextUtils.isEmpty(artist)) {
                    eData.setLocalItemArtist(artist);
                }
                eData.setLocalAlbumtitle(musicFile.getAlbumt());
            }

            // A non-zero song mix id is added to the ext JSON as a string.
            if (((MusicFile) music).getSongMixesId() != 0) {
                extJsonMap.put("songmixID", ((MusicFile) music).getSongMixesId() + "");
            }
        }

        eData.setExtJson(JsonUtils.toJson(extJsonMap));
        eData.setPlayType(playType);
        eData.setNetworkState();
        String playSource = "";
        if (playItem instanceof MusicFile) {
            MusicFile musicFile = ((MusicFile) playItem);
            if (!TextUtils.isEmpty(musicFile.getPlaySource())) {
                playSource = musicFile.getPlaySource();
            }
        } else if (playItem instanceof Episode) {
            Episode episode = ((Episode) playItem);
            if (!TextUtils.isEmpty(episode.getPlaySource())) {
                playSource = episode.getPlaySource();
            }
        }

        // Play source precedence is the item's own source, then the one in sourceEvtData, then
        // "Other".
        if (TextUtils.isEmpty(playSource)) {
            playSource = sourceEvtData.getPlaySource();
            if (TextUtils.isEmpty(playSource)) {
                playSource = "Other";
            }
        }
        eData.setColID("0");
        eData.setPlaySource(playSource);
        // Third-party files are identified by their local music id, and every other item by
        // getItemID.
        eData.setItemID(playItem instanceof MusicFile
                && ((MusicFile) playItem).isThirdPartMusic() ? ((MusicFile) playItem).getLocalMusicID() : playItem.getItemID());
        eData.setItemType(playItem.getBeanType());
        eData.setRcmdEngine(playItem.getRcmdEngine());
        eData.setRcmdEngineVersion(playItem.getRcmdEngineVersion());
        eData.setAndroidId(UserUtils.getInstance().getAndroidId());
        eData.setPropertyId(UserUtils.getInstance().getPropertyId());
        EvlEvent evlEvent = EvlEventFactory.itemPlayStartEvent("TRIGGER_SONG_PLAY", eData);

        //dispatch
        EvlTracker.getInstance().dispatchEvent(evlEvent);

        // The second event's ext JSON is the caller's map merged through getExtJsonMap; a null map
        // stays null.
        if (extJsonObj != null) {
            extJsonObj = SourceSetSingleton.getInstance().getExtJsonMap(extJsonObj, playItem, sourceEvtData);
        }
        if (playItem instanceof Music) {
            if (extJsonObj != null && ((MusicFile) playItem).getSongMixesId() != 0) {
                extJsonObj.put("songmixID", ((MusicFile) playItem).getSongMixesId() + "");
            }
        } else if (playItem instanceof Episode) {
            Episode episode = ((Episode) playItem);
            eData.setShowID(episode.getBeShow() != null ? episode.getBeShow().getShowID() : "0");
        }
        // eData is the same object filled for the first event, so every field set above carries
        // into SONG_PLAY_FAIL. Only the ext JSON is replaced, and episodes also get a show id ("0"
        // when the episode has no show).
        eData.setExtJson(JsonUtils.toJson(extJsonObj));

        evlEvent = EvlEventFactory.itemPlayStartEvent("SONG_PLAY_FAIL", eData);
        //dispatch
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }
}
