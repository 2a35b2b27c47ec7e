/*
 * Retries a request on other hosts when the call throws IOException or returns a non-successful
 * response. intercept loops on chain.proceed and, after each failure, asks switchHost for the next
 * request. On its first use for a request, switchHost matches the current host against
 * HostPinger's host groups and fills a per-request fallback list. It then drops the host just
 * tried and points the request at the list's head. When IspConfig.bundleUser is set, intercept
 * passes requests straight through with no failover.
 */
package app.network2;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;

import network.isp.IspConfig;
import app.network.ping.HostPinger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostFailoverInterceptor implements Interceptor {

    /**
     * Shared by every request through this instance, unlike the per-call list and state. It is
     * reset to 0 after each proceed that returns and raised each time failover runs out of hosts.
     * Once it passes 5 it goes back to 0.
     */
    AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (IspConfig.bundleUser) {
            return chain.proceed(originalRequest);
        }
        // The list and state are created per intercept call, so one request's failover never
        // touches another's. The list starts empty and switchHost fills it on the first failure.
        ArrayList<String> fallbackList = new ArrayList<>();
        FailoverState state = new FailoverState();
        state.inProgress = false;
        Request currentRequest = originalRequest;

        while (true) {
            Response response = null;
            try {
                response = chain.proceed(currentRequest);
                retryCount.set(0);
            } catch (IOException e) {
                // response is still null here because proceed threw before the assignment. The
                // exception message goes along as errorMessage.
                currentRequest = switchHost(response, fallbackList, state, currentRequest, e.getMessage());
                if (currentRequest == null) {
                    retryCount.incrementAndGet();
                    if (retryCount.intValue() > 5) {
                        retryCount.set(0);
                    }
                    // When no fallback host is left, the original exception reaches the caller.
                    throw e;
                }
                continue;
            }

            retryCount.set(0);
            // isSuccessful is false outside the 200–299 range. The failed response is closed
            // before the retry so its connection is released. If no host remains, that failed
            // response is returned, so the caller sees the last status.
            if (response == null || !response.isSuccessful()) {
                Request nextRequest = switchHost(response, fallbackList, state, currentRequest, "");
                if (nextRequest != null) {
                    currentRequest = nextRequest;
                    if (response != null) {
                        response.close();
                    }
                    continue;
                }
            }
            return response;
        }

    }

    // Builds the request for the next fallback host, or returns null when none is left
    Request switchHost(Response response, ArrayList<String> switchHosts, FailoverState state, Request request, String errorMessage) {
        // Works in two stages. The first stage runs once per request and builds the fallback list
        // for the current host's group. The second stage runs on every call: it removes the host
        // just tried and retargets the request at the head of the list. It returns null when no
        // group matches or the list is used up.
        String currentHost = request.url().host();
        if (switchHosts == null) return null;
        // The body runs at most once per request. inProgress is set at once, a matching group
        // breaks out, and if nothing matches the list is still empty, so the method returns null.
        // Later calls skip straight to removing the host.
        while (!state.inProgress) {
            state.inProgress = true;
            List<String> apiHosts = Arrays.asList(HostPinger.apiHosts);
            if (apiHosts.contains(currentHost)) {
                String path = request.url().url().getPath();
                // Only the config endpoint gets the ISP host placed ahead of the api hosts. With
                // api hosts [a,b,c] and a failure on b, the list becomes [isp,a,b,c] with
                // attemptCount 5. Removing b leaves [isp,a,c], so the next request goes to isp
                // with bp-phase 2. Then a gets phase 3, c gets phase 4 with bp-isFinal 1, and
                // after c fails the method returns null.
                if (TextUtils.equals("/TuneServer/confInfo/getConfs", path)) {
                    if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.apiIsp)) {
                        switchHosts.add(MusicApplication.hostsData.apiIsp);
                    } else {
                        switchHosts.add("api-isp.tuneapp-media.example"); // fallback
                    }
                }
                switchHosts.addAll(apiHosts);
                // The +1 makes bp-phase start at 2 on the first switch. With n hosts, n-1 remain
                // after removal, and (n+1)-(n-1)=2, which follows the "1" set on the first
                // attempt.
                state.attemptCount = switchHosts.size() + 1;
                // state.currentHost holds the group's ISP host, not the host being tried. It is
                // read only in the bundleUser branch below.
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.apiIsp)) {
                    state.currentHost = MusicApplication.hostsData.apiIsp;
                } else {
                    state.currentHost = "api-isp.tuneapp-media.example"; // fallback
                }
                break;
            }

            List<String> updateHosts = Arrays.asList(HostPinger.uploadHosts);
            if (updateHosts.contains(currentHost)) { //upload
                switchHosts.addAll(updateHosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.uploadIsp)) {
                    state.currentHost = MusicApplication.hostsData.uploadIsp;
                } else {
                    state.currentHost = "upload-isp.tuneapp-media.example";
                }
                break;
            }

            List<String> h5Hosts = Arrays.asList(HostPinger.webHosts);
            if (h5Hosts.contains(currentHost)) { //h5
                switchHosts.addAll(h5Hosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.h5Isp)) {
                    state.currentHost = MusicApplication.hostsData.h5Isp;
                } else {
                    state.currentHost = "www-isp.tuneapp.example";
                }
                break;
            }

            List<String> sourceHosts = Arrays.asList(HostPinger.sourceHosts);
            if (sourceHosts.contains(currentHost)) { //source
                switchHosts.addAll(sourceHosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.sourceIsp)) {
                    state.currentHost = MusicApplication.hostsData.sourceIsp;
                } else {
                    state.currentHost = "source-isp.tuneapp-media.example";
                }
                break;
            }

            List<String> logHosts = Arrays.asList(HostPinger.logHosts);
            if (logHosts.contains(currentHost)) { //log
                switchHosts.addAll(logHosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.logIsp)) {
                    state.currentHost = MusicApplication.hostsData.logIsp;
                } else {
                    state.currentHost = "log-isp.tuneapp-media.example";
                }
                break;
            }

            List<String> adHosts = Arrays.asList(HostPinger.adapiHosts);
            if (adHosts.contains(currentHost)) { //adapi
                switchHosts.addAll(adHosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.adIsp)) {
                    state.currentHost = MusicApplication.hostsData.adIsp;
                } else {
                    state.currentHost = "adapi-isp.tuneapp-media.example";
                }
                break;
            }

            List<String> msgHosts = Arrays.asList(HostPinger.msgHosts);
            if (msgHosts.contains(currentHost)) { //msg
                switchHosts.addAll(msgHosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.msgIsp)) {
                    state.currentHost = MusicApplication.hostsData.msgIsp;
                } else {
                    state.currentHost = "msg-isp.tuneapp-media.example";
                }
                break;
            }

            List<String> liveHosts = Arrays.asList(HostPinger.apiLiveHosts);
            if (liveHosts.contains(currentHost)) { //live
                switchHosts.addAll(liveHosts);
                state.attemptCount = switchHosts.size() + 1;
                if (MusicApplication.hostsData != null && !TextUtils.isEmpty(MusicApplication.hostsData.apiLiveIsp)) {
                    state.currentHost = MusicApplication.hostsData.apiLiveIsp;
                } else {
                    state.currentHost = "api-live-isp.tuneapp-media.example";
                }
                break;
            }

            if (switchHosts.isEmpty()) {
                return null;
            }
        }

        if (response == null) {
            // result is not used
            TextUtils.isEmpty(errorMessage);
        }
        // remove(Object) drops only the first match. A current host that is not in the list leaves
        // the list unchanged.
        switchHosts.remove(currentHost);
        if (switchHosts.isEmpty()) {
            return null;
        }
        HttpUrl newUrl = null;
        // In this branch the request goes to the ISP host and the list is cleared. On the next
        // failure the list is empty after removal, so only one ISP attempt is made.
        if (IspConfig.bundleUser && !TextUtils.isEmpty(state.currentHost)) {
            newUrl = request.url().newBuilder().host(state.currentHost).build();
            switchHosts.clear();
        } else {
            newUrl = request.url().newBuilder().host(switchHosts.get(0)).build();
        }
        // Each header is removed before it is added so that one value is sent. bp-isFinal is 1
        // only when the host being tried is the last one in the list.
        return request.newBuilder()
                .url(newUrl)
                .removeHeader("bp-phase")
                .addHeader("bp-phase", (state.attemptCount - switchHosts.size()) + "")
                .removeHeader("bp-isFinal")
                .addHeader("bp-isFinal", switchHosts.size() == 1 ? 1 + "" : 0 + "")
                .build();
    }

    /**
     * Per-request failover bookkeeping shared between the calls to switchHost for one request.
     * inProgress marks that the list has been built. attemptCount is the list size plus one and
     * feeds bp-phase. currentHost is the group's ISP host.
     */
    public static class FailoverState {

        public boolean inProgress;
        public int attemptCount;
        public String currentHost;
    }

}
