/*
 * Shows a bottom sheet that opens two management list panels: admins (type 0) and the black list
 * (type 1). Both panels share one CompositeDisposable, created in setupContentView, so one clear
 * in onDismiss ends every subscription they started. The cl_admin and cl_black_list rows open
 * their panel, iv_back closes the sheet, and dismissal also releases both panels.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.obrerel.ui.live.widget.LiveManagementDetailListView;
import com.belnelin.drarelia.R;

import app.sheet.BaseBottomSheetDialog;
import io.reactivex.disposables.CompositeDisposable;

public class LiveManagementDialog extends BaseBottomSheetDialog
        implements View.OnClickListener {
    private LiveManagementDetailListView adminListView;
    private LiveManagementDetailListView blackListView;
    /**
     * Created on first setup if nothing set it before. It is cleared rather than disposed on
     * dismiss, so it stays usable if the same instance is shown again.
     */
    public CompositeDisposable disposables;
    public LiveManagementDialog() {
        super(R.layout.dialog_live_management);
    }

    public static LiveManagementDialog newInstance() {
        return new LiveManagementDialog();
    }

    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        // 0 = admin list, 1 = black list
        adminListView = view.findViewById(R.id.lm_admin_detail_view);
        adminListView.setup(0,disposables,this);
        blackListView = view.findViewById(R.id.lm_black_detail_view);
        blackListView.setup(1,disposables,this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.cl_admin).setOnClickListener(this);
        view.findViewById(R.id.cl_black_list).setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cl_admin){
            adminListView.show(disposables);
        }else if(v.getId() == R.id.cl_black_list){
            blackListView.show(disposables);
        }else if(v.getId() == R.id.iv_back){
            dismiss();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(disposables != null){
            disposables.clear();
        }
        if(adminListView != null){
            adminListView.release();
        }
        if(blackListView != null){
            blackListView.release();
        }

    }
}
