/*
 * Sets up the cashier SDK once per process and starts payments with it. initCashier must have
 * delivered its value before pay is called, since pay returns without doing anything while the
 * static initialized flag is false.
 */
package pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;

import com.obrerel.biz.jalrevo.SubInfoBean;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.BPKeyManger;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.Gson;
import com.galviza.gcd.sdk.CashierDesk;
import com.galviza.gcd.sdk.config.OnPayResultListener;
import com.galviza.gcd.sdk.config.PayReq;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;

public abstract class CashierHelper {
    /**
     * Process-wide flag, set by setInitialized after the setup block in initCashier runs.
     */
    private static boolean initialized = false;

    /**
     * When setup is already done, the consumer receives 1 at once on the calling thread and null
     * is returned, so callers must allow a null Disposable. Otherwise setup runs on the io
     * scheduler and the consumer gets 1 on the main thread.
     */
    public static Disposable initCashier(Context mContext, Consumer consumer){
        if(initialized){
            try{
                consumer.accept(1);
            }catch (Exception e) { }
            return null;
        }else{
            return Observable.create((ObservableOnSubscribe) emitter -> {
                CashierDesk.Builder cashierBuilder = null;
                try{
                    cashierBuilder = new CashierDesk.Builder();
                    // ApiHosts.env 0 selects getJalreVoAppID with SDK env 1; any other value
                    // selects the test-named id with env 3.
                    if (ApiHosts.env == 0) {
                        cashierBuilder.setAppId(BPKeyManger.getInstance().getJalreVoAppID());
                        cashierBuilder.setEnv(1);
                    } else {
                        cashierBuilder.setAppId(BPKeyManger.getInstance().getJalreVoAppIDTest());
                        cashierBuilder.setEnv(3);
                    }
                    CashierDesk.init(mContext, cashierBuilder);
                }catch (Exception e){ }
                setInitialized(true);
                emitter.onNext(1);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
        }
    }

    static void setInitialized(boolean val){
        initialized = val;
    }

    private static boolean isUninitialized(){
        return !initialized;
    }

    public static void pay(SubInfoBean info, OnPayResultListener listener){
        if(isUninitialized()){
            return;
        }

        PayReq payRequest = new PayReq();
        payRequest.country = "NG";
        payRequest.productName = info.getProductName();
        payRequest.sdkSignKey = info.getSdkSignKey();
        payRequest.sdkSessionId = info.getSdkSessionId();
        payRequest.payToken = info.getPayToken();

        // The amount is multiplied by 100 as a long, so an order amount of 25 is sent as 2500.
        payRequest.orderAmount = info.getOrderAmount() * 100L;

        // The phone is filled in only when a session user exists; otherwise it stays unset.
        if(UserSessionManager.getInstance().getUser() != null) {
            payRequest.phone = UserSessionManager.getInstance().getUser().getPhone();
        }

        /* Call cashier interface */

        Gson gson = new Gson();
        new StringBuilder().append("pay: ").append(gson.toJson(payRequest));

        // The payment result reaches the caller through the listener passed in.
        CashierDesk.pay(payRequest, listener);

    }

}
