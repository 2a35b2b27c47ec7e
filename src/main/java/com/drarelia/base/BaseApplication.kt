/*
 * Base application that runs each app module's startup steps and tracks foreground state.
 * attachBaseContext fills the static context, application and main-thread handler before passing
 * the context to the modules. onCreate then works only in the main process: it registers activity
 * callbacks, runs the modules' create step and their front-desk tasks, and starts listening for
 * foreground and background changes. Every foreground transition after the first one is broadcast
 * on the event bus as a hot start.
 */
package com.drarelia.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.drarelia.base.app.MusicActivityLifecycleCallbacksImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import media.MediaCache
import startup.ActivityTracker
import startup.ModuleProxy

open class BaseApplication : MultiDexApplication(), Utils.OnAppStatusChangedListener {
    /**
     * Not a thread-safe lazy; first touched in initDepends on the main thread, and cancelled in
     * onTerminate.
     */
    private val mCoroutineScope by lazy(mode = LazyThreadSafetyMode.NONE) {
        MainScope()
    }
    /**
     * Created in attachBaseContext, so every later lifecycle call reaches the same proxy.
     */
    private val mLoadModuleProxy by lazy(mode = LazyThreadSafetyMode.NONE) {
        ModuleProxy()
    }
    /**
     * The last activity to reach onResume, set by the listener in initTopActivityListener.
     */
    var topActivity: Activity? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        @SuppressLint("StaticFieldLeak")
        lateinit var application: BaseApplication
        lateinit var mainHandler: Handler

        var mediaCache: MediaCache? = null
        var activeCount = 0
        var pendingCount = 0

        var foreground = false
            private set

        var firstStart = true

        @JvmStatic
        fun getInstance(): BaseApplication = application

        @JvmName("contextOf")
        fun getContext(): Context = context

        @JvmStatic
        fun getAppContext(): Context = context

        @JvmStatic
        fun applicationContext(): Context = context

    }

    // App moved to the foreground
    override fun onForeground(activity: Activity?) {
        LogUtils.v("live_tag", "App onForeground")
        // Only the first foreground event is skipped; every later one, such as returning from the
        // background, posts app_hot_start with an empty payload.
        if (!firstStart) {
            LiveEventBus.get<Any>("app_hot_start").post("")
        }
        firstStart = false
        foreground = true
    }


    val isReady = true

    val isForeground: Boolean
        get() = foreground


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        context = base
        application = this
        mainHandler = Handler(Looper.getMainLooper())
        mLoadModuleProxy.onBaseContextAttached(base)
    }

    // App moved to the background
    override fun onBackground(activity: Activity?) {
        LogUtils.v("live_tag", "App onBackground")
        foreground = false
    }

    private fun initDepends() {
        // onStart runs on a background dispatcher and may still be running while the front-desk
        // tasks below run one after another on the calling thread.
        mCoroutineScope.launch(Dispatchers.Default) {
            mLoadModuleProxy.onStart()
        }
        val totalTime = System.currentTimeMillis()
        mLoadModuleProxy.initByFrontDesk()
            .forEach {
                val time = System.currentTimeMillis()
                // Each task does its work and returns a label, so the log reads, for example,
                // "initDepends: idle-net : 12 ms".
                val tag = it.invoke()
                val cost = System.currentTimeMillis() - time
                LogUtils.v("live_tag", "initDepends: $tag : $cost ms")
            }
        LogUtils.v("live_tag", "初始化完成 ${System.currentTimeMillis() - totalTime} ms")
    }

    private fun initTopActivityListener() {
        // no custom auto-size adaptation
        MusicActivityLifecycleCallbacksImpl { _, _ -> }.apply {
            registerActivityLifecycleCallbacks(this)
        }.setActivityResumedListener {
            topActivity = it
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Other processes keep the statics set in attachBaseContext but skip module setup,
        // activity tracking and foreground listening.
        if (ProcessUtils.isMainProcess().not()) return
        registerActivityLifecycleCallbacks(ActivityTracker())
        initTopActivityListener()
        mLoadModuleProxy.onCreateApp(this)
        initDepends()
        AppUtils.registerAppStatusChangedListener(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        mLoadModuleProxy.onPostCreate(this)
        mCoroutineScope.cancel()
        AppUtils.unregisterAppStatusChangedListener(this)
    }
}
