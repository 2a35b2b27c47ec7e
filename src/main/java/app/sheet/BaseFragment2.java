/*
 * Base fragment that inflates getLayoutResId into a stored root view, then runs initViews and
 * onViewInitialized in that order once the view exists. It pushes itself onto UIStack on attach
 * and pops itself on detach. Activity results and permission results are passed on to every child
 * fragment. The host context is cast to BaseActivity, so any other host throws ClassCastException.
 */
package app.sheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.ui.live.provide.UIStack;

import java.util.List;

import app.live.room2.Cancellable;

public abstract class BaseFragment2 extends BaseTrackFragment implements Cancellable {

    protected final String tag = this.getClass().getSimpleName();

    private View rootView;
    protected BaseActivity activity;
    private boolean isViewCreated2 = false;

    protected View getRootView() {
        return rootView;
    }

    protected <T extends View> T findViewInRoot(int viewId) {
        // Throws NullPointerException if called before onCreateView has set rootView.
        return rootView.findViewById(viewId);
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    public void onViewInitialized() {

    }

    public void onFirstShow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, and every child receives each result, whatever request it belongs
        // to.
        List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        UIStack.getInstance().push(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the layout's root element are not
        // applied.
        this.rootView = inflater.inflate(getLayoutResId(), null);
        LogUtil.debug(tag, "onCreateView");
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UIStack.getInstance().pop(this);
        isViewCreated2 = false;
        this.activity = null;
        LogUtil.debug(tag, "onDetach");
    }

    @Override  //处理嵌套fragment里面onRequestPermissionsResult没被调用问题
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragmentList) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug(tag, "onViewCreated");
        initViews();
        onViewInitialized();
        isViewCreated2 = true;
    }

    @Override
    public void cancel2() {
        // Only writes a log line.
        LogUtil.debug(tag, "onRefresh");
    }



}
