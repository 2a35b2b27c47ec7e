/*
 * Records where playback was started from, as a page plus up to two modules held in one
 * process-wide SourceSet, and turns that into analytics parameters. The SourceSet is loaded from
 * AppSettings once, changed in place by the setters, and written back only through save.
 * getExtJsonMap layers its values: the passed event data first, then the stored set as fallback,
 * then values carried by the MusicFile or Episode, then the origin of a finished download.
 * Activities can snapshot the set with getTempSourceSetOnCreate and put it back with
 * resetSourceSetOnResume.
 */
package com.obrerel.biz.evl;

import android.app.Activity;
import android.text.TextUtils;

import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.ui.main.MainActivity;
import com.dalmedor.boomplayer.start.ControllerActivity;
import app.core.ActivityStack;
import app.prefs.AppSettings;

import java.io.Serializable;
import java.util.HashMap;

public class SourceSetSingleton implements Serializable {
  /**
   * Assigned only in the constructor and never null afterwards; every setter mutates this same
   * object instead of replacing it.
   */
  private SourceSet sourceSet;

  private SourceSetSingleton() {
    // Reads the copy persisted under the key "sourceSet"; if nothing is stored, an empty set is
    // used.
    sourceSet = (SourceSet) AppSettings.getObject("sourceSet", SourceSet.class);
    if (sourceSet == null) {
      sourceSet = new SourceSet();
    }
  }

  /**
   * The holder class is initialised on the first call, so the instance is created lazily and
   * exactly once under the JVM's class-initialisation locking.
   */
  public static SourceSetSingleton getInstance() {
    return SingletonHolder.get();
  }

