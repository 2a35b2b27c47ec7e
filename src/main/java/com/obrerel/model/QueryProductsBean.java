/*
 * Holds a list of products with full and current prices and a list of product id strings.
 */
package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.util.List;

public class QueryProductsBean extends NativeBaseBean {

    /**
     * Item here resolves to the nested QueryProductsBean.Item, which shadows
     * com.obrerel.model.Item inside this class.
     */
    public List<Item> products;
    public List<String> productIds;


    public static class Item {
        public String productId;
        public double fullPrice;
        public double price;
        public String unit;
    }
}
