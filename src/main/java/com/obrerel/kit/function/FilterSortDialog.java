/*
 * Holds a list adapter that draws filter and sort rows with a check icon, and a lookup that turns
 * filter or sort keys into title string resources. On each bind the adapter reapplies the skin and
 * labels the row from one of two FilterItem fields, chosen by a flag. It then colors the text and
 * sets the icon state from the item's filterStatus. getFilterTitleRes maps fixed key strings to
 * titles and falls back to the alphabetical title for anything else.
 */
package com.obrerel.kit.function;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerel.model.local.FilterItem;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

import java.util.List;

public abstract class FilterSortDialog {

    public static class FilterItemAdapter extends BaseCommonAdapter<FilterItem>{
        /**
         * Chooses the row label: true shows nameValue, the default false shows nameID. convert
         * reads it at bind time, so rows already drawn keep their old label until they are bound
         * again.
         */
        boolean isMusicAssets = false;

        public FilterItemAdapter(List<FilterItem> items) {
            super(R.layout.local_music_filter_item_layout, items);
        }

        public void setMusicAssets(boolean musicAssets) {
            isMusicAssets = musicAssets;
        }

        @Override
        protected void convert(@NonNull BaseViewHolderEx helper, FilterItem item) {
            // The skin goes on first and the per-item text colors are set after it, so for this
            // row those colors win over anything the skin sets.
            SkinHelper.getInstance().applySkin(helper.itemView());
            TextView txtItemValue = helper.getView(R.id.txtItemValue);
            ImageView imgItemStatus = helper.getView(R.id.imgItemStatus);
            if(isMusicAssets){
                txtItemValue.setText(item.nameValue);
            }else {
                txtItemValue.setText(item.nameID);
            }
            // The icon is made visible in both branches. Only the text color (textColor4 or
            // textColor6) and the chosen/unchosen icon state tell a selected row from an
            // unselected one.
            if(item.filterStatus){
                imgItemStatus.setVisibility(View.VISIBLE);
                txtItemValue.setTextColor(SkinAttribute.textColor4);
                SkinFactory.getInstance().setEditChoseIcon(imgItemStatus, true);
            }else{
                txtItemValue.setTextColor(SkinAttribute.textColor6);
                imgItemStatus.setVisibility(View.VISIBLE);
                SkinFactory.getInstance().setEditChoseIcon(imgItemStatus, false);
            }
        }
    }

    /**
     * Matching is exact and case-sensitive. Because the literal is the receiver of equals, a null
     * key is handled and takes the fallback.
     */
    public static int getFilterTitleRes(String filter) {
        if ("All".equals(filter)) {
            return R.string.all;
        } else if ("Purchased".equals(filter)) {
            return R.string.purchased;
        } else if ("Downloaded".equals(filter)) {
            return R.string.downloads;
        } else if ("Local".equals(filter)) {
            return R.string.local;
        } else if ("Favourite".equals(filter)) {
            return R.string.favorite;
        } else if ("SELECT_ALPHABETICAL".equals(filter)) {
            return R.string.alphabetical;
        } else if ("SELECT_DATA_ADDED".equals(filter)) {
            return R.string.data_added;
        } else if ("SELECT_PLAYS".equals(filter)) {
            return R.string.no_of_plays;
        } else if ("track_name".equals(filter)) {
            return R.string.library_track_name;
        } else if ("original_file_name".equals(filter)) {
            return R.string.library_original_file_name;
        } else {
            // An unknown or null key gets the same title as "SELECT_ALPHABETICAL".
            return R.string.alphabetical;
        }
    }
}
