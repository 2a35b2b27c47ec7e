/*
 * Base fragment that gives a loading overlay attached to the fragment's root view. The overlay is
 * cached with the root it was built for and rebuilt whenever that root changes. Both are cleared
 * in onDestroyView. showLoading acts only while the fragment is added.
 */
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
     * Created on first use and again whenever getRootView changes; before onCreateView the view is null.
     */
    private var _loadingView: LoadingCreator? = null
    private var _loadingRoot: ViewGroup? = null

    open fun showLoading(show: Boolean) {
        // When called off the main thread, or while not added, the call is posted and checks
        // isAdded again when it runs.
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
        _loadingView = null
        _loadingRoot = null
    }

    fun getLoading(): LoadingCreator {
        val root = getRootView()
        val current = _loadingView
        if (current != null && _loadingRoot === root) return current
        return LoadingCreator(root).also {
            _loadingView = it
            _loadingRoot = root
        }
    }

    open fun getRootView(): ViewGroup? = view as? ViewGroup
}
