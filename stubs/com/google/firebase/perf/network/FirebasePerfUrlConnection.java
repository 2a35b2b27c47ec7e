// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry here serves.
// The app wraps its network calls with it; the stand-in measures nothing and runs each call as it is.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    /** Returns the connection itself, unwrapped. */
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
