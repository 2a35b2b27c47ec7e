/*
 * Pairs a list of LiveManagementListBean entries with a num count.
 */
package com.obrerel.ui.live.model;

import java.util.List;

public class LiveManagementBean {
    private List<LiveManagementListBean> baseModeratorDtos;
    /**
     * Set on its own rather than derived from the list, so it can differ from
     * baseModeratorDtos.size().
     */
    private int num;

    public List<LiveManagementListBean> getBaseModeratorDtos() {
        return baseModeratorDtos;
    }

    public int getNum() {
        return num;
    }

    public void setBaseModeratorDtos(
            List<LiveManagementListBean> baseModeratorDtos) {
        this.baseModeratorDtos = baseModeratorDtos;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
