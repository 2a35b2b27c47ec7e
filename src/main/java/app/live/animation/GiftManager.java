/*
 * Process-wide singleton that caches the host's gift list and the user's coin balance for the live
 * room and reports them to a GiftSendCallback. loadGifts first replays any cached gift response,
 * then starts the balance and gift-list requests. Both requests run on the io scheduler, and their
 * results arrive on the Android main thread. Every subscription goes into one shared
 * CompositeDisposable, so reset or dispose can cancel requests still in flight. getAllGifts and
 * getMysteryBannerTitle read only the last cached response.
 */
package app.live.animation;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveBalanceBean;
import com.belnelin.drarelia.R;

import app.anim.LiveSendGiftDialog;
import app.live.state.LiveRoomState;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

public class GiftManager {

    /**
     * Last known coin balance; 0 until a request succeeds, setBalance is called, or after reset.
     */
    private long balance;
    /**
     * Data from the last successful gift-list response; null before the first one and after reset.
     */
    private GiftResponseBean giftResponse;
    /**
     * Cleared with clear() rather than disposed, so the same composite keeps accepting
     * subscriptions from later loads.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public static GiftManager getInstance() {
        return GiftManagerHolder.getInstance();
    }

    private GiftManager() {
    }

    private void loadBalance(LiveSendGiftDialog.GiftSendCallback callback) {
        // Reports the cached balance at once, so the callback gets a value before the network
        // answers; onDone reports again.
        if (callback != null) callback.onCountdown(balance);

        ApiManager.getMainApi().getUserLiveAccount().subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveBalanceBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            protected void onDone(BaseResponse<LiveBalanceBean> response) {
                // A response without data keeps the previous balance, and the callback still
                // receives it.
                if (response != null && response.getData() != null) {
                    balance = response.getData().getBcoinBalance();
                }
                if (callback != null) callback.onCountdown(balance);
            }

            @Override
            protected void onException(ResultException response) {

            }
        });
    }

    /**
     * Unlike dispose, this also drops the cached gifts and balance, so the next loadGifts starts
     * with no cached replay and a balance of 0.
     */
    public void reset() {
        giftResponse = null;
        balance = 0;
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void loadGifts(LiveSendGiftDialog.GiftSendCallback callback) {
        if (callback != null && giftResponse != null) {
            // The second argument true marks the data as cached; the fresh result below passes
            // false.
            callback.onResponse(giftResponse, true);
        }
        loadBalance(callback);
        ApiManager.getMainApi().getUserGiftList(LiveRoomState.getInstance().getHostUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            protected void onDone(BaseResponse<GiftResponseBean> response) {
                if (response != null) {
                    // Overwrites the cache even when response.data is null, and the callback then
                    // receives that null.
                    giftResponse = response.data;
                    if (callback != null) callback.onResponse(giftResponse, false);
                }
            }

            @Override
            protected void onException(ResultException response) {
                if (callback != null) callback.onFailure(response);
            }
        });
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * Concatenates the three groups in a fixed order: user gifts, then the LordeRio gifts, then
     * mystery gifts. The list is empty when nothing is cached.
     */
    public List getAllGifts() {
        List list = new ArrayList();
        if (giftResponse != null) {
            if (giftResponse.getUserGifts() != null && !giftResponse.getUserGifts().isEmpty()) {
                list.addAll(giftResponse.getUserGifts());
            }
            if (giftResponse.getLordeRioUserGifts() != null && !giftResponse.getLordeRioUserGifts().isEmpty()) {
                list.addAll(giftResponse.getLordeRioUserGifts());
            }
            if (giftResponse.getMysteryGifts() != null && !giftResponse.getMysteryGifts().isEmpty()) {
                list.addAll(giftResponse.getMysteryGifts());
            }
        }
        return list;
    }

    public String getMysteryBannerTitle() {
        if (giftResponse == null || TextUtils.isEmpty(giftResponse.getMysteryBannerTitle())) {
            // Falls back to the app's string resource when no response is cached or the title is
            // empty.
            return MusicApplication.getInstance().getString(R.string.live_mystery_gift_banner_tips);
        } else {
            return giftResponse.getMysteryBannerTitle();
        }
    }

    private abstract static class GiftManagerHolder {
        /**
         * Created when the holder class is first loaded, which the JVM does once and thread-safely
         * on the first getInstance call.
         */
        private static final GiftManager INSTANCE = new GiftManager();

        static GiftManager getInstance() {
            return INSTANCE;
        }
    }
}
