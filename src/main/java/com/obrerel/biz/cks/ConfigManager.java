package com.obrerel.biz.cks;

import com.obrerel.model.net.ConfBean;

public class ConfigManager {

    private final ConfStore store;
    private final StockSub stockSub;

    private abstract static class ConfigManagerHolder {
        private static final ConfigManager sInstance = new ConfigManager();
        public static ConfigManager getInstance() { return sInstance; }
    }

    private ConfigManager () {
        store = ConfStore.getInstance();
        stockSub = StockSub.getInstance();
        // Overrides at or below the built-in version are stale and are wiped.
        if (store.getVersion() >= stockSub.getConfigVersion()) {
            stockSub.clear();
        }
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.getInstance();
    }

    public void init() {
    }

    public void updateConf(ConfBean.CKSBean confs) {
        // Only a non-empty set with a version above both stored versions is applied.
        if (confs != null
                && confs.getConfStrings() != null
                && !confs.getConfStrings().isEmpty()
                && confs.getVersion() > 0
                && confs.getVersion() > getVersion()) {
            stockSub.applyConf(confs);
        }
    }

    public long getVersion() {
        // The effective version is whichever source is newer.
        return Math.max(store.getVersion(), stockSub.getConfigVersion());
    }

    public ConfStore getStore() {
        return store;
    }
}
