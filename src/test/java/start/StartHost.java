package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import com.drarelia.app.AppApplication;
import com.obrerel.common.base.MusicApplication;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import server.Store;
import server.StubServer;

/**
 * The device's part for `build/start main|second [STEPS]` (not a test: surefire does not run it). Starts the
 * backend stand-in, points the program at it through its own host setting, boots the program's Application
 * and launcher under Robolectric, then plays the steps (from the file in -Dstart.steps, else standard input)
 * as a user and the device would, printing what the top window shows and writing a PNG of it after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h720dp-xhdpi", shadows = {StartHost.PageWebView.class, StartHost.DeviceEqualizer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class StartHost {

    /**
     * The main app: MusicApplication, the splash launcher, its hosts in AppSettings "baseconfig_hosts"; the
     * payment SDK's gateway in its preferences "gcd_sdk_env" (no trailing slash).
     */
    @Config(application = MusicApplication.class)
    public static class Main extends StartHost {
        public Main() {
            super("com.dalmedor.boomplayer.start.ControllerActivity");
        }

        @Override
        void pointAtServer(Application app, StubServer server) {
            AppSettings.putString("baseconfig_hosts", server.hostsJson());
            app.getSharedPreferences("gcd_sdk_env", 0).edit().putString("BASE_URL", "https://" + server.host()).commit();
        }
    }

    /** The second app: AppApplication, its MainActivity, its hosts in the preferences "drarelia_prefs". */
    @Config(application = AppApplication.class)
    public static class Second extends StartHost {
        public Second() {
            super("com.drarelia.activity.MainActivity");
        }

        @Override
        void pointAtServer(Application app, StubServer server) {
            app.getSharedPreferences("drarelia_prefs", 0).edit().putString("host", server.url())
                    .putString("h5BaseUrl", server.url()).putString("imageHost", server.url()).commit();
        }
    }

    /** A WebView keeps its page's URL when a `javascript:` URL runs a script in that page, as on a device. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url != null && url.startsWith("javascript:")) {
                System.out.println("  page runs: " + shorten(url, 160));
            } else {
                super.loadUrl(url, headers);
            }
        }
    }

    /**
     * The device's audio equalizer: Robolectric's reports its 5 bands but no level range or band frequencies, so
     * this one answers those as a phone's does: -1500..1500 millibels, centred at 60 Hz, 230 Hz, 910 Hz, 3.6 kHz, 14 kHz.
     */
    @Implements(android.media.audiofx.Equalizer.class)
    public static class DeviceEqualizer extends org.robolectric.shadows.ShadowEqualizer {
        private static final int[] CENTRES = {60_000, 230_000, 910_000, 3_600_000, 14_000_000}; // milliHertz

        @Override
        protected java.util.Optional<java.nio.ByteBuffer> getDefaultParameter(java.nio.ByteBuffer parameter) {
            java.nio.ByteBuffer p = parameter.duplicate().order(java.nio.ByteOrder.nativeOrder());
            java.nio.ByteBuffer value = java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.nativeOrder());
            if (p.getInt(0) == android.media.audiofx.Equalizer.PARAM_LEVEL_RANGE) {
                return java.util.Optional.of(value.putShort(0, (short) -1500).putShort(2, (short) 1500));
            } else if (p.getInt(0) == android.media.audiofx.Equalizer.PARAM_CENTER_FREQ && p.limit() >= 8 && p.getInt(4) < CENTRES.length) {
                return java.util.Optional.of(value.putInt(0, CENTRES[p.getInt(4)]));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    private final String launcher;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Activity focused;
    private final Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new HashMap<>();
    /** Who started each activity, and the finished activities whose results wait for their caller to come back. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, List<Activity>> results = new HashMap<>();
    private Application app;
    private int step;
    private int toasts;
    private final java.util.Set<ShadowActivity.PermissionsRequest> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private ApplicationLifecycleCallback beforeOnCreate;
    private StubServer server;

    StartHost(String launcher) {
        this.launcher = launcher;
    }

    /** Writes the program's own host setting; runs after attachBaseContext, before Application.onCreate. */
    abstract void pointAtServer(Application app, StubServer server);

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as time passes (an endless spinner ends no idle)
        server = StubServer.start();
        // the monitor holds its callbacks weakly: this one is kept in a field
        beforeOnCreate = (application, stage) -> {
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                pointAtServer(application, server);
                deviceAnswers(application);
            }
        };
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(beforeOnCreate);
        app = RuntimeEnvironment.getApplication();
        System.out.println("server " + server.url() + " (log: target/stub-server.log)");
        new File("target/start").mkdirs();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent);
        settle(1000);
        report("launch");

        String steps = System.getProperty("start.steps", "");
        BufferedReader in = new BufferedReader(steps.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(steps));
        for (String raw; (raw = in.readLine()) != null; ) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("== " + line);
            String[] w = line.split("\\s+", 3);
            String arg = w.length > 1 ? line.substring(w[0].length()).trim() : "";
            long wait = 1000;
            switch (w[0]) {
                case "tap": tap(arg); break;
                case "type": type(w[1], raw.replaceFirst("^\\s*type\\s+\\S+ ?", "")); break;
                case "ime": ime(w[1]); break;
                case "back": back(); break;
                case "wait": wait = (long) (Double.parseDouble(arg) * 1000); break;
                case "allow": answer(true); break;
                case "deny": answer(false); break;
                case "grant": shadowOf(app).grantPermissions(arg); break;
                case "js": js(w[1], w.length > 2 ? w[2] : ""); break;
                case "flutter": flutter(w[1], w.length > 2 ? w[2] : "{}"); break;
                case "shot": wait = 0; line = arg; break;
                case "open": open(new Intent().setClassName(app, arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); break;
                case "notification": notificationButton(Integer.parseInt(arg)); break;
                case "peer": peer(w[1], Integer.parseInt(w[2])); break;
                case "push": push(new JSONObject(arg)); break;
                case "widget": widget(arg); break;
                default: System.out.println("  unknown step");
            }
            settle(wait);
            report(line);
        }
    }

    /** What a device has and Robolectric leaves out: external storage, no "all files" access until given, a player that reads its source, the app's own permissions. */
    private static void deviceAnswers(Application app) {
        ShadowEnvironment.addExternalDir("sdcard");
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000); // its storage has room (8 GB free)
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true); // a phone's back and front cameras
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = // an installed app is signed
                new android.content.pm.Signature[]{new android.content.pm.Signature(app.getPackageName().getBytes())};
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(StartHost::mediaInfo);
        try { // granted at install: the permissions the app declares itself and uses
            android.content.pm.PackageInfo p = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
            for (android.content.pm.PermissionInfo own : p.permissions == null ? new android.content.pm.PermissionInfo[0] : p.permissions) {
                if (p.requestedPermissions != null && java.util.Arrays.asList(p.requestedPermissions).contains(own.name)) shadowOf(app).grantPermissions(own.name);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        android.net.ConnectivityManager net = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = net.getNetworkCapabilities(net.getActiveNetwork()); // the active network reaches the internet
        caps = caps == null ? org.robolectric.shadows.ShadowNetworkCapabilities.newInstance() : caps;
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), caps);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
    }

    /** What a device's player learns from its data source: an address is fetched, a file read; a WAV's header gives its length. */
    private static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo mediaInfo(org.robolectric.shadows.util.DataSource source) {
        String s = ReflectionHelpers.getField(source, "dataSource");
        System.out.println("  player opens: " + s);
        byte[] b;
        try (java.io.InputStream in = s.startsWith("http") ? new java.net.URL(s).openStream() : new java.io.FileInputStream(s)) {
            b = in.readAllBytes();
        } catch (java.io.IOException e) {
            return null; // the player refuses it
        }
        boolean wav = b.length > 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F';
        int rate = wav ? java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(28) : 0;
        return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(rate > 0 ? (int) ((b.length - 44) * 1000L / rate) : 180_000, 0);
    }

    // ---- the device: time, draws, activities

    /** Lets millis pass: background threads run in real time, the main looper and draws keep pace. */
    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t <= millis; t += 100) {
            Thread.sleep(t == 0 ? 10 : 100);
            for (View root : windows()) {
                root.getViewTreeObserver().dispatchOnDraw();
            }
            screen().recycle(); // the frame: a view's animation moves as its window is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 100));
            followActivities();
            followServices();
        }
    }

    /** Shows each activity the program started, and closes each that finished, giving its result back. */
    private void followActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        for (Intent i : started) {
            open(i);
        }
        Activity wasTop = top();
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (!c.get().isFinishing() && !c.get().isDestroyed()) continue;
            stack.remove(n);
            Activity a = c.get();
            IBinder[] tokens = {a.getActivityToken(), a.getWindow().getDecorView().getWindowToken()};
            if (a == wasTop) c.pause();
            Activity caller = callers.remove(a); // its result waits for its caller, wherever that stands
            if (caller != null) results.computeIfAbsent(caller, k -> new ArrayList<>()).add(a);
            if (!a.isDestroyed()) c.stop().destroy();
            for (IBinder token : tokens) { // the windows it left open (dialogs) go with it
                if (token != null) WindowManagerGlobal.getInstance().closeAll(token, a.getClass().getName(), "Activity");
            }
        }
        Activity now = top();
        if (wasTop != null && now != null && now != wasTop) {
            for (Activity done : results.getOrDefault(now, new ArrayList<>())) {
                try {
                    shadowOf(now).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result goes back
                }
            }
            results.remove(now);
            stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
        }
        focus();
    }

    /** The top activity's window has the focus, as on a device; the one it covers loses it. */
    private void focus() {
        Activity now = top();
        if (now == focused || now == null || !now.getWindow().getDecorView().isAttachedToWindow()) return;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == focused && !focused.isDestroyed()) c.windowFocusChanged(false);
        }
        focused = now;
        stack.get(stack.size() - 1).windowFocusChanged(true);
    }

    /** Runs each service of the app that the program started, as the system would: created once, then each start command. */
    @SuppressWarnings("unchecked")
    private void followServices() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(i, 0);
            if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) continue;
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(info.serviceInfo.name);
            if (c == null) {
                try {
                    c = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(info.serviceInfo.name), i).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(info.serviceInfo.name, c);
                android.app.ActivityManager system = app.getSystemService(android.app.ActivityManager.class);
                List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>(system.getRunningServices(Integer.MAX_VALUE));
                android.app.ActivityManager.RunningServiceInfo runs = new android.app.ActivityManager.RunningServiceInfo();
                runs.service = new android.content.ComponentName(app, info.serviceInfo.name); // listed as running, as the system does
                runs.started = true;
                runs.pid = Process.myPid();
                runs.uid = Process.myUid();
                running.add(runs);
                shadowOf(system).setServices(running);
            }
            c.withIntent(i).startCommand(0, services.size());
        }
    }

    /** Starts the activity an intent names in the app, as the system would for its flags and launch mode. */
    private void open(Intent intent) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return; // see allow / deny
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("  leaves the app: " + intent);
            return;
        }
        ActivityInfo ai = info.activityInfo;
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || ai.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || ai.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).get().getClass().getName().equals(ai.name)) at--;
        for (int n = 0; n < stack.size(); n++) {
            boolean above = at >= 0 && n > at && (clearTop || singleTop && at == stack.size() - 1);
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || above) stack.get(n).get().finish();
        }
        if (at >= 0 && !stack.get(at).get().isFinishing() && (clearTop || at == stack.size() - 1) && singleTop) {
            followActivities();
            stack.get(at).newIntent(intent);
            return;
        }
        if (at >= 0 && clearTop) stack.get(at).get().finish();
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(ai.name);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (below != null) callers.put(top(), below.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) shown.add(v);
        }
        return shown;
    }

    private static View topWindow() {
        List<View> all = windows();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // ---- the user's steps

    /** A walk test's set-up: strict taps, its steps file, each window at its requested size where its gravity puts it (as build/start). */
    static void walk(String steps) {
        System.setProperty("start.strict", "true");
        System.setProperty("start.steps", steps);
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
    }

    /** -Dstart.strict=true (the walk test): a tap that a finger could not make fails the run instead of falling back to a click. */
    private static boolean strict() {
        return Boolean.getBoolean("start.strict");
    }

    /**
     * A finger's touch at the view's centre: the view must have a size, its centre must lie in its window and on the
     * screen (a scroll container scrolls it into sight first, as a user would), and the touch, sent to the window's
     * root, must reach it or the clickable parent that takes its click (or the list whose row it is). Where it does
     * not, the fault is printed; strict, it fails the run, else the old click stands in for it.
     */
    private void tap(String what) {
        View v = find(what);
        if (v == null) {
            if (strict()) throw new AssertionError("not shown: " + what);
            return;
        }
        String fault = touch(v, taker(v));
        if (fault == null) return;
        String text = "not touchable: " + what + " " + fault;
        System.out.println("  " + text);
        if (strict()) throw new AssertionError(text);
        if (touchOnly(v)) return;
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            ViewParent p = at.getParent();
            if (at.isClickable() || at.hasOnClickListeners()) {
                at.performClick();
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(at);
                list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        System.out.println("  nothing to click at " + what);
    }

    /** The view that takes a touch on v: v or its nearest clickable parent, or the list whose row v is in; else v itself (a touch-only view). */
    private static View taker(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.isClickable() || at.hasOnClickListeners()) return at;
            if (at.getParent() instanceof AdapterView) return (View) at.getParent();
        }
        return v;
    }

    /** Touches v's centre through its window's root; null when the touch reached v or taker, else what stood in the way. */
    private String touch(View v, View taker) {
        View root = v.getRootView();
        Rect seen = new Rect();
        int[] centre = centre(v);
        if (v.getWidth() > 0 && v.getHeight() > 0 && (!v.getGlobalVisibleRect(seen) || !seen.contains(centre[0], centre[1]))) {
            intoSight(v);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        int[] window = new int[2];
        root.getLocationOnScreen(window);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return "0 px (" + place(v) + ")";
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) return "off its window (" + place(v) + ", the window " + place(root) + ")";
        if (window[0] + x < 0 || window[1] + y < 0 || window[0] + x >= screen.widthPixels || window[1] + y >= screen.heightPixels) {
            return "off the screen (" + place(v) + ")";
        }
        long now = android.os.SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(motion(now, now, android.view.MotionEvent.ACTION_DOWN, x, y));
        List<View> chain = touchChain(root);
        if (taken && (chain.contains(taker) || chain.contains(v))) {
            root.dispatchTouchEvent(motion(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y));
            return null;
        }
        root.dispatchTouchEvent(motion(now, now + 50, android.view.MotionEvent.ACTION_CANCEL, x, y));
        View got = taken ? chain.get(chain.size() - 1) : null;
        return "not reached by a touch (" + place(v) + ", the touch went to "
                + (got == null ? "nothing" : idName(got) + " " + got.getClass().getSimpleName() + " " + place(got)) + ")";
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    private static android.view.MotionEvent motion(long down, long time, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        return e;
    }

    /** The views a touch went to, from the root down: each ViewGroup's first touch target (its private mFirstTouchTarget.child). */
    private static List<View> touchChain(View root) {
        List<View> chain = new ArrayList<>();
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            for (View at = root; at != null; ) {
                chain.add(at);
                Object target = at instanceof ViewGroup ? first.get(at) : null;
                if (target == null) break;
                java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                at = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return chain;
    }

    /** A user scrolls the scroll containers around v (a scroll view, a list) until v is in sight, as far as they scroll. */
    private static void intoSight(View v) {
        android.graphics.RectF place = new android.graphics.RectF(0, 0, v.getWidth(), v.getHeight());
        View child = v;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            p.requestChildRectangleOnScreen(child, new Rect((int) place.left, (int) place.top, (int) place.right, (int) place.bottom), true);
            place.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
            child = (View) p;
        }
    }

    /** A view's place on the screen and size in dp: "@12,80 96x40dp". */
    private static String place(View v) {
        float dp = v.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return "@" + Math.round(at[0] / dp) + "," + Math.round(at[1] / dp) + " " + Math.round(v.getWidth() / dp) + "x" + Math.round(v.getHeight() / dp) + "dp";
    }

    private void type(String id, String text) throws Exception {
        View v = find(id);
        if (text.contains("{code}")) { // the newest verify code the server wrote to its log ("verify code for ADDRESS: CODE")
            String code = "";
            for (String l : java.nio.file.Files.readAllLines(Store.LOG.toPath())) {
                if (l.startsWith("verify code for ")) code = l.substring(l.lastIndexOf(": ") + 2);
            }
            text = text.replace("{code}", code);
        }
        if (v instanceof TextView) {
            v.requestFocus();
            ((TextView) v).setText(text);
        } else { // boxes drawn over a hidden input (a PIN entry): the keyboard types into that input
            for (EditText input : all(v, EditText.class, false)) { input.requestFocus(); input.setText(text); break; }
        }
    }

    private void ime(String id) {
        View v = find(id);
        if (v instanceof TextView) {
            int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
            ((TextView) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        }
    }

    private void back() {
        View root = topWindow();
        if (root == null) return;
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The permission dialog: grants or refuses what the top activity last asked for. */
    private void answer(boolean allow) {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r == null || answered.contains(r)) {
            System.out.println("  no permission asked");
            return;
        }
        answered.add(r);
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(app).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** A view that answers a finger's touch only (nothing up its parents takes a click) gets one. */
    private static boolean touchOnly(View v) {
        if (!v.isShown()) return false;
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.isClickable() || at.hasOnClickListeners() || at.getParent() instanceof AdapterView) return false;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (!v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0))) return false;
        return v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The top web page's script calls METHOD of a bridge object the app added to its WebView. */
    private void js(String method, String json) throws Exception {
        for (WebView web : all(top() == null ? null : top().getWindow().getDecorView(), WebView.class, false)) {
            Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
            for (Object bridge : bridges.values()) {
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                        // a page's calls reach the bridge on the WebView's own JavaBridge thread
                        android.net.Uri page0 = android.net.Uri.parse(String.valueOf(web.getUrl())); // {origin}: the page's location.origin
                        Object[] args = m.getParameterCount() == 0 ? new Object[0]
                                : new Object[] {json.replace("{origin}", page0.getScheme() + "://" + page0.getAuthority())};
                        Object[] out = new Object[1];
                        Thread page = new Thread(() -> {
                            try {
                                out[0] = m.invoke(bridge, args);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e.getCause());
                            }
                        }, "JavaBridge");
                        page.start();
                        page.join();
                        System.out.println("  page called " + method + (out[0] == null ? "" : " -> " + out[0]));
                        return;
                    }
                }
            }
        }
        System.out.println("  no web page bridge has " + method);
    }

    /** A Dart page calls METHOD on the app's method channel, with the JSON as its arguments. */
    private void flutter(String method, String json) throws Exception {
        Object args = dart(json.startsWith("[") ? new JSONArray(json) : new JSONObject(json));
        Map<String, MethodChannel.MethodCallHandler> handlers = MethodChannel.handlers();
        if (handlers.isEmpty()) {
            System.out.println("  no method channel has a handler");
            return;
        }
        for (Map.Entry<String, MethodChannel.MethodCallHandler> e : handlers.entrySet()) {
            e.getValue().onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
                @Override public void success(Object result) {
                    System.out.println("  " + e.getKey() + " answers " + result);
                }

                @Override public void error(String code, String message, Object details) {
                    System.out.println("  " + e.getKey() + " answers error " + code + " " + message);
                }

                @Override public void notImplemented() {
                    System.out.println("  " + e.getKey() + " answers notImplemented");
                }
            });
        }
    }

    /** JSON as Flutter's standard codec hands it to Java: maps, lists, strings, numbers, booleans. */
    private static Object dart(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, dart(((JSONObject) json).get(k)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(dart(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** The shown view of the top window with that id name, or with that text when quoted; on screen first, else a list's row scrolled to. */
    private View find(String what) {
        boolean text = what.startsWith("\"");
        String key = text ? what.replaceAll("^\"|\"$", "") : what;
        // ID@N: the N-th shown view with that id (the rows of a form share their field ids).
        int nth = !text && key.matches(".+@\\d+") ? Integer.parseInt(key.replaceAll(".+@", "")) : 1;
        if (!text) key = key.replaceAll("@\\d+$", "");
        for (boolean onScreen : new boolean[] {true, false}) {
            int left = nth;
            for (View v : all(topWindow(), View.class, onScreen)) {
                if ((text ? v instanceof TextView && key.equals(((TextView) v).getText().toString())
                        : key.equals(idName(v))) && --left == 0) {
                    return v;
                }
            }
        }
        for (View list : text ? all(topWindow(), View.class) : new ArrayList<View>()) { // a row a list has not laid out: the user scrolls to it
            if (!(list instanceof androidx.recyclerview.widget.RecyclerView || list instanceof android.widget.AbsListView)
                    || list.getParent() instanceof androidx.viewpager2.widget.ViewPager2) continue;
            while (list.canScrollHorizontally(1) || list.canScrollVertically(1)) {
                boolean across = list.canScrollHorizontally(1);
                if (list instanceof android.widget.AbsListView) ((android.widget.AbsListView) list).scrollListBy(list.getHeight());
                else list.scrollBy(across ? list.getWidth() : 0, across ? 0 : list.getHeight());
                for (TextView v : all(list, TextView.class)) {
                    if (key.equals(v.getText().toString())) return v;
                }
            }
        }
        System.out.println("  not shown: " + what);
        return null;
    }

    /** Another device, signed in as a seed account, enters the room now shown through the room service and takes that seat. */
    private void peer(String account, int seat) throws Exception {
        String afid = server.store.find("users", "userName", account).get("afid").getAsString();
        String session = server.store.newSession(Long.parseLong(afid));
        String roomId = LiveRoomState.getInstance().getRoomId();
        JSONObject tx = new JSONObject(fetch("user/get-tx-config?sessionID=" + session)).getJSONObject("data").getJSONObject("txConfigInfo");
        fetch("room/detail/must?roomId=" + roomId + "&enterRoom=1&sessionID=" + session);
        java.lang.reflect.Constructor<com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom> client =
                com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom.class.getDeclaredConstructor(android.content.Context.class);
        client.setAccessible(true); // that device's own client of the room service
        com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom other = client.newInstance(app);
        other.login(tx.getInt("txImSdkAppId"), afid, tx.getString("txImToken"), tx.getInt("txRtcSdkAppId"), tx.getString("txRtcToken"),
                (c, m) -> System.out.println("  peer " + account + " login: " + m));
        other.enterRoom(roomId, false, 0, 0, (c, m) -> {
            System.out.println("  peer " + account + " enters " + roomId + ": " + m);
            other.enterSeat(seat, (c2, m2) -> System.out.println("  peer " + account + " seat " + seat + ": " + m2));
        }, null);
    }

    /** Firebase hands the app a high-priority data message: its receiver's processing starts the app's messaging service. */
    private void push(JSONObject data) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "fcm").putExtra("google.message_id", "0:" + step);
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            message.putExtra(key, data.get(key).toString()); // a data message's values are strings
        }
        new com.google.firebase.messaging.FcmBroadcastProcessor(app).process(message);
    }

    private View widget;

    /** A launcher places the app's first widget provider on the home screen (an id bound to it, the provider sent its update); `widget tap ID` clicks that view of it. */
    private void widget(String arg) {
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(app);
        if (arg.startsWith("tap ")) {
            View v = widget == null ? null : widget.findViewById(app.getResources().getIdentifier(arg.substring(4), "id", app.getPackageName()));
            if (v == null) System.out.println("  not on the widget: " + arg.substring(4));
            else v.performClick();
            return;
        }
        Intent update = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        ActivityInfo provider = app.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo;
        int id = widgets.getAppWidgetIds(new android.content.ComponentName(app, provider.name)).length + 1;
        shadowOf(widgets).bindAppWidgetId(id, new android.content.ComponentName(app, provider.name));
        app.sendBroadcast(update.setClassName(app, provider.name).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        widget = shadowOf(widgets).getViewFor(id);
    }

    private String fetch(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    // ---- what the screen shows

    private String notifications = "";

    /** The user presses button N (from 0) of the app's newest notification. */
    private void notificationButton(int n) throws Exception {
        android.service.notification.StatusBarNotification[] all = app.getSystemService(android.app.NotificationManager.class).getActiveNotifications();
        all[all.length - 1].getNotification().actions[n].actionIntent.send();
    }

    private void report(String name) throws Exception {
        Activity a = top();
        System.out.println("  activity: " + (a == null ? "-" : a.getClass().getName()));
        View root = topWindow();
        boolean named = a != null && root == a.getWindow().getDecorView();
        List<View> shown = windows();
        int above = a == null ? -1 : shown.indexOf(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || shown.indexOf(d.getWindow().getDecorView()) <= above) continue;
            System.out.println("  dialog: " + d.getClass().getName());
            named |= root == d.getWindow().getDecorView();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            String s = ShadowToast.getTextOfLatestToast();
            if ((s == null || s.isEmpty()) && t.getView() != null) {
                for (TextView v : all(t.getView(), TextView.class, false)) s = v.getText().toString();
            }
            System.out.println("  toast: " + s);
        }
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r != null && !answered.contains(r)) {
            System.out.println("  permission asked: " + String.join(", ", r.requestedPermissions));
        }
        String posted = "";
        for (android.service.notification.StatusBarNotification n : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            android.app.Notification no = n.getNotification();
            posted += "  notification: " + no.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
                    + no.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + (no.actions == null ? "" : ", buttons " + java.util.Arrays.stream(no.actions).map(x -> String.valueOf(x.title)).collect(java.util.stream.Collectors.joining(" | "))) + "\n";
        }
        if (!posted.equals(notifications)) System.out.print(notifications = posted);
        String file = String.format("target/start/%02d-%s.png", step++, name.replaceAll("[^A-Za-z0-9_.-]+", "_").replaceAll("^(.{40}).+", "$1"));
        if (root == null) {
            reportWidget(file);
            return;
        }
        if (!named) {
            System.out.println("  window: " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
        }
        System.out.print(texts(root));
        for (WebView web : all(root, WebView.class, false)) {
            System.out.println("  web page: " + web.getUrl());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + file);
        reportWidget(file);
    }

    /** The home screen's widget, as the launcher shows it: its texts, and a picture of it next to the step's. */
    private void reportWidget(String file) throws Exception {
        if (widget != null) {
            DisplayMetrics size = app.getResources().getDisplayMetrics();
            widget.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.AT_MOST));
            widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
            System.out.print("  widget:\n" + texts(widget));
            Bitmap home = Bitmap.createBitmap(widget.getWidth(), Math.max(1, widget.getHeight()), Bitmap.Config.ARGB_8888);
            new Canvas(home).drawColor(Color.DKGRAY);
            widget.draw(new Canvas(home));
            try (FileOutputStream out = new FileOutputStream(file.replace(".png", "-widget.png"))) {
                home.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  png: " + file.replace(".png", "-widget.png"));
        }
    }

    /** The screen: each shown window drawn at its place, the top one last, dimming what is behind as asked. */
    private Bitmap screen() {
        DisplayMetrics size = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            draw(root, canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Draws a window as its frame does, at the frame's time: a view's animation goes by that time. */
    private static void draw(View root, Canvas canvas) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
        root.draw(canvas);
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView t : all(root, TextView.class)) {
            String s = t.getText().toString();
            if (s.isEmpty() && t instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
                s = "(hint) " + t.getHint();
            }
            if (!s.trim().isEmpty()) {
                out.append("    ").append(idName(t)).append(": ").append(shorten(s, 80)).append("  ").append(place(t)).append('\n');
            }
        }
        if (root.isAttachedToWindow()) unseen(root, out);
        return out.toString();
    }

    /**
     * The controls, texts and lists a user can't see although they and their parents are visible: 0 px, or out of
     * the window or scrolled out of sight.
     */
    private static void unseen(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean matters = v.isClickable() || v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0
                || v instanceof AdapterView || v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof androidx.viewpager.widget.ViewPager;
        if (matters && !v.getGlobalVisibleRect(new Rect())) {
            out.append("    (unseen, ").append(v.getWidth() <= 0 || v.getHeight() <= 0 ? "0 px" : "out of sight").append(") ")
                    .append(idName(v)).append(' ').append(v.getClass().getSimpleName())
                    .append(v instanceof TextView ? " \"" + shorten(((TextView) v).getText().toString(), 30) + "\"" : "")
                    .append("  ").append(place(v)).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) unseen(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The views of type under root that a user sees (shown, and not scrolled or paged out of sight). */
    private static <V extends View> List<V> all(View root, Class<V> type) {
        return all(root, type, true);
    }

    private static <V extends View> List<V> all(View root, Class<V> type, boolean onScreen) {
        List<V> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE || onScreen && !root.getGlobalVisibleRect(new Rect())) return out;
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type, onScreen));
            }
        }
        return out;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return "-";
        }
    }

    private static String shorten(String s, int max) {
        s = s.replace('\n', ' ');
        return s.length() > max ? s.substring(0, max) + "…" : s;
    }
}
