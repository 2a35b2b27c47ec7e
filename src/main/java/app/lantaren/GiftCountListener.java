/*
 * Receives a map result and reads its "giftCount" string. It passes that string to
 * onGiftCountChanged, but only for room type 1 and while the weakly held delegate is still alive.
 */
package app.lantaren;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.room.LantaRenDelegate;

import app.live.listener.ObjectStringListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GiftCountListener implements ObjectStringListener {

    /**
     * Weak reference so this listener does not keep the delegate alive; get() returns null once it
     * is collected.
     */
    private final WeakReference delegateRef;
    private final int roomType;

    public GiftCountListener(LantaRenDelegate mDelegate, int roomType) {
        delegateRef = new WeakReference(mDelegate);
        this.roomType = roomType;
    }


    @Override
    public void onResult(Object value, String key) {
        // Unchecked cast; a value that is not a Map fails with ClassCastException.
        handleGiftCount((Map<String, Object>) value, key);
    }


    public void handleGiftCount(Map<String, Object> value, String key) {
        if (ObjectUtils.isMapNotEmpty(value)) {
            // A giftCount entry that is not a String fails with ClassCastException.
            String giftCount = (String) value.get("giftCount");
            if (ObjectUtils.isStringNotEmpty(giftCount)) {
                LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
                if (ObjectUtils.isNotNull(delegate)) {
                    if (roomType == 1) {
                        delegate.onGiftCountChanged(giftCount);
                    }
                }
            }
        }
    }
}
