package app.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.provide.UIStack;

import app.live.listener.DialogActionListener;
import app.live.room2.PermissionCallback;

/**
 * Base of a live room page. It inflates getLayoutId(), runs onInitView() once the view exists,
 * registers the page with its room activity and joins the room the first time the page is shown.
 * The room activity routes back presses through DialogActionListener.onPrimaryClick.
 */
public abstract class BaseLiveFragment extends Fragment implements DialogActionListener {

    protected final String tag = this.getClass().getSimpleName();

    protected FragmentActivity baseActivity;
    private View rootView;
    private boolean joined = false;
    private boolean visible = false;
    private static final int PERMISSION_REQUEST_CODE = 0x4C;
    private PermissionCallback pendingPermissionCallback;

    public abstract int getLayoutId();

    public abstract void onInitView();

    /** Puts this page into the room activity's map of pages. */
    public void registerToActivity() {
    }

    /** Starts entering the room; called the first time the page is shown. */
    public void joinRoom() {
    }

    public void onBackPressed() {
    }

    public void onRoomExit() {
    }

    public void onLayoutSwitch() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public FragmentActivity getHostActivity() {
        return baseActivity;
    }

    public FragmentActivity getAttachedActivity() {
        return baseActivity != null ? baseActivity : getActivity();
    }

    protected View getRootView() {
        return rootView;
    }

    public View findView(int viewId) {
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    /**
     * Asks for the permissions that are not granted yet and reports with true only when all of
     * them are granted; when all already are, the answer comes at once.
     */
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        Context context = getContext();
        if (context == null) {
            if (callback != null) {
                callback.onResult(Boolean.FALSE);
            }
            return;
        }
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
            return;
        }
        pendingPermissionCallback = callback;
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        PermissionCallback callback = pendingPermissionCallback;
        pendingPermissionCallback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            baseActivity = (FragmentActivity) context;
        }
        UIStack.getInstance().push(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView();
        registerToActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            setVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisible(!hidden && isResumed());
    }

    private void setVisible(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        if (show) {
            // The room is joined once, when the page is first shown (a pager keeps only the
            // current page resumed); a page creating its room (its start view) joins once the room is created.
            if (!joined) {
                joined = true;
                Object params = getActivity() == null ? null : getActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
                if (!(params instanceof EnterLiveRoomOtherParams) || !((EnterLiveRoomOtherParams) params).isCreate()) {
                    joinRoom();
                }
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UIStack.getInstance().pop(this);
        baseActivity = null;
    }

    @Override
    public void onPrimaryClick() {
        onBackPressed();
    }

    @Override
    public void onSecondaryClick() {
        onRoomExit();
    }

    @Override
    public void onReset() {
        onLayoutSwitch();
    }

    @Override
    public void onRefresh() {
        joinRoom();
    }
}
