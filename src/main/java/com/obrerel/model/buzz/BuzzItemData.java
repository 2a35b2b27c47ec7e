package com.obrerel.model.buzz;

import java.io.Serializable;
import java.util.List;

/**
 * What a buzz holds: its pictures or videos (sources), the shared song or playlist (item) and the
 * tag page it links to (page).
 */
public class BuzzItemData implements Serializable {

    private List<BuzzItemDataSource> sources;
    private BuzzItemDataItem item;
    private BuzzTagInfo page;

    public List<BuzzItemDataSource> getSources() {
        return sources;
    }

    public void setSources(List<BuzzItemDataSource> sources) {
        this.sources = sources;
    }

    public BuzzItemDataItem getItem() {
        return item;
    }

    public void setItem(BuzzItemDataItem item) {
        this.item = item;
    }

    public BuzzTagInfo getPage() {
        return page;
    }

    public void setPage(BuzzTagInfo page) {
        this.page = page;
    }
}
