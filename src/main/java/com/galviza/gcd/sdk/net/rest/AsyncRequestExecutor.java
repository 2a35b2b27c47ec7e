package com.galviza.gcd.sdk.net.rest;

import com.galviza.gcd.sdk.net.able.Cancelable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests on a worker pool and reports to the listener on the worker thread; a canceled
 * request reports nothing.
 */
public enum AsyncRequestExecutor {
    INSTANCE;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public <T> Cancelable execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Future<?> future = executor.submit(() -> {
            if (request.isCanceled()) {
                return;
            }
            listener.onStart(what);
            Response<T> response = HttpConnection.execute(request);
            if (request.isCanceled()) {
                return;
            }
            if (response.isSucceed()) {
                listener.onSucceed(what, response);
            } else {
                listener.onFailed(what, response);
            }
            listener.onFinish(what);
        });
        return new Cancelable() {
            @Override
            public void cancel() {
                request.cancel();
                future.cancel(true);
            }

            @Override
            public boolean isCanceled() {
                return request.isCanceled();
            }
        };
    }
}
