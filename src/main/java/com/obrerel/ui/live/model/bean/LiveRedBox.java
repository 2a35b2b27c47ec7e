/*
 * A serializable record whose fields are all public and mutable, with no accessors, so callers
 * read and write fields directly. Each Item, also Serializable, holds one avatar, name and bcoin
 * entry.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveRedBox implements Serializable {
    public long userId;
    public String avatar;
    public String userName;
    public int status;
    public int isReceived; // 是否已领取 0:未领取 1:已领取
    public long endTime;
    public int receivedQuantity;
    public int totalBcoins;
    public int totalQuantity;
    /**
     * This list stays null until it is assigned.
     */
    public ArrayList<Item> items;
    public int fortuneBoxId;  //红包ID
    public int isServerIM; //是否需要服务器推IM消息 0：不需要  1：需要

    public static class Item implements Serializable {
        public String avatar;
        public String userName;
        public int bcoin;
    }
}
