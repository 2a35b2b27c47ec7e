/*
 * Content that takes ShapeData and returns a modified ShapeData; FillContent collects these.
 */
package app.lottie.shape;

import content.ShapeData;

public interface ShapeModifier extends Content {
    ShapeData modify(ShapeData inputShapeData);
}
