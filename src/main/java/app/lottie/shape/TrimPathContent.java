/*
 * Holds the start, end and offset animations and the trim type of a trim path, and passes their
 * changes on. Each animation is passed to layer.i and reports to this object, which forwards every
 * change to all listeners added through addListener. FillContent adds itself this way for
 * SIMULTANEOUSLY trims. setContents does nothing.
 */
package app.lottie.shape;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import animation.keyframe.BaseKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {

    private final String name;
    private final boolean hidden;
    /**
     * There is no duplicate check, so a listener added twice is notified twice per change.
     */
    private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    private final ShapeTrimPath.Type type;
    private final BaseKeyframeAnimation startAnimation;
    private final BaseKeyframeAnimation endAnimation;
    private final BaseKeyframeAnimation offsetAnimation;

    public TrimPathContent(com.airbnb.lottie.model.layer.a_2 layer, ShapeTrimPath trimPath) {
        name = trimPath.c();
        hidden = trimPath.g();
        type = trimPath.f();
        startAnimation = trimPath.e().a();
        endAnimation = trimPath.b().a();
        offsetAnimation = trimPath.d().a();
        layer.i(this.startAnimation);
        layer.i(this.endAnimation);
        layer.i(this.offsetAnimation);
        startAnimation.addUpdateListener(this);
        endAnimation.addUpdateListener(this);
        offsetAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    /**
     * Package-private; FillContent.setContents calls this for each SIMULTANEOUSLY trim it merges.
     */
    void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    public BaseKeyframeAnimation getEnd() {
        return endAnimation;
    }

    public BaseKeyframeAnimation getOffset() {
        return offsetAnimation;
    }

    public BaseKeyframeAnimation getStart() {
        return startAnimation;
    }

    /**
     * FillContent reads this to decide which trims it merges.
     */
    ShapeTrimPath.Type getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }
}
