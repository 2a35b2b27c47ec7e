/*
 * Adapts the observer callbacks to upload callbacks: onNext becomes onSuccess, onError becomes
 * onFailure, and byte counts become integer percentages.
 */
package app.upload;

import app.observer.BaseObserver;

public abstract class ProgressSubscriber extends BaseObserver {


    /**
     * Multiplies before dividing so that 512 of 2048 bytes gives 25, not 0; a contentLength of 0
     * throws ArithmeticException.
     */
    public void updateProgress(long bytesWritten, long contentLength){
        onPercent((int)(100*bytesWritten/contentLength));
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(Object o) {
        onSuccess(o);
    }

    @Override
    public void onError(Throwable t) {
        onFailure(t);
    }

    public abstract void onPercent(int percent);
    public abstract void onFailure(Throwable e);
    public abstract void onSuccess(Object o);

}
