/*
 * Uploads a diagnosis log to the server and reports the outcome to a diagnosis screen. upload
 * starts the api call on the io scheduler and handles the result on the main thread. The uploading
 * flag is set before the call and cleared in both callbacks, so calls made while an upload is in
 * flight are ignored. The screen is held only weakly: the toast appears even when the screen is
 * gone, but the screen update is then skipped.
 */
package app.evrovia;

import com.obrerel.biz.diagnosis.net.DiagnosisActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class DiagnosisUploader {
    /**
     * Weak, so a pending upload does not keep the screen alive; get() may return null by the time
     * a callback runs.
     */
    private WeakReference<DiagnosisActivity> activityRef;
    private boolean uploading = false;

    public DiagnosisUploader(DiagnosisActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void upload(String log) {
        if (!this.uploading) {
            this.uploading = true;
            ApiManager.getApi().uploadNetLog(log).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
                
                @Override
                protected void onDone(Object o) {
                    // The result is cast to String, so the api call must deliver a String, or this
                    // throws ClassCastException.
                    onSuccess((String) o);
                }

                protected void onSuccess(String response) {
                    uploading = false;
                    if (DiagnosisUploader.this.activityRef != null) {
                        ToastUtil.showBackgroundToastRes(R.string.upload_success, 1, R.drawable.toast_background);
                        DiagnosisActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.showUploadSuccess();
                        }
                    }
                }

                @Override
                protected void onException(ResultException resultException) {
                    uploading = false;
                    if (DiagnosisUploader.this.activityRef != null) {
                        ToastUtil.showStyledToastRes(R.string.upload_failed, resultException.getMessage(), 1, R.drawable.toast_background);
                        DiagnosisActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.resetUploadButton();
                        }
                    }
                }
            });
        }
    }
}
