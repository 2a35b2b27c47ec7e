/*
 * Holds the state of the live room the user is currently in as one shared object, created on first
 * call to getInstance and kept for the life of the process. Entering a room fills it through the
 * setters; setRoom should run before setRoomCode, because the player notification is only redrawn
 * once a room object exists. Display preferences (clear screen, stream quality, camera flip,
 * mirror) are written to AppSettings as they change, and setRoom reloads two of them. Leaving the
 * room runs leaveRoom, which stops the duration trackers, exits the room and, unless told to keep
 * state, clears everything through reset.
 */
package app.live.state;

import android.content.Intent;
import android.text.TextUtils;

import app.live.room.LiveRoomCallback;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.live.LiveEnterRoomPreLoadBean;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.manager.LiveRoomDurationTracker;
import com.obrerel.ui.live.manager.LiveTxMusicManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.bean.LiveShowBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.util.CommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.notification.NotificationHelper;
import com.obrerel.biz.media.PlayManager;

import app.player2.LivePlaybackManager;

import app.live.player.LivePlayerManager;

import app.prefs.AppSettings;

import analytics.LiveEventTracker;

public class LiveRoomState {
   private static LiveRoomState instance;
   private boolean inRoom;
   private String roomCode;
   private int roomIndex;
   private LantaRenBean.LantaRen room;
   private Intent launchIntent;
   private boolean roomSelected;
   /**
    * Newest-last chat buffer filled by addMessage, capped at 20 entries; getMessages hands out
    * this same list, not a copy.
    */
   private final List messages = new LinkedList();
   private long joinTime;
   private long audienceCount;
   private boolean audioMuted;
   private int savedVolume;
   private boolean gameMode;
   /**
    * The delegate is held weakly, so every reader must allow for it having been collected and
    * getDelegate returning null.
    */
   private WeakReference delegateRef;
   private boolean locked;
   private LiveGameListItemBean gameItem;
   private int mediaType;
   private boolean notified;
   private String roomTitle;
   private String roomTag;
   private int pendingGiftCount;
   private int guestCount;
   /**
    * These four preferences are not cleared by resetState; screenCleared and standardQuality are
    * reloaded from AppSettings in setRoom, while cameraFlipped and mirrored keep their in-memory
    * values.
    */
   private boolean screenCleared = false;
   private boolean cameraFlipped = true;
   private boolean mirrored = true;
   private boolean standardQuality = true;
   private LiveEnterRoomPreLoadBean preLoadBean;

   private LiveRoomState() {
   }

   /**
    * Lazily creates the single instance on the first call; every later call returns that same
    * object.
    */
   public static LiveRoomState getInstance() {
      if (instance == null) {
         instance = new LiveRoomState();
      }

      return instance;
   }

   /**
    * Keeps the room object's own media type in step when a room is set; with no room only this
    * field changes.
    */
   public void setMediaType(int mediaType) {
      this.mediaType = mediaType;
      if (this.room != null) {
         this.room.setMediaType(mediaType);
      }

   }

   public void setAudienceCount(long audienceCount) {
      this.audienceCount = audienceCount;
   }

   public boolean isStandardQuality() {
      return this.standardQuality;
   }

   public int getQualityIndex() {
      // Maps standard quality to 0 and any other quality to 1.
      return !this.isStandardQuality() ? 1 : 0;
   }

   public void setCameraFlipped(boolean cameraFlipped) {
      this.cameraFlipped = cameraFlipped;
      // Persisted so the choice outlives this object.
      AppSettings.putBoolean("is_flip_camera", cameraFlipped);
   }

   public String getRoomCode() {
      return this.roomCode;
   }

   public long getLiveNumber() {
      // Falls back to 0 when no room has been set.
      return ObjectUtils.isNotNull(this.room) ? this.room.getRoomLiveNumber() : 0L;
   }

   public boolean isClearScreenActive() {
      // Clear-screen counts only in video rooms (media type 1), whatever the stored flag says.
      return this.screenCleared && this.isAudioMedia();
   }

   /**
    * Media type 1: the video room, as LiveVideoPrepareStartView creates it and the server lists it; every caller
    * reads this flag so (the video host's leave dialog, closeVideoRoom, the gift to the host).
    */
   public boolean isAudioMedia() {
      return this.mediaType == 1;
   }

   /**
    * A stored value of -1 (nothing saved) defers to the activity's layout direction; any stored
    * value then enables the area only when it equals 1.
    */
   public static boolean isLiveAreaEnabled() {
      // Without a stored choice, fall back to the device default
      if (AppSettings.getInt("live_area", -1) == -1) {
         return CommonUtils.isActivityRtl();
      }
      return AppSettings.getInt("live_area", 0) == 1;
   }

