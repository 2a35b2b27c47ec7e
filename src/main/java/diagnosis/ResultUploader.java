package diagnosis;

import com.drarelia.base.net.BaseResponse;
import com.drarelia.base.utils.ToastUtils;
import com.drarelia.common.R;
import com.drarelia.common.diagnosis.net.DiagnosisActivity;
import com.obrerel.net.ResultException;

import java.lang.ref.WeakReference;

import api.ApiObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import liveapi.LiveApiClient;

/**
 * Sends a diagnosis report to the server, one upload at a time. A failed upload lets the user
 * send it again from the screen's submit button.
 */
public class ResultUploader {

    private final WeakReference<DiagnosisActivity> activityRef;
    private boolean uploading;

    public ResultUploader(DiagnosisActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void upload(String result) {
        if (uploading) {
            return;
        }
        uploading = true;
        LiveApiClient.getInstance().uploadNetLog(result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void onDone(BaseResponse<Object> response) {
                        uploading = false;
                        ToastUtils.show(R.string.upload_success);
                        DiagnosisActivity activity = activityRef.get();
                        if (activity != null && activity.btnSubmit != null) {
                            activity.btnSubmit.setText(R.string.upload_success);
                        }
                    }

                    @Override
                    public void onException(ResultException e) {
                        uploading = false;
                        ToastUtils.show(R.string.upload_failed);
                        DiagnosisActivity activity = activityRef.get();
                        if (activity != null && activity.btnSubmit != null) {
                            activity.btnSubmit.setText(R.string.upload_failed);
                            activity.btnSubmit.setEnabled(true);
                            activity.btnSubmit.setClickable(true);
                            activity.btnSubmit.setOnClickListener(v -> activity.startUpload());
                        }
                    }
                });
    }
}
