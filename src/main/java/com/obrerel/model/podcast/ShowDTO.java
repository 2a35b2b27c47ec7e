/*
 * Podcast show model that is filled from a JSON object by reflection and read back through
 * getters. The parser matches JSON keys to field names across the class and its superclasses.
 * Cover and icon getters choose a URL by screen size, network type and a data-saver preference.
 * Seasons are parsed into SeasonDTO objects and can be flattened into one episode list, and
 * permission is a bitmask tested by isAllow. generateLibraryItemJson writes a reduced JSON form,
 * and equality depends only on showID.
 */
package com.obrerel.model.podcast;

import android.text.TextUtils;

import app.prefs.MmkvStore;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.Artist;
import com.obrerel.model.Item;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NetworkUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowDTO extends Item {

    public static final int SHOW_TYPE_HISTORY = -1;
    private static final long serialVersionUID = 5568432947416014902L;
    private String author;
    private long collectCount;
    private String showID;
    private String showTitle;
    private String title;
    private String description;
    private String cover;
    private String smIconID;
    private String bigIconID;
    private String lowIconID;
    private long pubDate;
    private long commentCount;
    private PodcastCategory category;
    private int explicit;
    private int permission;
    private List<SeasonDTO> seasons;
    private int showType;
    private long streamCount;
    private Author beAuthor;
    private int remindStatus;
    private String picColor;
    private String bgc;
    private int type;
    private long episodeCount;

    /**
     * Starts at 0, but the JSON parser overwrites it when the input has a playCount key.
     */
    private int playCount = 0;

    /**
     * Returns null for null input. Each non-final field declared by ShowDTO or any superclass up
     * to Object is looked up by its exact name as a JSON key, so renaming a field stops it from
     * being filled. Final fields, including the static constants, are skipped. A missing key or
     * JSON null leaves the field at its default.
     */
    public static ShowDTO initShowDTOFromJSON(JSONObject jobject) throws Exception {
        if (jobject == null) {
            return null;
        }
        ShowDTO dto = new ShowDTO();
        Class<?> clazz;
        for (clazz = ShowDTO.class;
             clazz != null && clazz != Object.class;
             clazz = clazz.getSuperclass()) {
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isFinal(f.getModifiers())) {
                    continue; // do not set final field
                }
                f.setAccessible(true);
                String name = f.getName();
                Object obj = jobject.opt(name);
                // Nested objects and arrays are converted only for beAuthor and seasons. Any other
                // key holding an object or array, such as category, is ignored and that field
                // stays null.
                if (obj instanceof JSONObject) {
                    if ("beAuthor".equals(name)) {
                        f.set(dto, Author.initAuthorFromJSON((JSONObject) obj));
                    }
                } else if (obj instanceof JSONArray) {
                    if ("seasons".equals(name)) {
                        f.set(dto, SeasonDTO.initSeasonDTOFromJSON((JSONArray) obj));
                    }
                } else if (obj != null && obj != JSONObject.NULL) {
                    // The scalar is stored as the boxed value org.json returned. Field.set unwraps
                    // and widens it where Java allows, so an Integer goes into a long field.
                    // Otherwise it throws IllegalArgumentException, which escapes this method.
                    f.set(dto, obj);
                }
            }
        }
        return dto;
    }

    /**
     * Two shows are equal only when the other show's showID is non-null and matches this one's;
     * titles, counts and all other fields are ignored, so a list remove or contains finds a show
     * by ID alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ShowDTO) {
            ShowDTO s = (ShowDTO) o;
            return s.getShowID() != null && s.getShowID().equals(showID);
        }
        return false;
    }

    public JSONObject generateLibraryItemJson() {
        JSONObject jo = new JSONObject();
        try {
            // putOpt skips null values, so an absent ID or title leaves the key out instead of
            // writing JSON null; iconMagicUrl and the recommendation fields come from inherited
            // state.
            jo.putOpt("showID", showID)
                    .putOpt("title", title)
                    .putOpt("explicit", explicit)
                    .putOpt("smIconID", smIconID)
                    .putOpt("iconMagicUrl", iconMagicUrl)
                    .putOpt("rcmdEngine", getRcmdEngine())
                    .putOpt("rcmdEngineVersion", getRcmdEngineVersion());
            // The author is nested through its own library JSON form. Any exception in this block
            // is swallowed, and the keys written so far are returned.
            if (beAuthor != null) {
                jo.putOpt("beAuthor", beAuthor.generateLibraryItemJson());
            }

        } catch (Exception e) {
        }
        return jo;
    }

    public String getAuthor() {
        return author;
    }

    public Author getBeAuthor() {
        return beAuthor;
    }

    public String getBgc() {
        return bgc;
    }

    public String getBigIconID() {
        return bigIconID;
    }

    public PodcastCategory getCategory() {
        return category;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    /**
     * An explicit cover wins. Otherwise a large-screen device gets bigIconID even if it is empty,
     * and other devices get smIconID when it is non-empty and fall back to bigIconID. Example:
     * with cover empty, smIconID "a" and bigIconID "b", a large screen gets "b" and other screens
     * get "a".
     */
    public String getCover() {
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        }
        if (CommonUtils.isLargeScreenDevice()) {
            return getBigIconID();
        } else if (!TextUtils.isEmpty(smIconID)) {
            return smIconID;
        } else {
            return getBigIconID();
        }
    }

    /**
     * A non-empty inherited iconMagicUrl is combined with the photo tag into a sized URL.
     * Otherwise smIconID is returned and the tag is ignored. getSmIconId(String) follows the same
     * steps.
     */
    public String getCover(String photoTag) {
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.buildImageUrl(getIconMagicUrl(), photoTag);
        } else {
            return getSmIconID();
        }
    }

    public String getDescription() {
        return description;
    }

    public long getEpisodeCount() {
        return episodeCount;
    }

    /**
     * Returns null when there are no seasons, but an empty list when every season is null or has
     * no episodes. Episodes keep season order, then each season's own order. The list holds the
     * same episode objects the seasons hold.
     */
    public List<Episode> getEpisodeList() {
        if (seasons == null || seasons.isEmpty()) {
            return null;
        }
        List<Episode> episodes = new ArrayList<Episode>();
        for (int i = 0; i < seasons.size(); i++) {
            SeasonDTO season = seasons.get(i);
            if (season == null || season.getEpisodes() == null || season.getEpisodes().isEmpty()) {
                continue;
            }
            episodes.addAll(season.getEpisodes());
        }
        return episodes;
    }

    public int getExplicit() {
        return explicit;
    }

    public String getLowIconID() {
        return lowIconID;
    }

    public int getPermission() {
        return permission;
    }

    public String getPicColor() {
        return picColor;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getPubDate() {
        return pubDate;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public List<SeasonDTO> getSeasons() {
        return seasons;
    }

    public String getShowID() {
        return showID;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public int getShowType() {
        return showType;
    }

    public String getSmIconID() {
        return smIconID;
    }

    public String getSmIconId(String photoTag) {
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.buildImageUrl(getIconMagicUrl(), photoTag);
        } else {
            return getSmIconID();
        }
    }

    /**
     * With data saver on and a mobile network, lowIconID is returned when present; the stored
     * preference defaults to true when unset. Otherwise a mid-screen device gets smIconID even if
     * it is empty, and any other device gets lowIconID when present, else smIconID. Example: with
     * low "L", small "S", no mobile network and a screen that is not mid-size, the result is "L".
     */
    public String getSmIconIdOrLowIconId() {
        boolean dataSaverOn = MmkvStore.getInstance().getBoolean("palmmusic", "preferences_key_data_saver", true);
        if (dataSaverOn
                && !TextUtils.isEmpty(lowIconID)
                && NetworkUtils2.isMobileNetwork()) {
            return lowIconID;
        }

        if (CommonUtils.isMidScreenDevice()) {
            return smIconID;
        }

        if (!TextUtils.isEmpty(lowIconID)) {
            return lowIconID;
        }
        return smIconID;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Both download checks test one bit of the permission mask: 8 for isAbleFreeDownload and 4 for
     * isAbleSubDownload.
     */
    @Override
    public boolean isAbleFreeDownload() {
        return isAllow(8);
    }

    public boolean isAbleSubDownload() {
        return isAllow(4);
    }

    /**
     * True only when every bit of the argument is set in the stored mask. Example: permission 12
     * passes isAllow(8) and isAllow(4), permission 8 fails isAllow(4), and isAllow(0) is true for
     * any mask.
     */
    @Override
    public boolean isAllow(int permission) {
        return (this.permission & permission) == permission;
    }

    /**
     * Only the value 1 counts as explicit; 0, 2, -1 and every other value do not.
     */
    @Override
    public boolean isExplicit() {
        return explicit == 1;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBeAuthor(Author beAuthor) {
        this.beAuthor = beAuthor;
    }

    public void setBgc(String bgc) {
        this.bgc = bgc;
    }

    public void setBigIconID(String bigIconID) {
        this.bigIconID = bigIconID;
    }

    public void setCategory(PodcastCategory category) {
        this.category = category;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes an int and widens it into the long field, so a count beyond the int range can only
     * arrive through the JSON parser.
     */
    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    @Override
    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public void setSeasons(List<SeasonDTO> seasons) {
        this.seasons = seasons;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSmIconID(String smIconID) {
        this.smIconID = smIconID;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
