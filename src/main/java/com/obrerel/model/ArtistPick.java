/*
 * Holds an artist's pick, either a Music or a Col album according to itemType, plus the pick
 * message. The setters do not keep itemType and the filled field in step, so readers should check
 * itemType before choosing getMusic or getAlbum.
 */
package com.obrerel.model;

public class ArtistPick {
  private int itemType; // 1音乐 2Album
  private Music music;
  private Col album;
  private String pickMessage;

  public Col getAlbum() {
    return album;
  }

  public int getItemType() {
    return itemType;
  }

  public Music getMusic() {
    return music;
  }

  public String getPickMessage() {
    return pickMessage;
  }

  public void setAlbum(Col album) {
    this.album = album;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setMusic(Music music) {
    this.music = music;
  }

  public void setPickMessage(String pickMessage) {
    this.pickMessage = pickMessage;
  }
}
