/*
 * Medal and level-background payload carried with a text message. The setter keeps the full medal
 * list and derives a filtered one; the getter prefers the full list.
 */
package com.drarelia.model;

import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.drarelia.common.entity.LiveMedalListBean;

import java.util.ArrayList;
import java.util.List;

public class TextMessageExtraBean {
    private LiveLordeRioBackgroundBean lordeRioLevelRight;
    private List<LiveMedalListBean> medalList;
    private List<LiveMedalListBean> medalListNew;

    /**
     * Returns medalListNew when it has entries, else medalList; after setMedalList([type 0, type
     * 2]) both medals come back, not just the type-0 one.
     */
    public List<LiveMedalListBean> getMedalList() {
        List<LiveMedalListBean> list = this.medalListNew;
        return (list == null || list.size() <= 0) ? this.medalList : this.medalListNew;
    }

    /**
     * Null or empty input leaves medalListNew null or empty and medalList an empty list, so the
     * getter returns that empty list.
     */
    public void setMedalList(List<LiveMedalListBean> medalList) {
        this.medalListNew = medalList;
        // medalList keeps only the medals of type 0 or 1
        ArrayList arrayList = new ArrayList();
        if (medalList != null && medalList.size() > 0) {
            for (LiveMedalListBean liveMedalListBean : medalList) {
                if (liveMedalListBean != null && (liveMedalListBean.getType() == 0 || liveMedalListBean.getType() == 1)) {
                    arrayList.add(liveMedalListBean);
                }
            }
        }
        this.medalList = arrayList;
    }

    public LiveLordeRioBackgroundBean getLordeRioLevelRight() {
        return this.lordeRioLevelRight;
    }

    public void setLordeRioLevelRight(LiveLordeRioBackgroundBean lordeRioLevelRight) {
        this.lordeRioLevelRight = lordeRioLevelRight;
    }
}
