/*
 * Plays a per-user "head" animation file in an AnimView, with the current user's avatar drawn into
 * it. play(url) first looks for a file with the same name in the liveHead folder; if none exists,
 * downloadHead fetches it with OkHttp and stores it there. Once a local file is ready, it is
 * queued in pendingPaths while `playing` is set, or else passed to a single-thread executor.
 * AnimListener clears the flag and starts the next queued path after each play; release empties
 * the queue and stops the executor. The three views are held weakly and must be set before a play
 * reaches playFile.
 */
package app.live.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 显示头像
 */
public class LiveHeadPlayer {

    private final String tag = getClass().getSimpleName();
    /**
     * These raw weak references are cast back to their view types in playFile. They are
     * dereferenced without a null check, so the matching setters must run first.
     */
    private WeakReference headViewRef;
    private WeakReference headImageViewRef;
    private WeakReference animViewRef;
    /**
     * Set by AnimListener: true on video start, false on completion or failure. While true, new
     * local files go to pendingPaths.
     */
    private boolean playing = false;
    /**
     * FIFO of local file paths waiting for the current animation to end; AnimListener takes one
     * path per finished or failed play.
     */
    private final ArrayDeque<String> pendingPaths = new ArrayDeque<>();
    /**
     * Created lazily in schedulePlay and set to null by release, so a play after release builds a
     * fresh executor.
     */
    private ScheduledExecutorService executor;
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile LiveHeadPlayer instance;

    private LiveHeadPlayer() {
    }

