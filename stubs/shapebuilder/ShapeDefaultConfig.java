// Stand-in for ShapeView's default attribute config of a shape layout (JitPack only, not served here). The app's
// shape styleables declare no attributes, so the config holds no attribute indexes.
package shapebuilder;

public class ShapeDefaultConfig {
}
