/*
 * Serializable list holder for recharge entries. It carries a DataDTO list plus a last id, page
 * index, page size and total count. Each entry has product ids, prices and coin counts, and a
 * local selection flag. The outer and inner types both report item type 0 to a multi-type adapter.
 * No field is checked against another: total, pageSize and data.size() are stored as received.
 */
package com.obrerel.ui.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class LiveRechargeBean implements MultiItemEntity, Serializable {

    /**
     * This list may be null if it was never set, so callers iterating it must check first.
     */
    private List<DataDTO> data;

    private String lastId;

    private int pageIndex;

    private int pageSize;

    private int total;

    public List<DataDTO> getData() {
        return data;
    }

    public String getLastId() {
        return lastId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The constant 0 puts every instance in one view type, so a multi-type adapter uses the layout
     * registered for type 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * A single recharge entry. Its prices are kept as strings, so any arithmetic on usdPrice or
     * localCurrencyPrice must parse them first.
     */
    public static class DataDTO implements MultiItemEntity {

        /**
         * This is a selection flag, held apart from the entry data and read through isSelect() and
         * written through setSelect().
         */
        private boolean isSelect;
        private int activityRewardBcoin;

        private String androidProductId;

        private String appleProductId;

        private int bcionNum;

        private int isCustomize;

        private String localCurrency;

        private String localCurrencyPrice;

        private int presentBcoin;

        private int productId;

        private String usdPrice;

        public int getActivityRewardBcoin() {
            return activityRewardBcoin;
        }

        public String getAndroidProductId() {
            return androidProductId;
        }

        public String getAppleProductId() {
            return appleProductId;
        }

        public int getBcionNum() {
            return bcionNum;
        }

        public int getIsCustomize() {
            return isCustomize;
        }

        public String getLocalCurrency() {
            return localCurrency;
        }

        public String getLocalCurrencyPrice() {
            return localCurrencyPrice;
        }

        public int getPresentBcoin() {
            return presentBcoin;
        }

        public int getProductId() {
            return productId;
        }

        public String getUsdPrice() {
            return usdPrice;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setActivityRewardBcoin(int activityRewardBcoin) {
            this.activityRewardBcoin = activityRewardBcoin;
        }

        public void setAndroidProductId(String androidProductId) {
            this.androidProductId = androidProductId;
        }

        public void setAppleProductId(String appleProductId) {
            this.appleProductId = appleProductId;
        }

        public void setBcionNum(int bcionNum) {
            this.bcionNum = bcionNum;
        }

        public void setIsCustomize(int isCustomize) {
            this.isCustomize = isCustomize;
        }

        public void setLocalCurrency(String localCurrency) {
            this.localCurrency = localCurrency;
        }

        public void setLocalCurrencyPrice(String localCurrencyPrice) {
            this.localCurrencyPrice = localCurrencyPrice;
        }

        public void setPresentBcoin(int presentBcoin) {
            this.presentBcoin = presentBcoin;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        /**
         * Unlike the other setters, this one returns this, so a caller can set the flag and use
         * the item in one expression, as in list.add(item.setSelect(true)).
         */
        public DataDTO setSelect(boolean select) {
            isSelect = select;

            return this;
        }

        public void setUsdPrice(String usdPrice) {
            this.usdPrice = usdPrice;
        }

        /**
         * This also returns the constant 0, so every entry shares one view type, just like the
         * outer bean.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }

}
