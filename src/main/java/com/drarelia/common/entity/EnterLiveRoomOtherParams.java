/*
 * A Serializable holder for extra room-entry parameters that carries a single value, the visit
 * source string. Being Serializable lets it be put into an Intent or Bundle as one extra.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

/**
 * 进入房间的其他额外参数
 */
public class EnterLiveRoomOtherParams implements Serializable {

    /**
     * 来源
     */
    private String visitSource;

    public String getVisitSource() {
        return visitSource;
    }

    public void setVisitSource(String visitSource) {
        this.visitSource = visitSource;
    }
}
