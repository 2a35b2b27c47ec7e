/*
 * Share listener that turns a chosen share button into an analytics click event. The button id
 * picks a channel name, which is sent as the source of a button_share_click event tracked against
 * that same button id. Cancelling records nothing.
 */
package analytics;

import analyticsevent.EventParamsBuilder;
import com.drarelia.common.lib_share.bean.DialogShareBean;

public class ShareEventReporter implements ShareListener {

    @Override
    public void onShare(DialogShareBean bean) {
        // Ids 21056 through 21062 each map to a fixed lowercase channel name; any other id yields
        // an empty source string.
        String typeID =
            (bean.getButtonId() == 21056) ? "facebook"
                : (bean.getButtonId() == 21057) ? "twitter"
                    : (bean.getButtonId() == 21058) ? "whatsapp"
                        : (bean.getButtonId() == 21059) ? "instagram"
                            : (bean.getButtonId() == 21060) ? "buzz"
                                : (bean.getButtonId() == 21061) ? "copylink"
                                    : (bean.getButtonId() == 21062) ? "messenger" : "";
        LiveEventTracker.getInstance().trackButtonClickWithParams(
            bean.getButtonId(),
            EventParamsBuilder.create()
                .setSource(typeID)
                .build("button_share_click", 3));
    }

    @Override
    public void onCancel() {
    }
}
