/*
 * Constructor takes left, top, right and bottom edges as floats.
 */
package app.liveness;

public class FloatRect {
    public FloatRect(float left, float top, float right, float bottom) {
    }
}
