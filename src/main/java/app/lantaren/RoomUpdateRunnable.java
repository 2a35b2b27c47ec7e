/*
 * Runnable that, when run for room type 1 while the weakly held delegate is alive, asks the
 * delegate's LiveRoomFragment to show its follow dialog. Any other room type does nothing.
 */
package app.lantaren;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.room.LiveRoomFragment;

import java.lang.ref.WeakReference;

public class RoomUpdateRunnable implements Runnable {

    /**
     * Weak reference; a collected delegate makes run a no-op.
     */
    private final WeakReference delegateRef;
    private final int roomType;

    public RoomUpdateRunnable(LantaRenDelegate mDelegate, int roomType){
        this.roomType = roomType;
        delegateRef = new WeakReference(mDelegate);
    };

    @Override
    public void run() {
        LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
        if(ObjectUtils.isNotNull(delegate)){
            if (roomType == 1) {
                LiveRoomFragment fragment = delegate.getFragment();
                // getFragment may return null, in which case nothing is shown.
                if(ObjectUtils.isNotNull(fragment)){
                    fragment.showFollowDialog();
                }
            }
        }
    }
}
