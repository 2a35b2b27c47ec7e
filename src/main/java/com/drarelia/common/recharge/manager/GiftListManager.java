/*
 * Keeps one shared cache of a gift list response and a coin balance, and refreshes both from the
 * live API. requestGiftList first hands any cached response to the listener, then starts a balance
 * fetch and a gift-list fetch. Both fetches run on an IO scheduler and report back on the main
 * thread. Their subscriptions go into one CompositeDisposable, so clear() can cancel whatever is
 * still in flight and drop the cached data. A fresh gift response has its two gift lists tagged
 * with fan flag 0 or 1 before it is cached, and getAllGiftList merges those two lists in that
 * order.
 */
package com.drarelia.common.recharge.manager;

import com.drarelia.base.net.BaseResponse;
import com.drarelia.common.entity.GiftBean;
import com.drarelia.common.entity.GiftResponseBean;
import com.drarelia.common.recharge.OnGetGiftListListener;
import com.drarelia.common.recharge.bean.LiveBalanceBean;
import com.obrerel.net.ResultException;

import api.ApiObserver;
import liveapi.LiveApiClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import schedulers.SchedulerIo;
import mainthread.SchedulerMainThread;

public class GiftListManager {
    /**
     * Last gift list response received, or null before the first response and after clear().
     */
    private GiftResponseBean mGiftResponseBean;
    /**
     * Collects every network subscription this manager starts, so that clear() can cancel them
     * together.
     */
    public CompositeDisposable mBaseCompositeDisposable = new CompositeDisposable();
    /**
     * Cached balance, which is 0 until the first successful account fetch, after clear(), or until
     * setBCoinBalance is called.
     */
    private long mBCoinBalance;

    /**
     * Holder idiom: the JVM builds the single instance once, when getInstance first touches this
     * class.
     */
    public static final class InstanceHolder {
        private static final GiftListManager HOLDER = new GiftListManager();

        private InstanceHolder() {
        }
    }

    private GiftListManager() {
    }

    public static GiftListManager getInstance() {
        return InstanceHolder.HOLDER;
    }

    /**
     * Reports the balance to the listener twice: first the cached value right away, then again
     * when the request finishes.
     */
    private void getLiveAccount(OnGetGiftListListener listener) {
        if (listener != null) {//缓存数据
            listener.onUserLiveAccountRefresh(mBCoinBalance);
        }
        LiveApiClient.getInstance().getUserLiveAccount()
                .subscribeOn(SchedulerIo.getScheduler())
                .observeOn(SchedulerMainThread.getScheduler())
                .subscribe(new ApiObserver<BaseResponse<LiveBalanceBean>>() {
                    // Registering the subscription lets clear() dispose it if the screen goes away
                    // before the response arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mBaseCompositeDisposable.add(d);
                    }

                    @Override
                    public void onException(ResultException e) {

                    }

                    @Override
                    public void onDone(BaseResponse<LiveBalanceBean> result) {
                        // A missing payload keeps the old balance, but the listener below is still
                        // called with it.
                        if (result != null && result.getData() != null) {
                            mBCoinBalance = result.getData().getBcoinBalance();
                        }
                        if (listener != null) {
                            listener.onUserLiveAccountRefresh(mBCoinBalance);
                        }
                    }
                });
    }

    public long getBCoinBalance() {
        return mBCoinBalance;
    }

    /**
     * Tags each gift by the list it came from, so that later code can still tell the two lists
     * apart after getAllGiftList merges them.
     */
    private void setGiftType() {
        if (mGiftResponseBean != null) {
            if (mGiftResponseBean.getUserGifts() != null && !mGiftResponseBean.getUserGifts().isEmpty()) {
                for (GiftBean item : mGiftResponseBean.getUserGifts()) {
                    item.setFanFlag(0);
                }
            }
            if (mGiftResponseBean.getLordeRioUserGifts() != null && !mGiftResponseBean.getLordeRioUserGifts().isEmpty()) {
                for (GiftBean item : mGiftResponseBean.getLordeRioUserGifts()) {
                    item.setFanFlag(1);
                }
            }
        }
    }

    /**
     * CompositeDisposable.clear() disposes pending requests but leaves the container usable, so
     * later requests can still be added.
     */
    public void clear() {
        mGiftResponseBean = null;
        this.mBCoinBalance = 0;
        if (mBaseCompositeDisposable != null) {
            mBaseCompositeDisposable.clear();
        }
    }


    public GiftResponseBean getGiftResponseBean() {
        return mGiftResponseBean;
    }

    /**
     * Always returns a new list, empty when nothing is cached; for example, 3 user gifts and 2 of
     * the second kind give 5 entries in that order.
     */
    public List<GiftBean> getAllGiftList() {
        List<GiftBean> giftList = new ArrayList<>();
        if (mGiftResponseBean != null) {
            if (mGiftResponseBean.getUserGifts() != null && !mGiftResponseBean.getUserGifts().isEmpty()) {
                giftList.addAll(mGiftResponseBean.getUserGifts());
            }
            if (mGiftResponseBean.getLordeRioUserGifts() != null && !mGiftResponseBean.getLordeRioUserGifts().isEmpty()) {
                giftList.addAll(mGiftResponseBean.getLordeRioUserGifts());
            }
        }
        return giftList;
    }

    /**
     * The listener can be told of success twice: once with the cache (flag true), and once with
     * the network result (flag false).
     */
    public void requestGiftList(final OnGetGiftListListener listener, String anchorUserId) {
        if (listener != null && mGiftResponseBean != null) {
            listener.onSuccess(mGiftResponseBean, true);
        }
        // The balance request runs in parallel with the gift request, and the two may finish in
        // either order.
        getLiveAccount(listener);
        LiveApiClient.getInstance().getUserGiftList(anchorUserId)
                .subscribeOn(SchedulerIo.getScheduler())
                .observeOn(SchedulerMainThread.getScheduler())
                .subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Collected with the balance subscription so that one clear() cancels
                        // both.
                        mBaseCompositeDisposable.add(d);
                    }

                    @Override
                    public void onException(ResultException e) {
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }

                    @Override
                    public void onDone(BaseResponse<GiftResponseBean> result) {
                        if (result != null) {
                            // The payload is stored even when null, which empties the cache, and
                            // the listener then gets null.
                            mGiftResponseBean = result.getData();
                            // Must run before the listener is notified, so that it sees flags
                            // already set.
                            setGiftType();
                            if (listener != null) {
                                listener.onSuccess(mGiftResponseBean, false);
                            }
                        }
                    }
                });
    }

    /**
     * Overwrites the cached balance directly; the next account fetch that succeeds replaces it.
     */
    public void setBCoinBalance(long anchorBalance) {
        this.mBCoinBalance = anchorBalance;
    }
}
