package app.liveness;

import java.util.List;

/**
 * Walks a list of URLs, stopping at entries that start with "http".
 */
public class UrlCursor {
    public int index = -1;
    public List urls;

    public UrlCursor(List list) {
        urls = list;
    }

    public String current() {
        return (index < 0 || index >= urls.size())
                ? null
                : (String)urls.get(index);
    }

    public boolean advanceToHttp() {
        while (true) {
            index = index + 1;
            // At the end, the index stays at or past the end, so later calls keep returning false.
            if (index >= urls.size()) {
                return false;
            }
            String url = (String)urls.get(index);
            if (url != null && url.startsWith("http")) {
                return true;
            }
        }
    }
}
