/*
 * Decides whether the device should use ISP hosts and, if so, points every API endpoint at them.
 * checkBundle runs only when checkState is 1, which forceCheck sets, and it skips production on
 * Wi-Fi. It queries a header-info endpoint and sets bundleUser from the reply. If the reply says
 * no while forceCheck is on, checkPhoneNumber matches the returned msisdn against bundleMsisdns
 * instead. Either positive path calls applyIspHosts, which rewrites the base, main, upload, log,
 * message, web and source hosts. The static requesting flag, guarded by the class lock, stops
 * checkBundle from sending overlapping requests.
 */
package network.isp;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.net.BaseBean;
import com.drarelia.common.entity.HelInfoBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import net.SslHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;

public abstract class IspConfig {
  /**
   * Fixed list that checkPhoneNumber compares, by exact string, with the msisdn returned by the
   * server.
   */
  public static String[] bundleMsisdns =
      new String[] {
        "255600000001",
        "255600000002",
        "255600000003",
        "255600000004",
        "255600000005",
        "255600000006",
        "255600000007",
        "255600000008",
        "255600000009",
        "255600000010",
        "231500000001",
        "231500000002",
        "231500000003",
        "231500000004",
        "231500000005",
        "255600000011"
      };
  /**
   * When true, checkBundle forces checkState to 1, and a negative bundle answer falls back to the
   * phone-number check.
   */
  public static boolean forceCheck = false;
  /**
   * Result of the last check; checkBundle resets it to false whenever it skips the request.
   */
  public static boolean bundleUser = false;
  /**
   * checkBundle sends a request only when this is 1.
   */
  public static int checkState = 0;
  /**
   * True while a checkBundle request is in flight; reset on both success and failure.
   */
  private static boolean requesting = false;

  static void setRequesting(boolean requesting) {
    IspConfig.requesting = requesting;
  }

  // Swaps the web host for its ISP counterpart; ApiHosts.env 0 is production, anything else test.
  public static String toIspUrl(String raw) {
    // For invalid input HttpUrl.parse returns null; the resulting exception is caught, and the
    // input is returned unchanged.
    try {
      HttpUrl url = HttpUrl.parse(raw);
      HttpUrl.Builder builder = url.newBuilder();
      if (ApiHosts.env == 0) {
        if (TextUtils.equals("www.musicapp.example", url.host())) {
          return builder.host("www-isp.musicapp.example").toString();
        }
      } else {
        if (TextUtils.equals("test.musicapp.example", url.host())) {
          return builder.host("test-isp.musicapp.example").toString();
        }
      }
    } catch (Exception ignored) {
    }
    return raw;
  }

  public static void checkBundle() {

    if (forceCheck) {
      checkState = 1;
    }

    // Skips when checking is not enabled, or in production when the device is on Wi-Fi.
    if (checkState != 1 || (ApiHosts.env == 0 && NetworkUtils2.isWifi())) {
      bundleUser = false;
      return;
    }

    // The observable is built before the in-flight check, but it is subscribed only if no request
    // is running.
    Observable observable = null;
    if (ApiHosts.env == 0) {
      observable = ApiManager.getHeApi().getHeInfo(1);
    } else {
      observable = ApiManager.getApi().getHeInfoTest(1);
    }
    // Test-and-set under the class lock, so two concurrent callers cannot both start a request.
    synchronized (IspConfig.class) {
      if (requesting) {
        return;
      }
      requesting = true;
    }

    // No observeOn here, unlike checkPhoneNumber, so the callbacks are not moved to the main
    // thread.
    observable
        .subscribeOn(Schedulers.io())
        .subscribe(
            new ApiObserver() {
              @Override
              protected void onDone(Object data) {
                handleResult((BaseBean<HelInfoBean>) data);
              }

              private void handleResult(BaseBean<HelInfoBean> result) {
                // A null result or null data leaves bundleUser unchanged but still clears
                // requesting.
                if (result != null && result.getData() != null) {
                  bundleUser = result.getData().isBundleUser();
                  if (bundleUser) {
                    applyIspHosts();
                  } else if (forceCheck) {
                    checkPhoneNumber();
                  }
                }
                setRequesting(false);
              }

              @Override
              protected void onException(ResultException e) {
                setRequesting(false);
              }
            });
  }

