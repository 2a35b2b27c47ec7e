/*
 * Shows a download button's state as either a static drawable or a Lottie animation, chosen by an
 * integer state and a scene value. Callers pass each new state to setItemDownloadViewAnimUI. It
 * records the state on a given Item or in this view's own field, compares it with the previous
 * one, then sets a drawable or loads a raw-resource composition asynchronously. A request counter
 * lets late load results be dropped when a newer state has arrived first. Static icons go through
 * setImageResourceByState, which picks scene-specific variants and tints them with the skin colour
 * outside scenes 1 and 2.
 */
package com.obrerel.kit.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

public class DownloadLottieAnimationView extends LottieAnimationView {

    /**
     * Selects resource variants: 1 picks the play-cover animations and icons, 2 the clip ones, and
     * any other value the defaults. It is read when a state is applied and again inside load
     * callbacks, so a change made between the two affects that callback.
     */
    private int scene = 0;
    /**
     * Last state recorded when no Item is passed. It starts at 0, which the next request treats as
     * having no previous state. States 2 and 3 are stored as 4 and 5.
     */
    private int downloadViewAnimState;
    /**
     * Counts state requests so a composition load only applies if no newer state was set since.
     */
    private int animRequestId;

    public DownloadLottieAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public DownloadLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownloadLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public void setAnimation(int rawRes) {
        super.setAnimation(rawRes);
    }

    private void initView(Context context) {

    }

    /**
     * Only affects state requests made after it, including any load callbacks still pending.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Same as setItemDownloadViewAnimUI with no Item, so the previous state comes from this view's
     * own field.
     */
    public void setDownloadViewAnimUI(int state) {
        setItemDownloadViewAnimUI(null, state);
    }

