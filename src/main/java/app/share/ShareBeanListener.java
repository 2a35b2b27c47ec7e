/*
 * Callback that hands over a single DialogShareBean.
 */
package app.share;

import com.drarelia.common.lib_share.bean.DialogShareBean;

public interface ShareBeanListener {
    void onShareBean(DialogShareBean bean);
}
