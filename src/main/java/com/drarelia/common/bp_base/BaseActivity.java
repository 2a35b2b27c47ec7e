/*
 * Base activity with the window, resource, preference and cleanup setup shared by the app's
 * screens. onCreate hides the title, makes the status bar transparent, creates the disposable
 * container and pushes the activity onto the ActivityStackManager stack. onDestroy undoes this: it
 * clears caches, detaches views from the input method manager, drops handler messages, disposes
 * subscriptions and removes the activity from the stack. getResources applies the chosen app
 * language, and getSharedPreferences serves MMKV-backed preferences when MMKV can be started.
 */
package com.drarelia.common.bp_base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import activitystack.ActivityPauseHandler;
import com.drarelia.base.utils.ActivityStackManager;

import cache.CacheManager;

import com.drarelia.base.BaseApplication;
import com.drarelia.base.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;

import preferences.MmkvPreferences;

import com.getkeepsafe.relinker.ReLinker;

import appinfo.AppVersionUtil;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Maps a request code to a PreferenceManager.OnActivityResultListener; onActivityResult looks
     * up the code and calls the listener if one is stored.
     */
    public final SparseArray activityResultListeners = new SparseArray<>();
    /**
     * Set by the first getResources call; every later call takes the second branch.
     */
    public Resources cachedResources;
    /**
     * Created in onCreate if absent and disposed in onDestroy, so subscriptions added to it end
     * with the activity.
     */
    public CompositeDisposable helper;
    public Handler handler = new Handler();
    /**
     * When true, onPause skips ActivityPauseHandler.handlePause.
     */
    public boolean skipRelease = false;

    private void initWindowHelpers() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this, false);
    }

    public void clearCachesIfNeeded() {
        // Glide's memory cache and the CacheManager instance are emptied only when AppVersionUtil
        // says so.
        if (AppVersionUtil.shouldClearMemory()) {
            Glide.get(this).clearMemory();
            CacheManager.getInstance().clear();
        }
    }

    // Clears the input method manager's references to this context's views
    public final void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }

        // Each named field is read by reflection. A field holding a view of this context is set to
        // null, a non-view value moves on to the next name, and a missing field or other failure
        // is swallowed so the loop goes on.
        for (String fieldName : new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"}) {
            try {
                Field field = inputMethodManager.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object value = field.get(inputMethodManager);
                if (!(value instanceof View)) {
                    continue;
                }

                // A view belonging to another context ends the whole scan, leaving the remaining
                // names unchecked.
                if (((View) value).getContext() != context) {
                    return;
                }

                field.set(inputMethodManager, null);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public Resources getResources() {
        Resources resources;
        // On the first call, a font scale other than 1.0 is dropped by starting from a fresh
        // Configuration. The locale is then chosen from the saved language or, failing that, the
        // default language.
        if (this.cachedResources == null) {
            resources = super.getResources();
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1.0F) {
                configuration = new Configuration();
            }

            String language = AppVersionUtil.getLanguage();
            if (!TextUtils.isEmpty(language) && !"auto".equals(language)) {
                try {
                    // A value such as zh_CN becomes language zh and country CN. A value like en_
                    // splits into one part, so parts[1] throws and the catch falls back to a
                    // locale named en_.
                    if (language.contains("_")) {
                        String[] parts = language.split("_");
                        configuration.locale = new Locale(parts[0], parts[1]);
                    } else {
                        configuration.locale = new Locale(language);
                    }
                } catch (Exception e) {
                    configuration.locale = new Locale(language);
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(AppVersionUtil.getDefaultLanguage()) && !"auto".equals(AppVersionUtil.getDefaultLanguage())) {
                configuration.locale = new Locale(AppVersionUtil.getDefaultLanguage());
            }

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            this.cachedResources = resources;
            return this.cachedResources;
        }

        // Later calls fetch fresh resources and redo the language step only when the font scale is
        // not 1.0; otherwise the resources are returned unchanged.
        resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1.0F) {
            Configuration configuration = new Configuration();

            String language = AppVersionUtil.getLanguage();
            if (!TextUtils.isEmpty(language) && !"auto".equals(language)) {
                try {
                    if (language.contains("_")) {
                        String[] parts = language.split("_");
                        configuration.locale = new Locale(parts[0], parts[1]);
                    } else {
                        configuration.locale = new Locale(language);
                    }
                } catch (Exception e) {
                    configuration.locale = new Locale(language);
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(AppVersionUtil.getDefaultLanguage()) && !"auto".equals(AppVersionUtil.getDefaultLanguage())) {
                configuration.locale = new Locale(AppVersionUtil.getDefaultLanguage());
            }

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        this.cachedResources = resources;
        return this.cachedResources;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // MMKV is started on demand under filesDir/mmkv, loading its native library through
        // ReLinker; if that throws, the plain platform preferences are returned.
        if (MMKV.getRootDir() == null) {
            try {
                MMKV.initialize(this.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        ReLinker.loadLibrary(BaseApplication.getInstance(), libName);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                return super.getSharedPreferences(name, mode);
            }
        }

        // The platform preferences of the same name go to MmkvPreferences.wrap, and its result is
        // what callers receive.
        return MmkvPreferences.wrap(name, super.getSharedPreferences(name, mode));
    }

    @Override
    public boolean isInMultiWindowMode() {
        // Multi-window mode does not exist below Android N, so false is returned there without
        // calling super.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? super.isInMultiWindowMode() : false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceManager.OnActivityResultListener listener = (PreferenceManager.OnActivityResultListener) this.activityResultListeners.get(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, ahead of any content being set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.initWindowHelpers();
        if (this.helper == null) {
            this.helper = new CompositeDisposable();
        }

        ActivityStackManager.INSTANCE.pushActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.clearCachesIfNeeded();
        this.fixInputMethodLeak(this);
        // A null token removes every pending callback and message posted to this handler.
        this.handler.removeCallbacksAndMessages((Object) null);
        CompositeDisposable helper = this.helper;
        if (helper != null) {
            helper.dispose();
        }

        ActivityStackManager.INSTANCE.removeActivity(this);
        this.onRelease();
    }

    @Override
    public void onPause() {
        this.setResumed(true);
        super.onPause();
        this.onPauseState(false);
        if (!this.skipRelease) {
            ActivityPauseHandler.handlePause();
        }
    }

    public void onPauseState(boolean paused) {
    }

    private void onRelease() {
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setResumed(false);
    }

    public void onSetup() {
    }

    public void setResumed(boolean resumed) {
    }
}
