/*
 * Section of live rooms: a title, an index and a list of LiveDataItem entries. Each item is a
 * BaseTrackBean carrying room, host and status fields, and uses its roomId as its unique id. All
 * fields are private with accessors, except hostName, which is public with no accessor.
 */
package com.obrerel.model.buzz;

import com.drarelia.common.bp_base.BaseTrackBean;

import java.util.List;

public class LiveData {
  private String title;
  private int index;
  /**
   * Stored and returned as the same list object; null is kept as is.
   */
  private List<LiveDataItem> lives;

  public int getIndex() {
    return index;
  }

  public List<LiveDataItem> getLives() {
    return lives;
  }

  public String getTitle() {
    return title;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setLives(List<LiveDataItem> lives) {
    this.lives = lives;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public static class LiveDataItem extends BaseTrackBean {
    /**
     * Declared with the fully qualified java.lang.String, which is the same type as the plain
     * String used in the accessors.
     */
    private java.lang.String createDt;
    private boolean hasRoomLock;
    private long hostId;
    private long liveId;
    private int liveStatus;
    /**
     * Accessed through isMore and setMore(boolean), not getIsMore and setIsMore.
     */
    private boolean isMore;
    private int roomHot;
    private long roomId;
    private long roomLiveNumber;
    private java.lang.String roomName;
    private long roomNumber;
    private java.lang.String roomTag;
    private java.lang.String themePictureUrl;
    /**
     * The only public field, and it has no getter or setter, so it is read and written directly.
     */
    public java.lang.String hostName;

    public String getCreateDt() {
      return createDt;
    }

    public long getHostId() {
      return hostId;
    }

    public long getLiveId() {
      return liveId;
    }

    public int getLiveStatus() {
      return liveStatus;
    }

    public int getRoomHot() {
      return roomHot;
    }

    public long getRoomId() {
      return roomId;
    }

    public long getRoomLiveNumber() {
      return roomLiveNumber;
    }

    public String getRoomName() {
      return roomName;
    }

    public long getRoomNumber() {
      return roomNumber;
    }

    public String getRoomTag() {
      return roomTag;
    }

    public String getThemePictureUrl() {
      return themePictureUrl;
    }

    @Override
    public String getUniqueId() {
      // Uses roomId, not liveId, so two entries for the same room give the same id. For example,
      // roomId 7 gives "7".
      return String.valueOf(roomId);
    }

    public boolean isCollect() {
      return isCollect;
    }

    public boolean isHasRoomLock() {
      return hasRoomLock;
    }

    public boolean isMore() {
      return isMore;
    }

    /**
     * Declared after the methods that use it, which has no effect on behaviour. Like the other
     * booleans, it is false until setCollect is called.
     */
    private boolean isCollect;

    public void setCollect(boolean collect) {
      isCollect = collect;
    }

    public void setCreateDt(String createDt) {
      this.createDt = createDt;
    }

    public void setHasRoomLock(boolean hasRoomLock) {
      this.hasRoomLock = hasRoomLock;
    }

    public void setHostId(long hostId) {
      this.hostId = hostId;
    }

    public void setLiveId(long liveId) {
      this.liveId = liveId;
    }

    public void setLiveStatus(int liveStatus) {
      this.liveStatus = liveStatus;
    }

    public void setMore(boolean more) {
      isMore = more;
    }

    public void setRoomHot(int roomHot) {
      this.roomHot = roomHot;
    }

    public void setRoomId(long roomId) {
      this.roomId = roomId;
    }

    public void setRoomLiveNumber(long roomLiveNumber) {
      this.roomLiveNumber = roomLiveNumber;
    }

    public void setRoomName(String roomName) {
      this.roomName = roomName;
    }

    public void setRoomNumber(long roomNumber) {
      this.roomNumber = roomNumber;
    }

    public void setRoomTag(String roomTag) {
      this.roomTag = roomTag;
    }

    public void setThemePictureUrl(String themePictureUrl) {
      this.themePictureUrl = themePictureUrl;
    }
  }
}
