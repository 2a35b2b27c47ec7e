/*
 * Plays room-entry effects one at a time, in the order their downloads complete. It is a single
 * shared instance that holds a blocking deque of effect models and a pool of five threads.
 * enqueueEffect hands each model to an EffectEnqueueTask, which asks the downloader for the effect
 * and puts the model on the deque once the download reports success. start runs one
 * EffectPlayerTask on the pool; it takes a model, plays it, and waits on a lock condition until
 * the player reports finish or failure before taking the next one. Nothing plays until start has
 * been called; release empties the deque, flags the loop to stop and shuts the pool down.
 */
package com.obrerel.ui.live.manager;

import app.live.animation.EntryEffectDownloader;
import app.live.animation.EntryRoomEffectPlayer;
import app.live.state.LiveRoomState;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.model.EntryRoomEffectModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class EntryRoomEffectManager {

    /**
     * Holds models whose download has finished, in completion order; unbounded, so put never
     * blocks. The same deque is passed by reference to every enqueue task and to the player task.
     */
    private LinkedBlockingDeque effectQueue;
    /**
     * Created once by start and reused on later starts; release only flags it to stop.
     */
    private EffectPlayerTask playerTask;
    /**
     * Set to null by release and rebuilt lazily by enqueueEffect or start.
     */
    private ExecutorService executor;


    private EntryRoomEffectManager() {
        super();
        if (effectQueue == null) {
            effectQueue = new LinkedBlockingDeque();
        }

        if (executor == null) {
            executor = createExecutor();
        }
    }


    private ExecutorService createExecutor() {
        // Core size equals maximum size and the work queue is unbounded, so surplus tasks wait in
        // the queue rather than being rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 5,
                30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads also exit after 30 idle seconds, so an idle manager keeps no threads alive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /**
     * The instance is built once, on the first call to get, by the JVM's class-initialization
     * rules.
     */
    private static abstract class InstanceHolder {
        private static final EntryRoomEffectManager instance = new EntryRoomEffectManager();

        static EntryRoomEffectManager get() {
            return instance;
        }
    }

    public static EntryRoomEffectManager getInstance() {
        return InstanceHolder.get();
    }

    public static class EffectEnqueueTask implements Runnable {

        private final LinkedBlockingDeque queue;
        private final EntryRoomEffectModel model;

        public EffectEnqueueTask(LinkedBlockingDeque queue, EntryRoomEffectModel model) {
            this.queue = queue;
            this.model = model;
        }

        @Override
        public void run() {
            if (ObjectUtils.isNotNull(model)) {
                model.setEffectDownloadedListener(new EntryRoomEffectModel.EffectDownloadedListener() {
                    @Override
                    public void onEffectDownloaded(EntryRoomEffectModel model) {
                        if (queue != null) {
                            try {
                                LogUtil.log("live_tag", "加入进场动效...");
                                // Puts the model the task was built with, not the callback's
                                // argument.
                                queue.put(EffectEnqueueTask.this.model);
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                // The download carries on outside this task; run returns as soon as the listener
                // is attached and the request is made.
                EntryEffectDownloader.getInstance().applyEffect(model);
            }
        }
    }


    public static class EffectPlayerTask implements Runnable {

        private final LinkedBlockingDeque queue;
        private boolean playFinished = false;
        private final ReentrantLock lock = new ReentrantLock();
        /**
         * Either play callback signals this to wake the loop that is waiting after play.
         */
        private final Condition playDone = lock.newCondition();
        /**
         * volatile so that a stop from another thread is seen at the loop's next check.
         */
        private volatile boolean stopped = false;

        public EffectPlayerTask(LinkedBlockingDeque queue) {
            this.queue = queue;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            // The flag is only checked between effects; a loop blocked in take leaves only when
            // interrupted, as shutdownNow in release does.
            while (!stopped) {
                if (queue != null) {
                    try {
                        LogUtil.log("live_tag", "取出进场动效...");
                        // Blocks until a downloaded effect is available.
                        EntryRoomEffectModel effectModel = (EntryRoomEffectModel) queue.take();
                        effectModel.setEffectPlayListener(new EntryRoomEffectModel.EffectPlayListener() {

                            @Override
                            public void onEffectFailed() {
                                lock.lock();
                                try {
                                    LogUtil.log("live_tag", "播放失败...");
                                    playFinished = true;
                                    playDone.signal();
                                } catch (Exception ex) {
                                } finally {
                                    lock.unlock();
                                }
                            }

                            @Override
                            public void onEffectPlayFinish() {
                                lock.lock();
                                try {
                                    LogUtil.log("live_tag", "播放完成...");
                                    playFinished = true;
                                    playDone.signal();
                                } catch (Exception e) {
                                } finally {
                                    lock.unlock();
                                }
                            }
                        });

                        // Cleared before play so that a callback fired during or right after play
                        // is recorded; the wait below is then skipped instead of missing the
                        // signal.
                        playFinished = false;
                        EntryRoomEffectPlayer.getInstance().play(effectModel);

                        // block until the current effect has finished or failed before taking the next one
                        lock.lock();
                        try {
                            if (!playFinished) {
                                LogUtil.log("live_tag", "等待播放完成...");
                                playDone.await();
                            }
                        } catch (Exception e) {

                        } finally {
                            lock.unlock();
                        }
                    } catch (InterruptedException e) {
                        LogUtil.log("live_tag", "进场动效移除队列失败，msg:" + e.getMessage());
                    }
                }
            }
        }
    }


    public void enqueueEffect(EntryRoomEffectModel model) {
        // While clear-screen mode is on, new effects are dropped instead of queued.
        if (LiveRoomState.getInstance().isClearScreenActive()) {
            return;
        }
        if (ObjectUtils.isNull(executor)) {
            executor = createExecutor();
        }
        // Returns at once; the model reaches the queue only after its download callback fires.
        executor.execute(new EffectEnqueueTask(effectQueue, model));
    }



    public void release() {
        // Drops effects still waiting to play.
        if (ObjectUtils.isNotEmpty(effectQueue)) {
            effectQueue.clear();
        }
        if (ObjectUtils.isNotNull(playerTask)) {
            playerTask.stop();
        }
        if (ObjectUtils.isNotNull(executor)) {
            // Interrupts running tasks, which wakes the player loop from take or await so it can
            // see the stop flag.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Drops waiting effects but leaves the player loop and the pool running.
     */
    public void clearPending() {
        if (ObjectUtils.isNotEmpty(effectQueue)) {
            effectQueue.clear();
        }
    }


    public void start() {
        if (playerTask == null) {
            playerTask = new EffectPlayerTask(effectQueue);
        }
        if (ObjectUtils.isNull(executor)) {
            executor = createExecutor();
        }
        // Re-arms a task that release stopped before handing it to the pool, so start after
        // release resumes playback.
        playerTask.stopped = false;
        executor.execute(playerTask);
    }


}
