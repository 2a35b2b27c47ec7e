/*
 * Singleton holding the live config; every time it is set, its values are pushed to the web view
 * preload manager and to the auto-close manager.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.model.net.LiveConfig;

//用于存放一些直播配置
public class LiveConfigManager {

    private static volatile LiveConfigManager instance;
    private LiveConfig config;

    public static LiveConfigManager getInstance() {
        if (instance == null) {
            synchronized (LiveConfigManager.class) {
                if (instance == null) {
                    instance = new LiveConfigManager();
                }
            }
        }
        return instance;
    }

    public LiveConfig getConfig() {
        return config;
    }

    /**
     * A null config still reaches the preload manager, and both auto-close values fall back to
     * zero.
     */
    public void setConfig(LiveConfig config) {
        this.config = config;

        // 设置预加载配置
        LiveWebViewPreloadManager.getInstance().setConfig(this.config);

        // 设置自动关闭配置
        int delay = config != null ? config.getRoomActiveClosingTimes() : 0;
        LantaRenAutoCloseManager.getInstance().setAutoCloseDelay(delay);
        
        long bgTimeout = config != null ? config.getBackgroundVideoCloseTime() : 0L;
        LantaRenAutoCloseManager.getInstance().setBackgroundTimeout(bgTimeout);
    }
}
