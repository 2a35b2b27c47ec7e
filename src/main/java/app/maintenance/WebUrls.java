package app.maintenance;

import com.obrerel.common.network.api.ApiHosts;

/**
 * Addresses of the app's own web pages (points mall; the subscription centre's path on the site
 * host), derived from the current host set of ApiHosts. ApiHosts calls refreshUrls after switching to a custom domain,
 * and the API switch screen calls resetUrlVersions after switching environment.
 */
public final class WebUrls {
    private static String pointsMallUrl;
    private static String subCenterUrl;

    private WebUrls() {
    }

    public static synchronized void refreshUrls() {
        pointsMallUrl = ApiHosts.pointsMallHost;
        // a path: SubscribePageUtil puts ApiHosts.siteHost before it
        subCenterUrl = "/SubCenter/index.html";
    }

    /**
     * Drops the addresses built for the previous host set; they are built again from the current
     * hosts.
     */
    public static void resetUrlVersions() {
        refreshUrls();
    }

    public static synchronized String getPointsMallUrl() {
        if (pointsMallUrl == null) {
            refreshUrls();
        }
        return pointsMallUrl;
    }

    public static synchronized String getSubCenterUrl() {
        if (subCenterUrl == null) {
            refreshUrls();
        }
        return subCenterUrl;
    }
}
