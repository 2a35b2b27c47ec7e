/*
 * Callback pair for a share dialog: a chosen share target, or cancel.
 */
package analytics;

import com.drarelia.common.lib_share.bean.DialogShareBean;

public interface ShareListener {
    void onShare(DialogShareBean bean);

    void onCancel();
}
