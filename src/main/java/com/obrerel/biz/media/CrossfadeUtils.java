/*
 * Fades a player's volume over time on a polling timer, and caches two crossfade settings read
 * from AppSettings. Each fade subscribes an anonymous observer to an RxJava interval. In
 * onSubscribe the observer captures the stored left and right volumes, and for the crossfades the
 * duration too. Each tick then computes a level and passes it to MusicPlayer.setVolume, and the
 * observer disposes its own subscription when the fade ends or fails. fadeOutCrossfade and
 * fadeInCrossfade also hand their subscription to the player through setProgressDisposable and set
 * it back to null afterwards; fadeOutOnPause does not.
 */
package com.obrerel.biz.media;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import app.prefs.AppSettings;
import com.obrerel.ui.equalizer.EqualizerController;

public abstract class CrossfadeUtils {
    /**
     * Cached copies of the crossfade switch and duration, filled together by
     * loadCrossfadeSettings. They stay as first loaded, since nothing here sets crossfadeLoaded
     * back to false.
     */
    private static boolean crossfadeOpened;
    private static int crossfadeProgress;
    private static boolean crossfadeLoaded;

    /**
     * Ramps the volume down in a straight line from the stored level to silence over the stored
     * crossfade duration. A null item returns before any timer starts.
     */
    public static void fadeOutCrossfade(PlayerParams currentItem, MusicPlayer currentPlayer) {
        if (null == currentItem) {
            return;
        }
        io.reactivex.Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<Object>() {
                    // totalMs is the fade length and remainingMs what is left of it, both in ms;
                    // the two init volumes are the levels the ramp starts from.
                    private int totalMs;
                    private int remainingMs;
                    float initLeftVolume = 0.0f;
                    float initRightVolume = 0.0f;
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                        currentPlayer.setProgressDisposable(d);
                        // The duration is read straight from AppSettings here, not from the cached
                        // value behind getCrossfadeProgress, so a changed setting applies to the
                        // next fade.
                        this.totalMs = AppSettings.getInt("preferences_key_crossfade_progress", 10000);
                        this.initLeftVolume = AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
                        this.initRightVolume = AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
                        this.remainingMs = totalMs;
                    }

                    public void onTick(Long time) {
                        // Each 200 ms tick takes 500 off remainingMs. With the default 10000 the
                        // level falls 5 percent a tick, for example to 0.9 times the stored volume
                        // after 2 ticks, and reaches zero on tick 20, about 4 seconds in.
                        remainingMs = remainingMs - 500;
                        float leftV = (initLeftVolume * remainingMs) / totalMs;
                        float rightV = (initRightVolume * remainingMs) / totalMs;
                        // The zero check also covers a duration of 0 or less: remainingMs is
                        // already at most -500 on the first tick, so the player is set to silence
                        // instead of the computed level.
                        if (remainingMs <= 0) {
                            currentPlayer.setVolume(currentItem, 0, 0);
                            disposable.dispose();
                            currentPlayer.setProgressDisposable(null);
                        } else {
                            currentPlayer.setVolume(currentItem, leftV, rightV);
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    // Interval sources never complete on their own, so this runs only if called
                    // explicitly. Like onError, it puts the stored volumes back so the player is
                    // not left part faded.
                    @Override
                    public void onComplete() {
                        currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                        disposable.dispose();
                        currentPlayer.setProgressDisposable(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                        disposable.dispose();
                        currentPlayer.setProgressDisposable(null);
                    }
                });
    }

    /**
     * Mirror of the fade-out: the level climbs from zero to the stored volume over the stored
     * duration.
     */
    public static void fadeInCrossfade(PlayerParams currentItem, MusicPlayer currentPlayer) {
        io.reactivex.Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<Object>() {
                    private Disposable disposable;
                    private int totalMs;
                    private int remainingMs;
                    float initLeftVolume = 0.0f;
                    float initRightVolume = 0.0f;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                        currentPlayer.setProgressDisposable(d);
                        this.totalMs = AppSettings.getInt("preferences_key_crossfade_progress", 10000);
                        this.initLeftVolume = AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
                        this.initRightVolume = AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
                        this.remainingMs = 0;
                    }

                    public void onTick(Long time) {
                        // Here remainingMs counts up by 500 per 200 ms tick. With the default
                        // 10000, tick 1 gives 5 percent, tick 19 gives 95 percent, and tick 20
                        // reaches the limit, sets the full stored volume and disposes.
                        remainingMs = remainingMs + 500;
                        float leftV = initLeftVolume * remainingMs / totalMs;
                        float rightV = initRightVolume * remainingMs / totalMs;
                        // Using >= ends the ramp even when the duration is zero or not a multiple
                        // of 500. For example, 1200 ends on tick 3 at 1500, where an equality test
                        // would never match.
                        if (remainingMs >= totalMs) {
                            currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                            disposable.dispose();
                            currentPlayer.setProgressDisposable(null);
                        } else {
                            currentPlayer.setVolume(currentItem, leftV, rightV);
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    @Override
                    public void onComplete() {
                        currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                        disposable.dispose();
                        currentPlayer.setProgressDisposable(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                        disposable.dispose();
                        currentPlayer.setProgressDisposable(null);
                    }
                });
    }

    /**
     * Loads both cached settings on first use and returns the stored duration in ms, or 10000 when
     * none is stored.
     */
    public static int getCrossfadeProgress() {
        if (!crossfadeLoaded) {
            loadCrossfadeSettings();
        }
        return crossfadeProgress;
    }

    private static void loadCrossfadeSettings() {
        crossfadeOpened = AppSettings.getBoolean("preferences_key_crossfade_opened", false);
        crossfadeProgress = AppSettings.getInt("preferences_key_crossfade_progress", 10000);
        crossfadeLoaded = true;
    }

    public static boolean isCrossfadeOpened() {
        if (!crossfadeLoaded) {
            loadCrossfadeSettings();
        }
        return crossfadeOpened;
    }

    /**
     * 在pause时淡出
     */
    public static void fadeOutOnPause(PlayerParams currentItem, MusicPlayer currentPlayer) {
        // Ticks every 400 ms. Steps 1 to 5 give 80, 60, 40, 20 and 0 percent of the stored volume;
        // the step check runs before the increment, so onComplete fires on the tick after step
        // reaches 5.
        io.reactivex.Observable.interval(400, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<Object>() {
                    float initLeftVolume = 0.0f;
                    float initRightVolume = 0.0f;
                    private Disposable disposable;
                    int step;


                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                        initLeftVolume = AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
                        initRightVolume = AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
                    }

                    // With the 400 ms period, steps 1 to 5 land at 400, 800, 1200, 1600 and 2000
                    // ms. The sixth tick, at 2400 ms, goes to onComplete.
                    public void onTick(Long time) {
                        if (step == 5) {
                            onComplete();
                            return;
                        }
                        step++;
                        float lV = initLeftVolume * (5 - step) / 5.0f;
                        float rV = initRightVolume * (5 - step) / 5.0f;
                        currentPlayer.setVolume(currentItem, lV, rV);
                    }

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    @Override
                    public void onComplete() {
                        "onComplete, initLeftVolume=".concat(String.valueOf(initLeftVolume)).concat(", initRightVolume = ").concat(String.valueOf(initRightVolume));
                        // Once the ramp has reached zero, this puts the player back at its stored
                        // pre-fade level; onError does the same on failure.
                        currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        currentPlayer.setVolume(currentItem, initLeftVolume, initRightVolume);
                        disposable.dispose();
                    }
                });
    }
}
