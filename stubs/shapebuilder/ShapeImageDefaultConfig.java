// Stand-in for ShapeView's default attribute config of ShapeImageView (JitPack only, not served here).
package shapebuilder;

public class ShapeImageDefaultConfig extends ShapeDefaultConfig {
}
