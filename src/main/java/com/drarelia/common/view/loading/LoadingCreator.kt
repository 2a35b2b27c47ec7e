/*
 * Shows or hides a loading indicator as a full-size overlay on the given container. The indicator
 * and its centering wrapper are created lazily on first use. Showing attaches the wrapper and
 * starts the animation, and hiding stops it and detaches the wrapper, so the next show attaches it
 * again.
 */
package com.drarelia.common.view.loading

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * loading显示
 */
class LoadingCreator(private val container: ViewGroup?) {

    /**
     * Stays null when there is no container or context, and every later use is null-safe.
     */
    private val loadingView: CommonLoadingView? by lazy {
        container?.context?.let {
            CommonLoadingView(it)
        }
    }

    private val loadContainer:RelativeLayout by lazy {
        RelativeLayout(container?.context).apply {
            gravity = Gravity.CENTER
            loadingView?.let {
                addView(it)
            }
            isClickable = false
        }
    }

    fun setLoadingVisible(isVisible:Boolean){
        if(isVisible){
            // Adding a view that already has a parent throws, so the wrapper is attached only
            // once.
            if(loadContainer.parent == null){
                container?.addView(loadContainer,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        if (isVisible){
            loadingView?.startAnimation()
            loadContainer.visibility = View.VISIBLE
            loadContainer.bringToFront()
            loadContainer.setBackgroundColor(Color.TRANSPARENT)
        }else{
            loadContainer.visibility = View.GONE
            loadingView?.clearAnimation()
            (loadContainer.parent as? ViewGroup)?.removeView(loadContainer)
            loadingView?.stopAnimation()
        }
        loadContainer.isClickable = false

    }
}
