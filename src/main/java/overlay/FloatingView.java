/*
 * Declares show, hide, and queries for whether a floating view is visible or expanded.
 */
package overlay;

public interface FloatingView {
   void show();

   void hide();

   boolean isVisible();

   boolean isExpanded();
}