   public String getRoomId() {
      // Empty string rather than null when no room is set, so callers can pass it on without a
      // null check.
      return ObjectUtils.isNotNull(this.room) ? this.room.getRoomId() : "";
   }

   public int getMediaType() {
      return this.mediaType;
   }

   public int getRoomIndex() {
      return this.roomIndex;
   }

   public boolean isNotified() {
      return this.notified;
   }

   public boolean hasNotified() {
      return this.notified;
   }

   public void setLaunchIntent(Intent launchIntent) {
      this.launchIntent = launchIntent;
   }

   public void clearLaunchIntent() {
      this.launchIntent = null;
   }

   public String getRoomTag() {
      return this.roomTag;
   }

   public List getMessages() {
      return this.messages;
   }

   public void setRoomTag(String roomTag) {
      this.roomTag = roomTag;
   }

   /**
    * Returns the current user's seat index from the delegate, or -1 when there is no delegate or
    * it has been collected.
    */
   public int getDelegateRole() {
      LantaRenDelegate delegate = this.getDelegate();
      return delegate != null ? delegate.getSeatIndex(LiveUserInfoManager.getCurrentUserId()) : -1;
   }

   public void setInRoom(boolean inRoom) {
      this.inRoom = inRoom;
   }

   public boolean isInRoom() {
      return inRoom;
   }

   public LantaRenDelegate getDelegate() {
      return this.delegateRef != null ? (LantaRenDelegate)this.delegateRef.get() : null;
   }

   public void setDelegate(LantaRenDelegate delegate) {
      this.delegateRef = new WeakReference(delegate);
   }

   public void setNotified(boolean notified) {
      this.notified = notified;
   }

   public void setPreLoadBean(LiveEnterRoomPreLoadBean preLoadBean) {
      this.preLoadBean = preLoadBean;
   }

   /**
    * Each of these host getters returns an empty string when the room, its host info, or the value
    * itself is missing or empty.
    */
   public String getHostNickName() {
      if (this.room != null && this.room.getHostUserInfo() != null && !TextUtils.isEmpty(this.room.getHostUserInfo().getNickName())) {
         return this.room.getHostUserInfo().getNickName();
      }
      return "";
   }

   public String getHostUserId() {
      if (this.room != null && this.room.getHostUserInfo() != null && !TextUtils.isEmpty(this.room.getHostUserInfo().getUserId())) {
         return this.room.getHostUserInfo().getUserId();
      }
      return "";
   }

   public String getHostIconMagicUrl() {
      if (this.room != null && this.room.getHostUserInfo() != null && !TextUtils.isEmpty(this.room.getHostUserInfo().getIconMagicUrl())) {
         return this.room.getHostUserInfo().getIconMagicUrl();
      }
      return "";
   }

   public boolean isGameMode() {
      return this.gameMode;
   }

   public void setStandardQuality(boolean standardQuality) {
      this.standardQuality = standardQuality;
      AppSettings.putBoolean("streaming_quality_standard", standardQuality);
   }

   public int getGuestCount() {
      return this.guestCount;
   }

   /**
    * True only when both the in-room flag is set and the room marks the current user as host.
    */
   public boolean isInRoomHost() {
      return this.inRoom && this.isRoomHost();
   }

   public long getJoinTimeValue() {
      return this.audienceCount;
   }

   public void setRoomSelected(boolean roomSelected) {
      this.roomSelected = roomSelected;
   }

   /**
    * Stops both duration trackers and resets player volume before exiting the room, passing along
    * whether playback is looping. With keepState false the whole state is cleared and the players
    * and music listener are released; with true the fields survive for re-entry. The leave origin
    * is tracked in both cases.
    */
   public void leaveRoom(LiveRoomCallback callback, boolean keepState, String origin) {
      LantaRenDurationTracker.getInstance().stop();
      LiveRoomDurationTracker.getInstance().stop(LiveUserInfoManager.getCurrentUserId());
      LivePlayerManager.getInstance().resetVolume();
      TxLantaRenManager.getInstance().exitRoom(callback, LivePlaybackManager.getInstance().isLooping());
      if (!keepState) {
         this.reset();
         LivePlayerManager.getInstance().release();
         LivePlaybackManager.getInstance().reset();
         LiveTxMusicManager.getInstance().unregisterGroupListener();
      }

      HashMap params = new HashMap();
      params.put("leave_room_origin", origin);
      LiveEventTracker.getInstance().trackRequestName("leave_room_origin", params);
   }

