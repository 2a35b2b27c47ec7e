package server;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;

import java.lang.reflect.Field;

import app.prefs.AppSettings;

/** Starts the backend stand-in in the test's JVM and points the main app at it through its own setting. */
public final class TestBackend {

    private TestBackend() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        // A device's platform trust store sees a user-installed CA at once; the JVM's trust managers
        // keep the store they were made with, so the app's clients made before the server's
        // certificate was trusted (by an earlier test in this JVM) are dropped and made again.
        for (String name : new String[]{"defaultClient", "searchClient", "uploadClient"}) {
            Field client = ApiManager.class.getDeclaredField(name);
            client.setAccessible(true);
            client.set(null, null);
        }
        AppSettings.putString("baseconfig_hosts", server.hostsJson());
        ApiHosts.switchEnvironment(0);
        return server;
    }
}
