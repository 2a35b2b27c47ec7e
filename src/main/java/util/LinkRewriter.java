package util;

import android.text.TextUtils;

import com.drarelia.base.net.HostConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points the second app's web links at its own web host: the scheme and domain of a link (up to the
 * first path slash) are replaced by HostConfig.h5BaseUrl. A link without a domain, or an empty web
 * host, is returned as it is.
 */
public final class LinkRewriter {

    private static final LinkRewriter INSTANCE = new LinkRewriter();

    private static final Pattern HOST = Pattern.compile(
            "^((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}/");

    private LinkRewriter() {
    }

    public static LinkRewriter getInstance() {
        return INSTANCE;
    }

    public String rewrite(String link) {
        String host = HostConfig.h5BaseUrl;
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(host)) {
            return link;
        }
        Matcher matcher = HOST.matcher(link);
        if (!matcher.find()) {
            return link;
        }
        String base = host.endsWith("/") ? host : host + "/";
        return base + link.substring(matcher.end());
    }
}
