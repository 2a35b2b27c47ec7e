/*
 * Base fragment that inflates the layout named by getLayoutResId and, once the view exists, runs
 * setupView, initData and processLogic in that order. It holds the host activity from attach until
 * the view is destroyed. It owns at most one loading dialog, driven by showLoadingDialog, and
 * passes cancelables on to a BaseActivity host. onDestroyView dismisses the dialog and clears the
 * view and activity references.
 */
package com.galviza.gcd.sdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galviza.gcd.sdk.LoadingDialog;
import com.galviza.gcd.sdk.net.able.Cancelable;
import com.galviza.gcd.sdk.net.rest.Request;

public abstract class BaseFragment extends Fragment {
    /**
     * Simple name of the runtime subclass, not of BaseFragment.
     */
    public final String TAG = getClass().getSimpleName();
    protected View mParentView;
    protected LoadingDialog mLoadingDialog;
    protected Activity mActivity;

    /**
     * 添加资源布局
     *
     */
    abstract public int getLayoutResId();

    /**
     * 初始化变量
     *
     */

    public abstract void initData();

    public abstract void setupView();

    public abstract void processLogic();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set again here, not only in onAttach, because onDestroyView clears it while the fragment
        // can still build a new view.
        mActivity = getActivity();
        // A value of 0 or less skips inflation, so null is returned and the fragment has no view.
        if (getLayoutResId() > 0)
            mParentView = inflater.inflate(getLayoutResId(), container, false);
        return mParentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mParentView = null;
        mActivity = null;
        // A dialog still showing is dismissed before its reference is dropped, so it does not stay
        // on screen once the view is gone.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses can rely on this order: views first, then data, then logic.
        setupView();
        initData();
        processLogic();
    }

    public void showLoadingDialog(boolean isShow) {
        showLoadingDialog(isShow, "");
    }

    public void showLoadingDialog(boolean isShow, String tip) {
        Activity activity = getActivity();
        // With no live host nothing is shown or dismissed.
        if (activity == null
                || activity.isFinishing()){
            return;
        }
        if (activity.isDestroyed()){
            return;
        }
        if (isShow) {
            //show
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                mLoadingDialog = new LoadingDialog(activity);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setCancelable(true);
                mLoadingDialog.show();
            }
        } else {
            //dismiss
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The activity the fragment is attached to, or null.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public FragmentActivity hostActivity() {
        return getActivity();
    }

    public void addCancelable(Request request, Cancelable cancelable){
        // When the host is not a BaseActivity the cancelable is never registered.
        if (getActivity() instanceof BaseActivity){
            BaseActivity activity = (BaseActivity) getActivity();
            activity.addCancelable(request,cancelable);
        }
    }
}
