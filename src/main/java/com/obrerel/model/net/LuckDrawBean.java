package com.obrerel.model.net;

import com.obrerel.model.LuckyDraw;
import java.io.Serializable;
import java.util.List;

/**
 * The lucky draw: its prizes (with their chances), the time left and the coupon text.
 */
public class LuckDrawBean implements Serializable {

    private List<LuckyDraw> luckyDrawMenu;
    private long remainTime;
    private String couponsChangeContent;

    public List<LuckyDraw> getLuckyDrawMenu() {
        return luckyDrawMenu;
    }

    public void setLuckyDrawMenu(List<LuckyDraw> luckyDrawMenu) {
        this.luckyDrawMenu = luckyDrawMenu;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getCouponsChangeContent() {
        return couponsChangeContent;
    }

    public void setCouponsChangeContent(String couponsChangeContent) {
        this.couponsChangeContent = couponsChangeContent;
    }
}
