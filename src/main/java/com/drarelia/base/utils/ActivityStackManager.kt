/*
 * Keeps one app-wide stack of activities, created on first access; callers push each activity and
 * later remove it.
 */
package com.drarelia.base.utils

import android.app.Activity

import java.util.Stack

/**
 * 用于管理Activity的栈
 */
object ActivityStackManager {

    val activityStack: Stack<Activity> by lazy { Stack() }

    fun removeActivity(activity: Activity) {
        if (activityStack.isEmpty()) {
            return
        } else {
            for (item in activityStack) {
                if (item == activity) {
                    // Stack.remove drops only the first equal entry, and the break stops iterating
                    // right after the stack changes.
                    activityStack.remove(activity)
                    break
                }
            }
        }
    }

    fun pushActivity(activity: Activity) {
        activityStack.push(activity)
    }

}