  /**
   * Fills paramsMap, or a new map if it is null, and returns it. For play_page, play_module1 and
   * play_module2 the non-empty event value wins over the stored set. Item values then override
   * both. A key that no layer supplies is left out.
   */
  public HashMap<String, String> getExtJsonMap(
      HashMap<String, String> paramsMap, Item item, SourceEvtData sourceEvtData) {
    if (paramsMap == null) {
      paramsMap = new HashMap<>();
    }
    // With no page from the event or the stored set, playback counts as started from the bottom
    // bar. A missing sourceEvtData is replaced by a new one, while a caller's object is modified
    // directly.
    if (sourceEvtData == null || TextUtils.isEmpty(sourceEvtData.getPlayPage())) {
      if (sourceSet == null || TextUtils.isEmpty(sourceSet.getPlayPage())) {
        if (sourceEvtData == null) {
          sourceEvtData = new SourceEvtData();
          sourceEvtData.setPlaySource("bottom_playbar");
        }
        sourceEvtData.setPlayPage("bottomPlaybar");
        sourceEvtData.setPlayModule1("bottomPlaybar");
      }
    }
    // A bottom_playbar or init_default source with no stored page is forced to the bottom-bar page
    // and module. For example, source init_default with page "home" and an empty stored page ends
    // as source bottom_playbar, page bottomPlaybar.
    if (sourceEvtData != null
        && TextUtils.equals(sourceEvtData.getPlaySource(), "bottom_playbar")) {
      if (sourceSet == null || TextUtils.isEmpty(sourceSet.getPlayPage())) {
        sourceEvtData.setPlayPage("bottomPlaybar");
        sourceEvtData.setPlayModule1("bottomPlaybar");
      }
    } else if (sourceEvtData != null
        && TextUtils.equals(sourceEvtData.getPlaySource(), "init_default")) {
      if (sourceSet == null || TextUtils.isEmpty(sourceSet.getPlayPage())) {
        sourceEvtData.setPlaySource("bottom_playbar");
        sourceEvtData.setPlayPage("bottomPlaybar");
        sourceEvtData.setPlayModule1("bottomPlaybar");
      }
    }
    if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getPlayPage())) {
      paramsMap.put("play_page", sourceEvtData.getPlayPage());
    } else if (sourceSet != null && !TextUtils.isEmpty(sourceSet.getPlayPage())) {
      paramsMap.put("play_page", sourceSet.getPlayPage());
    }

    if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getPlayModule1())) {
      paramsMap.put("play_module1", sourceEvtData.getPlayModule1());
    } else if (sourceSet != null && !TextUtils.isEmpty(sourceSet.getPlayModule1())) {
      paramsMap.put("play_module1", sourceSet.getPlayModule1());
    }

    if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getPlayModule2())) {
      paramsMap.put("play_module2", sourceEvtData.getPlayModule2());
    } else if (sourceSet != null && !TextUtils.isEmpty(sourceSet.getPlayModule2())) {
      paramsMap.put("play_module2", sourceSet.getPlayModule2());
    }

    // The category has no stored-set fallback, so it appears only when the event or the item
    // provides it.
    if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getPlayContainerCategory())) {
      paramsMap.put("play_container_category", sourceEvtData.getPlayContainerCategory());
    }

    // play_container is always present and falls back to "songs_direct" when the event has none.
    String playContainer = sourceEvtData != null ? sourceEvtData.getPlayContainer() : null;
    paramsMap.put(
        "play_container",
        TextUtils.isEmpty(playContainer)
            ? "songs_direct"
            : playContainer);

    paramsMap.put("play_mode", getPlayMode());

    // Play source data carried by the music or episode item overrides the values above
    try {
      if (item instanceof MusicFile) {
        MusicFile musicFile = (MusicFile) item;
        if (!TextUtils.isEmpty(musicFile.getPlayPage()))
          paramsMap.put("play_page", musicFile.getPlayPage());

        // An item-level module1 drops any module2 gathered from the event or the stored set, so a
        // stale second module is not paired with it. For example, event modules A/B and item
        // module1 C give play_module1 C and no play_module2, unless the item sets its own module2
        // next.
        if (!TextUtils.isEmpty(musicFile.getPlayModule1())) {
          paramsMap.put("play_module1", musicFile.getPlayModule1());
          if (paramsMap.containsKey("play_module2")) {
            paramsMap.remove("play_module2");
          }
        }

        if (!TextUtils.isEmpty(musicFile.getPlayModule2())) {
          paramsMap.put("play_module2", musicFile.getPlayModule2());
        }

        if (!TextUtils.isEmpty(musicFile.getPlayContainer()))
          paramsMap.put("play_container", musicFile.getPlayContainer());

        if (!TextUtils.isEmpty(musicFile.getPlayContainerCategory()))
          paramsMap.put("play_container_category", musicFile.getPlayContainerCategory());

      } else if (item instanceof Episode) {
        Episode episode = (Episode) item;
        if (!TextUtils.isEmpty(episode.getPlayPage()))
          paramsMap.put("play_page", episode.getPlayPage());

        if (!TextUtils.isEmpty(episode.getPlayModule1())) {
          paramsMap.put("play_module1", episode.getPlayModule1());
          if (paramsMap.containsKey("play_module2")) {
            paramsMap.remove("play_module2");
          }
        }

        if (!TextUtils.isEmpty(episode.getPlayModule2())) {
          paramsMap.put("play_module2", episode.getPlayModule2());
        }

        if (!TextUtils.isEmpty(episode.getPlayContainer()))
          paramsMap.put("play_container", episode.getPlayContainer());

        if (!TextUtils.isEmpty(episode.getPlayContainerCategory()))
          paramsMap.put("play_container_category", episode.getPlayContainerCategory());
      }
    } catch (Exception e) {

    }
    // Unlike the instanceof checks above, this line dereferences item, so item must not be null.
    String itemId = item.getItemID();
    DownloadFile downloadFile =
        DownloadManager2.getInstance().getFinishedDownloadFile(itemId, item.getBeanType());
    if (downloadFile != null) {
      SourceEvtData srcEvtData = downloadFile.getSourceEvtData();
      if (srcEvtData != null) {
        // These keys are written even when the stored value is null, because HashMap accepts null
        // values. Only download_module2 is skipped when empty.
        paramsMap.put("download_page", srcEvtData.getDownloadPage());
        paramsMap.put("download_module1", srcEvtData.getDownloadModule1());
        if (!TextUtils.isEmpty(srcEvtData.getDownloadModule2()))
          paramsMap.put("download_module2", srcEvtData.getDownloadModule2());
        paramsMap.put("download_location", srcEvtData.getDownloadLocation());
        paramsMap.put("downloadsource", srcEvtData.getDownloadSource());
        paramsMap.put("download_container", srcEvtData.getDownloadContainer());
      }
    }
    return paramsMap;
  }

  /**
   * Maps the playlist's shuffle flag and loop mode to a label: 0 gives LISTLOOP, 1 gives NONLOOP
   * and 2 gives SINGLELOOP whatever the shuffle flag. Any other loop value, or no playlist,
   * returns LISTLOOP_ORDER.
   */
  public String getPlayMode() {
    Playlist newPlayList = PlayManager.getInstance().getFallbackEngine().getPlaylist();
    String loopPlayMode = "LISTLOOP_ORDER";
    if (newPlayList == null) {
      return loopPlayMode;
    }
    if (newPlayList.isShufflePlayMode()) {
      switch (newPlayList.getLoopPlayMode()) {
        case 0:
          loopPlayMode = "LISTLOOP_SHUFFLE";
          break;
        case 1:
          loopPlayMode = "NONLOOP_SHUFFLE";
          break;
        case 2:
          loopPlayMode = "SINGLELOOP";
          break;
      }
    } else {
      switch (newPlayList.getLoopPlayMode()) {
        case 0:
          loopPlayMode = "LISTLOOP_ORDER";
          break;
        case 1:
          loopPlayMode = "NONLOOP_ORDER";
          break;
        case 2:
          loopPlayMode = "SINGLELOOP";
          break;
      }
    }
    return loopPlayMode;
  }

  /**
   * Returns the play-stop source that save copied into the held set, or null if none has been set.
   */
  public String getPlayStopPlaySource() {
    String playStopByPlaySource = null;
    if (sourceSet != null) {
      playStopByPlaySource = this.sourceSet.getPlayStopPlaySource();
    }
    return playStopByPlaySource;
  }

  public SourceSet getSingletonSourceSet() {
    return sourceSet;
  }

  /**
   * Copies page and modules into a separate object, so later changes to the shared set do not
   * alter this snapshot.
   */
  public SourceSet getTempSourceSetOnCreate() {
    SourceSet tempSourceSet = new SourceSet();
    if (sourceSet != null) {
      tempSourceSet.setPlayPage(sourceSet.getPlayPage());
      tempSourceSet.setPlayModule1(sourceSet.getPlayModule1());
      tempSourceSet.setPlayModule2(sourceSet.getPlayModule2());
    }
    return tempSourceSet;
  }

  /**
   * Restores the play page, module1 and module2 from the given source set, except for the
   * controller and main activities.
   */
  public void resetSourceSetOnResume(Activity topActivity, SourceSet tempSourceSetOnCreate) {
    // The snapshot is restored only when it has a non-empty page and the top activity is neither
    // the controller nor the main activity.
    if (tempSourceSetOnCreate != null
        && sourceSet != null
        && !(topActivity instanceof ControllerActivity)
        && !(topActivity instanceof MainActivity)
        && !TextUtils.isEmpty(tempSourceSetOnCreate.getPlayPage())) {
      sourceSet.setPlayPage(tempSourceSetOnCreate.getPlayPage());
      sourceSet.setPlayModule1(tempSourceSetOnCreate.getPlayModule1());
      sourceSet.setPlayModule2(tempSourceSetOnCreate.getPlayModule2());
    }
  }

  /**
   * The given set is the one persisted, not the held one. Only its play-stop source is copied into
   * the held set, and the argument must be non-null.
   */
  public void save(SourceSet sourceSet) {
    if (this.sourceSet != null) this.sourceSet.setPlayStopPlaySource(sourceSet.getPlayStopPlaySource());
    AppSettings.putObject("sourceSet", sourceSet);
  }

  /**
   * Returns true only when the playlist's source was one of init_default or the three external
   * controls. In that case it is relabelled as the bottom bar and written to both the stored set
   * and the playlist. If the playlist had no event data, the new object is never attached, because
   * its empty source matches none of these.
   */
  public boolean setBottomPlaySource() {
    if (PlayManager.getInstance().getFallbackEngine().getPlaylist() != null) {
      SourceEvtData sourceEvtData =
          PlayManager.getInstance().getFallbackEngine().getPlaylist().getSourceEvtData();
      if (sourceEvtData == null) {
        sourceEvtData = new SourceEvtData();
      }
      if (TextUtils.isEmpty(sourceEvtData.getPlayPage())) {
        sourceEvtData.setPlayPage("bottomPlaybar");
        sourceEvtData.setPlayModule1("bottomPlaybar");
      }
      if (TextUtils.equals(sourceEvtData.getPlaySource(), "init_default")
          || TextUtils.equals(sourceEvtData.getPlaySource(), "externalControl_notificationBar")
          || TextUtils.equals(sourceEvtData.getPlaySource(), "externalControl_desktopWidget")
          || TextUtils.equals(sourceEvtData.getPlaySource(), "externalControl_lockScreen")) {
        sourceEvtData.setPlaySource("bottom_playbar");
        sourceEvtData.setPlayPage("bottomPlaybar");
        sourceEvtData.setPlayModule1("bottomPlaybar");
        setSourceSet(sourceEvtData.getPlayPage(), sourceEvtData.getPlayModule1());
        PlayManager.getInstance()
            .getFallbackEngine()
            .getPlaylist()
            .setSourceEvtData(sourceEvtData);
        return true;
      }
    }
    return false;
  }

  /**
   * Changes only the page, leaving both modules as they are; setPlayPage clears them.
   */
  public void setDefaultPlayPage(String playPage) {
    if (sourceSet != null) {
      sourceSet.setPlayPage(playPage);
    }
  }

  /**
   * Fills the first empty module slot: module1 empty means module1 is set and module2 cleared,
   * otherwise an empty module2 takes the value. When both are filled the call changes no module.
   * For example, modules "list"/"" and a call with "row" give "list"/"row".
   */
  public void setPlayModule(String playModule) {
    if (sourceSet != null) {
      if (TextUtils.isEmpty(sourceSet.getPlayModule1())) {
        sourceSet.setPlayModule1(playModule);
        sourceSet.setPlayModule2("");
      } else if (TextUtils.isEmpty(sourceSet.getPlayModule2())) {
        sourceSet.setPlayModule2(playModule);
      }
      // With no page yet, the main activity supplies a default when it exists on the activity
      // stack; otherwise the bottom bar is used.
      if (TextUtils.isEmpty(sourceSet.getPlayPage())) {
        MainActivity mainActivity = ActivityStack.getInstance().getMainActivity();
        if (mainActivity != null) {
          mainActivity.setDefaultPlayPage2();
        } else {
          sourceSet.setPlayPage("bottomPlaybar");
        }
      }
    }
  }

  /**
   * Starting a new page invalidates the modules recorded under the old one, so both are reset to
   * empty.
   */
  public void setPlayPage(String playPage) {
    if (sourceSet != null) {
      sourceSet.setPlayPage(playPage);
      sourceSet.setPlayModule1("");
      sourceSet.setPlayModule2("");
    }
  }

  /**
   * Copies the fields so the shared instance stays the same object; a null argument changes
   * nothing.
   */
  public void setSourceSet(SourceSet sourceSet) {
    if (sourceSet != null && this.sourceSet != null) {
      this.sourceSet.setPlayPage(sourceSet.getPlayPage());
      this.sourceSet.setPlayModule1(sourceSet.getPlayModule1());
      this.sourceSet.setPlayModule2(sourceSet.getPlayModule2());
    }
  }

  /**
   * Sets the page and module1 together and clears module2, so no module2 from an earlier selection
   * survives.
   */
  public void setSourceSet(String playPage, String playModule1) {
    if (sourceSet != null) {
      sourceSet.setPlayPage(playPage);
      sourceSet.setPlayModule1(playModule1);
      sourceSet.setPlayModule2("");
    }
  }

  private static abstract class SingletonHolder {
    private static final SourceSetSingleton INSTANCE = new SourceSetSingleton();

    static SourceSetSingleton get() {
      return INSTANCE;
    }
  }
}
