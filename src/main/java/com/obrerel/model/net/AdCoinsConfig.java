/*
 * Serializable holder for two separate lists of AdCoinsItemConfig entries, exposed as conf1 and
 * conf2 with no link between them in this class.
 */
package com.obrerel.model.net;

import java.io.Serializable;
import java.util.List;

public class AdCoinsConfig implements Serializable {
    private List<AdCoinsItemConfig> conf1;
    private List<AdCoinsItemConfig> conf2;

    public List<AdCoinsItemConfig> getConf1() {
        return conf1;
    }

    public List<AdCoinsItemConfig> getConf2() {
        return conf2;
    }

    public void setConf1(List<AdCoinsItemConfig> conf1) {
        this.conf1 = conf1;
    }

    public void setConf2(List<AdCoinsItemConfig> conf2) {
        this.conf2 = conf2;
    }
}
