package com.obrerel.util;

import app.prefs.AppSettings;
import com.obrerel.storage.cache.UserSessionManager;
import com.belnelin.drarelia.R;

/**
 * Rejects a new post when the previous post was recorded less than 10 seconds
 * ago. The last post time and content are kept in the settings store per user.
 * The general usage code is as follows:
 *
 * <pre>
 * PostRateLimiter.getInstance().checkPostAllowed(content)
 * PostRateLimiter.getInstance().recordPost(content)
 * </pre>
 */
public class PostRateLimiter {
    /**
     * In-memory copy of the last post time. 0 means it has not yet been read from settings.
     */
    private long lastPostTime = 0;

    /**
     * Settings key the cached last post time belongs to.
     */
    private String lastPostKey;

    /**
     * The user id is read on every call, so keys follow whoever is signed in at that moment.
     */
    private String timeKey() {
        return "last_post_time_" + UserSessionManager.getInstance().getUserId();
    }

    private String contentKey() {
        return "last_post_content_" + UserSessionManager.getInstance().getUserId();
    }

    /**
     * Negative elapsed time, such as after the clock is set back, counts as outside the interval
     * and allows the post.
     */
    private boolean isWithinInterval(long previousTime, long interval) {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - previousTime;
        return elapsedTime >= 0 && elapsedTime < interval;
    }

    private boolean isRateLimited() {
        // The settings store is read while the cached value is still 0 or belongs to another user.
        String key = timeKey();
        if(lastPostTime == 0 || !key.equals(lastPostKey)) {
            lastPostKey = key;
            lastPostTime = AppSettings.getLong(key, 0L);
        }
        return isWithinInterval(lastPostTime, 10 * 1000);
    }

    /**
     * Check if buzz upload is allowed, whether the content is the same will not be checked.
     */
    public boolean checkPostAllowed(String content) {
        boolean isIgnore = isRateLimited();
        if (isIgnore) {
            ToastUtil.showToastByResId(R.string.many_time);
            return !isIgnore;
        }
        return !isIgnore;
    }

    /**
     * Records the content and time of a post.
     */
    public void recordPost(String content) {
        AppSettings.putString(contentKey(), content);
        // Persisting the time keeps the 10 s window in force across restarts.
        lastPostTime = System.currentTimeMillis();
        lastPostKey = timeKey();
        AppSettings.putLong(lastPostKey, lastPostTime);
    }

    public static PostRateLimiter getInstance() {
        return Holder.instance;
    }

    private abstract static class Holder {
        public static final PostRateLimiter instance = new PostRateLimiter();
    }
}
