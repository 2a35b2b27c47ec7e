/*
 * Describes a request to open a new web page: a url plus two switches. The url is null until set,
 * and nothing here checks its form.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;

public class NativeNewWebBean extends NativeBaseBean{
    private String url;
    /**
     * Both booleans read false unless set, which asks for neither behaviour.
     */
    private boolean refreshCurrentWhenCloseNew;//关闭当前webView的时候是否需要webview刷新（通知webview的js）
    private boolean syncPassData;//passData的通道是否切换为Native同步透传（通过invokeNcmd直接向当前webview发送命
                                 // 令，不需要同步完Native逻辑再发送，减少时延，一般用于单一功能的web页）

    public String getUrl() {
        return url;
    }

    public boolean isRefreshCurrentWhenCloseNew() {
        return refreshCurrentWhenCloseNew;
    }

    public boolean isSyncPassData() {
        return syncPassData;
    }

    public void setRefreshCurrentWhenCloseNew(boolean refreshCurrentWhenCloseNew) {
        this.refreshCurrentWhenCloseNew = refreshCurrentWhenCloseNew;
    }

    public void setSyncPassData(boolean syncPassData) {
        this.syncPassData = syncPassData;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