  public static void checkPhoneNumber() {
    ApiManager.getHeApi()
        .getPhoneNumber(0)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver() {
              @Override
              protected void onDone(Object data) {
                handleResult((JsonObject) data);
              }

              private void handleResult(JsonObject result) {
                // The x-msisdn field is consulted only when msisdn is missing or empty; a present
                // but unlisted msisdn ends the check with no match.
                if (result != null && !TextUtils.isEmpty(stringValue(result, "msisdn"))) {

                  for (String no : bundleMsisdns) {
                    if (TextUtils.equals(no, stringValue(result, "msisdn"))) {
                      bundleUser = true;
                      applyIspHosts();
                      // Returns on the first match; without a match bundleUser is left unchanged.
                      return;
                    }
                  }
                } else if (result != null
                    && !TextUtils.isEmpty(stringValue(result, "x-msisdn"))) {
                  for (String no : bundleMsisdns) {
                    if (TextUtils.equals(no, stringValue(result, "x-msisdn"))) {
                      bundleUser = true;
                      applyIspHosts();
                      return;
                    }
                  }
                }
              }

              @Override
              protected void onException(ResultException e) {}
            });
  }

  private static String stringValue(JsonObject obj, String key) {
    JsonElement e = obj.get(key);
    // Returns null for a missing key, a JSON null, an object or an array; only primitives are
    // converted to a string.
    return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
  }

  /**
   * Points every endpoint at an ISP host. Each host comes from hostsData when that field is
   * non-empty, and from a built-in default otherwise.
   */
  public static void applyIspHosts() {
    // Collects the parent domain of each configured host: "api.a.b" gives "a.b", and a host
    // without a dot is kept whole, because indexOf returns -1.
    Set<String> isps = new HashSet<>();
    if (MusicApplication.hostsData != null) {

      if (!TextUtils.isEmpty(MusicApplication.hostsData.apiIsp)) {
        ApiManager.setBaseUrl("https://" + MusicApplication.hostsData.apiIsp + "/");
        isps.add(
            MusicApplication.hostsData.apiIsp.substring(
                MusicApplication.hostsData.apiIsp.indexOf(".") + 1));
      } else {
        ApiManager.setBaseUrl("https://api-isp.musicapp-media.example/");
      }

      if (!TextUtils.isEmpty(MusicApplication.hostsData.apiLiveIsp)) {
        ApiManager.setMainUrl("https://" + MusicApplication.hostsData.apiLiveIsp + "/");
        isps.add(
            MusicApplication.hostsData.apiLiveIsp.substring(
                MusicApplication.hostsData.apiLiveIsp.indexOf(".") + 1));
      } else {
        ApiManager.setMainUrl("https://api-live-isp.musicapp-media.example/");
      }

      if (!TextUtils.isEmpty(MusicApplication.hostsData.sourceIsp)) {
        ItemCache.getInstance().setHost(MusicApplication.hostsData.sourceIsp);
        isps.add(
            MusicApplication.hostsData.sourceIsp.substring(
                MusicApplication.hostsData.sourceIsp.indexOf(".") + 1));
      } else {
        ItemCache.getInstance().setHost("source-isp.musicapp-media.example");
      }

      if (!TextUtils.isEmpty(MusicApplication.hostsData.uploadIsp)) {
        ApiManager.setUploadUrl("https://" + MusicApplication.hostsData.uploadIsp + "/");
        isps.add(
            MusicApplication.hostsData.uploadIsp.substring(
                MusicApplication.hostsData.uploadIsp.indexOf(".") + 1));
      } else {
        ApiManager.setUploadUrl("https://upload-isp.musicapp-media.example/");
      }

      if (!TextUtils.isEmpty(MusicApplication.hostsData.h5Isp)) {
        ApiHosts.applyCustomDomain(MusicApplication.hostsData.h5Isp);
        isps.add(
            MusicApplication.hostsData.h5Isp.substring(
                MusicApplication.hostsData.h5Isp.indexOf(".") + 1));
      } else {
        ApiHosts.applyCustomDomain("www-isp.musicapp.example");
      }

      if (!TextUtils.isEmpty(MusicApplication.hostsData.logIsp)) {
        ApiManager.setLogUrl("https://" + MusicApplication.hostsData.logIsp + "/");
        isps.add(
            MusicApplication.hostsData.logIsp.substring(
                MusicApplication.hostsData.logIsp.indexOf(".") + 1));
      } else {
        ApiManager.setLogUrl("https://log-isp.musicapp-media.example/");
      }

      if (!TextUtils.isEmpty(MusicApplication.hostsData.msgIsp)) {
        ApiManager.setMsgUrl("https://" + MusicApplication.hostsData.msgIsp + "/");
        isps.add(
            MusicApplication.hostsData.msgIsp.substring(
                MusicApplication.hostsData.msgIsp.indexOf(".") + 1));
      } else {
        ApiManager.setMsgUrl("https://msg-isp.musicapp-media.example/");
      }

      // Only domains taken from hostsData reach SslHelper.setTrustedHosts; built-in defaults are
      // never added to isps.
      SslHelper.setTrustedHosts(isps);
    } else {
      // Without hostsData, env picks the production or test set, and the test set leaves the main
      // URL unchanged.
      if (ApiHosts.env == 0) {
        ApiManager.setBaseUrl("https://api-isp.musicapp-media.example/");
        ApiManager.setMainUrl("https://api-live-isp.musicapp-media.example/");
        ItemCache.getInstance().setHost("source-isp.musicapp-media.example");
        ApiManager.setUploadUrl("https://upload-isp.musicapp-media.example/");
        ApiHosts.applyCustomDomain("www-isp.musicapp.example");
        ApiManager.setLogUrl("https://log-isp.musicapp-media.example/");
        ApiManager.setMsgUrl("https://msg-isp.musicapp-media.example/");
      } else {
        ApiManager.setBaseUrl("https://test-api-isp.musicapp-media.example/");
        ItemCache.getInstance().setHost("testsource-isp.musicapp-media.example");
        ApiManager.setUploadUrl("https://test-api.musicapp-media.example/");
        ApiHosts.applyCustomDomain("test-isp.musicapp.example");
        ApiManager.setLogUrl("https://test-log-isp.musicapp-media.example/");
        ApiManager.setMsgUrl("https://test-msg-isp.musicapp-media.example/");
      }
    }
  }
}
