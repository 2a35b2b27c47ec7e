/*
 * A bottom sheet that ends the current PK for the live room. Tapping the end button sends the room
 * code to the end-PK API and shows a loading overlay while the call runs. The request is
 * subscribed on the io scheduler and observed on the main thread, so the loading and dismiss
 * updates happen on the UI thread. Its subscription goes into a CompositeDisposable that is
 * cleared when the sheet is dismissed, so a late response no longer reaches a closed sheet.
 * setupContentView has to run before any request because it captures the loading ViewStub.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import skin.SkinHelper;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveEndPkDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public CompositeDisposable compositeDisposable;

    private View loadingView;

    private ViewStub loadingStub;



    public LiveEndPkDialog(){
        super(R.layout.dialog_live_end_pk);

    }

    public static LiveEndPkDialog newInstance(){
        return new LiveEndPkDialog();
    }

    @Override
    protected int getFixedHeight() {
        return DisplayUtils.dpToPx(305);
    }

    @Override
    public void setupContentView() {

        View view = getView();
        // Without a root view nothing can be bound, so the sheet closes at once.
        if(view==null){
            dismiss();
            return;
        }

        // The container is created only once, so running setup again keeps the same container.
        if(compositeDisposable==null)compositeDisposable = new CompositeDisposable();

        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        view.findViewById(R.id.tv_end_pk).setOnClickListener(this);

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_end_pk){
            requestEndPk();
        }
    }

    private void requestEndPk(){
        setLoadingVisible(true);
        ApiManager.getMainApi().toEndPk(LiveRoomState.getInstance().getRoomCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        setLoadingVisible(false);
                        ToastUtil.showErrorToast(e);
                    }

                    @Override
                    protected void onDone(BaseResponse response) {
                        setLoadingVisible(false);
                        // A null or unsuccessful response only hides the loading overlay and
                        // leaves the sheet open for another try, while an exception also shows an
                        // error toast.
                        if(response!=null&&response.isSuccess()){
                            dismiss();
                        }
                    }
                });
    }

    private void addDisposable(Disposable d) {
        if (compositeDisposable != null && d != null) {
            compositeDisposable.add(d);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached with the skin applied
     * on that first inflation, and later calls only toggle its visibility.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // clear disposes every tracked subscription but keeps the container usable for later
        // additions, unlike dispose.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
