// Stand-in for ShapeView's default attribute config of ShapeTextView (JitPack only, not served here).
package shapebuilder;

public class ShapeTextDefaultConfig extends ShapeDefaultConfig {
}
