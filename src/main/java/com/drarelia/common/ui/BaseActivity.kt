/*
 * Base activity that makes the status bar transparent with light mode off and releases the
 * activity on destroy. It also offers a loading overlay on the content view. The overlay is built
 * lazily from getContentView on first use, so an override of that method must return the right
 * view before the first showLoading call. showLoading accepts any thread and posts to the main
 * thread when needed.
 */
package com.drarelia.common.ui

import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.drarelia.base.mvvm.v.BaseFrameActivity
import com.drarelia.base.utils.ActivityReleaser
import com.drarelia.base.utils.ActivityStackManager
import com.drarelia.base.utils.StatusBarUtils
import com.drarelia.common.view.loading.LoadingCreator

import viewmodel.BaseViewModel

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel>
    : BaseFrameActivity<VB, VM>() {

    /**
     * 初始化状态栏
     */
    override fun initStatusBar() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * The root is read only once, so later changes to the content view do not move the overlay.
     */
    private val _loading by lazy { LoadingCreator(getContentView()) }

    open fun showLoading(show: Boolean) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            getLoading().setLoadingVisible(show)
        } else {
            // Off the main thread the call is posted, and any exception inside it is printed
            // instead of thrown.
            runOnMainThread { getLoading().setLoadingVisible(show) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityReleaser().release(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showLoading(false)
    }

    override fun onResume() {
        super.onResume()
        Log.d("ActivityLifecycle", "ActivityStack: ${ActivityStackManager.activityStack}")
    }

    fun getLoading(): LoadingCreator {
        return _loading
    }

    open fun getContentView(): ViewGroup? = findViewById<View>(android.R.id.content) as? ViewGroup

    fun runOnMainThread(block: () -> Unit) {
        runOnUiThread {
            try {
                block()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun isInMultiWindowMode(): Boolean {
        // Multi-window mode exists only from API 24 (N); older devices get false without calling
        // super.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&  super.isInMultiWindowMode()
    }

    /**
     * 设置需要设置顶部marginTop的view
     */
    open fun titleTopMarginStatusHeight(view : View){
        view?.let { StatusBarUtils.addStatusBarTopMargin(it) }
    }
}
