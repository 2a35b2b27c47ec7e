/*
 * Share reporter that is given the item id and type directly instead of share content.
 */
package app.share.report;

public class ShareStatsEvent extends BaseShareReporter {

    public ShareStatsEvent(String itemId, String itemType) {
        super(null);
        this.itemId = itemId;
        this.itemType = itemType;
    }
}
