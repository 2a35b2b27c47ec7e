/*
 * Snap helper that settles a RecyclerView on one chosen adapter position rather than on the view
 * nearest the centre. setPendingPosition stores the target. findSnapView returns the attached
 * child laid out at that position, and calculateDistanceToFinalSnap gives the scroll needed to
 * bring that child's start edge to the list's start. Fling targets still come from
 * LinearSnapHelper. While the pending position is -1, or the target is not among the attached
 * children, no view is found to snap to.
 */
package recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SelectedSnapHelper extends LinearSnapHelper {

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Layout position to snap to; -1 means no target.
     */
    private int pendingPosition=-1;

    /**
     * Created on the first call and reused afterwards, even if a different layout manager is
     * passed later.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private int distanceFromStart(@NonNull RecyclerView.LayoutManager layoutManager,
                                  @NonNull View targetView, @NonNull OrientationHelper helper) {
        // With clipToPadding the start is measured from the padded start, otherwise from the edge;
        // for example, 16 px of padding and a child starting at 40 px gives 24 px to scroll.
        int childStart = layoutManager.getClipToPadding() ? helper.getStartAfterPadding() :
                0;

        return helper.getDecoratedStart(targetView) - childStart;
    }

    private View findViewAtPosition(@NonNull RecyclerView.LayoutManager layoutManager,
                                    @NonNull OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View boSnappedView = null;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Stops at once when no target is set, so null is returned and nothing snaps.
            if(pendingPosition == -1) {
                break;
            }

            if(layoutParams.getViewLayoutPosition() == pendingPosition){
                boSnappedView = child;
                break;
            }
        }
        return boSnappedView;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // An axis the layout manager can't scroll gets a distance of 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(layoutManager, targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromStart(layoutManager, targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            return findViewAtPosition(layoutManager, getVerticalHelper(layoutManager));
        } else {
            return findViewAtPosition(layoutManager, getHorizontalHelper(layoutManager));
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }


    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

}
