package webcmd;

import android.net.Uri;
import android.text.TextUtils;

import com.drarelia.base.net.HostConfig;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.drarelia.common.recharge.bean.web.LoginStatusBean;
import com.drarelia.common.recharge.bean.web.NativeNewWebBean;
import com.drarelia.common.recharge.bean.web.NativeShareFbBean;
import com.drarelia.common.recharge.bean.web.NavigationBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.drarelia.common.recharge.bean.web.WebLoginBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what a web page hands the second app's web screen: the parameters of a page command
 * (WebBean.nparams) as their beans, and the bp_* parameters of a page's URL.
 */
public final class WebBeanParser {

    private WebBeanParser() {
    }

    /** The command's parameters as type, or null when there are none or they do not parse. */
    public static <T> T parseParams(WebBean webBean, Gson gson, Class<T> type) {
        if (webBean == null || gson == null) {
            return null;
        }
        JsonObject nparams = webBean.getNparams();
        if (nparams == null) {
            return null;
        }
        try {
            return gson.fromJson(nparams, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static NavigationBean parseNavigation(WebBean webBean, Gson gson) {
        return parseParams(webBean, gson, NavigationBean.class);
    }

    public static WebLoginBean parseLogin(WebBean webBean, Gson gson) {
        return parseParams(webBean, gson, WebLoginBean.class);
    }

    public static LoginStatusBean parseLoginStatus(WebBean webBean, Gson gson) {
        return parseParams(webBean, gson, LoginStatusBean.class);
    }

    public static NativeNewWebBean parseNewWebView(WebBean webBean, Gson gson) {
        return parseParams(webBean, gson, NativeNewWebBean.class);
    }

    public static NativeShareFbBean parseFacebookShare(WebBean webBean, Gson gson) {
        return parseParams(webBean, gson, NativeShareFbBean.class);
    }

    public static UWNCWebViewShareBean parseShareBean(WebBean webBean, Gson gson) {
        return parseParams(webBean, gson, UWNCWebViewShareBean.class);
    }

    /**
     * Page commands are taken only from the app's own site: the host of HostConfig.h5BaseUrl or of
     * HostConfig.host, or a subdomain of either. Nothing is allowed while neither is set.
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return sameSite(host, HostConfig.h5BaseUrl) || sameSite(host, HostConfig.host);
    }

    private static boolean sameSite(String host, String base) {
        if (TextUtils.isEmpty(base)) {
            return false;
        }
        String baseHost = Uri.parse(base.contains("://") ? base : "https://" + base).getHost();
        return !TextUtils.isEmpty(baseHost) && (host.equalsIgnoreCase(baseHost) || host.toLowerCase().endsWith("." + baseHost.toLowerCase()));
    }

    /** bp_ncmds: a JSON array of commands to run when the page opens. */
    public static String getInitCommands(String url) {
        return getUrlParam(url, "bp_ncmds");
    }

    /** bp_bgc: the page's background colour, without its '#'. */
    public static String getBackgroundColor(String url) {
        return getUrlParam(url, "bp_bgc");
    }

    /** bp_noc: "1" asks for a bp_ts timestamp on the URL, so no cached copy is shown. */
    public static String getTimestampFlag(String url) {
        return getUrlParam(url, "bp_noc");
    }

    /**
     * A parameter of the URL: from its query, or, for a parameter written after a '#' route, from
     * the raw text of the URL. Null when the URL does not hold it.
     */
    public static String getUrlParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String value = Uri.parse(url).getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            Map<String, String> params = parseQueryParams(url);
            value = params.get(name);
            return TextUtils.isEmpty(value) ? null : Uri.decode(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** Every name=value pair of the raw URL text, the last one winning; values stay encoded. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher matcher = Pattern.compile("[?&]([^=&#?]+)=([^&#]*)").matcher(url);
        while (matcher.find()) {
            map.put(matcher.group(1), matcher.group(2));
        }
        return map;
    }

    public static String appendQueryParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /** rgb with the alpha a (0..1) in its top byte: 0.5 and 0xFF3366 give 0x7FFF3366. */
    public static int applyAlpha(float a, int rgb) {
        int alpha = Math.min(255, Math.max(0, (int) (a * 255)));
        return (alpha << 24) | (rgb & 0xffffff);
    }
}