    public static LiveHeadPlayer getInstance() {
        if (instance == null) {
            synchronized (LiveHeadPlayer.class) {
                if (instance == null) {
                    instance = new LiveHeadPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 获取url中的文件名称
     *
     * @param url 文件下载地址
     * @return 文件名称
     */
    private String getFileNameFromUrl(String url) {
        // Keeps everything after the last '/', for example "a/b/head.mp4" gives "head.mp4"; a
        // string with no slash is returned whole (-1 + 1 = 0).
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 保存视图为bitmap
     *
     * @param view 要保存的子view
     */
    private Bitmap viewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // A view that has not been laid out yet reports 0, so it is measured unconstrained to get
        // its natural size.
        if (w <= 0 || h <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
        }
        Bitmap b = null;
        new StringBuilder().append("saveViewAsBitmap: view size is w ").append(w).append(" h ").append(h);
        // If the size is still zero, no bitmap is made and null is returned to the caller.
        if ((w > 0) && (h > 0)) {
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // A view that already has bounds keeps them; otherwise it is placed at the origin with
            // the measured size before drawing.
            if (view.getRight() > 0 && view.getBottom() > 0) {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            } else {
                view.layout(0, 0, w, h);
            }
            view.draw(c);
        }
        return b;
    }

    private void loadHeadAvatar(ImageView imageView) {
        if (ObjectUtils.isNotNull(imageView)) {
            // Posted because playFile runs on the executor thread, while the avatar is loaded
            // through the view's own message queue.
            imageView.post(() -> initHeadView(imageView));
        }
    }

    private String ensureSaveDir() throws IOException {
        String savePath = null;
        if (MusicApplication.getApplication2() != null) {
            String absolutePath = CacheFileManager.getExternalFilesDirPath();
            new StringBuilder().append("isExistDir: absolutePath = ").append(absolutePath);
            File newFile = new File(absolutePath, "liveHead");
            // mkdirs also returns false when the folder already exists, so this branch runs on
            // every call after the first.
            if (!newFile.mkdirs()) {
                boolean succeed = newFile.createNewFile();
                new StringBuilder().append("isExistDir: newFile: ").append(succeed);
            }
            savePath = newFile.getAbsolutePath();
            new StringBuilder().append("isExistDir: savePath = ").append(savePath);
        }
        // Null when the application instance is not available.
        return savePath;
    }

    private String findCachedFile(String url) {
        if (TextUtils.isEmpty(url) || MusicApplication.getApplication2() == null) {
            // Every miss returns "" rather than null, and callers test the result with
            // TextUtils.isEmpty.
            return "";
        }
        String savePath = CacheFileManager.getExternalFilesDirPath();
        File[] files = new File(savePath, "liveHead").listFiles();
        if (files == null) {
            return "";
        }
        // Matching uses only the last path segment, so two URLs ending in the same file name share
        // one cached file.
        String name = getFileNameFromUrl(url);
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (name.equals(getFileNameFromUrl(path))) {
                return path;
            }
        }
        return "";
    }

    private void downloadHead(String url) {
        // Tracking result codes: 1 empty URL, 2 request failure, 3 no body or error status, 4 error while saving,
        // 5 and 6 stream close errors.
        final long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            long duration = System.currentTimeMillis() - start;
            LiveEventTracker.getInstance().trackRequestDuration("liveHead", duration, 1);
            return;
        }
        String localPath = findCachedFile(url);
        if (TextUtils.isEmpty(localPath)) {
            // The request goes to the address ItemCache returns for this url, but the cache file
            // name still comes from the original url.
            String s = ItemCache.getInstance().getDownloadUrl(url);
            new StringBuilder().append("download: mUrl = ").append(s);
            Request.Builder builder = new Request.Builder().url(s);
            Request request = builder.build();
            if (this.httpClient == null) {
                this.httpClient = new OkHttpClient(); // 防意外情况
            }
            Call call = this.httpClient.newCall(request);
            // The Firebase wrapper enqueues the call with performance monitoring, so the callbacks
            // below run on an OkHttp background thread.
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long duration1 = System.currentTimeMillis() - start;
                    LiveEventTracker.getInstance().trackRequestDuration("liveHead" + url, duration1, 2);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len;
                    FileOutputStream fos = null;
                    String savePath = ensureSaveDir();
                    new StringBuilder().append("onResponse: savePath = ").append(savePath);
                    try {
                        ResponseBody body = response.body();
                        if (body != null && response.isSuccessful()) {
                            is = body.byteStream();
                            long total = body.contentLength();
                            // The temporary name ends in "_cache" and includes the thread id, so a
                            // partial download never matches findCachedFile's name lookup.
                            File file = new File(savePath, getFileNameFromUrl(url) + "_" + Thread.currentThread().getId() + "_cache");
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                int progress = (int) (sum * 1.0f / total * 100);
                                new StringBuilder().append("onResponse: progress = ").append(progress);
                            }
                            File lastFile = new File(savePath, getFileNameFromUrl(url));
                            // Only a successful rename to the plain file name makes the file
                            // visible to findCachedFile and starts playback; after a failed rename
                            // the temporary file is left in place.
                            boolean rename = file.renameTo(lastFile);
                            // 下载完了
                            String absolutePath = lastFile.getAbsolutePath();
                            fos.flush();
                            if (rename) {
                                // 在这里播放
                                if (playing) {
                                    pendingPaths.addLast(absolutePath);
                                } else {
                                    playOrQueue(absolutePath);
                                }
                            }
                        } else {
                            long duration1 = System.currentTimeMillis() - start;
                            LiveEventTracker.getInstance().trackRequestDuration("liveHead" + url, duration1, 3);
                        }
                    } catch (Exception e) {
                        long duration1 = System.currentTimeMillis() - start;
                        LiveEventTracker.getInstance().trackRequestDuration("liveHead" + url, duration1, 4);
                    } finally {
                        try {
                            if (is != null) is.close();
                        } catch (IOException e) {
                            long duration1 = System.currentTimeMillis() - start;
                            LiveEventTracker.getInstance().trackRequestDuration("liveHead" + url, duration1, 5);
                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            long duration1 = System.currentTimeMillis() - start;
                            LiveEventTracker.getInstance().trackRequestDuration("liveHead" + url, duration1, 6);
                        }
                    }
                }
            });
        } else {
            // The file was already cached, so it follows the same queue-or-play choice without a
            // download.
            if (playing) {
                pendingPaths.addLast(localPath);
            } else {
                playOrQueue(localPath);
            }
        }
    }

    private static void initHeadView(ImageView headView) {
        RoomOnlineUserBean.UserBean userBean = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(userBean)) {
            String avatarUrl1 = userBean.getIconMagicUrl();
            // The "_120_120." size suffix is applied to the icon URL before ItemCache turns it
            // into the address to load; the default head drawable covers loading and failures.
            String avatarUrl2 = ItemCache.getInstance().getApiUrl(ImageUrlUtils.applySize(avatarUrl1, "_120_120."));
            new StringBuilder().append("initHeadView: avatarUrl = ").append(avatarUrl2);
            ImageLoader.setImage(headView, avatarUrl2, R.drawable.icon_live_default_user_head);
        }
    }

    private void playFile(String absolutePath) {
        if (!ObjectUtils.isNotEmpty(absolutePath)) return;
        new StringBuilder().append("play: absolutePath = ").append(absolutePath);
        AnimView animView = (AnimView) animViewRef.get();
        View headView = (View) headViewRef.get();
        // Without an AnimView the path is dropped, and nothing calls back to take the next queued
        // path.
        if (animView == null) return;
        ImageView headImageView = (ImageView) headImageViewRef.get();
        loadHeadAvatar(headImageView);
        try {
            // This pause runs on the executor thread, between posting the avatar load and starting
            // playback, whose ResourceFetcher snapshots headImageView. If release interrupts it,
            // the interrupt flag is restored and this play is abandoned.
            Thread.sleep(300);
        } catch (InterruptedException ignore) {
            Thread.currentThread().interrupt();
            return;
        }

        // A new listener and fetcher are attached for each play, bound to the views that are
        // current at that moment.
        animView.setAnimListener(new AnimListener(this, headView));
        animView.setFetchResource(new ResourceFetcher(this, headImageView));
        new StringBuilder().append("play: path = ").append(absolutePath);
        // Playback is muted whenever the room state reports interactive mode.
        animView.setMute(LiveRoomState.getInstance().isInteractive());
        animView.startPlay(new File(absolutePath));
    }

    /**
     * Synchronized with release, so creating the executor and shutting it down cannot interleave.
     * Its single thread runs plays one at a time, in the order they were submitted.
     */
    private synchronized void schedulePlay(String absolutePath) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        Runnable runnable = () -> playFile(absolutePath);
        executor.execute(runnable);
    }

    // Accessors used by the animation listener and resource fetcher
    void playOrQueue(String absolutePath) {
        // Always schedules playback; callers decide beforehand whether to queue instead, using the
        // playing flag.
        schedulePlay(absolutePath);
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
    }

    ArrayDeque<String> getPendingPaths() {
        return pendingPaths;
    }

    Bitmap getViewBitmap(View view) {
        return viewToBitmap(view);
    }

    /**
     * shutdownNow interrupts a play waiting in its pause. That play then ends without starting.
     */
    public synchronized void release() {
        // Does not reset `playing`, and the AnimView itself is not stopped here.
        if (ObjectUtils.hasItems(pendingPaths)) {
            pendingPaths.clear();
        }
        if (ObjectUtils.isNotNull(executor)) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public void play(String url) {
        // Null or empty URLs are ignored.
        if (!ObjectUtils.isNotEmpty(url)) return;
        String localPath = findCachedFile(url);
        if (TextUtils.isEmpty(localPath)) {
            downloadHead(url);
        } else {
            if (playing) {
                pendingPaths.addLast(localPath);
            } else {
                schedulePlay(localPath);
            }
        }
    }

    public void setAnimView(AnimView animView) {
        // Each setter replaces the previous reference. Holding it weakly lets a destroyed view be
        // collected, after which playFile stops early.
        this.animViewRef = new WeakReference<>(animView);
    }

    public void setHeadView(View view) {
        this.headViewRef = new WeakReference<>(view);
    }

    public void setHeadImageView(ImageView imageView) {
        this.headImageViewRef = new WeakReference<>(imageView);
    }

}
