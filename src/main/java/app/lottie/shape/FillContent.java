/*
 * Builds and caches a path from a keyframe path animation. The constructor takes that animation
 * from the shape's path and subscribes to it. setContents hands simultaneous trim paths from the
 * preceding contents to a TrimPathMerger and passes the other shape modifiers to the animation.
 * getPath rebuilds only when the cache is stale, that is when a change callback has cleared
 * pathValid or the animation reports dirty. Trim path changes reach the same invalidation because
 * this object registers as their listener.
 */
package app.lottie.shape;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.p0;

import animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.PathKeyframeAnimation;
import content.ShapePath;
import keypath.KeyPath;
import utils.NumberUtils;
import value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements PathContent, BaseKeyframeAnimation.AnimationListener, KeyPathElement {

    /**
     * Reused buffer that getPath returns; each rebuild resets it, so a caller that keeps it sees
     * later changes.
     */
    private final Path path = new Path();
    private final LottieDrawable drawable;
    private final String name;
    private final boolean hidden;
    private final PathKeyframeAnimation trimAnimation;

    /**
     * True once path matches the current animation state; invalidatePath clears it.
     */
    private boolean pathValid;
    private final TrimPathMerger trimMerger = new TrimPathMerger();

    public FillContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.a_2 layer, ShapePath fill) {
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.drawable = drawable;

        trimAnimation = fill.getShapePath().a();
        layer.i(trimAnimation);
        trimAnimation.addUpdateListener(this);
    }

    private void invalidatePath() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override public void onValueChanged() {
        invalidatePath();
    }

    @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        List<ShapeModifier> modifiers = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                // Only SIMULTANEOUSLY trims are merged here, and continue keeps them out of the
                // modifier list.
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimMerger.addTrimPath(trimPath);
                    trimPath.addListener(this);
                    continue;
                }
            }
            if (content instanceof ShapeModifier) {
                if (modifiers == null) {
                    modifiers = new ArrayList<>();
                }
                modifiers.add((ShapeModifier) content);
            }
        }
        // Passes null when no shape modifier comes before this content.
        trimAnimation.setShapeModifiers(modifiers);
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath, int depth, List<KeyPath> accumulator,
            KeyPath currentPartialKeyPath) {
        NumberUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        // Only the p0.P property is handled; callbacks for any other property are ignored.
        if (property == p0.P) {
            trimAnimation.setValueCallback((LottieValueCallback<Path>) callback);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathValid && !trimAnimation.isDirty()) {
            return path;
        }

        path.reset();

        // Hidden content caches an empty path, so later calls return it without rebuilding.
        if (hidden) {
            pathValid = true;
            return path;
        }

        Path trimPath = trimAnimation.getValue();
        // With no value yet, the empty path is returned and pathValid stays false, so the next
        // call tries again.
        if (trimPath == null) {
            return path;
        }
        path.set(trimPath);
        path.setFillType(Path.FillType.EVEN_ODD);
        // Trims are merged into the copied path after its fill type is set to EVEN_ODD.
        trimMerger.merge(path);

        pathValid = true;
        return path;
    }
}