   public boolean isRoleMatched() {
      LantaRenDelegate delegate = this.getDelegate();
      return delegate != null && delegate.isUserInSeat(LiveUserInfoManager.getCurrentUserId());
   }

   public boolean hasLaunchIntent() {
      return this.launchIntent != null;
   }

   public boolean isDelegateReady() {
      // False when no delegate was set or it has been collected; otherwise asks the delegate
      // whether it has joined.
      return this.delegateRef != null && this.delegateRef.get() != null ? ((LantaRenDelegate)this.delegateRef.get()).isJoined() : false;
   }

   public boolean isInteractive() {
      // True when playout is muted or clear screen is active (which also needs media type 1).
      return this.isAudioMuted() || this.isClearScreenActive();
   }

   public boolean isCameraFlipped() {
      return this.cameraFlipped;
   }

   public static void saveLiveArea(int liveArea) {
      AppSettings.putInt("live_area", liveArea);
   }

   public LiveEnterRoomPreLoadBean getPreLoadBean() {
      return this.preLoadBean;
   }

   public void setRoomTitle(String roomTitle) {
      this.roomTitle = roomTitle;
   }

   public String getGameId() {
      // Returns an empty string unless game mode is on and a game item was given.
      return this.gameMode && this.gameItem != null ? this.gameItem.getGameId() : "";
   }

   public void setScreenCleared(boolean screenCleared) {
      this.screenCleared = screenCleared;
      // Also persisted; setRoom reads this key back, defaulting to false.
      AppSettings.putBoolean("is_clear_Screen", screenCleared);
   }

   public boolean isRoomSelected() {
      return this.roomSelected;
   }

   public boolean isRoomLocked() {
      return this.locked;
   }

   /**
    * Non-hosts never qualify. For a host, a video room (media type 1) always qualifies; otherwise
    * the current user must be in the delegate.
    */
   public boolean isHostInSpecialMode() {
      // Uses the same singleton as this, so getInstance() here reads this object's own state.
      if (!isRoomHost()) {
         return false;
      }
      if (getInstance().isAudioMedia()) {
         return true;
      }
      return getInstance().isRoleMatched();
   }

   public boolean isMirrored() {
      return this.mirrored;
   }

   public boolean isModerator() {
      return this.room != null ? this.room.isModerator() : false;
   }

