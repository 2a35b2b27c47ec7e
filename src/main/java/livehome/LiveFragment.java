package livehome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarelia.base.utils.ImageLoader;
import com.drarelia.base.utils.ImageUrlHelper;
import com.drarelia.base.utils.ToastUtils;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.module.room.R;
import com.live.voice_room.live.room.LantaRenActivity;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.RoomListBean;

import java.util.ArrayList;

import api.ApiObserver;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The second app's live room list: the first page of hot rooms from its server, loaded each time it
 * shows. A tap enters the room.
 */
public class LiveFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final BaseQuickAdapter<LantaRenBean.LantaRen, BaseViewHolder> adapter =
            new BaseQuickAdapter<LantaRenBean.LantaRen, BaseViewHolder>(R.layout.item_live_room) {
                @Override
                protected void convert(BaseViewHolder holder, LantaRenBean.LantaRen item) {
                    ImageLoader.load(holder.getView(R.id.iv_room_cover),
                            ImageUrlHelper.getInstance().getUrl(item.getThemePictureUrl()), R.drawable.icon_live_default_img);
                    holder.setText(R.id.tv_room_name, item.getRoomName());
                    holder.setText(R.id.tv_author_name, item.getHostName());
                    holder.setText(R.id.tv_heat_num, item.getRoomHot() == null ? "0" : item.getRoomHot() + "");
                }
            };

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> enterRoom(position));
        return recyclerView;
    }

    /** Loads the list each time Home shows, so a room closed meanwhile is gone. */
    @Override
    public void onResume() {
        super.onResume();
        ApiService.getInstance().pageHotRoom(0, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<RoomListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onDone(RoomListBean bean) {
                        adapter.setList(bean.getRoomList() == null ? null : bean.getRoomList().getRoomInfos());
                    }

                    @Override
                    public void onException(ResultException e) {
                        ToastUtils.showException(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    private void enterRoom(int position) {
        ArrayList<String> roomIds = new ArrayList<>();
        roomIds.add(adapter.getItem(position).getRoomId());
        EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
        params.setVisitSource("Drarelia");
        LantaRenActivity.start(requireActivity(), roomIds, false, -1, false, 0, position, params);
    }
}
