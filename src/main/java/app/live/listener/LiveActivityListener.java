/*
 * Callback for taps on a LiveActivityBean and for a FirstRechargeBean offer.
 */
package app.live.listener;

import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;

public interface LiveActivityListener {

    void onActivityClicked(LiveActivityBean liveActivity);

    void onFirstRecharge(FirstRechargeBean bean);
}