   public void restoreAudioVolume() {
      // A saved volume of 0 or less restores 100: for example, muting twice in a row saves 0 the
      // second time, and the restore then sets 100.
      TRTCKaraokeRoom karaokeRoom = TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2());
      if (karaokeRoom != null) {
         // Fall back to full volume when nothing was saved
         karaokeRoom.setAudioPlayoutVolume(this.savedVolume <= 0 ? 100 : this.savedVolume);
         this.setAudioMuted(false);
      }

   }

   /**
    * The game item is stored even when gameMode is false, but getGameId ignores it then.
    */
   public void setGameMode(boolean gameMode, LiveGameListItemBean gameItem) {
      this.gameMode = gameMode;
      this.gameItem = gameItem;
   }

   public void decrementPendingGifts() {
      // Clamped so the count never goes below 0; an empty payload is posted so the gift dialog
      // observers can refresh.
      this.pendingGiftCount = Math.max(0, this.pendingGiftCount - 1);
      LiveEventBus.get("live_send_gift_dialog_change").post("");
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public LantaRenBean.LantaRen getRoom() {
      return this.room;
   }

   public void setRoom(LantaRenBean.LantaRen room) {
      this.room = room;
      // The lock flag is only taken from a non-null room; passing null leaves the previous lock
      // value in place.
      if (room != null) {
         this.locked = room.isHasRoomLock();
      }

      // Reloads persisted preferences on each room change; stream quality defaults to its current
      // in-memory value when nothing is stored.
      this.screenCleared = AppSettings.getBoolean("is_clear_Screen", false);
      this.standardQuality = AppSettings.getBoolean("streaming_quality_standard", this.standardQuality);
   }

   public void incrementPendingGifts() {
      ++this.pendingGiftCount;
      LiveEventBus.get("live_send_gift_dialog_change").post("");
   }

   public void addMessage(LiveMessage message) {
      // Only one location message of each type is kept
      if (message instanceof LiveChatroomLocationMessage) {
         for(int index = 0; index < this.messages.size(); ++index) {
            LiveMessage existing = (LiveMessage)this.messages.get(index);
            if (existing instanceof LiveChatroomLocationMessage && ((LiveChatroomLocationMessage)existing).getType() == ((LiveChatroomLocationMessage)message).getType()) {
               return;
            }
         }
      }

      // Keep at most 20 messages, dropping the oldest
      if (this.messages.size() >= 20) {
         this.messages.remove(0);
      }

      this.messages.add(message);
   }

   public void muteAudioPlayout() {
      // Saves the current playout volume before silencing so restoreAudioVolume can put it back;
      // nothing changes if the room instance is unavailable.
      TRTCKaraokeRoom karaokeRoom = TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2());
      if (karaokeRoom != null) {
         this.savedVolume = karaokeRoom.getAudioPlayoutVolume();
         karaokeRoom.setAudioPlayoutVolume(0);
         this.setAudioMuted(true);
      }

   }

   public boolean isRoomHost() {
      return this.room != null ? this.room.isRoomHostFlag() : false;
   }

   public Intent getLaunchIntent() {
      return this.launchIntent;
   }

   public void setGuestCount(int guestCount) {
      this.guestCount = guestCount;
   }

   public boolean isGameRoleActive() {
      LantaRenDelegate delegate = this.getDelegate();
      // Requires a delegate, the current user in a seat and game mode, all three.
      return delegate != null && delegate.isUserInSeat(LiveUserInfoManager.getCurrentUserId()) && this.gameMode;
   }

   public LiveShowBean getLiveShowBean() {
      // Builds a new bean on each call from the room's host name, room name and theme picture;
      // null when no room is set.
      if (this.room != null) {
         LiveShowBean showBean = new LiveShowBean();
         showBean.setHostName(this.room.getHostName());
         showBean.setRoomName(this.room.getRoomName());
         showBean.setThemePictureUrl(this.room.getThemePictureUrl());
         return showBean;
      } else {
         return null;
      }
   }

   public boolean hasShowInfo() {
      // Needs both a non-empty room code and a room object.
      return this.hasRoomCode() && this.getLiveShowBean() != null;
   }

   public boolean isAudioMuted() {
      return this.audioMuted;
   }

   public void setRoomIndex(int roomIndex) {
      this.roomIndex = roomIndex;
   }

   public void setAudioMuted(boolean audioMuted) {
      this.audioMuted = audioMuted;
   }

   public boolean hasPendingGifts() {
      return this.pendingGiftCount > 0;
   }

   public boolean hasRoomCode() {
      return ObjectUtils.isNotEmpty(this.roomCode);
   }

   public void setRoomCode(String roomCode) {
      this.roomCode = roomCode;
      // The notification is only redrawn once a room exists, so setRoom must come first for it to
      // show.
      if (ObjectUtils.isNotNull(this.room)) {
         NotificationHelper.showNotification(null, 4, null, true, false);
      }

   }

   public void setJoinTime(long joinTime) {
      this.joinTime = joinTime;
   }

   public long getJoinTime() {
      return this.joinTime;
   }

   public String getRoomTitle() {
      return this.roomTitle;
   }

   public long getRoomNumber() {
      return ObjectUtils.isNotNull(this.room) ? this.room.getRoomNumber() : 0L;
   }

   public void setMirrored(boolean mirrored) {
      this.mirrored = mirrored;
      AppSettings.putBoolean("is_mirror", mirrored);
   }

   /**
    * Clears the room fields but leaves pendingGiftCount and the four display preferences
    * untouched; title and tag become empty strings rather than null. It also clears the shared
    * beauty config and, at the end, posts a null payload to the audio-focus channel so listeners
    * can resume.
    */
   private void resetState() {
      LantaRenDurationTracker.getInstance().stop();
      this.inRoom = false;
      this.roomCode = null;
      this.roomIndex = 0;
      this.room = null;
      this.launchIntent = null;
      this.roomSelected = false;
      this.messages.clear();
      this.joinTime = 0L;
      this.audienceCount = 0L;
      this.audioMuted = false;
      this.savedVolume = 0;
      this.gameMode = false;
      this.delegateRef = null;
      this.locked = false;
      this.gameItem = null;
      this.mediaType = 0;
      this.notified = false;
      this.roomTitle = "";
      this.roomTag = "";
      this.guestCount = 0;
      this.preLoadBean = null;
      LiveBeautyManager.config = null;
      // Redraws the player service's notification without the room (also on log-out, which leaves the room): none
      // while no track is selected, which would post one with no title and dead buttons.
      if (PlayManager.getInstance().getCurrentPlaylist() != null && PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack() != null) {
         NotificationHelper.showNotification(null, 4, null, true, false);
      }
      LiveEventBus.get("audio_focus_resume", String.class).post(null);
   }

   public void reset() {
      // Public entry point for clearing state; leaveRoom calls it when keepState is false.
      this.resetState();
   }
}
