package gift;

import android.app.Activity;

import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveGiftBoardBean;

import java.lang.ref.WeakReference;

/**
 * Controls a gift board; the activity is handed over through a WeakReference rather than a direct
 * reference.
 */
public interface GiftBoardController {
    boolean isBoardVisible();

    GiftBean getCurrentGift();

    LiveGiftBoardBean getGiftBoard();

    void refresh();

    void sendGift(GiftBean currentGift, int giftNo);

    /** The gift page now shown (a WeakReference to its Updatable). */
    void bindActivity(WeakReference page);

    void dismissBoard();
}
