/*
 * Base dialog for share screens that ties itself to the host activity's lifecycle and can produce
 * an encrypted tracking token. The constructor registers a lifecycle observer when the context is
 * a BaseActivity. On ON_DESTROY a showing dialog is dismissed, and dismiss removes the observer,
 * so the observer lives from construction until the first dismiss. Subclasses fill trackKey and
 * trackValue before calling encodeTrackPoint.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.TrackPoint;
import com.google.gson.Gson;

public abstract class BaseShareDialog extends Dialog {
    protected Context context;
    private LifecycleEventObserver lifecycleObserver;
    protected String trackKey;
    protected String trackValue;

    public BaseShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        registerLifecycleObserver();
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        // A dialog that is not showing at ON_DESTROY is left alone, so its observer is not removed
        // by this handler.
        if (event.equals(Lifecycle.Event.ON_DESTROY) && isShowing()) {
            dismiss();
        }
    }

    private void registerLifecycleObserver() {
        Context ctx = this.context;
        // Any other kind of context gets no observer, so the owner must dismiss such a dialog
        // itself.
        if (ctx != null && (ctx instanceof BaseActivity)) {
            BaseActivity baseActivity = (BaseActivity) ctx;
            BaseShareDialog baseShareDialog = this;
            this.lifecycleObserver = (source, event) -> baseShareDialog.onLifecycleEvent(source, event);
            baseActivity.getLifecycle().addObserver(this.lifecycleObserver);
        }
    }

    private void unregisterLifecycleObserver() {
        Context ctx = this.context;
        if (ctx != null && this.lifecycleObserver != null && (ctx instanceof BaseActivity)) {
            ((BaseActivity) ctx).getLifecycle().removeObserver(this.lifecycleObserver);
        }
    }

    /**
     * Serializes a TrackPoint of the two track fields to JSON with Gson and returns EncryptUtil's
     * encryption of that JSON string.
     */
    public String encodeTrackPoint() {
        TrackPoint trackPoint = new TrackPoint(this.trackKey, this.trackValue);
        String json = new Gson().toJson(trackPoint);
        String trackPointDES3 = EncryptUtil.encrypt(json);
        new StringBuilder().append("TrackerPoint json").append(json).append(" trackPointDES3 ").append(trackPointDES3);
        return trackPointDES3;
    }

    public boolean isActivityAlive(BaseActivity activity) {
        // True only for a non-null activity that is neither destroyed nor finishing.
        return (activity == null || activity.isDestroyed() || activity.isFinishing()) ? false : true;
    }

    @Override
    public void dismiss() {
        // The observer is removed after every dismiss, so the activity's lifecycle no longer
        // references this dialog once it is closed.
        super.dismiss();
        unregisterLifecycleObserver();
    }
}
