/*
 * Base activity that wires a view model to the screen. onCreate sets the content, obtains the view
 * model, registers it as a lifecycle observer, binds it to this owner, subscribes to its event
 * channels and then hands the merged intent extras to onArguments. Each channel is forwarded to an
 * abstract callback or to finish and back handling. The viewModel field is usable from onCreate
 * until onDestroy clears it.
 */
package com.jalrevo.lib.live;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

abstract public class LiveActivity<VM extends LiveViewModel> extends AppCompatActivity {
    protected LiveViewModel viewModel;

    @SuppressWarnings({"unchecked", "unused"})
    private Class resolveViewModelClass() {
        // Reads the first type argument of the direct generic superclass, e.g.
        // LiveActivity<LoginViewModel> gives the LoginViewModel class; used only when
        // getViewModelClass returns null.
        Type type = this.getClass().getGenericSuperclass();
        if (type != null) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] types = pt.getActualTypeArguments();
            return (Class) types[0];
        } else {
            return null;
        }
    }

    private void observeViewModel() {
        viewModel.getEvents()
                .getTitleEvent()
                .observe(this, title -> onTitleChanged((String) title));

        viewModel.getEvents()
                .getResetEvent()
                .observe(this, aVoid -> onReset());

        viewModel.getEvents()
                .getSubtitleEvent()
                .observe(this, subtitle -> onSubtitleChanged((String) subtitle));

        viewModel.getEvents()
                .getContentEvent()
                .observe(this, content -> onContentChanged((String) content));

        viewModel.getEvents()
                .getMessageEvent()
                .observe(this, error -> onErrorChanged((String) error));

        viewModel.getEvents()
                .getNavigateEvent()
                .observe(this, event -> {
                    // Navigation payloads are maps keyed by IntentKeys.keyUri and
                    // IntentKeys.keyBundle; an absent entry arrives as null.
                    final Map map = (Map) event;
                    final String uri = (String) map.get(IntentKeys.keyUri);
                    final Bundle bundle = (Bundle) map.get(IntentKeys.keyBundle);
                    onNavigate(uri, bundle);
                });

        viewModel.getEvents()
                .getFinishEvent()
                .observe(this, aVoid -> finish());

        viewModel.getEvents()
                .getBackPressEvent()
                .observe(this, (v) -> onBackPressed());

        // Runs after every channel above is observed, so subclasses can add their own
        // subscriptions last.
        onPostObserve();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        ContextWrapper cw = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // Audio service lookups are answered by the application context instead of the
                // activity's base context; every other service passes through.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(cw);
    }

    public void onArguments(Bundle arguments) {
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default font scale, e.g. 1.3, is replaced by a default configuration whose
        // fontScale is 1, so text sizes ignore the system font size setting.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    abstract public int getLayoutResId();

    public LiveViewModel createViewModel() {
        // An explicit class from getViewModelClass wins over the reflected one; the provider is
        // scoped to this activity.
        return getViewModelClass() == null
                ? (LiveViewModel) new ViewModelProvider(this).get(resolveViewModelClass())
                : (LiveViewModel) new ViewModelProvider(this).get(getViewModelClass());
    }

    @SuppressWarnings("rawtypes")
    public Class getViewModelClass(){
        return null;
    }

    public void onPostObserve() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        viewModel = createViewModel();
        getLifecycle().addObserver(viewModel);
        viewModel.bindOwner(this);
        observeViewModel();

        Bundle bundle = getIntent().getBundleExtra(IntentKeys.keyBundle);
        Bundle args = getIntent().getExtras();
        // Flattens the nested bundle into the top-level extras, e.g. {URI: x, BUNDLE: {id: 5}}
        // becomes {URI: x, id: 5}. If either is missing, args passes through unchanged, possibly
        // null.
        if (args != null && bundle != null) {
            args.putAll(bundle);
            args.remove(IntentKeys.keyBundle);
        }
        onArguments(args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, viewModel is null, so nothing may use it past onDestroy.
        getLifecycle().removeObserver(viewModel);
        viewModel = null;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new one; onNewBundle
        // receives only the nested bundle, which can be null.
        setIntent(intent);
        Bundle bundle = getIntent().getBundleExtra(IntentKeys.keyBundle);
        onNewBundle(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onReset runs on every stop, in addition to any reset event sent by the view model.
        onReset();
    }

    abstract public void onReset();

    abstract public void onTitleChanged(String title);

    abstract public void onSubtitleChanged(String subtitle);

    abstract public void onContentChanged(String content);

    abstract public void onErrorChanged(String error);

    protected abstract void onNewBundle(Bundle bundle);

    abstract public void onNavigate(String uri, Bundle bundle);

    public abstract static class IntentKeys {
        public static String keyUri = "URI";
        public static String keyBundle = "BUNDLE";
    }
}
