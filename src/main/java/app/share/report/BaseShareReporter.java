/*
 * Builds share analytics events for one shared item and dispatches them through the EvlTracker
 * singleton. The constructor reads the item id and type once from the share content. Every report
 * then copies them, with the network state, into the event data. reportImpress sends an IMPRESS
 * event, while reportShareClick and the subclasses go through report, which always uses the CLICK
 * trigger.
 */
package app.share.report;

import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.model.Item;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.ui.share.control.ShareContent;

import app.analytics2.EvlTracker;

public abstract class BaseShareReporter implements sharing.ShareReporter {

    /**
     * Both stay null when the share content is null or holds neither an Item nor a Buzz;
     * subclasses may set them directly.
     */
    protected String itemId;
    protected String itemType;

    public BaseShareReporter(ShareContent shareContent) {
        parseShareContent(shareContent);
    }

    private void parseShareContent(ShareContent shareContent) {
        if (shareContent != null) {
            Object shareObj = shareContent.getShareObj();
            if (shareObj instanceof Item) {
                Item item = (Item) shareObj;
                itemId = item.getItemID();
                itemType = item.getBeanType();
            } else if (shareObj instanceof Buzz) {
                Buzz buzz = (Buzz) shareObj;
                itemId = buzz.getBuzzID();
                itemType = "BUZZ";
            }
        }
    }

    @Override
    public void reportImpress() {
        EvtData data = new EvtData();
        data.setItemID(itemId);
        data.setItemType(itemType);
        data.setNetworkState();

        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID("POP_SHARE_IMPRESS");
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtTrigger("IMPRESS");
        evlEvent.setEvtData(data);

        new StringBuilder().append("showShareDialog evlEvent ").append(evlEvent.toString());
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    @Override
    public void reportShareClick(String shareTemplate, String shareBtn) {
        new StringBuilder().append("clickShareBtn shareTemplate ").append(shareTemplate).append("  shareBtn ").append(shareBtn);
        EvtData data = new EvtData();
        data.setShareTemplate(shareTemplate);
        data.setShareButton(shareBtn);
        data.setItemID(itemId);
        data.setItemType(itemType);
        data.setNetworkState();

        report(data, "POP_SHARE_BUTTON_CLICK", "ITEM");
    }

    /**
     * Shared by subclasses. For example, reportShareClick passes POP_SHARE_BUTTON_CLICK with
     * category ITEM.
     */
    protected void report(EvtData data, String evlID, String evlCat) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evlID);
        evlEvent.setEvtCat(evlCat);
        evlEvent.setEvtTrigger("CLICK");
        evlEvent.setEvtData(data);

        new StringBuilder().append("report evlEvent ").append(evlEvent.toString());
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }
}
