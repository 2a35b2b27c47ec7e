/*
 * Adds template-click and screenshot reports and dialog dismissal to the base share reporter,
 * using the ShareDialog2 it was given. Template clicks are reported with category ITEM and
 * screenshots with category ACT.
 */
package app.share.report;

import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.ui.share.control.ShareContent;

import app.share.ShareDialog2;

public class TemplateShareReporter extends BaseShareReporter implements sharing.ShareReporter {

    private final ShareDialog2 shareDialog;

    public TemplateShareReporter(ShareContent shareContent, ShareDialog2 shareDialog) {
        super(shareContent);
        this.shareDialog = shareDialog;
    }

    public void reportTemplateClick(String shareTemplate) {
        new StringBuilder().append("clickShareTemplatesBtn ").append(shareTemplate);
        EvtData data = new EvtData();
        data.setShareTemplate(shareTemplate);
        data.setItemID(itemId);
        data.setItemType(itemType);
        data.setNetworkState();

        report(data, "POP_SHARE_TEMPLATE_CLICK", "ITEM");
    }

    public void dismissIfNeeded(String shareTemplate) {
        // Leaves the dialog open while its screenshot is showing; a null dialog is skipped.
        if (shareDialog != null && !shareDialog.isScreenshotShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * 底部分享弹窗是否显示
     */
    public void reportScreenshot() {
        boolean isBottomShowing = false;
        if (shareDialog != null) {
            isBottomShowing = shareDialog.isBottomShowing();
        }
        // A null dialog counts as not showing, so the source becomes SHARE_TEMPLATE.
        String shotSource = isBottomShowing ? "SHARE_PAGE" : "SHARE_TEMPLATE";

        EvtData data = new EvtData();
        data.setShotSource(shotSource);
        data.setItemID(itemId);
        data.setItemType(itemType);
        data.setNetworkState();

        report(data, "SHARE_SCREENSHOT", "ACT");
    }
}
