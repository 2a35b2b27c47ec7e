package com.obrerel.biz.fcm;

import com.obrerel.storage.cache.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Each loader reads from MessageManager off the main thread and delivers to the callback on the
 * main thread. A null callback is allowed and receives nothing.
 */
public abstract class MessageIdLoader {

    /**
     * The returned Disposable lets the caller cancel delivery.
     */
    public static Disposable loadMessageIds(MessageIdsCallback callback) {

        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Integer>> emitter) {
                List<Integer> ids = new ArrayList<>();
                int[] unreadCounts = MessageManager.getInstance().getUnreadCounts(UserSessionManager.getInstance().getUserId());
                // A null or empty array yields an empty list, not null, so null reaches the
                // callback only on error.
                if (unreadCounts != null && unreadCounts.length > 0) {
                    for (int i = 0; i < unreadCounts.length; i++) {
                        // Each int is boxed in array order, so positions match those of
                        // getUnreadCounts.
                        ids.add(unreadCounts[i]);
                    }
                }
                emitter.onNext(ids);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Integer>>() {
                    public void deliverIds(List<Integer> value) {
                        if (callback != null) {
                            callback.onIdsLoaded(value);
                        }
                    }

                    @Override
                    public void accept(List<Integer> value) {
                        deliverIds(value);
                    }
                }, new Consumer<Throwable>() {

                    // Errors are reported as a null list, and callers must treat null as failure.
                    public void deliverError(Throwable value) {
                        if (callback != null) {
                            callback.onIdsLoaded(null);
                        }
                    }

                    @Override
                    public void accept(Throwable value) {
                        deliverError(value);
                    }
                });

    }

    /**
     * Returns nothing; the subscription is handed to the supplied object instead. The results
     * match loadMessageIds.
     */
    public static void loadMessageIdsWithDisposable(MessageIdsCallback callback, final io.reactivex.disposables.CompositeDisposable disposable) {

        Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Integer>> emitter) {
                List<Integer> ids = new ArrayList<>();
                int[] unreadCounts = MessageManager.getInstance().getUnreadCounts(UserSessionManager.getInstance().getUserId());
                if (unreadCounts != null && unreadCounts.length > 0) {
                    for (int i = 0; i < unreadCounts.length; i++) {
                        ids.add(unreadCounts[i]);
                    }
                }
                emitter.onNext(ids);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Integer>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(List<Integer> value) {
                        deliverIds(value);
                    }

                    public void deliverIds(List<Integer> value) {
                        if (callback != null) {
                            callback.onIdsLoaded(value);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onIdsLoaded(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The list always has two entries: index 0 is the team unread count and index 1 the unread
     * total.
     */
    public static Disposable loadMessageCounts(MessageIdsCallback callback) {

        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Integer>> emitter) {
                List<Integer> counts = new ArrayList<>();
                int boomTeamsUnreadCounts = MessageManager.getInstance().getObreRelTeamUnread(UserSessionManager.getInstance().getUserId());
                int unreadTotal = MessageManager.getInstance().getUnreadTotal(UserSessionManager.getInstance().getUserId());
                counts.add(boomTeamsUnreadCounts);
                counts.add(unreadTotal);
                emitter.onNext(counts);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Integer>>() {
                    public void deliverIds(List<Integer> value) {
                        if (callback != null) {
                            callback.onIdsLoaded(value);
                        }
                    }

                    @Override
                    public void accept(List<Integer> value) {
                        deliverIds(value);
                    }
                }, new Consumer<Throwable>() {

                    public void deliverError(Throwable value) {
                        if (callback != null) {
                            callback.onIdsLoaded(null);
                        }
                    }

                    @Override
                    public void accept(Throwable value) {
                        deliverError(value);
                    }
                });

    }

}
