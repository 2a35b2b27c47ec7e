/*
 * Builds the option groups for a filter or sort dialog from a scene code. Each group carries a
 * view type, a preference key, a name and icon resource, and its FilterItem choices.
 * generateGroupsByScene fills these fields directly and then calls generateFilterItems. That
 * helper reads the value stored under the group's key and marks the matching item as selected, so
 * the dialog opens with the current setting already chosen.
 */
package com.obrerel.model.local;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.obrerel.kit.function.FilterSortDialog;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MultiItemEntity so that a multi-type list adapter can tell groups apart through
 * getItemType.
 */
public class FilterGroup implements MultiItemEntity {

    /**
     * Scene codes accepted by generateGroupsByScene; the IntDef lets lint flag int arguments that
     * are not one of these constants.
     */
    @IntDef({OperatorScene.FILTER,
            OperatorScene.MUSIC_DISPLAY_FILES_AND_SORT,
            OperatorScene.ARTIST_SORT,
            OperatorScene.ALBUM_SORT,
            OperatorScene.VIDEO_SORT,
            OperatorScene.EPISODE_SORT})
    public @interface OperatorScene {
        int FILTER = 1;
        int MUSIC_DISPLAY_FILES_AND_SORT = 6;//音乐下载后-展示&排序

        int ARTIST_SORT = 7;//歌手收藏-排序
        int ALBUM_SORT = 8;//专辑收藏-排序

        int VIDEO_SORT = 9;//收藏视频-排序
        int EPISODE_SORT = 10;//收藏podcast单集-排序
    }

    /**
     * View type: 1 for the filter group, 3 for the display-files group, 2 for every sort group. It
     * has no setter, so only generateGroupsByScene assigns it.
     */
    private int type;
    /**
     * Preference key whose stored value decides which item starts selected in generateFilterItems.
     */
    private String spKey;
    @StringRes
    private int groupNameResId;
    @DrawableRes
    private int groupIconResId;
    private List<FilterItem> filterItems;

    /**
     * Creates one FilterItem per title resource, in array order, and selects any item whose id
     * equals the title that getFilterTitleRes maps from the stored value. Example: if the stored
     * value is "All" and it maps to R.string.all, only the first of the three filter items is
     * selected. A mapped id outside the array selects none, and a repeated id would select every
     * copy.
     */
    private static List<FilterItem> generateFilterItems(
            @StringRes int[] titleRes, String spKey, String defaultKey) {

        int selectTitle = FilterSortDialog.getFilterTitleRes(
                AppSettings.getString(spKey, defaultKey));
        List<FilterItem> filterItems = new ArrayList<>(titleRes.length);
        for (int tr : titleRes) {
            FilterItem fi = new FilterItem(tr, tr == selectTitle);
            filterItems.add(fi);
        }
        return filterItems;
    }

    /**
     * 根据不同的scene 生成不现的FilterGroup
     */
    public static List<FilterGroup> generateGroupsByScene( @OperatorScene int sence){
        // Capacity 2 matches the largest case, because MUSIC_DISPLAY_FILES_AND_SORT adds two
        // groups and every other listed scene adds one. A scene value not listed in the switch
        // returns this list empty.
        List<FilterGroup> groups=new ArrayList<>(2);
        //根据不同的scene 生成不现的FilterGroup
        FilterGroup fg=new FilterGroup();
        switch (sence){
            case OperatorScene.FILTER:
                fg.type = 1;
                fg.spKey = "filter_local_music";
                fg.groupNameResId = R.string.filter;
                fg.groupIconResId = R.drawable.icon_library_filter_dialog;
                int[] filterMusicTitleRes = new int[]{R.string.all, R.string.downloads, R.string.local};
                fg.filterItems = generateFilterItems(filterMusicTitleRes, fg.spKey, "All");
                groups.add(fg);
                break;
            // Adds two groups in order, display mode first and sort order second, each with its
            // own key and default value.
            case OperatorScene.MUSIC_DISPLAY_FILES_AND_SORT:
                fg.type = 3;
                fg.spKey = "display_files_using";
                fg.groupNameResId = R.string.library_operation_display_files_using;
                fg.groupIconResId = R.drawable.icon_library_display_files_dialog;
                int[] displayItemsTitle = new int[]{R.string.library_track_name, R.string.library_original_file_name};
                fg.filterItems=generateFilterItems(displayItemsTitle,fg.spKey,"original_file_name");
                groups.add(fg);

                FilterGroup fg2=new FilterGroup();
                fg2.type=2;
                fg2.spKey="offline_saves_music_sort_select_result";
                fg2.groupNameResId=R.string.orders;
                fg2.groupIconResId=R.drawable.icon_library_sort_dialog;
                int[] musicSortTitle = new int[]{R.string.alphabetical, R.string.no_of_plays, R.string.data_added};
                fg2.filterItems=generateFilterItems(musicSortTitle,fg2.spKey,"SELECT_DATA_ADDED");
                groups.add(fg2);
                break;

            // Album and artist sorting share the same three options and the date-added default but
            // use different keys, so each keeps its own stored choice.
            case OperatorScene.ALBUM_SORT:
            case OperatorScene.ARTIST_SORT:
                fg.type=2;
                fg.spKey=sence==OperatorScene.ALBUM_SORT?"offline_saves_album_sort_select_result":"offline_saves_artist_sort_select_result";
                fg.groupNameResId=R.string.orders;
                fg.groupIconResId=R.drawable.icon_library_sort_dialog;
                int[] musicSortTitleAA = new int[]{R.string.alphabetical, R.string.no_of_plays, R.string.data_added};
                fg.filterItems=generateFilterItems(musicSortTitleAA,fg.spKey, "SELECT_DATA_ADDED");

                groups.add(fg);
                break;

            // Video and episode sorting offer only alphabetical and date-added, with no play-count
            // option. Videos default to date added and episodes to alphabetical.
            case OperatorScene.VIDEO_SORT:
            case OperatorScene.EPISODE_SORT:
                fg.type=2;
                fg.spKey=sence==OperatorScene.VIDEO_SORT?"offline_saves_video_sort_select_result":"offline_saves_episode_sort_select_result";
                fg.groupNameResId=R.string.orders;
                fg.groupIconResId=R.drawable.icon_library_sort_dialog;
                int[] musicSortTitleVE = new int[]{R.string.alphabetical, R.string.data_added};
                fg.filterItems=generateFilterItems(musicSortTitleVE,fg.spKey, sence==OperatorScene.VIDEO_SORT?"SELECT_DATA_ADDED":"SELECT_ALPHABETICAL");

                groups.add(fg);
                break;
        }
        return groups;

    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public int getGroupIconResId() {
        return groupIconResId;
    }

    public int getGroupNameResId() {
        return groupNameResId;
    }

    /**
     * Returns the type chosen in generateGroupsByScene; the multi-item adapter uses this value to
     * pick the row layout.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * 存储的sp
     */
    public String getSpKey() {
        return spKey;
    }

    /**
     * Only swaps the list reference; selection flags are not recomputed from the stored
     * preference.
     */
    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public void setGroupIconResId(int groupIconResId) {
        this.groupIconResId = groupIconResId;
    }

    public void setGroupNameResId(int groupNameResId) {
        this.groupNameResId = groupNameResId;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }


}