    /**
     * Applies a download state. States 2 and 3 are static downloading and downloaded icons; 4, 5
     * and 6 play an animation; 7 and 9 clear the image; 8 and 10 show the downloaded icon; any
     * other value shows the default download icon. When an item is given, its state is read and
     * written instead of the view's, so the comparison follows the item rather than the view.
     */
    public void setItemDownloadViewAnimUI(Item item, int state) {
        // Taken before any branching so every load started below can tell whether a later call has
        // superseded it.
        final int requestId = ++animRequestId;
        boolean isSame = false;
        boolean isPause = false;
        if (item != null) {
            isSame = item.isSameDVAnimState(state);
            isPause = item.getDownloadViewAnimState() == 0;
        } else {
            isSame = isSameAnimState(state);
            isPause = downloadViewAnimState == 0;
        }
        // Without a previous state, animated states fall back to their static counterparts
        if (isPause) {
            // For example, a first call with 4 on a fresh view sees downloadViewAnimState 0, so it
            // becomes 2 and shows the static downloading icon instead of playing.
            if (state == 4) {
                state = 2;
            } else if (state == 5) {
                state = 3;
            } else if (state == 9) {
                state = 7;
            } else if (state == 10) {
                state = 8;
            }
        }
        // The mapped state is what gets stored. For the view's own field, 2 and 3 are then widened
        // to 4 and 5, so a following request for 4 or 5 counts as the same state.
        if (item != null) {
            item.setDownloadViewAnimState(state);
        } else {
            setDownloadViewAnimState(state);
        }

        if (state == 2) {
            setProgress(0);
            cancelAnimation();
            setImageResource(scene == 2 ? R.drawable.icon_clip_downloading : R.drawable.icon_col_downloading);
        } else if (state == 3) {
            setProgress(0);
            cancelAnimation();
            setImageResourceByState(R.drawable.icon_item_downloaded);
        } else if (state == 4) {
            // Skips replaying only when the state is unchanged and the last animation reached its
            // end. Example: after a fallback stored 4, a request for 4 has isSame true, but
            // progress is 0 from the earlier reset, so it still loads and plays.
            if (isSame && getProgress() == 1.0f) {
                cancelAnimation();
                setImageResource(scene == 2 ? R.drawable.icon_clip_downloading : R.drawable.icon_col_downloading);
                return;
            }
            cancelAnimation();
            int resId = R.raw.anim_when_downloading;
            if (scene == 1) {
                resId = R.raw.anim_when_downloading_play_cover;
            } else if (scene == 2) {
                resId = R.raw.anim_clip_when_downloading;
            }
            // The composition arrives through listeners, possibly after further state calls. Each
            // listener removes itself on its first result, so the task keeps no reference to it
            // afterwards.
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromRawRes(MusicApplication.getInstance(), resId);
            task.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    task.removeListener(this);
                    // A newer request has moved the counter, so this stale result must not
                    // overwrite what that request set.
                    if (requestId != animRequestId) {
                        return;
                    }
                    // Clears the static drawable first so the composition is what shows, starting
                    // from its first frame.
                    setImageResource(0);
                    setProgress(0);
                    setComposition(composition);
                    DownloadLottieAnimationView.this.playAnim(4);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    task.removeFailureListener(this);
                    if (requestId != animRequestId) {
                        return;
                    }
                    // On load failure, the static downloading icon stands in for the animation.
                    setImageResource(scene == 2 ? R.drawable.icon_clip_downloading : R.drawable.icon_col_downloading);
                }
            });
        } else if (state == 5) {
            // Unlike state 4, any repeat of the downloaded state, including a stored 3 that became
            // 5, shows the static icon without replaying.
            if (isSame) {
                setProgress(0);
                cancelAnimation();
                setImageResourceByState(R.drawable.icon_item_downloaded);
                return;
            }
            int resId = R.raw.anim_when_downloaded;
            if (scene == 1) {
                resId = R.raw.anim_when_downloaded_play_cover;
            } else if (scene == 2) {
                resId = R.raw.anim_clip_when_downloaded;
            }
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromRawRes(MusicApplication.getInstance(), resId);
            task.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    task.removeListener(this);
                    if (requestId != animRequestId) {
                        return;
                    }
                    // Only in scenes 1 and 2 is the animation replaced by the static downloaded
                    // icon when it ends. Elsewhere no end listener is added, so the composition
                    // stays set.
                    if (scene == 1 || scene == 2) {
                        // Drops listeners from earlier requests so only this request's end handler
                        // runs.
                        removeAllAnimatorListeners();
                        addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                removeAllAnimatorListeners();
                                cancelAnimation();
                                setImageResourceByState(R.drawable.icon_item_downloaded);
                            }
                        });
                    }
                    setImageResource(0);
                    setComposition(composition);
                    DownloadLottieAnimationView.this.playAnim(5);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    task.removeFailureListener(this);
                    if (requestId != animRequestId) {
                        return;
                    }
                    setImageResourceByState(R.drawable.icon_item_downloaded);
                }
            });
        } else if (state == 6) {
            if (isSame) {
                setProgress(0);
                cancelAnimation();
                setImageResourceByState(R.drawable.col_detail_download_all_normal);
                return;
            }
            // State 6 uses the default downloaded animation whatever the scene, and always swaps
            // to the download-all icon when it ends.
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromRawRes(MusicApplication.getInstance(), R.raw.anim_when_downloaded);
            task.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    task.removeListener(this);
                    if (requestId != animRequestId) {
                        return;
                    }
                    removeAllAnimatorListeners();
                    addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            removeAllAnimatorListeners();
                            cancelAnimation();
                            setImageResourceByState(R.drawable.col_detail_download_all_normal);
                        }
                    });
                    setImageResource(0);
                    setComposition(composition);
                    DownloadLottieAnimationView.this.playAnim(6);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    task.removeFailureListener(this);
                    if (requestId != animRequestId) {
                        return;
                    }
                    setImageResourceByState(R.drawable.col_detail_download_all_normal);
                }
            });
        } else if (state == 7 || state == 9) {
            // Clears the image entirely, leaving the view blank for these states.
            setProgress(0);
            cancelAnimation();
            setImageResource(0);
        } else if (state == 8) {
            setProgress(0);
            cancelAnimation();
            setImageResourceByState(R.drawable.icon_item_downloaded);
        } else if (state == 10) {
            setProgress(0);
            cancelAnimation();
            setImageResourceByState(R.drawable.icon_item_downloaded);
        } else {
            setProgress(0);
            cancelAnimation();
            setImageResourceByState(R.drawable.col_detail_download_all_normal);
        }

    }

    /**
     * Stores 2 and 3 as their animated counterparts 4 and 5, which isSameAnimState treats as equal
     * anyway.
     */
    private void setDownloadViewAnimState(int state) {
        if (state == 2) {
            downloadViewAnimState = 4;
        } else if (state == 3) {
            downloadViewAnimState = 5;
        } else {
            downloadViewAnimState = state;
        }
    }

    /**
     * True when the states match or belong to the same pair, 2 with 4 or 3 with 5. For example, a
     * stored 5 and a request for 3 are the same, while 5 and 8 are not.
     */
    private boolean isSameAnimState(int curState) {
        if (downloadViewAnimState == curState) {
            return true;
        }
        if (downloadViewAnimState == 2 && curState == 4) {
            return true;
        }
        if (downloadViewAnimState == 4 && curState == 2) {
            return true;
        }
        if (downloadViewAnimState == 3 && curState == 5) {
            return true;
        }
        if (downloadViewAnimState == 5 && curState == 3) {
            return true;
        }
        return false;
    }

    /**
     * Takes a drawable resource id despite the parameter name. Scene 1 swaps the downloaded and
     * download-all icons for their play-cover versions. The drawable is mutated before its colour
     * filter changes, so other users of the same resource keep their own filter. Scenes 1 and 2
     * are left untinted; others get the skin's imgColor3. A null drawable is still passed on,
     * which clears the image.
     */
    private void setImageResourceByState(int state) {
        int resId = state;
        if (scene == 1) {
            if (resId == R.drawable.icon_item_downloaded) resId = R.drawable.icon_item_downloaded_play_cover;
            else if (resId == R.drawable.col_detail_download_all_normal)
                resId = R.drawable.btn_player_download_default;
        }
        Drawable drawable = ContextCompat.getDrawable(MusicApplication.getInstance(), resId);
        if (drawable != null) {
            drawable = drawable.mutate();
            if (scene == 1 || scene == 2) {
                drawable.clearColorFilter();
            } else {
                drawable.setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
            }
        }

        setImageDrawable(drawable);
    }

    /**
     * Ignores the state argument and starts playback of the composition already set.
     */
    private void playAnim(int state) {
        playAnimation();
    }
}
