/*
 * Callback that reports a selected LiveMedalListBean together with a status string.
 */
package app.live.listener;

import com.obrerel.ui.live.model.bean.LiveMedalListBean;

public interface LiveMedalListener {
    void onMedalSelected(LiveMedalListBean bean, String status);
}
