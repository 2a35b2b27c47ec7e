package com.obrerel.ui.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * What an opened package holds: its description and the items inside, each with its name, count
 * and picture.
 */
public class LiveRoomPackageDetailBean implements Serializable {
    private String descr;
    private List<ListBean> list;

    public String getDescr() {
        return descr;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One item of the package; every row uses the one view type 0. */
    public static class ListBean implements MultiItemEntity, Serializable {
        private String name;
        private int num;
        private String imgUrl;

        @Override
        public int getItemType() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
