/*
 * Holds the state of the current PK as a single shared instance: key-value info, progress, detail
 * info and an active flag. Callers fill it through the setters and read it through the getters.
 * reset clears the flag and the key-value and progress beans.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.ui.live.model.LivePkDetailInfo;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.model.LivePkProgressBean;

public class LivePkManager {

    private static volatile LivePkManager instance;
    private  LivePkKvInfoBean kvInfo;
    private  LivePkProgressBean progress;
    /**
     * Public as well as reachable through its getter and setter, so it can be changed without
     * going through setPkActive.
     */
    public boolean pkActive;
    private  LivePkDetailInfo detailInfo;

    private LivePkManager() {

    }

    public static LivePkManager getInstance() {
        if (instance == null) {
            synchronized (LivePkManager.class) {
                if (instance == null) {
                    instance = new LivePkManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        pkActive = false;
        kvInfo = null;
        progress = null;
        // The detail bean is kept and only emptied through clearData, unlike the other two beans,
        // which are set to null.
        if (detailInfo != null) {
            detailInfo.clearData();
        }
    }

    public LivePkKvInfoBean getKvInfo() {
        return kvInfo;
    }

    public LivePkProgressBean getProgress() {
        return progress;
    }

    public boolean isPkActive() {
        return pkActive;
    }

    public void setDetailInfo(LivePkDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setKvInfo(LivePkKvInfoBean kvInfo) {
        this.kvInfo = kvInfo;
    }

    public void setProgress(LivePkProgressBean progress) {
        this.progress = progress;
    }

    public void setPkActive(boolean pkActive) {
        this.pkActive = pkActive;
    }
}
