/*
 * Keeps a play queue of Items and the index of the selected one. playlist is the order used for
 * playing and selection; while shuffle is on, sourcePlaylist holds the unshuffled order so turning
 * shuffle off can copy it back. select persists the chosen index in AppSettings. Several methods
 * rebuild playlist from PlayQueueManager's current queue list and its auto-play list. Loop mode,
 * list type, collection ID and FM flag are only stored here.
 */
package com.obrerel.biz.media;

import app.prefs.AppSettings;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.model.Item;
import com.obrerel.util.MediaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Playlist
  implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Loop modes kept in loopPlayMode; no navigation method here reads it, and selectNext and
     * selectPrev wrap in every mode.
     */
    public static final int PLAY_MODE_LOOP = 0;
    public static final int PLAY_MODE_NON_LOOP = 1;
    public static final int PLAY_MODE_LOOP_SINGLE = 2;
    /**
     * isLibraryList treats types 1, 4, 5, 8 and 9 as library lists.
     */
    public static final int TRACKS_LIST_FM = -1;
    public static final int TRACKS_LIST_OTHER = 0;
    public static final int TRACKS_LIST_TRACKS = 1;
    public static final int TRACKS_LIST_FAVORITE = 2;
    public static final int TRACKS_LIST_HISTORY = 3;
    public static final int TRACKS_LIST_LIB_ARTIST = 4;
    public static final int TRACKS_LIST_LIB_ALBUM = 5;
    public static final int TRACKS_LIST_Col = 6;
    public static final int TRACKS_LIST_Extern = 7;
    public static final int TRACKS_LIST_LIB_SEARCH_ARTIST = 8;
    public static final int TRACKS_LIST_LIB_SEARCH_ALBUM = 9;
    public static final int TRACKS_LIST_SONGS_MIXES = 10;
    public static final int TRACKS_LIST_NONE = -99;
    private int trackListType = 0;
    /**
     * Index into playlist; -1 means nothing is selected, and getSelectedIndex turns it into 0 once
     * the list has items.
     */
    private int selected = -1;
    private int loopPlayMode = 0;
    private boolean isShufflePlayMode;
    private String colID = null;
    private final ArrayList<Item> playlist;
    /**
     * Unshuffled copy, filled by the methods that add or shuffle tracks in shuffle mode, and
     * cleared whenever shuffle is turned off.
     */
    private final ArrayList<Item> sourcePlaylist;
    private boolean isPlayFm = false;

    private SourceEvtData sourceEvtData;

    public Playlist() {
        this.playlist = new ArrayList();
        this.sourcePlaylist = new ArrayList();
    }

    /**
     * Appends to playlist, but in shuffle mode replaces sourcePlaylist with only these tracks;
     * e.g. playlist [A,B] plus [C] gives playlist [A,B,C] and sourcePlaylist [C].
     */
    public void addPlayListAddAll(List<? extends Item> tracks) {
        if (tracks != null) {
            this.playlist.addAll(tracks);
            if (this.isShufflePlayMode) {
                this.sourcePlaylist.clear();
                this.sourcePlaylist.addAll(tracks);
            }
        }
    }

    public void addPlayListByAutoPlay(List<? extends Item> tracks) {
        if (tracks != null) {
            this.playlist.addAll(tracks);
        }
    }

    public void addTracksList(List<? extends Item> tracks, boolean isFM) {
        // FM tracks replace both lists instead of appending. A null list makes addAll throw, the
        // catch swallows it, and the lists stay cleared.
        if (isFM) {
            try {
                if (this.isShufflePlayMode && this.sourcePlaylist != null) {
                    this.sourcePlaylist.clear();
                    this.sourcePlaylist.addAll(tracks);
                }

                if (this.playlist != null) {
                    this.playlist.clear();
                    this.playlist.addAll(tracks);
                }
            } catch (Exception e) {
                ;
            }
        } else {
            // Non-FM tracks are appended by the three-argument overload, shuffled there in shuffle
            // mode, with no chosen position.
            this.addTracksList(tracks, -1, false);
        }

    }

    /**
     * Empties both lists but keeps selected and colID, unlike clearList.
     */
    public void clear() {
        try {
            this.playlist.clear();
        } catch (Exception e) {
            ;
        }

        try {
            this.sourcePlaylist.clear();
        } catch (Exception e) {
            ;
        }

    }

    public void clearList() {
        try {
            this.playlist.clear();
        } catch (Exception e) {
            ;
        }

        try {
            this.sourcePlaylist.clear();
        } catch (Exception e) {
            ;
        }

        this.selected = -1;
        this.colID = null;
    }

    /**
     * Empties playlist only, so sourcePlaylist keeps any saved unshuffled order.
     */
    public void clearListByQueue() {
        try {
            this.playlist.clear();
        } catch (Exception e) {
            ;
        }

        this.selected = -1;
        this.colID = null;
    }

    public String getColID() {
        return this.colID;
    }

    /**
     * Returns the live list, so a caller that changes it changes this queue.
     */
    public ArrayList<Item> getItemList() {
        return this.playlist;
    }

    public int getLoopPlayMode() {
        return this.loopPlayMode;
    }

    public int getPlayListType() {
        return this.trackListType;
    }

    public int getSelected() {
        return this.selected;
    }

    /**
     * Normalizes selected before returning it: -1 on an empty list, and 0 when it was -1 and items
     * exist. Any other value comes back unchanged, even past the end, and nothing is persisted.
     */
    public int getSelectedIndex() {
        if (this.isEmpty()) {
            this.selected = -1;
        }

        if (this.selected == -1 && !this.isEmpty()) {
            this.selected = 0;
        }

        return this.selected;
    }

    public Item getSelectedTrack() {
        if (!this.isEmpty()) {
            int index = this.getSelectedIndex();
            // selected can lie past the end after list changes, so the size is checked; any other
            // failure in get is swallowed and null returned.
            if (this.playlist != null && this.playlist.size() > index) {
                try {
                    return this.playlist.get(index);
                } catch (Exception e) {
                    ;
                }
            }
        }

        return null;
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public ArrayList<Item> getSourcePlaylist() {
        return this.sourcePlaylist;
    }

    public boolean isEmpty() {
        return this.playlist.size() == 0;
    }

    public boolean isLocalPlaylist() {
        return isLibraryList(this.trackListType);
    }

    public boolean isPlayFm() {
        return this.isPlayFm;
    }

    public boolean isShufflePlayMode() {
        return this.isShufflePlayMode;
    }

    /**
     * Acts only when both the auto-play list and this list have items, rebuilding playlist from
     * the current queue list's items and leaving sourcePlaylist untouched. If selected no longer
     * fits, e.g. 6 after the list shrinks to 5 items, it becomes 0, is persisted, and
     * MediaUtils.controlPlayback is called.
     */
    public void removeAutoPlayList() {
        Playlist autoPlayList = PlayQueueManager.getInstance().getAutoPlayList();
        if (autoPlayList != null && !autoPlayList.isEmpty()) {
            if (!this.isEmpty()) {
                this.playlist.clear();
                Playlist curPlayList = PlayQueueManager.getInstance().getCurrentQueueList();
                if (curPlayList != null) {
                    this.playlist.addAll(curPlayList.playlist);
                }

                if (this.selected >= this.playlist.size()) {
                    this.selected = 0;
                    AppSettings.putInt("preferences_key_playlist_selected", 0);
                    MediaUtils.controlPlayback(true, false);
                }
            }
        }

    }

    /**
     * Removes every entry with this ID, duplicates included, and returns the ID once per removed
     * entry; a null ID removes nothing and returns an empty list.
     */
    List<String> removeItem(String itemID) {
        List<String> removeIds = new ArrayList();
        if (itemID != null) {
            Iterator ii = this.playlist.iterator();
            // 1-based position of the current item in the original list
            int index = 0;
            while (ii.hasNext()) {
                Item item = (Item)ii.next();
                ++index;
                if (item.getItemID().equals(itemID)) {
                    ii.remove();
                    if (this.isShufflePlayMode) {
                        // In shuffle mode one matching entry is also removed from the unshuffled
                        // copy.
                        this.sourcePlaylist.remove(item);
                    }

                    // index minus the entries already removed is the current position plus one, so
                    // this tests selected > current position.
                    // Example: removing the item at position 2 (index 3) with selected 5 gives 4.
                    if (this.selected >= index - removeIds.size()) {
                        -- this.selected;
                    }
                    removeIds.add(itemID);
                }
            }

            // Clamps selected to the last index; if the list is now empty, that gives -1.
            if (this.selected >= this.playlist.size()) {
                this.selected = this.playlist.size() - 1;
            }
        }
        return removeIds;
    }

    /**
     * Runs removeItem for each given item in order and joins the results, so an ID repeats once
     * per entry removed.
     */
    List<String> removeItemList(List<? extends Item> items) {
        List<String> removeIds = new ArrayList();
        Iterator is = items.iterator();
        while (is.hasNext()) {
            Item item = (Item) is.next();
            List<String> oneId = this.removeItem(item.getItemID());
            removeIds.addAll(oneId);
        }
        return removeIds;
    }

    /**
     * A null argument leaves that list unchanged, and selected is not adjusted to the new
     * contents.
     */
    public void resetPlaylist(List<? extends Item> tracks, List<? extends Item> sourcePlaylist) {
        if (tracks != null) {
            this.playlist.clear();
            this.playlist.addAll(tracks);
        }

        if (sourcePlaylist != null) {
            this.sourcePlaylist.clear();
            this.sourcePlaylist.addAll(sourcePlaylist);
        }

    }

    /**
     * Out-of-range indexes and an empty list are ignored without error; a valid index is stored
     * and persisted.
     */
    public void select(int i) {
        if (!this.isEmpty()) {
            if (i >= 0 && i < this.playlist.size()) {
                this.selected = i;
                AppSettings.putInt("preferences_key_playlist_selected", i);
            }
        }
    }

    /**
     * Matches by item ID and selects the first match; an ID not in the list changes nothing. A
     * null item or an empty list falls back to select(0), which does nothing on an empty list.
     */
    public void select(Item item) {
        if (item != null && this.playlist.size() != 0) {
            for(int i = 0; i < this.playlist.size(); ++i) {
                if (this.playlist.get(i).getItemID().equals(item.getItemID())) {
                    this.select(i);
                    return;
                }
            }

        } else {
            this.select(0);
        }
    }

    /**
     * Moves to the following track; after the last one it wraps to the first.
     */
    public void selectNext(boolean userInteraction) {
        if (!this.isEmpty()) {
            // getSelectedIndex first turns -1 into 0, so with nothing selected the next track is
            // index 1.
            int next = this.getSelectedIndex() + 1;
            this.select(next >= this.playlist.size() ? 0 : next);
        }
    }

    /**
     * Moves to the track before; before the first one it wraps to the last.
     */
    public void selectPrev() {
        if (!this.isEmpty()) {
            // With nothing selected, getSelectedIndex gives 0, so prev is -1 and the last track is
            // chosen.
            int prev = this.getSelectedIndex() - 1;
            this.select(prev < 0 ? this.playlist.size() - 1 : prev);
        }
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public void setPlayFm(boolean isPlayFm) {
        this.isPlayFm = isPlayFm;
    }

    public void setPlayListType(int trackListType) {
        this.trackListType = trackListType;
    }

    public void setPlayMode(int mode) {
        this.loopPlayMode = mode;
    }

    /**
     * With sourceList true, only the flag changes. Otherwise, if PlayQueueManager has a current
     * queue list, that list is shuffled or restored and copied in, with auto-play items appended
     * when auto-play is on; without one, this list shuffles or restores itself. The remembered
     * selected item is then found again by ID and its new index persisted; if it is not found,
     * selected stays as it was.
     */
    public void setShufflePlayMode(boolean shuffle, boolean sourceList) {
        this.isShufflePlayMode = shuffle;
        if (!sourceList) {
            Item selectItem = null;
            if (this.selected >= 0 && this.selected < this.playlist.size()) {
                selectItem = this.playlist.get(this.selected);
            }

            Playlist curPlayList = PlayQueueManager.getInstance().getCurrentQueueList();
            if (curPlayList != null) {
                curPlayList.setShufflePlayModeByAutoPlay(shuffle, sourceList);
                this.playlist.clear();
                this.playlist.addAll(curPlayList.playlist);
                this.sourcePlaylist.clear();
                if (shuffle) {
                    this.sourcePlaylist.addAll(curPlayList.sourcePlaylist);
                }
                if (PlayQueueManager.getInstance().isAutoPlayEnabled()) {
                    Playlist autoPlayList = PlayQueueManager.getInstance().getAutoPlayList();
                    if (autoPlayList != null && !autoPlayList.isEmpty()) {
                        this.playlist.addAll(autoPlayList.getItemList());
                    }
                }
            } else if (shuffle) {
                this.sourcePlaylist.clear();
                this.sourcePlaylist.addAll(this.playlist);
                // The order is saved before shuffling so turning shuffle off can bring it back.
                Collections.shuffle(this.playlist);
            } else if (!this.sourcePlaylist.isEmpty()) {
                this.playlist.clear();
                // Restores from sourcePlaylist. If that list is empty, playlist is kept as it is.
                this.playlist.addAll(this.sourcePlaylist);
                this.sourcePlaylist.clear();
            }

            // Positions change after shuffling or restoring, so the remembered item's index is
            // looked up again by ID.
            if (selectItem != null) {
                int index = 0;
                Iterator iterator = this.playlist.iterator();

                while(iterator.hasNext()) {
                    Item item = (Item)iterator.next();
                    if (item != null && selectItem.getItemID().equals(item.getItemID())) {
                        this.selected = index;
                        AppSettings.putInt("preferences_key_playlist_selected", this.selected);
                        break;
                    }

                    ++index;
                }
            }

        }
    }

    /**
     * Same shuffle or restore as the fallback branch of setShufflePlayMode, but without the
     * current queue, auto-play items or re-finding the selected item.
     */
    public void setShufflePlayModeByAutoPlay(boolean shuffle, boolean sourceList) {
        this.isShufflePlayMode = shuffle;
        if (!sourceList) {
            if (shuffle) {
                this.sourcePlaylist.clear();
                this.sourcePlaylist.addAll(this.playlist);
                Collections.shuffle(this.playlist);
            } else if (!this.sourcePlaylist.isEmpty()) {
                this.playlist.clear();
                this.playlist.addAll(this.sourcePlaylist);
                this.sourcePlaylist.clear();
            }

        }
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    public int size() {
        return this.playlist.size();
    }

    /**
     * Copies tracks into a new list and stores selected unchecked; sourcePlaylist starts empty
     * even when shuffle is true, so turning shuffle off restores nothing until it is filled.
     */
    public Playlist(List<? extends Item> tracks, int selected, int loopPlayMode, boolean shuffle, int playListType) {
        this.playlist = new ArrayList(tracks);
        this.sourcePlaylist = new ArrayList();
        this.selected = selected;
        this.loopPlayMode = loopPlayMode;
        this.isShufflePlayMode = shuffle;
        this.trackListType = playListType;
    }

    /**
     * Appends tracks and returns a start position, never below 0, into the tracks as added, not
     * offset by items already in playlist. In shuffle mode with shufflePlay false, the tracks are
     * shuffled first, sourcePlaylist is replaced with them in their given order, and the position
     * follows the chosen track; e.g. [A,B,C] with position 1, shuffled to [C,A,B], returns 2.
     */
    public int addTracksList(List<? extends Item> tracks, int position, boolean shufflePlay) {
        if (tracks != null) {
            if (this.isShufflePlayMode && !shufflePlay) {
                List<Item> tempList = new ArrayList(tracks);
                Item selectItem = null;
                if (position >= 0 && position < tracks.size()) {
                    selectItem = tracks.get(position);
                }

                Collections.shuffle(tempList);
                if (position != -1 && selectItem != null) {
                    // indexOf uses equals and gives the first match; a position of -1 or out of
                    // range starts from 0.
                    position = tempList.indexOf(selectItem);
                } else {
                    position = 0;
                }

                try {
                    this.sourcePlaylist.clear();
                    this.sourcePlaylist.addAll(tracks);
                } catch (Exception e) {
                    ;
                }
                tracks = tempList;
            }

            if (this.playlist != null) {
                try {
                    this.playlist.addAll(tracks);
                } catch (Exception e) {
                    ;
                }
            }
        }

        if (position < 0) {
            position = 0;
        }

        return position;
    }

    /**
     * Removes by index and keeps selected on the same item when an earlier one goes. Removing the
     * selected item leaves selected on the next one, wrapping to 0 past the end: with size 3 and
     * selected 2, removing 2 gives 0, whereas removeItem(String) clamps to the last index.
     */
    public boolean removeItem(int position) {
        if (this.playlist != null && this.playlist.size() > position) {
            Item removed = this.playlist.remove(position);
            if (this.isShufflePlayMode && this.sourcePlaylist != null) {
                this.sourcePlaylist.remove(removed);
            }

            if (this.selected > position) {
                --	this.selected;
            }

            if (this.selected < 0) {
                this.selected = 0;
            }

            if (this.selected >= this.playlist.size()) {
                this.selected = 0;
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean isLibraryList(int listType) {
        return listType == 1 || listType == 4 || listType == 5 || listType == 8 || listType == 9;
    }
}
