package diagnosis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.drarelia.base.BaseApplication;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import appinfo.AppVersionUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import reactive.ResponseObserver;
import user.UserManager;
import util.DeviceInfo;

/**
 * A network check of the page the user reports trouble with: the app and device, the user's own
 * report (what they did, when, and their note), the network in use, then the name lookup, the
 * connection and the download of url, each with its time. Each part is emitted as text as soon as
 * it is known (on the main thread); getResult holds all of it.
 */
public class NetworkDiagnosisTask {

    private static final int TIMEOUT_MS = 10_000;

    private final StringBuilder result = new StringBuilder();
    private final Observable<String> observable;

    public NetworkDiagnosisTask(String url, String act, String time, String info) {
        observable = Observable.<String>create(emitter -> {
            emit(emitter, "Start network diagnosis\n"
                    + "App version: " + AppVersionUtil.getVersionCode() + "\n"
                    + "User id: " + (UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : "not logged in") + "\n"
                    + "Device id: " + DeviceInfo.getInstance().getDid() + "\n"
                    + "Device: " + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n");
            emit(emitter, "Action: " + act + "\nTime: " + time + "\nNote: " + info + "\nUrl: " + url + "\n\n");
            emit(emitter, "Network connected: " + (AppVersionUtil.isNetworkAvailable() ? "yes" : "no")
                    + "\nNetwork type: " + networkType() + "\n\n");
            if (TextUtils.isEmpty(url) || Uri.parse(url).getHost() == null) {
                emit(emitter, "No url to check\n");
                emitter.onComplete();
                return;
            }
            checkUrl(url, emitter);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void emit(ObservableEmitter<String> emitter, String text) {
        synchronized (result) {
            result.append(text);
        }
        emitter.onNext(text);
    }

    private void checkUrl(String url, ObservableEmitter<String> emitter) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        int port = uri.getPort() > 0 ? uri.getPort() : "http".equalsIgnoreCase(uri.getScheme()) ? 80 : 443;
        long start = System.currentTimeMillis();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
            StringBuilder text = new StringBuilder("DNS " + host + " (" + (System.currentTimeMillis() - start) + " ms):");
            for (InetAddress address : addresses) {
                text.append(' ').append(address.getHostAddress());
            }
            emit(emitter, text.append("\n").toString());
        } catch (Exception e) {
            emit(emitter, "DNS " + host + " failed: " + e + "\n");
            return;
        }
        start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(addresses[0], port), TIMEOUT_MS);
            emit(emitter, "Connect " + addresses[0].getHostAddress() + ":" + port + " (" + (System.currentTimeMillis() - start) + " ms)\n");
        } catch (Exception e) {
            emit(emitter, "Connect " + addresses[0].getHostAddress() + ":" + port + " failed: " + e + "\n");
        }
        start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            emit(emitter, "GET " + url + ": HTTP " + code + " (" + (System.currentTimeMillis() - start) + " ms)\n");
        } catch (Exception e) {
            emit(emitter, "GET " + url + " failed: " + e + "\n");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String networkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "MOBILE" : "OTHER";
    }

    public String getResult() {
        synchronized (result) {
            return result.toString();
        }
    }

    public void subscribe(ResponseObserver<String> observer) {
        observable.subscribe(observer);
    }
}
