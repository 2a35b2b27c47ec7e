/*
 * Describes one withdrawal option: a star amount, a bcoins amount, an exchange-all flag and a
 * selection flag.
 */
package com.drarelia.module_me.net.bean;

import java.io.Serializable;

public class WithdrawItem implements Serializable {

    /**
     * star is a long while bcoins is an int, so any conversion from one to the other needs an
     * explicit narrowing cast.
     */
    private long star;
    private int bcoins;
    private boolean isExchangeAll;
    private boolean isSelected;

    public int getBcoins() {
        return bcoins;
    }

    public long getStar() {
        return star;
    }

    public boolean isExchangeAll() {
        return isExchangeAll;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBcoins(int coin) {
        this.bcoins = coin;
    }

    /**
     * The setter drops the is prefix, so bean tools see a property named exchangeAll.
     */
    public void setExchangeAll(boolean exchangeAll) {
        isExchangeAll = exchangeAll;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStar(long star) {
        this.star = star;
    }
}
