/*
 * Keeps a lordeRio background bean and a medal list stored in three forms: the full list, its
 * first three entries, and its type 0 or 1 medals. getMedalList picks among these forms.
 */
package com.obrerel.ui.live.model.bean;

import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import java.util.ArrayList;
import java.util.List;

public class TextMessageExtraBean {
    private LiveLordeRioBackgroundBean lordeRioLevelRight;
    private List<LiveMedalListBean> medalList;
    private List<LiveMedalListBean> medalListNew;
    private List<LiveMedalListBean> allMedals;

    public LiveLordeRioBackgroundBean getLordeRioLevelRight() {
        return lordeRioLevelRight;
    }

    public List<LiveMedalListBean> getMedalList() {
        // The full list wins whenever it is non-empty, so the other two forms are returned only
        // when it is null or empty.
        if (allMedals != null && allMedals.size() > 0) return allMedals;
        if (medalListNew != null && medalListNew.size() > 0) return medalListNew;
        return medalList;
    }

    public void setLordeRioLevelRight(LiveLordeRioBackgroundBean lordeRioLevelRight) {
        this.lordeRioLevelRight = lordeRioLevelRight;
    }

    public void setMedalList(List<LiveMedalListBean> list) {
        allMedals = list;

        List<LiveMedalListBean> medalListCache = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // Replaced before refilling so that repeated calls do not keep medals from an earlier
            // list.
            if (medalListNew != null) {
                medalListNew = new ArrayList<>();
            }
            for (LiveMedalListBean medalListBean : list) {
                // Example: types 0, 2, 1, 3, 0 give a filtered list of three medals of types 0, 1
                // and 0. Null entries are skipped by this filter.
                if (medalListBean != null && (medalListBean.getType() == 0 || medalListBean.getType() == 1)) {
                    medalListCache.add(medalListBean);
                }
                if (medalListNew == null) {
                    medalListNew = new ArrayList<>();
                }
                // keep only the first three medals
                if (medalListNew.size() < 3) {
                    medalListNew.add(medalListBean);
                }
            }

        } else {
            medalListNew = list;
        }

        // Assigned on every call, so after any setMedalList, even one passing null, getMedalList
        // never returns null.
        medalList = medalListCache;
    }
}
