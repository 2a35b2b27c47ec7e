/*
 * Always builds the live room view as a LiveTxLaunchImpl and passes the other arguments through
 * unchanged. Two are changed first: the context comes from the delegate's fragment, and the
 * delegate is wrapped in a WeakReference.
 */
package liveroom;

import app.liveroom.LiveRoomView;

import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.LiveTxLaunchImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import io.reactivex.disposables.CompositeDisposable;

public abstract class LantaRenLauncher {

    public static LiveRoomView create(
            int liveBrand,
            LantaRenDelegate delegate,
            String token,
            LantaRenBean.LantaRen lantaRen,
            boolean isHost,
            CompositeDisposable mDisposable,
            HashMap map, boolean isBroadcast){
        // The weak reference lets the delegate be collected even while the returned view still
        // exists.
        return new LiveTxLaunchImpl(delegate.getFragment().getContext(),
                new WeakReference<>(delegate),
                token,
                lantaRen,
                isHost,
                mDisposable, map,isBroadcast);
    }
}
