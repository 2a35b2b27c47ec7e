/*
 * Strokes a path with an animated color and an optional color filter, on top of BaseStrokeContent,
 * which gets cap, join and the other stroke values from the ShapeStroke. The color animation and
 * any filter animation notify this object on change and are passed to layer.i. addValueCallback
 * lets a callback replace the color, or add or remove the filter. drawStroke copies their current
 * values into the paint and then delegates.
 */
package app.lottie.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.p0;

import animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.ColorKeyframeAnimation;
import animation.keyframe.StaticKeyframeAnimation;
import value.LottieValueCallback;

/**
 * Responsible for stroking the path.
 */
public class StrokeContent extends BaseStrokeContent {

    private final String name;
    private final boolean hidden;
    private final com.airbnb.lottie.model.layer.a_2 layer;
    private final BaseKeyframeAnimation colorAnimation;
    /**
     * Null until a p0.K callback is added, and set back to null when that callback is null.
     */
    private BaseKeyframeAnimation colorFilterAnimation;

    public StrokeContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, ShapeStroke stroke) {
        super(lottieDrawable, layer, stroke.b().toPaintCap(), stroke.e().toPaintJoin(), stroke.g(),
                stroke.i(), stroke.j(), stroke.f(), stroke.d());
        this.layer = layer;
        name = stroke.h();
        hidden = stroke.k();

        colorAnimation = stroke.c().a();
        colorAnimation.addUpdateListener(this);
        layer.i(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        // The base class handles the property first, so both it and this class may act on one
        // property.
        super.addValueCallback(property, callback);
        if (property == p0.b) {
            colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == p0.K) {
            if (colorFilterAnimation != null) {
                // The previous filter animation is passed to layer.H before it is dropped, pairing
                // the layer.i call made when it was added.
                layer.H(colorFilterAnimation);
            }

            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new StaticKeyframeAnimation(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.i(colorFilterAnimation);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void drawStroke(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        // The color is read on every draw; the cast requires the stroke's color animation to be a
        // ColorKeyframeAnimation.
        paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }
        super.drawStroke(canvas, parentMatrix, parentAlpha);
    }
}
