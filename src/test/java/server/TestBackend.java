package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.storage.cache.UserSessionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import app.prefs.AppSettings;

/**
 * Starts the backend stand-in in the test's JVM and points the main app at it through its own
 * setting; leave() signs out and points the app back at its own hosts, so later tests in the JVM
 * see the app as a test without the server left it.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        dropClients();
        AppSettings.putString("baseconfig_hosts", server.hostsJson());
        ApiHosts.switchEnvironment(0);
        return server;
    }

    public static void leave() throws Exception {
        deviceSetUp();
        if (UserSessionManager.getInstance().isAuthenticated()) {
            UserSessionManager.getInstance().logout(true, false);
        }
        AppSettings.remove("baseconfig_hosts");
        MusicApplication.hostsData = null;
        dropClients();
        ApiHosts.switchEnvironment(0);
    }

    /**
     * A device's platform trust store sees a user-installed CA at once; the JVM's trust managers
     * keep the store they were made with, so the app's clients made before the server's
     * certificate was trusted (by an earlier test in this JVM) are dropped and made again.
     */
    private static void dropClients() throws Exception {
        for (String name : new String[]{"defaultClient", "searchClient", "uploadClient"}) {
            Field client = ApiManager.class.getDeclaredField(name);
            client.setAccessible(true);
            client.set(null, null);
        }
    }

    /** The manifest's meta-data the SDKs read at init and sign-out, and external storage. */
    public static MusicApplication deviceSetUp() {
        MusicApplication application = (MusicApplication) RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "1234");
        meta.putString("com.facebook.sdk.ClientToken", "token");
        meta.putInt("com.google.android.gms.version", 12451000);
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = meta;
        ShadowEnvironment.addExternalDir("sdcard");
        return application;
    }
}
