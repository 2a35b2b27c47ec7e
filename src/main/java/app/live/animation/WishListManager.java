/*
 * Singleton that requests the wish-list detail for the current room code. The request runs on the
 * io scheduler, and its results go to the caller's ApiObserver on the Android main thread.
 */
package app.live.animation;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;

import app.live.state.LiveRoomState;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

public class WishListManager {
    private abstract static class WishListManagerHolder {
        private static final WishListManager INSTANCE = new WishListManager();

        static WishListManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * loadWishList does not add its subscription here; dispose clears only what callers add to
     * this public composite.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public static WishListManager getInstance() {
        return WishListManagerHolder.getInstance();
    }

    private WishListManager() {
    }

    public void dispose(){
        if (disposables != null){
            disposables.clear();
        }
    }


    public void loadWishList(ApiObserver observer) {
        // The room code is read when the call is made, so the current LiveRoomState must already
        // hold the room.
        ApiManager.getMainApi().getWishListDetail(LiveRoomState.getInstance().getRoomCode())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
