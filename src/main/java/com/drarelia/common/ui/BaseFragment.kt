package com.drarelia.common.ui

import android.os.Looper
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.drarelia.base.utils.MainThreadUtils
import com.drarelia.common.view.loading.LoadingCreator

import frame.BaseFrameFragment
import viewmodel.BaseViewModel

abstract class BaseFragment<VB : ViewBinding,VM : BaseViewModel> : BaseFrameFragment<VB, VM>() {
    /**
     * Lazy, so getRootView is read on first use; before onCreateView the view is null.
     */
    private val _loadingView by lazy { LoadingCreator(getRootView()) }

    open fun showLoading(show: Boolean) {
        // isAdded is checked again inside the posted block, since the fragment may be detached
        // before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().thread && isAdded) {
            getLoading().setLoadingVisible(show)
        } else {
            MainThreadUtils.runOnMainThread {
                if (isAdded) {
                    getLoading().setLoadingVisible(show)
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        showLoading(false)
    }

    fun getLoading(): LoadingCreator {
        return _loadingView
    }

    open fun getRootView(): ViewGroup? = view as? ViewGroup
}
