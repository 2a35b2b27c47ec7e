/*
 * Public-field container for a titled game section: an index, a title and two lists of GameItem,
 * where each item may list SubPackages. All fields are read and written directly, with no
 * accessors.
 */
package com.obrerel.model.buzz;

import com.drarelia.common.bp_base.BaseTrackBean;

import java.util.List;

public class GameData {
  public int index;
  public String title;
  public List<GameItem> recommendGames;
  public List<GameItem> rankingGames;

  public static class GameItem extends BaseTrackBean {
    public String shortcutUrl;
    public int gameType;
    public long cpId;
    public int gameId;

    public String gameName;
    public int gameVersionNumber;
    public String gamePackageUrl;
    public String gameCoverUrl;
    public String gameCoverPicColor;
    public long gamePlayerCount;
    public int connectServer;
    /**
     * Defaults to the string "0" rather than null when no score is set.
     */
    public String score = "0";
    public int gameAdStrategyType;
    public String gameUrl;
    public String gameDescription;
    public int orientation;
    public List<SubPackages> subPackages;
    public int isSubPackage;

    @Override
    public String getUniqueId() {
      // Overrides the BaseTrackBean id with the decimal form of gameId, so gameId 42 gives "42".
      // cpId and the other fields play no part.
      return String.valueOf(gameId);
    }
  }

  public static class SubPackages {
    public String name;
    public String subPackageUrl;
    public int isMain;
  }
}
