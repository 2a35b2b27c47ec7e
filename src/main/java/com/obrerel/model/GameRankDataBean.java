/*
 * Serializable NativeBaseBean that carries a ranking ID and a text value.
 */
package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.io.Serializable;

public class GameRankDataBean extends NativeBaseBean implements Serializable {
    private String rankingId; //排行榜id
    private String value;     //通用文本值

    /**
     * Replaces a null rankingId with "0" and stores it, so the first read changes the field and
     * later reads see "0". An empty string is kept as it is.
     */
    public String getRankingId() {
        if (rankingId == null) {
            rankingId = "0";
        }
        return rankingId;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
