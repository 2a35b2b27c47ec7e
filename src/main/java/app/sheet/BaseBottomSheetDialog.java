/*
 * Base class for bottom-sheet dialog fragments. A subclass passes a layout resource to the
 * constructor and overrides hooks for dim, full screen, hideable, height ratio and fixed height,
 * which onCreateDialog reads while building a DismissAwareBottomSheetDialog and sizing the sheet's
 * parent view. After the view exists, setupContentView runs and then onContentReady. A behavior
 * callback pushes the sheet back to expanded whenever the user starts dragging, and onDismiss
 * removes that callback. The optional TrackPoint2 is suspended on pause, resumed on resume and
 * stopped in onDestroyView, and each of those calls does nothing while it is null.
 */
package app.sheet;

import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.util.trackpoint.TrackPoint2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belnelin.drarelia.R;

import analytics.Updatable;

import java.lang.ref.WeakReference;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment implements Updatable {

    /**
     * Used both as the fragment tag in showDialog and as the log tag in show.
     */
    public final static String TAG = "d";

    /**
     * The same resource is inflated by both onCreateDialog and onCreateView.
     */
    private int layoutResId=0;
    private boolean fullScreen = false;
    private TrackPoint2 trackPointer = null;

    private OnDismissListener dismissListener;

    protected WeakReference selfRef = new WeakReference(this);
    /**
     * Set only in onCreateDialog, so it is null before the dialog is built, and setDraggable and
     * the drag callback check for that.
     */
    private BottomSheetBehavior bottomSheetBehavior;


    public interface OnDismissListener{
        public void onDismiss();
    }

    public BaseBottomSheetDialog() {
    }

    public BaseBottomSheetDialog(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** The activity this sheet is attached to; null before attach and after detach. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * 停止轮询埋点
     */
    public void stopTrackPoint() {
        if(trackPointer !=null) {
            trackPointer.stop();
            // Clearing the field makes later calls, including the one in onDestroyView, do
            // nothing.
            trackPointer = null;
        }
    }

    /**
     * 暂停或恢复在线时长埋点
     *
     * @param pause
     */
    public void setTrackPointPaused(boolean pause) {
        if(trackPointer !=null) {
            trackPointer.setPaused(pause);
        }
    }


    public abstract void setupContentView();

    protected void onContentReady(){

    }

    protected boolean isDimEnabled(){
        return false;
    }

    protected boolean isFullScreen() {
        return this.fullScreen;
    }

    protected boolean isHideable() {
        return false;
    }

    /**
     * Only values strictly between 0 and 1 resize the sheet. The default 1 falls through to
     * getFixedHeight.
     */
    protected float getHeightRatio(){
        return 1f;
    }

    protected int getFixedHeight(){
        return 0;
    }


    /**
     * When true, onPause leaves the tracker as it is.
     */
    protected boolean keepOnPause = false;

    public void setDraggable(boolean isDraggable){
        if(bottomSheetBehavior!=null){
            bottomSheetBehavior.setDraggable(isDraggable);
        }
    }

    public void setDismissListener(OnDismissListener listener){
        this.dismissListener = listener;
        // Reaches the dialog only if one already exists.
        if (getDialog() instanceof DismissAwareBottomSheetDialog) {
            ((DismissAwareBottomSheetDialog) getDialog()).setOnDismissListener(this.dismissListener);
        }
    }

    /**
     * 暂停或恢复在线时长埋点
     *
     * @param suspended
     */
    public void setTrackPointSuspended(boolean suspended) {
        if(trackPointer !=null) {
            trackPointer.setSuspended(suspended);
        }
    }

    public void showDialog(FragmentManager fm){
        show(fm,TAG);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            // Removing the fragment first keeps super.show from adding a fragment that is already
            // added. Any exception, such as a commit after the state is saved, is logged and
            // swallowed, so the sheet may silently not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            LogUtil.debug(TAG,e.getLocalizedMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The style must be set before onCreateDialog, whose getTheme() call then returns this
            // theme. If creation fails, dismissal is attempted and its own failure is ignored.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        } catch (Exception e) {
            try {
                dismiss();
            } catch (Exception e1) {
            }

        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DismissAwareBottomSheetDialog dialog =new DismissAwareBottomSheetDialog(getContext(),getTheme());
        View contentView = View.inflate(getContext(),layoutResId,null);
        dialog.setContentView(contentView);

        // The window dims what is behind it, but with a dim amount of zero.
        if(isDimEnabled()){
            Window window = dialog.getWindow();
            if ((window != null) && (window.getAttributes() != null)) {
                window.getAttributes().dimAmount = 0.0F;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        View parent = (View) contentView.getParent();
        // The content view's parent is the sheet container. BottomSheetBehavior.from throws if
        // that view carries no bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setHideable(isHideable());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        // In full screen the peek height equals the screen height and the container fills its
        // parent, and the early return skips the ratio and fixed-height sizing.
        if(isFullScreen()){
            bottomSheetBehavior.setPeekHeight(ScreenSizeUtils.getScreenHeight());
            parent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            return dialog;
        }

        float ratio = getHeightRatio();
        // Example: a ratio of 0.5 on a 2000 px screen sets the container height to 1000 px.
        if(ratio < 1 && ratio>0){
            float height = ratio * ScreenSizeUtils.getScreenHeight();
            parent.getLayoutParams().height = (int) height;
        }else if(getFixedHeight()>0){
            parent.getLayoutParams().height = getFixedHeight();
        }
        return dialog;
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Forcing EXPANDED as soon as a drag starts keeps the sheet from being dragged down or
            // collapsed.
            if(newState == BottomSheetBehavior.STATE_DRAGGING&& bottomSheetBehavior!=null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout again, using the container only for layout params. This is the
        // view that onViewCreated receives.
        return LayoutInflater.from(getContext()).inflate(layoutResId,container,false);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses build their content first, and then onContentReady runs on the finished
        // content.
        setupContentView();
        onContentReady();
    }

    /*
     * 可不重写以下方法
     * */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTrackPoint();
        // Dropping the listener here keeps this class from holding it after the view is gone.
        dismissListener = null;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if(bottomSheetBehavior !=null){
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Unless keepOnPause is set, tracking is marked suspended and un-paused. onResume clears
        // only the suspension.
        if (!keepOnPause) {
            setTrackPointSuspended(true);
            setTrackPointPaused(false);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTrackPointSuspended(false);
    }
}
