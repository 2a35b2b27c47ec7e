/*
 * Share reporter that adds nothing to BaseShareReporter; its item fields come from the share
 * content.
 */
package app.share.report;

import com.obrerel.ui.share.control.ShareContent;

public class ItemShareReporter extends BaseShareReporter implements sharing.ShareReporter {

    public ItemShareReporter(ShareContent shareContent) {
        super(shareContent);
    }

}
