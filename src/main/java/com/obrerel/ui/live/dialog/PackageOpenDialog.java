/*
 * Full-screen dialog that shows the items of an opened gift package in a horizontal list under a
 * description line. newInstance stores the package detail and id in the arguments. initView reads
 * them back, copies the detail's item list into items, sets the description and attaches the
 * adapter. While shown, the dialog keeps a weak reference to itself in WeakRefStack, and onUpdate
 * records a page visit. On dismissal it posts the package id on the
 * "live_gift_package_got_success" bus channel and removes itself from the stack.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.adapter.LivePackageOpenAdapter;
import com.obrerel.ui.live.model.bean.LiveRoomPackageDetailBean;
import com.obrerel.util.CommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PackageOpenDialog extends LiveBaseDialog2 implements Updatable {


    /**
     * Use this factory: initView gets the detail and the id only from these argument keys.
     */
    public static PackageOpenDialog newInstance(int packageId, LiveRoomPackageDetailBean packageDetail) {
        PackageOpenDialog fragment = new PackageOpenDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", packageDetail);
        args.putInt("packageId", packageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copied from the package detail; stays empty when the detail's list is empty.
     */
    private final List<LiveRoomPackageDetailBean.ListBean> items = new ArrayList<>();
    private TextView timeText;
    private RecyclerView packageList;
    private int packageId;
    private LiveRoomPackageDetailBean packageDetail;
    private Disposable disposable;
    /**
     * Created once in the constructor so that add and remove get the same WeakReference object;
     * WeakReference compares by identity.
     */
    protected WeakReference<Updatable> selfRef;


    public PackageOpenDialog() {
        this.selfRef = new WeakReference<>(this);
    }

    /**
     * Must run after packageList has been bound, because it sets the layout manager and adapter on
     * it.
     */
    private void setupRecycler() {
        LivePackageOpenAdapter adapter = new LivePackageOpenAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        packageList.setLayoutManager(layoutManager);
        packageList.setAdapter(adapter);
    }

    private void onGotItClicked(View view) {
        dismiss();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_package_open;
    }

    @Override
    public int getHeight() {
        // Fixed height of 387dp, converted to pixels.
        return CommonUtils.dpToPx(387.0F);
    }

    @Override
    public void initView() {
        View content = getView();
        if (content == null) {
            dismiss();
            return;
        }

        // Reached only when a content view exists, so an early dismiss never registers and the
        // removal in onDismiss finds nothing.
        WeakRefStack.getInstance().add(this.selfRef);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                LiveRoomPackageDetailBean bean = (LiveRoomPackageDetailBean) bundle.getSerializable("data");
                this.packageDetail = bean;
                List<LiveRoomPackageDetailBean.ListBean> list = bean.getList();
                if (ObjectUtils.isNotEmpty(list)) {
                    items.clear();
                    items.addAll(list);
                }
            }

            if (bundle.containsKey("packageId")) {
                // If the key is absent, packageId stays 0 and 0 is what gets posted on dismissal.
                packageId = bundle.getInt("packageId");
            }
        }

        timeText = content.findViewById(R.id.tv_time);
        // The description is shown only when a package detail was supplied.
        if (ObjectUtils.isNotNull(packageDetail)) {
            timeText.setText(packageDetail.getDescr());
        }

        packageList = content.findViewById(R.id.recyclerview);
        content.findViewById(R.id.tv_got_it).setOnClickListener(this::onGotItClicked);
        setupRecycler();
    }

    @Override
    public void onUpdate() {
        // Records a page visit with fixed ids each time it is called.
        LiveEventTracker.getInstance().trackPageVisitByIds(11080, 1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (disposable != null) {
            disposable.dispose();
        }
        // Posted on every dismissal, whichever way the dialog was closed.
        LiveEventBus.get("live_gift_package_got_success").post(packageId);

        // Unregisters before the superclass dismissal logic runs.
        WeakRefStack.getInstance().remove(this.selfRef, false);
        super.onDismiss(dialog);
    }
}
