/*
 * Shows the members of a room host's fan group in a vertical list. initViews reads the room object
 * from the arguments, finds the loading stub and builds the RecyclerView adapter, then calls
 * loadFanMembers. That call requests members for the host's user id on an IO thread and handles
 * the result on the main thread. The adapter and the loading view are shared by these steps, so
 * loading must start only after initViews has created them. Taps on a member's level badge or
 * avatar go to an optional FanMemberListener as an action type plus that member's user id.
 */
package com.obrerel.ui.live.room.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.sheet.BaseFragment2;

import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.FanMemberInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.util.ResourceUtils;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;


import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FanMemberDetailFragment extends BaseFragment2 {
    /**
     * Stays null until the first setLoadingVisible call inflates loadingStub; a ViewStub can
     * inflate only once, so the inflated view is kept here.
     */
    private View loadingView;
    private ViewStub loadingStub;
    private LantaRenBean.LantaRen lantaRen;
    /**
     * Raw-typed adapter created in initViews; both network callbacks dereference it.
     */
    private BaseQuickAdapter adapter;
    /**
     * May be null, in which case badge and avatar taps do nothing.
     */
    private FanMemberListener listener;

    public static FanMemberDetailFragment newInstance(Bundle bundle) {
        FanMemberDetailFragment fragment = new FanMemberDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resolves the host id from lantaRen. If the room object, its host info or the id is missing,
     * it logs and returns before showing the loading view or enabling the empty view, so the list
     * stays blank.
     */
    private void loadFanMembers() {
        String hostId = "";
        if (lantaRen != null) {
            RoomOnlineUserBean.UserBean hostUserInfo = lantaRen.getHostUserInfo();
            if (hostUserInfo != null) {
                hostId = hostUserInfo.getUserId();
            }
        }
        if (ObjectUtils.isEmpty(hostId)) {
            LogUtil.log("live_tag", "主播粉丝团详情,请求粉丝团成员列表前获取hostId为空");
            return;
        }
        setLoadingVisible(true);
        // observeOn(mainThread) matters because both callbacks touch views and the adapter.
        ApiManager.getMainApi().getFanMember(hostId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onException(ResultException e) {
                setLoadingVisible(false);
                // The empty view is enabled only once a request finishes, so the "no members"
                // layout never appears while loading; on failure the list stays empty and shows
                // it.
                adapter.setUseEmpty(true);
                if (e != null) {
                    LogUtil.log("live_tag", "主播粉丝团详情,请求粉丝团成员列表数据失败" + e.getDesc());
                }
            }

            @Override
            protected void onDone(BaseResponse value) {
                setLoadingVisible(false);
                // The response data is cast to FanMemberInfo. If it is null, nothing is added, so
                // the empty view just enabled is what the user sees.
                FanMemberInfo fanMemberInfo = (FanMemberInfo) value.getData();
                adapter.setUseEmpty(true);
                if (fanMemberInfo != null) {
                    showMembers(fanMemberInfo);
                }
            }
        });
    }


    /**
     * Needs loadingStub, which initViews sets only when the fragment's root view exists. The skin
     * is applied once, right after inflation.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears and refills the adapter's own backing list instead of handing it a new one, then
     * redraws every row.
     */
    private void showMembers(FanMemberInfo fanMemberInfo) {
        List<FanMemberInfo.MemberInfos> infos = fanMemberInfo.getMemberInfos();
        List data = adapter.getData();
        data.clear();
        data.addAll(infos);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            lantaRen = (LantaRenBean.LantaRen) bundle.getSerializable("VOICE_ROOM_INFO");
        }
        View root = getView();
        if (root != null) {
            loadingStub = root.findViewById(R.id.loading_progressbar_stub);
            RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.addItemDecoration(new LinearSpacingDecoration(getContext(), RecyclerView.VERTICAL, 14, true, false, 14));
            recyclerView.setHasFixedSize(true);
            // Starts with an empty list that showMembers later refills.
            recyclerView.setAdapter(adapter = new BaseQuickAdapter<FanMemberInfo.MemberInfos, BaseViewHolder>(R.layout.layout_fans_host_detail_member_item, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, FanMemberInfo.MemberInfos item) {
                    TextView userNameView = helper.getView(R.id.tv_fans_user_name);
                    TextView fanPointView = helper.getView(R.id.tv_fans_point);
                    TextView fanLevelView = helper.getView(R.id.fans_level);
                    ImageView fanImageView = helper.getView(R.id.iv_fans_avatar);
                    userNameView.setText(item.getNickName());
                    String text = ResourceUtils.INSTANCE.getStringRes(R.string.Live_lorderio_guide_join_points);
                    // Points are formatted with grouping and zero fraction digits, e.g. 12345
                    // becomes "12,345", followed by the localized points label.
                    fanPointView.setText(NumberUtils.format(item.getPoints(), true, 0) + text);
                    fanLevelView.setText("" + item.getLevel());
                    // Action type 0 means the level badge was tapped; type 1 below means the
                    // avatar.
                    fanLevelView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAction(0, item.getUserId());
                        }
                    });
                    fanImageView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAction(1, item.getUserId());
                        }
                    });
                    // The level badge uses the 36x36 size variant of the icon URL and is fetched
                    // only when that URL is non-empty. Without one the badge has no background.
                    String fanLevelUrl = item.getIcon();
                    // View holders are recycled, so the previous row's badge bitmap is cleared
                    // before any new load starts.
                    fanLevelView.setBackground(null);
                    if (ObjectUtils.isNotEmpty(fanLevelUrl)) {
                        ImageLoader.loadBitmap(getContext(), ItemCache.getInstance().getImageUrl(ImageUrlUtils.getResizedUrl(fanLevelUrl, "_36_36.")), 0, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = ImageUtils.bitmap2Drawable(resource);
                                fanLevelView.setBackground(drawable);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
                    }
                    // The avatar uses the 80x80 variant of its URL and shows the default head
                    // drawable as the placeholder.
                    ImageLoader.setImage(helper.getView(R.id.iv_fans_avatar), ItemCache.getInstance().getImageUrl(ImageUrlUtils.getResizedUrl(item.getIconMagicUrl(), "_80_80.")), R.drawable.icon_live_default_user_head);
                }
            });
            adapter.setEmptyView(R.layout.layout_fans_detail_member_empty);
            // The empty layout is registered but disabled until the first load completes.
            adapter.setUseEmpty(false);
        }
        // Loading runs last, so the adapter and the stub already exist when the callbacks fire.
        loadFanMembers();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fans_detail_member_list;
    }

    public void setListener(FanMemberListener listener) {
        this.listener = listener;
    }

    public interface FanMemberListener {
        void onAction(int type, String userId);
    }
}
