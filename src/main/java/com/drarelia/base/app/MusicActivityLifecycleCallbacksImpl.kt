/*
 * Extends AndroidAutoSize's lifecycle callbacks with a single resume listener that can be replaced
 * and is called after the parent's resume handling. Until a listener is set, it does nothing.
 */
package com.drarelia.base.app

import android.app.Activity
import me.jessyan.autosize.ActivityLifecycleCallbacksImpl
import me.jessyan.autosize.AutoAdaptStrategy

class MusicActivityLifecycleCallbacksImpl(autoAdaptStrategy: AutoAdaptStrategy) :
    ActivityLifecycleCallbacksImpl(autoAdaptStrategy) {

    private var mActivityResumed: (Activity) -> Unit = {}

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        mActivityResumed(activity)
    }

    fun setActivityResumedListener(activityResumed: (Activity) -> Unit) {
        mActivityResumed = activityResumed
    }
}
