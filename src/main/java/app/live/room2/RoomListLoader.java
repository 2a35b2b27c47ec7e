/*
 * A singleton loader that fetches one page of hot rooms from the main API. The request runs on the
 * IO scheduler and results are delivered on the main thread. A successful result goes to
 * RoomCallback.onSuccess. For page 1 only, the top title, rankings and user medals also go to
 * TopRankingCallback. An error is logged when it carries a message and is then passed to onError.
 * Either callback may be null and is then skipped.
 */
package app.live.room2;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.live.RoomType;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.RoomListBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RoomListLoader {

    private static final RoomListLoader INSTANCE = new RoomListLoader();

    public static RoomListLoader getInstance() {
        return INSTANCE;
    }

    private List roomList = new ArrayList();

    private RoomListLoader() {
    }

    /**
     * Retrieve rooms from the hot list.
     */
    public void loadHotRooms(int page, boolean refresh, RoomType roomType, RoomCallback callback, TopRankingCallback topCallback) {
        ApiManager.getMainApi().pageHotRoom(0, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<RoomListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onDone(RoomListBean mData) {
                        handleRoomList(mData);
                    }

                    @Override
                    protected boolean isReturnOriginErrMsg() {
                        return true;
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // The null and empty checks keep the logging from failing on an exception
                        // that has no message; the callback is still called with whatever e is.
                        if (ObjectUtils.isNotNull(e) && ObjectUtils.isNotEmpty(e.getMessage()))
                            LogUtil.d("live_tag", e.getMessage());
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    // The order is onSuccess first, then the top data. For example, page 2 reaches
                    // only onSuccess, and page 1 with a null room list also reaches only
                    // onSuccess.
                    protected void handleRoomList(RoomListBean mData) {
                        if (callback != null) {
                            callback.onSuccess(mData);
                        }
                        if (ObjectUtils.isNotNull(topCallback) && page == 1 && mData != null && mData.getRoomList() != null) {
                            String topTittle = mData.getRoomList().getTopTittle();
                            topCallback.onTopRoomInfo(topTittle, mData.getRoomList().getRankings(), mData.getRoomList().getUserMedals());
                        }

                    }
                });

    }

    /**
     * Receives the top title, rankings and user medals of the first page.
     */
    public interface TopRankingCallback {
        void onTopRoomInfo(String topTittle, List topRankingRoomList, List userMedals);
    }
}
