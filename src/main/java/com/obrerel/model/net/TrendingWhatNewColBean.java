/*
 * Extends Col with a list-item type, a rule text, a release date and suggested artists, and sorts
 * items newest first.
 */
package com.obrerel.model.net;

import com.obrerel.model.Col;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendingWhatNewColBean extends Col implements Serializable, MultiItemEntity, Comparable {
    public int type;
    public String ruleDesc;
    public long releaseDate;
    public ArrayList<Col> suggestedArtists;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Orders by releaseDate descending and returns only the sign of the difference. If this item's
     * date is 200 and the other's is 100, the result is -1, so this item sorts first. The argument
     * must be a TrendingWhatNewColBean, or the cast throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        long tm = ((TrendingWhatNewColBean) o).releaseDate;
        long s = tm - releaseDate;
        if (s > 0) {
            return 1;
        } else if (s < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
