/*
 * Abstract contract for gift board tabs: each tab implements hooks for applying board data,
 * syncing selection, reacting to gift updates and sort changes, and exposing a weak listener
 * reference.
 */
package gift.board;

import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveGiftBoardBean;
import com.obrerel.ui.live.widget.gift.LiveSendGiftBoardView;

import java.lang.ref.WeakReference;

import app.sheet.BaseFragment2;

public abstract class BaseGiftBoardFragment extends BaseFragment2 {
    /**
     * Starts at 0; subclasses re-render only when onSortChanged brings a different value.
     */
    protected int sortMode;

    public abstract void applyBoardData(LiveGiftBoardBean bean);

    public abstract LiveSendGiftBoardView getBoardView();

    public abstract WeakReference getListenerRef();

    public abstract int getTabType();

    public abstract void onGiftUpdated(GiftBean bean);

    public abstract void onSortChanged(int fromSelectType, int mode);

    public abstract void updateSelection(int tabType);
}
