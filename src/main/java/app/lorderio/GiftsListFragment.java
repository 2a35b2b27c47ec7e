/*
 * Shows a profile's gifts in a four-column grid with a total count: received gifts when the page
 * type is 0 and sent gifts otherwise. The owning GiftsProfileFragment pushes data through
 * bindProfile, which may come before or after initViews, since the bean is stored and bound as
 * soon as views exist. Tapping a gift on the received page of another user's profile opens a send
 * dialog whose GiftsRefreshTask makes the parent reload its gifts.
 */
package app.lorderio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sheet.BaseFragment2;

import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.GiftProfileAdapter;
import com.obrerel.ui.live.dialog.GiftSendDialog;
import com.obrerel.ui.live.room.fragment.GiftsProfileFragment;
import com.obrerel.ui.live.widget.GridSpacingDecoration;
import com.obrerel.vendor.buzzpicker.bean.GiftProfileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class GiftsListFragment extends BaseFragment2 {

    int profileType;
    GiftsProfileFragment parentFragment;

    TextView countTipView;
    TextView countView;

    RecyclerView giftRecyclerView;
    GiftProfileAdapter giftAdapter;

    GiftProfileBean profileBean;
    List giftItems = new ArrayList();
    public GiftsListFragment(){}

    public static GiftsListFragment newInstance(int type,GiftsProfileFragment f){
        return new GiftsListFragment(type,f);
    }

    /**
     * Keeps the type both in the field and in the arguments so onCreate can restore it when the
     * system recreates the page.
     */
    public GiftsListFragment(int type,GiftsProfileFragment f){
        profileType = type;
        parentFragment = f;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the system recreates comes through the empty constructor: its type comes back
        // from the arguments and its parent from the fragment manager.
        if (getArguments() != null) {
            profileType = getArguments().getInt("type");
        }
        parentFragment = (GiftsProfileFragment) getParentFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gifts_list;
    }

    @Override
    public void initViews() {
        countView = (TextView) findViewInRoot(R.id.tv_num);
        countTipView = (TextView) findViewInRoot(R.id.tv_num_tip);
        giftRecyclerView = (RecyclerView) findViewInRoot(R.id.rc_list);
        giftRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getHostActivity(),4);
        giftRecyclerView.setLayoutManager(manager);
        giftRecyclerView.addItemDecoration(new GridSpacingDecoration.GridSpacingBuilder(getContext()).build());
        giftRecyclerView.setFocusableInTouchMode(false);

        if (profileType == 0) {
            countTipView.setText(R.string.num_of_gifts_received);
        } else {
            countTipView.setText(R.string.num_of_gifts_sent);
        }

        giftAdapter=new GiftProfileAdapter();
        giftAdapter.setOnItemClickListener((adapter, view, position) -> onGiftClick(adapter, view, position));
        giftRecyclerView.setAdapter(giftAdapter);
        // Binds data that arrived before the views were created.
        if (profileBean != null) {
            bindProfile(profileBean);
        }
    }

    /**
     * Type 1 pages ignore taps, as do taps on one's own profile, found by comparing the session
     * user's afid as a string with the activity's uid extra. The position indexes
     * profileBean.userGiftInfo.gifts, the same list the adapter is given in bindProfile.
     */
    private void onGiftClick(BaseQuickAdapter adapter, View view, int position) {
        if (profileType == 1){
            return;
        }
        if (TextUtils.equals(UserSessionManager.getInstance().getUserCopy().afid+"",
                getHostActivity().getIntent().getStringExtra("uid"))){
            return;
        }
        GiftSendDialog giftSendDialog = GiftSendDialog.newInstance(getHostActivity().getIntent().getStringExtra("uid"),
                profileBean.userGiftInfo.gifts.get(position), giftAdapter.isLight(profileBean.userGiftInfo.gifts.get(position))
                ,new GiftsRefreshTask(this));
        giftSendDialog.showDialog(getParentFragmentManager());
    }

    /**
     * Picks the received or the sent count map and total by profileType, setting countMap before
     * setList so the redraw that follows reads the matching counts. Views that are still null are
     * skipped, and initViews binds the stored bean later.
     */
    public void bindProfile(GiftProfileBean profileBean){
        this.profileBean = profileBean;
        if (profileType ==0 ) {
            if (giftAdapter != null){
                giftAdapter.countMap = profileBean.userGiftInfo.recvGiftInfo;
                giftAdapter.setList(profileBean.userGiftInfo.gifts);
            }
            if (countView!=null) {
                countView.setText(""+profileBean.userGiftInfo.recvGiftCount);
            }
        } else {
            if (giftAdapter != null){
                giftAdapter.countMap = profileBean.userGiftInfo.sendGiftInfo;
                giftAdapter.setList(profileBean.userGiftInfo.gifts);
            }
            if (countView!=null) {
                countView.setText(""+profileBean.userGiftInfo.sendGiftCount);
            }
        }

    }
}
