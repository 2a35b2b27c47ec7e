package com.obrerel.ui.mall.control;

import com.drarelia.common.entity.share.ShareBean;

/**
 * Result of a share started from a page or dialog. ShareCallbacks calls exactly one of these per
 * share, with the platform and the result state (SUCCEED, ERROR, CANCEL, UNINSTALL) in the bean.
 */
public interface ShareCallback {

    void onShareSuccess(ShareBean shareBean);

    void onShareError(ShareBean shareBean);

    void onShareCancelled(ShareBean shareBean);

    /**
     * The app of the chosen platform is not installed.
     */
    void onShareUninstalled(ShareBean shareBean);
}
