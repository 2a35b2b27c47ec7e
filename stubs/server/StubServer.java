/*
 * Stand-in for the apps' backend, which cannot be had here: the main app's hosts (api, live api, msg,
 * upload, log, source/CDN files, web pages), the second app's API, the payment gateway and the liveness
 * vendor's licence server. One HTTPS process on 127.0.0.1 serves them all, told apart by path; its
 * certificate is made at start for 127.0.0.1 and trusted the way a device trusts a user-installed CA.
 * State is in memory (Store), seeded from seed.json beside this file; each area registers its routes
 * from its own *Routes file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubServer {

    /** Answers one request; returns a Reply, or any other object, which is sent as {code 0, desc, data}. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private static StubServer running;

    public final Store store;
    private final HttpsServer http;
    private final HeldCertificate certificate;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final List<Map.Entry<String, Route>> prefixes = new ArrayList<>();

    private StubServer(int port, File seed) throws Exception {
        store = new Store(seed);
        certificate = new HeldCertificate.Builder()
                .commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .build();
        HandshakeCertificates server = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        http.setHttpsConfigurator(new HttpsConfigurator(server.sslContext()));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        MusicRoutes.register(this);
        MessageRoutes.register(this);
        ScreenRoutes.register(this);
        LiveRoutes.register(this);
        SecondAppRoutes.register(this);
        PaymentRoutes.register(this);
        LivenessRoutes.register(this);
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1 (or returns the one already running in this JVM). */
    public static synchronized StubServer start() throws Exception {
        return start(0);
    }

    public static synchronized StubServer start(int port) throws Exception {
        if (running == null) {
            File seed = new File(System.getProperty("stub.server.seed", "stubs/server/seed.json"));
            running = new StubServer(port, seed);
            running.trustInThisJvm();
            Store.log("listening on " + running.host());
        }
        return running;
    }

    public static StubServer running() {
        return running;
    }

    /** "127.0.0.1:PORT", the form of the hosts in the main app's baseconfig_hosts. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** "https://127.0.0.1:PORT/". */
    public String url() {
        return "https://" + host() + "/";
    }

    /** The hosts config (BaseHostsBean.Data) that points every host of the main app at this server. */
    public String hostsJson() {
        String h = "[\"" + host() + "\"]";
        return "{\"api\":" + h + ",\"apiLive\":" + h + ",\"source\":" + h + ",\"msg\":" + h + ",\"log\":" + h
                + ",\"upload\":" + h + ",\"h5\":" + h + ",\"h5Live\":" + h + ",\"ad\":" + h + ",\"crawl\":" + h + "}";
    }

    /** Registers a route for a path (no leading slash); a path ending in "*" matches every path under it. */
    public void on(String path, Route route) {
        path = Request.normalize(path);
        if (path.endsWith("*")) {
            prefixes.add(Map.entry(path.substring(0, path.length() - 1), route));
            prefixes.sort((a, b) -> b.getKey().length() - a.getKey().length());
        } else {
            exact.put(path, route);
        }
    }

    /** Trusts this server's certificate as a user-installed CA: the JVM's default trust store holds it. */
    private void trustInThisJvm() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("stub-server", certificate.certificate());
        File file = File.createTempFile("stub-server-ca", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private Route find(String path) {
        Route route = exact.get(path);
        if (route != null) return route;
        for (Map.Entry<String, Route> e : prefixes) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            Route route = find(request.path);
            if (route == null) {
                reply = Reply.notFound();
            } else {
                Object result = route.handle(request);
                reply = result instanceof Reply ? (Reply) result : Reply.ok(result);
            }
        } catch (Throwable t) {
            Store.log("error in " + (request == null ? "?" : request.path) + ": " + t);
            reply = Reply.error(500, String.valueOf(t.getMessage()));
        }
        Store.log(exchange.getRequestMethod() + " /" + (request == null ? "?" : request.path) + " -> " + reply.status
                + (reply.summary == null ? "" : " " + reply.summary));
        try {
            reply.send(exchange);
        } catch (Exception e) {
            Store.log("send failed: " + e);
        } finally {
            exchange.close();
        }
    }
}
