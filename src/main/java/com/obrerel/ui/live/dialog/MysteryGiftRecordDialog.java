/*
 * Shows a bottom sheet that fetches and lists mystery gift records for the current live room.
 * setupContentView binds the views, creates the disposable container and adapter, then calls
 * loadRecords. loadRecords shows a lazily inflated loading view and requests records using the
 * room code and live number from LiveRoomState on an IO thread, with results delivered on the main
 * thread. A successful response replaces the adapter's list, and any other outcome only hides the
 * loading view. Subscriptions are gathered in disposables, which is cleared on dismissal.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveMysteryGiftRecordAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.ResourceUtils;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MysteryGiftRecordDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * Created in setupContentView; while it is null, addDisposable silently drops subscriptions.
     */
    public CompositeDisposable disposables;
    private LiveMysteryGiftRecordAdapter adapter;
    private ViewStub loadingStub;
    private View loadingView;
    private RecyclerView recordList;

    public MysteryGiftRecordDialog() {
        super(R.layout.dialog_live_mystery_gift_record);
    }

    /**
     * Ignores a null container or a null disposable rather than failing.
     */
    private void addDisposable(Disposable b) {
        CompositeDisposable composite = this.disposables;
        if (composite != null && b != null) {
            composite.add(b);
        }
    }

    public static MysteryGiftRecordDialog newInstance() {
        MysteryGiftRecordDialog dialog = new MysteryGiftRecordDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws once the fragment's
     * state has been saved.
     */
    private void onOkClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void loadRecords() {
        showLoading(true);
        ApiManager.getMainApi()
                .getMysteryRecords(LiveRoomState.getInstance().getRoomCode(), LiveRoomState.getInstance().getLiveNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onException(ResultException resultException) {
                        showLoading(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onDone(BaseResponse data) {
                        showLoading(false);
                        // A null or unsuccessful response leaves the current list untouched, with
                        // the loading view already hidden.
                        if (data == null || !data.isSuccess()) {
                            return;
                        }

                        // Unchecked cast: the response payload is passed on as a raw List.
                        setRecords((List) data.data);
                    }
                });
    }

    private void setRecords(List records) {
        // adapter is null until setupContentView has run.
        if (adapter != null) {
            adapter.setList(records);
        }
    }

    /**
     * Requires loadingStub to be bound first. A ViewStub can be inflated only once, so the first
     * call inflates and skins it and caches the result in loadingView for later calls.
     */
    private void showLoading(boolean loading) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getFixedHeight() {
        // Fixes the sheet height at 450dp, converted to pixels.
        return ResourceUtils.dpToPx(450);
    }

    @Override
    public void setupContentView() {
        View contentView = getView();
        // Without a content view there is nothing to bind, so the dialog closes and no request is
        // made.
        if (contentView == null) {
            dismiss();
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        loadingStub = contentView.findViewById(R.id.loading_progressbar_stub);
        recordList = contentView.findViewById(R.id.rv_record);
        adapter = new LiveMysteryGiftRecordAdapter();
        recordList.setAdapter(adapter);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this::onOkClicked);
        loadRecords();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // clear disposes every pending subscription but keeps the container usable for later adds.
        if (disposables != null) {
            disposables.clear();
        }
    }


}
