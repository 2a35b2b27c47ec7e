package api;

import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of one live-server call of the second app. A reply (CommonCode, a room's LantaRenBean or
 * the second app's BaseResponse) whose code is not 0 (success), and
 * every failure, reach onException as a ResultException: the server's code and desc, code 2 for a
 * network failure, -3 for any other error.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    public static final int NETWORK_ERROR = 2;
    public static final int OTHER_ERROR = -3;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof CommonCode && ((CommonCode) t).getCode() != 0) {
            CommonCode reply = (CommonCode) t;
            onException(new ResultException(reply.getCode(), reply.getDesc()));
            return;
        }
        if (t instanceof LantaRenBean && ((LantaRenBean) t).getCode() != null && ((LantaRenBean) t).getCode() != 0) {
            LantaRenBean reply = (LantaRenBean) t;
            onException(new ResultException(reply.getCode(), reply.getDesc()));
            return;
        }
        if (t instanceof com.drarelia.base.net.BaseResponse && !((com.drarelia.base.net.BaseResponse<?>) t).isSuccess()) {
            com.drarelia.base.net.BaseResponse<?> reply = (com.drarelia.base.net.BaseResponse<?>) t;
            onException(new ResultException(reply.getCode(), reply.getDesc()));
            return;
        }
        onDone(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {
            onException((ResultException) e);
        } else if (e instanceof IOException) {
            onException(new ResultException(NETWORK_ERROR, e.getMessage()));
        } else {
            onException(new ResultException(OTHER_ERROR, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onDone(T t);

    public abstract void onException(ResultException e);
}
