package urlrewrite;

import util.LinkRewriter;

/**
 * Sends the pages the web screen opens to the second app's own web host (see LinkRewriter), while
 * enabled; off unless the app turns it on.
 */
public final class UrlRewriter {

    public static boolean enabled = false;

    private UrlRewriter() {
    }

    public static String rewrite(String url) {
        return LinkRewriter.getInstance().rewrite(url);
    }
}
