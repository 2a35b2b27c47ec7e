/*
 * Describes one section of an artist page, identified by itemType, with the lists and counts that
 * section may need: songs, releases, playlists, related artists or an artist pick. Nothing here
 * checks that the filled fields match the type, so unused ones stay null or 0. The same type
 * serves as the adapter's view type, as the unique id and as the key for the label from
 * getItemTypeStr.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ArtistGroup extends BaseTrackBean implements MultiItemEntity {
  /**
   * Section types count up from 0 by one each, so POPULAR_SONG is 0 and ITEM_TYPE_ARTIST_PICK is
   * 8. Inserting a new constant in the chain shifts every later value.
   */
  public static final int POPULAR_SONG = 0;
  public static final int RELEASES = POPULAR_SONG + 1;
  public static final int ARTIST_PLAYLISTS = RELEASES + 1;
  public static final int FEATURING_ARTIST = ARTIST_PLAYLISTS + 1;
  public static final int VIDEOS = FEATURING_ARTIST + 1;
  public static final int FANS_ALSO_LIKE = VIDEOS + 1;
  public static final int SUGGESTED_ARTIST = FANS_ALSO_LIKE + 1;
  public static final int ITEM_TYPE_ABOUT = SUGGESTED_ARTIST + 1;
  public static final int ITEM_TYPE_ARTIST_PICK = ITEM_TYPE_ABOUT + 1;

  private int itemType;
  private List<Col> artists;
  private List<Music> songs;
  private List<Col> playlists;
  private List<Col> releases;
  private int releaseCount;
  private int videoCount;
  private int ownPlaylistCount;
  private int opPlaylistCount;

  private ArtistPick artistPick;

  public ArtistPick getArtistPick() {
    return artistPick;
  }

  public List<Col> getArtists() {
    return artists;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  public int getOpPlaylistCount() {
    return opPlaylistCount;
  }

  public int getOwnPlaylistCount() {
    return ownPlaylistCount;
  }

  public List<Col> getPlaylists() {
    return playlists;
  }

  public int getReleaseCount() {
    return releaseCount;
  }

  public List<Col> getReleases() {
    return releases;
  }

  public List<Music> getSongs() {
    return songs;
  }

  /**
   * Returns the section type as text, for example "4" for VIDEOS, so two groups of the same type
   * share an id.
   */
  @Override
  public String getUniqueId() {
    return itemType + "";
  }

  public int getVideoCount() {
    return videoCount;
  }

  public void setArtistPick(ArtistPick artistPick) {
    this.artistPick = artistPick;
  }

  public void setArtists(List<Col> artists) {
    this.artists = artists;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setOpPlaylistCount(int opPlaylistCount) {
    this.opPlaylistCount = opPlaylistCount;
  }

  public void setOwnPlaylistCount(int ownPlaylistCount) {
    this.ownPlaylistCount = ownPlaylistCount;
  }

  public void setPlaylists(List<Col> playlists) {
    this.playlists = playlists;
  }

  public void setReleaseCount(int releaseCount) {
    this.releaseCount = releaseCount;
  }

  public void setReleases(List<Col> releases) {
    this.releases = releases;
  }

  public void setSongs(List<Music> songs) {
    this.songs = songs;
  }

  public void setVideoCount(int videoCount) {
    this.videoCount = videoCount;
  }

  /**
   * Maps a section type to its fixed label. For example, FANS_ALSO_LIKE (5) gives "fans also
   * like", and any value outside 0 to 8 gives an empty string.
   */
  public static String getItemTypeStr(int type) {
    switch (type) {
      case POPULAR_SONG:
        return "Popularsongs";
      case RELEASES:
        return "Releases";
      case ARTIST_PLAYLISTS:
        return "Artistplaylists";
      case FEATURING_ARTIST:
        return "Featuringartists";
      case VIDEOS:
        return "Videos";
      case FANS_ALSO_LIKE:
        return "fans also like";
      case SUGGESTED_ARTIST:
        return "suggest artist";
      case ITEM_TYPE_ABOUT:
        return "Aboutartist";
      case ITEM_TYPE_ARTIST_PICK:
        return "artistpick";
    }
    return "";
  }
}
