/*
 * Holds one section of a detail result whose items arrive as a raw Gson JsonArray. The array is
 * turned into a typed list only when a getter asks for one. Each typed getter parses items on its
 * first call while its own list is null, then returns the cached list. The album, music and
 * playlist lists are stored through the parent's setters, and the others in fields here. The
 * string itemType is mapped once to an int constant, which serves as both the adapter view type
 * and the unique id. Calling setItems after a list has been parsed does not refresh that list.
 */
package com.obrerel.model;

import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GroupDetail extends DetailColBean implements MultiItemEntity {

    /**
     * View-type codes returned by getItemType; 3 and 5 are not assigned here, and 6 marks the
     * best-result section.
     */
    public static final int ITEM_TYPE_TOP_PLAYLIST = 0;
    public static final int ITEM_TYPE_TOP_SONG = 1;
    public static final int ITEM_TYPE_NEW_RELEASE = 2;
    public static final int ITEM_TYPE_ARTISTS = 4;
    public static final int ITEM_TYPE_BEST_RESULT = 6;
    public static final int ITEM_TYPE_PODCAST_SHOWOV=7;
    public static final int ITEM_TYPE_PODCAST_EPISODE=8;

    /**
     * Cached int form of itemType; -1 means not yet computed, and any value of 0 or more, set
     * directly or by getItemType, is returned as is.
     */
    private int itemTypeInt = -1;
    private String itemType;
    private List<People> peopleList;
    private List<Buzz> buzzList;
    private int dataSize;

    private String hasCopyright;
    /**
     * Raw array from the response. Several getters can parse this same array into different
     * element types, each into its own cache.
     */
    private JsonArray items;
    private List<Item> bestResultItems;
    private List<Music> bestResultSongs;
    private List<Episode> episodeList;
    private List<ShowDTO> showVOList;
    private List<Col> colList;
    private List<Col> artists;
    /**
     * Parses items as Col objects the first time and keeps the result; if items is null it returns
     * whatever artists already holds, which starts null.
     */
    public List<Col> getArtists() {
        if (items != null && artists == null) {
            artists = new Gson().fromJson(items, new TypeToken<List<Col>>() {
            }.getType());
        }
        return artists;
    }
    /**
     * Reads the parent's list first and parses items only when that list is null. It writes the
     * result back with setAlbums so the parent sees the parsed list too.
     */
    @Override
    public List<Col> getAlbums() {
        List<Col> cols = super.getAlbums();
        if (items != null && cols == null) {
            cols = new Gson().fromJson(items, new TypeToken<List<Col>>() {
            }.getType());
            setAlbums(cols);
        }
        return cols;
    }
    /**
     * Same pattern as getAlbums, parsing items as Music and storing the result through setMusics.
     */
    @Override
    public List<Music> getMusics() {
        List<Music> musics = super.getMusics();
        if (items != null && musics == null) {
            musics = new Gson().fromJson(items, new TypeToken<List<Music>>() {
            }.getType());
            setMusics(musics);
        }
        return musics;
    }
    /**
     * Same pattern as getAlbums, parsing items as Col and storing the result through setPlaylists.
     */
    @Override
    public List<Col> getPlaylists() {
        List<Col> cols = super.getPlaylists();
        if (items != null && cols == null) {
            cols = new Gson().fromJson(items, new TypeToken<List<Col>>() {
            }.getType());
            setPlaylists(cols);
        }
        return cols;
    }
    public List<People> getPeopleList() {
        if (items != null && peopleList == null) {
            peopleList = new Gson().fromJson(items, new TypeToken<List<People>>() {
            }.getType());
        }
        return peopleList;
    }


    public List<Episode> getEpisodeList() {
        if (items != null && episodeList == null) {
            episodeList = new Gson().fromJson(items, new TypeToken<List<Episode>>() {
            }.getType());
        }
        return episodeList;
    }

    public List<ShowDTO> getShowVOList() {
        if (items != null && showVOList == null) {
            showVOList = new Gson().fromJson(items, new TypeToken<List<ShowDTO>>() {
            }.getType());
        }
        return showVOList;
    }

    public List<Buzz> getBuzzList() {
        if (items != null && buzzList == null) {
            buzzList = new Gson().fromJson(items, new TypeToken<List<Buzz>>() {
            }.getType());
        }
        return buzzList;
    }

    public String getItemTypeStr() {
        return itemType;
    }

    /**
     * Maps the string type once and caches it; e.g. "ARTIST" gives 4, "SHOW" gives 7, and null or
     * an unknown string such as "VIDEO" falls back to 1 (ITEM_TYPE_TOP_SONG). Because of the
     * cache, a later setItemType(String) changes nothing once this has run.
     */
    @Override
    public int getItemType() {
        if (itemTypeInt > -1) {
            return itemTypeInt;
        }

        if ("SONG".equals(itemType)) {
            itemTypeInt = ITEM_TYPE_TOP_SONG;
        } else if ("PLAYLIST".equals(itemType)) {
            itemTypeInt = ITEM_TYPE_TOP_PLAYLIST;
        } else if ("ALBUM".equals(itemType)) {
            itemTypeInt = ITEM_TYPE_NEW_RELEASE;
        } else if ("ARTIST".equals(itemType)) {
            itemTypeInt = ITEM_TYPE_ARTISTS;
        }else if ("SHOW".equals(itemType)){
            itemTypeInt = ITEM_TYPE_PODCAST_SHOWOV;
        }else if ("EPISODE".equals(itemType)){
            itemTypeInt = ITEM_TYPE_PODCAST_EPISODE;
        } else if ("BEST".equals(itemType)) {
            itemTypeInt = ITEM_TYPE_BEST_RESULT;
        } else {
            itemTypeInt = ITEM_TYPE_TOP_SONG;
        }
        return itemTypeInt;
    }

    public int getDataSize() {
        return dataSize;
    }

    /**
     * The int and String overloads of setItemType write different fields. This one sets the cached
     * code directly and bypasses the string mapping.
     */
    public void setItemType(int itemTypeInt) {
        this.itemTypeInt = itemTypeInt;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public int getItemTypeInt() {
        return itemTypeInt;
    }

    public void setItemTypeInt(int itemTypeInt) {
        this.itemTypeInt = itemTypeInt;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPeopleList(List<People> peopleList) {
        this.peopleList = peopleList;
    }

    public void setBuzzList(List<Buzz> buzzList) {
        this.buzzList = buzzList;
    }

    /**
     * Uses the numeric type as the id, so two ALBUM sections both report "2" and share an id.
     */
    @Override
    public String getUniqueId() {
        return String.valueOf(getItemType());
    }

    public JsonArray getItems() {
        return items;
    }

    public void setItems(JsonArray items) {
        this.items = items;
    }

    public void setEpisodeList(List<Episode> episodeList) {
        this.episodeList = episodeList;
    }

    public void setShowVOList(List<ShowDTO> showVOList) {
        this.showVOList = showVOList;
    }

    public String getHasCopyright() {
        return hasCopyright;
    }

    public void setHasCopyright(String hasCopyright) {
        this.hasCopyright = hasCopyright;
    }

    /**
     * Builds the best-result list once, deserializing each array element as a Col and adding it as
     * an Item. Every element must be a JSON object, or getAsJsonObject throws
     * IllegalStateException.
     */
    public List<Item> getBestResults() {
        if(items != null && bestResultItems == null){
            bestResultItems = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0; i < items.size(); i++) {
                JsonObject obj = items.get(i).getAsJsonObject();
                obj.get("resultType");
                Item newItem = gson.fromJson(obj, Col.class);
                bestResultItems.add(newItem);
            }
        }
        return bestResultItems;
    }


    /**
     * Runs the best-result parse first when it has not run yet, then returns bestResultSongs.
     */
    public List<Music> getBestResultSongs() {
        if (bestResultItems == null) {
            getBestResults();
        }
        return bestResultSongs;
    }

    public void setColList(List<Col> colList) {
        this.colList = colList;
    }

    public List<Col> getColList() {
        return colList;
    }
}
