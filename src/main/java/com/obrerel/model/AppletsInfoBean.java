/*
 * Carries the descriptive, placement and ad settings of one game entry as a Serializable bean
 * built on NativeBaseBean, filled through setters. Most accessors return fields as stored; three
 * derive values: isLandscapeGame reads orientation, getAutoCloseInterstitialAdDuration substitutes
 * a default, and isSubPackage turns the int flag into a boolean. Any sub-package entries sit in
 * subPackages as AppletsInfoSubBean objects.
 */
package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class AppletsInfoBean extends NativeBaseBean implements Serializable {

    private int gameId;
    private String gameName;
    private String moduleID;
    private String gameCoverUrl;
    private String gameVersionNumber;
    private int cpId;
    private String gameUrl;
    private String gameType;
    private String moduleType;
    private String gameDescription;
    private String gamePackageUrl;
    private String pageID;
    /**
     * modulePosition, categoryPosition and itemPosition are Strings, so numeric use needs parsing
     * by the caller.
     */
    private String modulePosition;
    private String categoryPosition;
    private String itemPosition;
    private String shortcutUrl;
    private int gameAdStrategyType;
    private String strategyCatID;
    private String gameCoverPicColor;
    private int gamePlayerCount;
    private String orientation;
    /**
     * Serializing the bean with a non-empty list needs AppletsInfoSubBean to be Serializable too,
     * or writeObject throws NotSerializableException.
     */
    private ArrayList<AppletsInfoSubBean> subPackages;
    /**
     * Raw flag; only the value 1 counts as a sub-package in isSubPackage.
     */
    private int isSubPackage;
    private int autoCloseInterstitialAdDuration;

    /**
     * True for every orientation except exactly "0": "1" or null give true, "0" gives false, and "
     * 0" with a space also gives true.
     */
    public boolean isLandscapeGame() {
        return !"0".equals(orientation);
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameCoverUrl() {
        return gameCoverUrl;
    }

    public String getGameVersionNumber() {
        return gameVersionNumber;
    }

    public int getCpId() {
        return cpId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameType() {
        return gameType;
    }

    public String getGamePackageUrl() {
        return gamePackageUrl;
    }

    public String getModuleID() {
        return moduleID;
    }

    public String getPageID() {
        return pageID;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getGameDescription() {
        return gameDescription;
    }

    public String getModulePosition() {
        return modulePosition;
    }

    public String getCategoryPosition() {
        return categoryPosition;
    }

    public String getItemPosition() {
        return itemPosition;
    }

    public String getShortcutUrl() {
        return shortcutUrl;
    }

    public int getGameAdStrategyType() {
        return gameAdStrategyType;
    }

    public String getStrategyCatID() {
        return strategyCatID;
    }

    public String getGameCoverPicColor() {
        return gameCoverPicColor;
    }

    public int getGamePlayerCount() {
        return gamePlayerCount;
    }

    // Defaults to 5 when no duration is set
    public int getAutoCloseInterstitialAdDuration() {
        // Because 0 is the default int value, an explicit 0 also becomes 5, while any other value,
        // negative ones included, passes through unchanged.
        return autoCloseInterstitialAdDuration == 0 ? 5 : autoCloseInterstitialAdDuration;
    }

    public void setGamePackageUrl(String gamePackageUrl) {
        this.gamePackageUrl = gamePackageUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * Returns the stored list itself, so changes through it change this bean; null until
     * setSubPackages runs.
     */
    public ArrayList<AppletsInfoSubBean> getSubPackages() {
        return subPackages;
    }

    public int getIsSubPackage() {
        return isSubPackage;
    }

    /**
     * Exact comparison with 1: 0, 2 or -1 all give false, while getIsSubPackage returns the raw
     * value.
     */
    public boolean isSubPackage() {
        return isSubPackage == 1;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setGameCoverUrl(String gameCoverUrl) {
        this.gameCoverUrl = gameCoverUrl;
    }

    public void setGameVersionNumber(String gameVersionNumber) {
        this.gameVersionNumber = gameVersionNumber;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setModulePosition(String modulePosition) {
        this.modulePosition = modulePosition;
    }

    public void setCategoryPosition(String categoryPosition) {
        this.categoryPosition = categoryPosition;
    }

    public void setItemPosition(String itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setShortcutUrl(String shortcutUrl) {
        this.shortcutUrl = shortcutUrl;
    }

    public void setGameAdStrategyType(int gameAdStrategyType) {
        this.gameAdStrategyType = gameAdStrategyType;
    }

    public void setStrategyCatID(String strategyCatID) {
        this.strategyCatID = strategyCatID;
    }

    public void setGameCoverPicColor(String gameCoverPicColor) {
        this.gameCoverPicColor = gameCoverPicColor;
    }

    public void setGamePlayerCount(int gamePlayerCount) {
        this.gamePlayerCount = gamePlayerCount;
    }

    /**
     * Any value is accepted; isLandscapeGame treats everything except "0" as landscape.
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setSubPackages(ArrayList<AppletsInfoSubBean> subPackages) {
        this.subPackages = subPackages;
    }

    public void setIsSubPackage(int isSubPackage) {
        this.isSubPackage = isSubPackage;
    }

    /**
     * Stores the value as given; a 0 set here still reads back as 5.
     */
    public void setAutoCloseInterstitialAdDuration(int autoCloseInterstitialAdDuration) {
        this.autoCloseInterstitialAdDuration = autoCloseInterstitialAdDuration;
    }
}
